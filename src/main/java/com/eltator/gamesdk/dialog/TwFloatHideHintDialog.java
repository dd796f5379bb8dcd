/*
 * Shows a hint dialog that switches the hide-the-floating-ball sensor feature on or off. The
 * action label is picked from the SUPPORTSENSOR preference when the view is built. Tapping the
 * label flips that preference, then either unregisters the sensor through TurnHideSensorUtils or
 * starts it through the TwFloatView singleton. The close icon only dismisses.
 */
package com.eltator.gamesdk.dialog;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.gamesdk.floatView.TwFloatView;
import com.bumptech.glide.Glide;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TurnHideSensorUtils;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * <p>类描述：隐藏浮标开关提示页面</p>
 */
public class TwFloatHideHintDialog extends BaseDialogFragment implements View.OnClickListener {

    private ImageView eltator_iv_close_dia;
    private TextView eltator_tv_dialog_hide_float;
    private ImageView eltator_iv_hide_float;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_float_hide_hint";
    }

    @Override
    public void initView(View mView) {
        eltator_iv_hide_float = (ImageView) mView.findViewById(TwUtils.addRInfo("id", "eltator_iv_hide_float"));
        eltator_iv_close_dia = (ImageView) mView.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        eltator_iv_close_dia.setOnClickListener(this);
        eltator_tv_dialog_hide_float = (TextView) mView.findViewById(TwUtils.addRInfo("id", "eltator_tv_dialog_hide_float"));
        eltator_tv_dialog_hide_float.setOnClickListener(this);
        // The resource id looked up by name is boxed into an Integer, so Glide loads it as a
        // drawable resource and shows the gesture image in the view.
        Glide.with(getActivity()).load(Integer.valueOf(TwUtils.addRInfo("drawable", "eltator_gif_gesture"))).into(eltator_iv_hide_float);
        // An unset preference reads as false, so the first showing offers to enable hiding.
        boolean supportSensor = (boolean) SPUtils.get(mContext, SPUtils.SUPPORTSENSOR, false);
        if (supportSensor) {
            eltator_tv_dialog_hide_float.setText("取消隐藏");
        } else {
            eltator_tv_dialog_hide_float.setText("确认隐藏");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == eltator_iv_close_dia) {
            dismiss();
        }
        if (v == eltator_tv_dialog_hide_float) {
            boolean isOpenedSensor = TurnHideSensorUtils.getInstance().isSupportSensor(getActivity());
            // When this check returns false the tap is ignored: nothing is stored, no toast is
            // shown and the dialog stays open.
            if (!isOpenedSensor) return;
            boolean supportSensor = (boolean) SPUtils.get(mContext, SPUtils.SUPPORTSENSOR, false);
            if (supportSensor) {
                //关闭手机感应器
                SPUtils.put(mContext, SPUtils.SUPPORTSENSOR, false);
                TurnHideSensorUtils.getInstance().unRegisterSensor();
                ToastUtils.toastShow(getActivity(), "关闭隐藏悬浮球功能");
            } else {
                //开启手机感应器
                SPUtils.put(mContext, SPUtils.SUPPORTSENSOR, true);
                // Enabling starts the sensor through the float view singleton, while disabling
                // unregisters it directly through TurnHideSensorUtils.
                TwFloatView.getInstance().initSensor(true);
                ToastUtils.toastShow(getActivity(), "开启隐藏悬浮球功能");
            }
            dismiss();
        }
    }

}
