/*
 * Popup list for picking a year or a month when filtering pay records. The constructor keeps the
 * requested size and builds both label lists; setDateType chooses which one initView loads, with
 * "year" giving years and any other value giving months. Tapping a row posts its position as an
 * EventInt on the default EventBus and closes the popup, so listeners must map the index back to
 * the same list.
 */
package com.eltator.gamesdk.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eltator.gamesdk.adapter.CommonAdapter;
import com.eltator.gamesdk.adapter.ViewHolder;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.eventbus.event.EventInt;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 类描述：充值记录日期选择
 */
public class SelectPayRecordPop extends BasePopupWindow {
    /**
     * Popup size from the constructor, applied in initView.
     */
    private int width;
    private int height;
    private List<String> yearList;
    private List<String> monthList;
    // 年/月
    private String dateType;
    private ListView eltator_ls_select_payrecord_data;
    private CommonAdapter<String> commonAdapter;

    public SelectPayRecordPop(Activity context, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;
        Log.i("eltator", "pop width : " + width);
        Log.i("eltator", "pop height : " + height);
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        getList(currentYear);
    }

    // 初始化数据
    private void getList(int currentYear) {
        yearList = new ArrayList<>();
        monthList = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            // Pads numbers below 10 with a zero: 1 gives 01月 and 12 gives 12月.
            monthList.add((i < 10 ? "0" + i : i + "") + "月");
        }
        // Counts down from the current year to 2015 inclusive: with the current year at 2015 + n,
        // the list holds n + 1 entries, newest first.
        for (int i = 0; i <= currentYear - 2015; i++) {
            yearList.add(currentYear - i + "年");
        }
    }

    @Override
    public String getLayoutId() {
        return "eltator_pop_select_payrecord_date";
    }

    @Override
    public void initView(View view) {
        eltator_ls_select_payrecord_data = (ListView) view.findViewById(TwUtils.addRInfo("id", "eltator_ls_select_payrecord_data"));
        // Each row shows its label in the item layout's text view, using the same black text
        // colour.
        commonAdapter = new CommonAdapter<String>(activity, TwUtils.addRInfo("layout", "eltator_item_select_payrecord_date")) {
            @Override
            public void convert(ViewHolder helper, String bean, int position, View view) {
                helper.setText(TwUtils.addRInfo("id", "eltator_tv_select_payrecord_data"), bean);
                helper.setTextColorRes(TwUtils.addRInfo("id", "eltator_tv_select_payrecord_data"), TwUtils.addRInfo("color","eltator_dec_text_black_color"));
            }
        };
        eltator_ls_select_payrecord_data.setAdapter(commonAdapter);

        eltator_ls_select_payrecord_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 选中了 日期，通知刷新界面
                EventBus.getDefault().post(new EventInt(position));
                // The posted position indexes the list being shown, so 0 means 01月 for months or
                // the current year for years.
                dismiss();
            }
        });

        // dateType must be non-null here, and only the exact string year selects the year list.
        commonAdapter.setDatas(dateType.equals("year") ? yearList : monthList);
        setWidth(width);
        setHeight(height);
        ColorDrawable cd = new ColorDrawable(Color.WHITE);
        // Focusable so the list takes touch and key input ahead of the activity beneath.
        setFocusable(true);
        setBackgroundDrawable(cd);
    }

    /**
     * Stores the type before initData, because initView reads it to pick which list to show.
     */
    public void setDateType(String dateType) {
        this.dateType = dateType;
        initData();
    }
}
