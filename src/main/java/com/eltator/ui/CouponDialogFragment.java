/*
 * Shows a non-cancelable dialog that lists the vouchers passed in its arguments and reports the
 * user's choice through CouponListener. initView finds the back button and list, then loadVouchers
 * binds each voucher to a row showing its amount, minimum order, title, expiry and a checkbox
 * image that reflects its checked state. Tapping a row reports either a cancellation, if that
 * voucher was already checked, or a selection with its code and money, and then closes the dialog.
 * The back button closes the dialog without any callback. setListener must be called before a row
 * is tapped for the choice to be delivered.
 */
package com.eltator.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.net.model.TWOrder;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.List;

public class CouponDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private ItemAdapter adapter;
    private ListView couponList;
    private ImageView backButton;
    public static final String VOUCHER_ARG_KEY = "BUNDLE_TWORDER_VOUCHER";
    private List<TWOrder.VoucherBean> vouchers;
    private CouponListener listener;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_coupon";
    }

    @Override
    public void initView(View view) {
        new TitleBarHelper(view).setBackVisible(true).setTitle("选择代金券").setTitleVisible(true).setImageVisible(false);
        // With cancelling turned off, the system back key and outside touches do not close the
        // dialog, so only the back button or a row tap can close it.
        setCancelable(false);
        backButton = (ImageView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_include_tittle_bar_img_back"));
        backButton.setOnClickListener(this);
        couponList = (ListView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_lv_coupon"));
        loadVouchers();
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's back image is registered with this listener, so any other view is
        // ignored.
        if (v == backButton) {
            dismissAllowingStateLoss();
        }
    }

    private void loadVouchers() {
        if (getArguments() != null) {
            // The caller must store a Serializable List of VoucherBean under VOUCHER_ARG_KEY. If
            // there are no arguments, vouchers stays null.
            vouchers = (List<TWOrder.VoucherBean>) getArguments().getSerializable(VOUCHER_ARG_KEY);
        }
        adapter = new ItemAdapter<TWOrder.VoucherBean>(mContext, TwUtils.addRInfo(getActivity(), "layout", "eltator_item_coupon")) {
            @Override
            public void convert(final ItemViewHolder holder, final TWOrder.VoucherBean voucher, int position, View itemView) {
                // The cast to int truncates the amount, so 5.9 is shown as "5".
                holder.setText(TwUtils.addRInfo(getActivity(), "id", "tv_coupon_price"), "" + (int) voucher.getMoney());
                holder.setText(TwUtils.addRInfo(getActivity(), "id", "tv_coupon_max_price"), "满" + (int) voucher.getMinOrderMoney() + "可用");
                holder.setText(TwUtils.addRInfo(getActivity(), "id", "tv_title"), voucher.getTitle());
                holder.setText(TwUtils.addRInfo(getActivity(), "id", "tv_date"), "有效期:" + voucher.getExpiredTime());
                // The checked flag comes from the voucher itself, so the row only shows the state
                // the caller set.
                if (voucher.isChecked()) {
                    holder.setImage(TwUtils.addRInfo(getActivity(), "id", "eltator_item_cb"), TwUtils.addRInfo(getActivity(), "mipmap", "eltator_ic_checkbox_select_round"));
                } else {
                    holder.setImage(TwUtils.addRInfo(getActivity(), "id", "eltator_item_cb"), TwUtils.addRInfo(getActivity(), "mipmap", "eltator_ic_checkbox_normal_round"));
                }
                holder.setOnClickListener(TwUtils.addRInfo(getActivity(), "id", "eltator_item_ll"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener, a tap neither reports anything nor dismisses, and the
                        // dialog stays open.
                        if (listener != null) {
                            // Tapping the voucher that is already checked reports a cancellation
                            // rather than selecting it again.
                            if (voucher.isChecked()) {
                                listener.onCouponCancelled();
                            } else {
                                listener.onCouponSelected(voucher.getCode(), voucher.getMoney());
                            }
                            dismissAllowingStateLoss();
                        }
                    }
                });

            }
        };
        // The adapter is attached to the list before its data is set.
        couponList.setAdapter(adapter);
        adapter.setData(vouchers);
    }

    public void setListener(CouponListener listener) {
        this.listener = listener;
    }

    public interface CouponListener {
        void onCouponSelected(String code, float price);

        void onCouponCancelled();
    }
}
