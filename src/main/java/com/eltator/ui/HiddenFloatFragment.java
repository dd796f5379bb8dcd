/*
 * Lets the user turn sensor-based hiding of the floating button on or off, persisting the choice
 * under SPUtils.SUPPORTSENSOR. onCreateView inflates the layout by resource name, plays an
 * animated GIF, and labels the button from the stored flag. onClick then flips that flag, starts
 * or stops the sensor and relabels the button, so the label stays in step with the stored value.
 */
package com.eltator.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.base.AbsViewModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TurnHideSensorUtils;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * @describe:隐藏悬浮球功能
 */
public class HiddenFloatFragment extends AbsFragmentController implements View.OnClickListener{

    private ImageView gifView;
    private ImageView backView;
    private Button hideButton;

    /**
     * Returns null, so this fragment works without a view model.
     */
    @Override
    public AbsViewModel provide() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if(v == backView){
            getFragmentManager().popBackStack();
        } else if(v == hideButton){
            // When the device does not support the sensor, nothing is stored or changed and only a
            // toast is shown.
            if(TurnHideSensorUtils.getInstance().isSupportSensor(getActivity())){
                // Reads the current flag, defaulting to off, and writes its opposite: turning it
                // off unregisters the sensor, turning it on asks FloatingButtonWindow to set the
                // sensor up.
                if ((boolean) SPUtils.get(getActivity(), SPUtils.SUPPORTSENSOR, false)) {
                    SPUtils.put(getActivity(), SPUtils.SUPPORTSENSOR, false);
                    TurnHideSensorUtils.getInstance().unRegisterSensor();
                    ToastUtils.toastShow(getActivity(),"关闭隐藏悬浮球功能");
                    hideButton.setText("开启隐藏");
                } else {
                    SPUtils.put(getActivity(), SPUtils.SUPPORTSENSOR, true);
                    FloatingButtonWindow.getInstance().setupSensor(true);
                    ToastUtils.toastShow(getActivity(),"开启隐藏悬浮球功能");
                    hideButton.setText("取消隐藏");
                }
            } else {
                ToastUtils.toastShow(getActivity(),"设备尚不支持该功能");
            }

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(TwUtils.addRInfo(getActivity(),"layout","eltator_fragment_hidden_float"), container, false);
        backView = rootView.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_iv_back"));
        gifView = rootView.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_iv_gif"));
        hideButton = rootView.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_btn_start_hide"));
        backView.setOnClickListener(this);
        hideButton.setOnClickListener(this);
        // The drawable id is boxed as an Integer so Glide loads it as a resource id; asGif decodes
        // it as an animation and DiskCacheStrategy.SOURCE caches the source data.
        Glide.with(getActivity()).load(Integer.valueOf(TwUtils.addRInfo(getActivity(),"drawable","eltator_gif_hide_float"))).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(gifView);
        // The initial label must match the stored flag, because onClick decides what to do from
        // the flag, not from the label.
        if ((boolean) SPUtils.get(getActivity(), SPUtils.SUPPORTSENSOR, false)) {
            hideButton.setText("取消隐藏");
        } else {
            hideButton.setText("开启隐藏");
        }
        return rootView;
    }
}
