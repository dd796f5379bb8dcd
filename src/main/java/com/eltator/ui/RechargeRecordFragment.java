/*
 * Shows a user's payment records for one calendar month. When the view is created, the records
 * from the start of the current month up to now are requested through the view model. Tapping the
 * date area opens a month picker, and each chosen month triggers a new load for that month. Its
 * end time is capped at the present. Results arrive through the public showRecords and showError
 * methods, and showRecords fills the list, the total and the month label.
 */
package com.eltator.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.net.model.PayRecordBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.Calendar;

/**
 * 充值记录界面
 */
public class RechargeRecordFragment extends AbsFragmentController<RechargeRecordViewModel> implements View.OnClickListener {
    /**
     * Year and month of the month on display, as decimal strings with a 1-based month, so January
     * is "1". They seed the picker and build the header label.
     */
    private String year;

    private String month;

    private ImageView backButton;
    private TextView dateText;
    private TextView totalPriceText;
    private TextView noDataTips;

    private ListView recordList;
    private ItemAdapter<PayRecordBean.Data.Record> recordAdapter;

    private LinearLayout dateLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_fragment_recharge_record"), container, false);

        backButton = (ImageView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_back"));
        dateText = (TextView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_date"));
        totalPriceText = (TextView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_all_price"));
        noDataTips = (TextView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_nodata_tips"));
        recordList = (ListView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_list_view"));
        dateLayout = (LinearLayout) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_ll_date"));

        backButton.setOnClickListener(this);
        dateLayout.setOnClickListener(this);

        initRecordList();

        //Log精简统计
        addViewInflateFinishReport(view, "180");

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calendar.MONTH is zero-based, so the +1 makes month match the 1-based value that the
        // picker and the label use.
        year = Calendar.getInstance().get(Calendar.YEAR) + "";
        month = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";

        // Times are sent as whole seconds since the epoch: local midnight on the first of the
        // current month, then the current time.
        String bTime = String.valueOf(monthStartMillis(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1) / 1000);
        String eTime = String.valueOf((System.currentTimeMillis()) / 1000);

        // Reads the user name and uid from the static session object, so a signed-in session must
        // exist before this fragment is shown.
        viewModel.loadRecords(TwBaseInfo.gSessionObj.getUname(), TwBaseInfo.gSessionObj.getUid(), TwBaseInfo.gAppId, bTime, eTime);
    }

    /**
     * Takes a 1-based month and returns local midnight on the first day of that month in
     * milliseconds. For example, month 3 sets Calendar.MONTH to 2.
     */
    private long monthStartMillis(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);

        return c.getTimeInMillis();
    }

    private void initRecordList() {
        // Each row shows the product name, the pay time and the amount prefixed with the yuan
        // sign.
        recordAdapter = new ItemAdapter<PayRecordBean.Data.Record>(getActivity(), TwUtils.addRInfo(getActivity(), "layout", "eltator_list_item_recharge_record")) {
            @Override
            public void convert(ItemViewHolder holder, PayRecordBean.Data.Record showModel, int position, View convertView) {
                holder.setText(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_product_name"), showModel.getProductName());
                holder.setText(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_time"), showModel.getPayTime());
                holder.setText(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_price"), "￥" + showModel.getMoney());
            }
        };

        recordList.setAdapter(recordAdapter);
        // A null divider removes the separator lines between rows.
        recordList.setDivider(null);
    }

    @Override
    public void onClick(View v) {

        if (v == backButton) {

            // Pops this fragment off the back stack and returns to the previous screen.
            getFragmentManager().popBackStack();

        } else if (v == dateLayout) {

            showDatePicker();
        }
    }

    private void showDatePicker() {
        DatePickerDialog twDatePickerDialog = new DatePickerDialog();
        Bundle bundle = new Bundle();
        bundle.putString("year", year);
        bundle.putString("month", month);
        twDatePickerDialog.setArguments(bundle);

        twDatePickerDialog.setOnDateSelectListener(new DatePickerDialog.OnDateSelectListener() {
            @Override
            public void onDateSelected(String year, String month) {
                // The selection is stored before loading so the next picker opens on it and
                // showRecords labels the result with it.
                RechargeRecordFragment.this.year = year;
                RechargeRecordFragment.this.month = month;

                // Integer.parseInt throws NumberFormatException if the picker returns a
                // non-numeric string.
                int y = Integer.parseInt(year);
                int m = Integer.parseInt(month);

                Calendar eCalendar = Calendar.getInstance();
                // start from the first day so that short months do not roll over
                eCalendar.set(Calendar.DAY_OF_MONTH, 1);
                eCalendar.set(Calendar.YEAR, y);
                eCalendar.set(Calendar.MONTH, m - 1);
                // Moves to the next month, rolling the year over when needed. For example, m = 12
                // sets MONTH to 11, and add gives MONTH 0 of year y + 1, so eStart becomes
                // monthStartMillis(y + 1, 1).
                eCalendar.add(Calendar.MONTH, 1);

                String bTime = String.valueOf(monthStartMillis(y, m) / 1000);
                // The end time is the start of the following month, clipped to now. For the
                // current month this requests records only up to the present moment.
                long eStart = monthStartMillis(eCalendar.get(Calendar.YEAR), eCalendar.get(Calendar.MONTH) + 1);
                String eTime = String.valueOf(((eStart > System.currentTimeMillis()) ?
                        System.currentTimeMillis() : eStart) / 1000);

                viewModel.loadRecords(TwBaseInfo.gSessionObj.getUname(), TwBaseInfo.gSessionObj.getUid(), TwBaseInfo.gAppId, bTime, eTime);
            }
        });
        twDatePickerDialog.show(getActivity().getFragmentManager(), "TwDatePickerDialog");
    }

    public void showRecords(PayRecordBean records) {
        // If the response has no data or no record list, nothing on screen changes, not even the
        // label.
        if (records.getData() != null && records.getData().getRecordList() != null) {
            if (recordAdapter != null) {
                recordAdapter.setData(records.getData().getRecordList());
            }

            // An empty list shows the no-data tip, and any record hides it.
            if (records.getData().getRecordList().size() > 0) {
                noDataTips.setVisibility(View.GONE);
            } else {
                noDataTips.setVisibility(View.VISIBLE);
            }

            totalPriceText.setText("累计充值 ¥" + records.getData().getPayTotal());
            // The label uses the stored year and month, which match the most recent request.
            dateText.setText(year + "年" + month + "月");
        }
    }

    public void showError(int errCode, String errMessage) {
        ToastUtils.toastShow(getActivity(), "错误码：" + errCode + "  " + errMessage);
    }

    @Override
    public RechargeRecordViewModel provide() {
        // The view model gets this fragment as its view.
        return new RechargeRecordViewModel(this);
    }
}
