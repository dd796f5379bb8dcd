/*
 * Shows a customer-service tip with one button for users who forgot their password. At
 * construction it reads the cached init JSON from shared preferences under "INITLOGINDATA", parses
 * it into an InitBean and takes the customer-service URL from it. Clicking the button opens that
 * URL in TwCommonWebActivity, or shows a toast when no URL was found. The URL is read only once,
 * so later changes to the cache are not seen by an existing view.
 */
package com.eltator.gamesdk.internal.user.view.password;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * 忘记密码 - 客服提示
 */

public class ForgetPasswordServiceTipsView extends FrameLayout implements View.OnClickListener {

    private Button serviceButton;
    /**
     * Stays null when the cache is empty, the parse fails or any step of the getter chain is
     * missing.
     */
    private String serviceUrl;

    public ForgetPasswordServiceTipsView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        View rootView = FrameLayout.inflate(context, TwUtils.addRInfo(context, "layout", "eltator_view_forget_password_sevice_tip"), this);

        serviceButton = rootView.findViewById(TwUtils.addRInfo(context, "id", "eltator_btn_service"));
        serviceButton.setOnClickListener(this);

        // 从缓存中获取客服地址
        try {
            // Defaults to an empty string when nothing is cached, which gives no InitBean or an
            // exception below.
            String data = (String) SPUtils.get(context, "INITLOGINDATA", "");
            LogUtil.e("init json = " + data);
            InitBean initBean = (InitBean) JsonUtils.fromJson(data, InitBean.class);
            if (initBean != null) {
                // A null from getData() or getCustomer() throws here and is caught below, leaving
                // serviceUrl unset instead of failing construction.
                serviceUrl = initBean.getData().getCustomer().getOnkf();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == serviceButton) {
            // Covers both null and "", so every failed lookup in initViews ends up in the toast
            // branch.
            if (TextUtils.isEmpty(serviceUrl)) {
                ToastUtils.toastShow(getContext(), "没配置客服链接");
            } else {
                Intent intent = new Intent(getContext(), TwCommonWebActivity.class);
                intent.putExtra("url", serviceUrl);
                getContext().startActivity(intent);
            }
        }
    }

}
