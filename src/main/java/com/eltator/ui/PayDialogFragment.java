/*
 * Runs a checkout dialog for the TWPayParams order passed in the arguments bundle. It shows
 * server, role, product and price, can apply a voucher, and starts payment when the user taps a
 * channel. A tap saves the order locally and picks a request type by whether the matching app is
 * installed (and, for zfb, by channel id), then asks the view model to create an order. startPay
 * then shows a QR code and polls every 5 seconds for 2 minutes, opens a web pay page, or passes
 * app info to AlipayPayController. Results arrive as a PayResultEvent over EventBus or through the
 * public query callbacks, and the flags decide whether queryOrder reaches the server.
 */
package com.eltator.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landebex.boom.Boom;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.activity.TwWebReActivity;
import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.eventbus.event.PayResultEvent;
import com.eltator.gamesdk.lifecycle.FrameworkLifecycleProxy;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.model.bo.Intention;
import com.eltator.gamesdk.net.image.ImageLoader;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.QueryOrderResultBean;
import com.eltator.gamesdk.net.model.RechargeWebJavaBean;
import com.eltator.gamesdk.net.model.TWOrder;
import com.eltator.gamesdk.sql.dao.Order;
import com.eltator.gamesdk.sql.utils.OrderDbUtils;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.CommonFunctionUtils;
import com.eltator.gamesdk.utils.Constants;
import com.eltator.gamesdk.utils.IsFastClickUtils;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwLogUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CustomNestRadioGroup;
import com.google.gson.Gson;
import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog whose PayDialogModel, built in provide(), is reached as viewModel for order creation and
 * order queries.
 */
public class PayDialogFragment extends AbsDialogFragmentViewController<PayDialogModel> implements View.OnClickListener {
    private AnimationDrawable notifyAnimation;
    private ImageView notifyImage;
    private TextView notifyText;
    private TextView priceText;
    private TextView gameNameText;
    private ImageView closeImage;
    private LinearLayout payLayout;
    private RelativeLayout payCheckLayout;
    private CustomNestRadioGroup payChannelGroup;
    private Button selectPayButton;
    private TextView serviceNameText;
    private TextView gameHintText;
    private LinearLayout wxPayLayout;
    private LinearLayout zfbPayLayout;
    private TWPayParams payParams;
    /**
     * Stays empty until a pay option is tapped; it is written into the saved order JSON and sent
     * with every pay report.
     */
    private String paymentChannel = "";
    private LinearLayout notifyLayout;
    private LoadingDialogHelper loader;
    private TextView discountPriceText;
    private RelativeLayout selectPayLayout;
    private RelativeLayout normalPayLayout;
    private boolean wxWapStarted = false;
    private boolean aliWapStarted = false;
    /**
     * Set only when a PayResultEvent with code 11 arrives, so queryOrder will send that order's
     * query.
     */
    private boolean payCallbackPending = false;
    /**
     * Set when the channel's app is missing and a QR order is requested; while waitingResult is
     * false it also makes onPayQueryResult ignore failed query results.
     */
    private boolean qrFallback = false;
    /**
     * Cleared when the QR code is shown and set when the 2-minute countdown ends, so only failures
     * after that point close the dialog on the QR path.
     */
    private boolean waitingResult = false;
    private LinearLayout qrLayout;
    private ImageView qrImage;
    private TextView qrSelectText;
    private TextView qrServiceNameText;
    private TextView qrGameHintText;
    private TextView roleNameText;
    /**
     * Guards startPay so that one dialog starts at most one payment, because nothing in this class
     * clears it again.
     */
    private boolean payStarted = false;
    private TextView couponText;
    private TextView originalPriceText;
    private LinearLayout couponLayout;
    private LinearLayout roleInfoLayout;


    @Override
    public String getLayoutId() {
        // The layout and every view id below are looked up by resource name through
        // TwUtils.addRInfo, not through generated R constants.
        return "eltator_dialog_pay_v2";
    }

    private void bindQrViews(View view) {
        qrLayout = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_ll_qr"));
        qrImage = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_qr_img"));
        qrSelectText = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_qr_tv_select"));
        qrServiceNameText = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_qr_tv_service_name"));
        qrGameHintText = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_qr_tv_game_hint"));
    }

    private void initCouponViews(View view) {
        couponLayout = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_ll_coupon"));
        originalPriceText = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_or_price"));
        couponText = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_coupon_price"));
        // Tapping the coupon text opens the voucher picker in onClick.
        couponText.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This is reached after TwWebReActivity, which startPay opens with request code 123,
        // returns, and every request and result code is treated the same.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("网页支付回调 = " + requestCode + " " + resultCode);
        // Clears the 5-second AliPayTag click guard from startAliPay, so the user can start a zfb
        // payment again right away.
        IsFastClickUtils.setFastClickTrue("AliPayTag");
        // Only queries the server if a flag was set; the web paths set wxWapStarted or
        // aliWapStarted before opening the page.
        queryOrder(true);
    }

    private void startWxPay() {
        // Ignores taps that come within 300 ms of the last one.
        if (IsFastClickUtils.isFastClick(300L)) {
            LogUtil.e("多次点击，返回...................");
            return;
        }
        // The order is stored before it is requested, with paymentChannel already set by onClick.
        saveOrder();
        if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
            // Without the app installed, the wx channel falls back to a QR order, and qrFallback
            // then lets polling run.
            qrFallback = true;
            requestOrder("wxQr");
        } else {
            requestOrder("wxWap");
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregisters from EventBus so no later PayResultEvent reaches a closed dialog.
        EventBus.getDefault().unregister(this);
        Constants.TWPAYDIALOGSHOWING = false;
        if (countDownTimer != null) {
            // Cancelling the timer stops the QR polling once the dialog is gone.
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void initView(View view) {
        TitleBarHelper helper = new TitleBarHelper(view);
        helper.setBackVisible(false).setTitle("确认订单").setTitleVisible(true).setImageVisible(false);
        // Resets this shared flag each time a dialog opens.
        Constants.ISPAYCALLBACK = false;
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        LogUtil.i("onkeydown");
                        // The back key counts as a cancel: it reports code 33 to the plugin
                        // listener and closes; the menu key is swallowed, and other keys pass
                        // through.
                        SDKPlugin.getInstance().getPluginResultListener().onResult(33, "pay cancel");
                        dismiss();
                        return true;
                    case KeyEvent.KEYCODE_MENU:
                        return true;
                }
                return false;
            }

        });

        // Registration is needed before any payment starts, so that onEventMainThread receives
        // PayResultEvent.
        EventBus.getDefault().register(this);
        // Only the close image, the back key or a pay result closes the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        notifyLayout = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_ll_notify"));
        notifyLayout.setVisibility(View.GONE);
        closeImage = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_img_close"));
        closeImage.setOnClickListener(this);
        serviceNameText = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_tv_service_name"));
        gameNameText = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_tv_game_name"));
        wxPayLayout = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_ll_wxpay"));
        wxPayLayout.setOnClickListener(this);
        zfbPayLayout = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_ll_zfbpay"));
        zfbPayLayout.setOnClickListener(this);
        priceText = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_tv_price"));
        gameHintText = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_tv_game_hint"));
        notifyText = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_tv_notify"));
        discountPriceText = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_tv_price_discount"));

        normalPayLayout = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_pll_normal"));
        selectPayLayout = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_ll_pay_select"));
        payLayout = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_ll_pay"));

        notifyImage = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_img_notify"));
        payCheckLayout = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_rl_pay_check"));
        payChannelGroup = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_rg_pay"));
        selectPayButton = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_select_pay"));
        selectPayButton.setOnClickListener(this);

        roleInfoLayout = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_ll_role_info"));
        roleNameText = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_dialog_pay_qr_role_name"));

        bindQrViews(view);
        initCouponViews(view);

        notifyAnimation = (AnimationDrawable) getResources().getDrawable(TwUtils.addRInfo(getActivity(), "drawable", "eltator_pay_notify_anim"));
        // Runs last, because it fills the views that were found above.
        bindParams(view);
    }

    private void bindParams(View view) {
        if (!TextUtils.isEmpty(TwBaseInfo.gSessionObj.getSessionid())) {
            onSessionReady();
        }
        // With no arguments or no TWPayParams, the dialog closes at once and the "pay" event ends
        // as failed.
        Bundle bundle = getArguments();
        if (bundle != null) {
            payParams = (TWPayParams) bundle.getSerializable("TWPayParams");
            if (payParams != null) {
                GlobalState.scale = payParams.getPrice();
                GlobalState.label = payParams.getOrderID();
                LogReportUtils.getDefault().onOrderReport(payParams);
                FrameworkLifecycleProxy.of().onCheckout(Intention.of().setObj(payParams));
                serviceNameText.setText("[" + payParams.getServerName() + "]");
                gameNameText.setText(payParams.getRoleName());
                // Shows the full price; applyVoucher may replace it with the discounted price.
                priceText.setText(payParams.getPrice() + "元");
                gameHintText.setText(payParams.getProductName());

                // Cached init data decides the layout: checkUp 1 shows payCheckLayout, and any
                // other value or missing config shows payLayout. use_voucher 1 shows the coupon
                // row, and without cached data the coupon row keeps its layout default.
                String initLoginData = (String) SPUtils.get(TWSDK.getInstance().getApplication(), "INITLOGINDATA", "");
                if (!TextUtils.isEmpty(initLoginData)) {
                    InitBean bean = JsonUtils.fromJson(initLoginData, InitBean.class);
                    if (bean != null && bean.getData() != null && bean.getData().getUiConfig() != null
                            && bean.getData().getUiConfig().getCheckUp() == 1) {
                        payCheckLayout.setVisibility(View.VISIBLE);
                    } else {
                        payLayout.setVisibility(View.VISIBLE);
                    }
                    if (bean != null && bean.getData() != null && bean.getData().getVoucherConfig() != null
                            && bean.getData().getVoucherConfig().getUse_voucher() == 1) {
                        couponLayout.setVisibility(View.VISIBLE);
                        updateVouchers(payParams);
                    } else {
                        couponLayout.setVisibility(View.GONE);
                    }
                } else {
                    payLayout.setVisibility(View.VISIBLE);
                }

                JSONObject params = new JSONObject();
                try {
                    // The checkout view is reported with purchase id "12"; reportPurchase later
                    // uses "13" for a channel tap.
                    params.put("SDK_PURCHASE_ID", "12");
                    params.put("ornum", payParams.getOrderID());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The view and the parameters are passed on to addViewInflateFinishReport under
                // "SDK_PURCHASE".
                addViewInflateFinishReport(view, true, "SDK_PURCHASE", params);
            } else {
                dismissAllowingStateLoss();
                Boom.endEvent("pay", false, "TWPayParams is null");
            }
        } else {
            dismissAllowingStateLoss();
            Boom.endEvent("pay", false, "TWPayParams is null");
        }
    }

    /**
     * Keeps the order's vouchers in the field used by onClick and applyVoucher, and preselects the
     * first one with its money as the discount.
     */
    private void updateVouchers(TWPayParams payParams2) {
        vouchers = payParams2.getVoucher();
        if (vouchers != null && vouchers.size() > 0) {
            couponText.setTextColor(getResources().getColor(TwUtils.addRInfo(getActivity(), "color", "eltator_red")));
            applyVoucher(vouchers.get(0).getCode(), vouchers.get(0).getMoney());
        } else {
            // With a null or empty list the coupon row reads "none available" in the input text
            // colour, and applyVoucher is never called.
            couponText.setText("暂无可用");
            couponText.setTextColor(getResources().getColor(TwUtils.addRInfo(getActivity(), "color", "eltator_input_text_color")));
        }
    }

    /**
     * Serializes payParams to JSON, adds paymentChannel, and saves it keyed by order ID. If the
     * JSON cannot be parsed, the plain serialization is saved without the channel.
     */
    private void saveOrder() {
        String jsonData = JsonUtils.toJson(payParams);
        // An empty serialization saves nothing and only logs a warning.
        if (TextUtils.isEmpty(jsonData)) {
            TwLogUtils.w("payParams is null");
            return;
        }
        try {
            JSONObject orderJson = new JSONObject(jsonData);
            orderJson.put("paymentChannel", paymentChannel);
            jsonData = orderJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Order order = new Order();
        order.setOrderId(payParams.getOrderID());
        order.setPayParams(jsonData);
        OrderDbUtils.getDefault().saveOrderInfo(getActivity(), order);
    }

    public CountDownTimer countDownTimer;


    private void startCountdown() {
        // Polls every 5 s for 120 s, which comes to about 24 ticks, each sending a query with
        // completed=false.
        countDownTimer = new CountDownTimer(120000, 5000) {
            @Override
            public void onTick(long millisUntilFinished) {
                queryOrder(false);
            }

            @Override
            public void onFinish() {
                // Setting waitingResult before the last query lets a failure from that query reach
                // onPayFail and close the dialog.
                waitingResult = true;
                queryOrder(false);
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onClick(View v) {
        // Every click marks the pay dialog as showing; dismiss clears the mark.
        Constants.TWPAYDIALOGSHOWING = true;
        if (v == closeImage) {
            dismiss();

            // The close button reports the same cancel code 33 as the back key.
            SDKPlugin.getInstance().getPluginResultListener().onResult(33, "pay cancel");
            Boom.endEvent("pay");
        } else if (v == wxPayLayout) {
            paymentChannel = "wx";
            startWxPay();

            // The channel tap is reported with "rolet" for wx and "roleo" for zfb.
            reportPurchase("rolet");
        } else if (v == zfbPayLayout) {
            paymentChannel = "zfb";
            startAliPay();
            reportPurchase("roleo");
        } else if (v == couponText) {
            // Opens the picker only when the order came with vouchers.
            if (vouchers == null || vouchers.size() <= 0) {
                ToastUtils.toastShow(getActivity(), "暂无优惠券可用");
                return;
            }
            CouponDialogFragment fragment = new CouponDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("BUNDLE_TWORDER_VOUCHER", (Serializable) vouchers);
            fragment.setArguments(bundle);
            fragment.setListener(new CouponDialogFragment.CouponListener() {
                @Override
                public void onCouponSelected(String voucher, float discount) {
                    // Choosing a voucher applies its code and discount, and cancelling passes an
                    // empty code with 0, which restores the full price.
                    applyVoucher(voucher, discount);
                }

                @Override
                public void onCouponCancelled() {

                    applyVoucher("", 0);
                }
            });
            fragment.show(getFragmentManager(), "twCouponDialog");
        } else if (v == selectPayButton) {
            // -1 means that no radio button is checked.
            int checkedId = payChannelGroup.getCheckedRadioButtonId();
            if (checkedId == -1) {
                ToastUtils.toastShow(getActivity(), "请选择支付方式");
                return;
            }

            // Both this button and the hb button pay through zfb; the hb branch also sets
            // setHb(true) on payParams before the order is requested.
            if (checkedId == TwUtils.addRInfo(getActivity(), "id", "eltator_rb_zfb_pay")) {
                paymentChannel = "zfb";
                startAliPay();
                reportPurchase("roleo");
            } else if (checkedId == TwUtils.addRInfo(getActivity(), "id", "eltator_rb_hb_pay")) {
                paymentChannel = "zfb";
                payParams.setHb(true);
                startAliPay();
                reportPurchase("roleo");
            } else if (checkedId == TwUtils.addRInfo(getActivity(), "id", "eltator_rb_wx_pay")) {
                paymentChannel = "wx";
                startWxPay();
                reportPurchase("rolet");
            }
        }
    }

    /**
     * Stays null until updateVouchers runs; applyVoucher loops over it, so it must be set and
     * non-empty first.
     */
    private List<TWOrder.VoucherBean> vouchers;

    /**
     * Marks only the voucher whose code matches as checked and clears the rest, then changes the
     * price display. For example, a price of 30 with a discount of 5 shows 25.0元 and a
     * struck-through original price, and hides the role info.
     */
    private void applyVoucher(String code, float discount) {
        payParams.setVoucherCode(code);
        LogUtil.i("voucher:" + code);
        for (int i = 0; i < vouchers.size(); i++) {
            if (vouchers.get(i).getCode().equals(code)) {
                vouchers.get(i).setChecked(true);
            } else {
                vouchers.get(i).setChecked(false);
            }
        }
        // A discount is shown only when it is positive and the code is non-empty.
        if (discount > 0 && !TextUtils.isEmpty(code)) {
            couponText.setText("-￥" + discount);
            roleInfoLayout.setVisibility(View.GONE);
            priceText.setText(payParams.getPrice() - discount + "元");
            originalPriceText.setVisibility(View.VISIBLE);
            originalPriceText.getPaint().setAntiAlias(true);//抗锯齿
            originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originalPriceText.setText("原价" + payParams.getPrice() + "元");
        } else {
            // Without a discount the row shows how many vouchers the order holds, along with the
            // full price and the role info.
            couponText.setText(vouchers.size() + "张可用");
            roleInfoLayout.setVisibility(View.VISIBLE);
            priceText.setText(payParams.getPrice() + "元");
            originalPriceText.setVisibility(View.GONE);
        }
    }


    private void startAliPay() {

        // Ignores taps within 5 s under the AliPayTag key; onActivityResult clears that key.
        if (IsFastClickUtils.isFastClick(5000L, "AliPayTag")) {
            LogUtil.e("多次点击，返回...................");
            return;
        }
        saveOrder();
        // Without the app installed this falls back to an aliQr order. With it installed, channel
        // "1", channel "68" or ChannelControlManager.isEltator() pays in the app (aliApp), and
        // every other channel pays through the web page (aliWap).
        if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
            qrFallback = true;
            requestOrder("aliQr");
        } else {
            if (TwBaseInfo.gChannelId.equals("1") || TwBaseInfo.gChannelId.equals("68")
                    || ChannelControlManager.isEltator()) {
                requestOrder("aliApp");
            } else {
                requestOrder("aliWap");
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters here as well, so the EventBus registration also ends when the view is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Sizes the dialog from the shorter screen side, so both orientations match. For
            // example, 1080x2340 in portrait and 2340x1080 in landscape both give 972x810.
            if (metrics.widthPixels > metrics.heightPixels) {
                getDialog().getWindow().setLayout((int) (metrics.heightPixels * 0.9), (int) (metrics.heightPixels * 0.75));
            } else {
                getDialog().getWindow().setLayout((int) (metrics.widthPixels * 0.9), (int) (metrics.widthPixels * 0.75));
            }


        }

    }

    /**
     * EventBus delivers PayResultEvent here on the main thread.
     */
    public void onEventMainThread(PayResultEvent event) {
        LogUtil.i("onEventMainThread - PayResultEvent=" + event.getPayCode());
        String msg = "";
        Boom.put("pay", "PayResultEvent", new Gson().toJson(event));
        // Code 10 reports success, deletes the stored order and closes, then falls through to the
        // success toast below.
        if (event.getPayCode() == 10) {
            msg = "支付成功";
            SDKPlugin.getInstance().getPluginResultListener().onResult(10, "pay success");
            LogReportUtils.getDefault().onPayReport(payParams, paymentChannel, true);
            SDKPlugin.getInstance().getPluginResultListener().deleteDatabaseOrder(payParams);
            dismiss();
            Boom.endEvent("pay");
        } else if (event.getPayCode() == 11) {
            // Code 11 does not close; it marks a pending callback and runs a final query, so the
            // query callbacks decide the outcome.
            payCallbackPending = true;
            queryOrder(true);
            return;
        } else if (event.getPayCode() == 33) {
            msg = "支付取消";
        }
        // Code 10033 shows the message carried by the event; any other code toasts msg as it was
        // initialized and closes.
        if (event.getPayCode() == 10033) {
            msg = event.getMsg();
        }
        ToastUtils.toastShow(getActivity(), msg);

        dismiss();
    }

    private void onSessionReady() {
    }

    /**
     * Receives the created order. QR types show the code, web types open TwWebReActivity, and
     * aliApp hands appInfo to AlipayPayController.
     */
    public void startPay(String payType, RechargeWebJavaBean rechargeWebJavaBean) {
        // A second order on the same dialog is refused with a toast asking the user to order
        // again.
        if (payStarted) {
            ToastUtils.toastShow(getActivity(), "禁止重复发起支付，可重新进行下单");
            return;
        }
        payStarted = true;
        if ("wxQr".equals(payType)) {
            showQrCode(payType, rechargeWebJavaBean.getData().getQrCode());
        } else if ("aliQr".equals(payType)) {
            showQrCode(payType, rechargeWebJavaBean.getData().getQrCode());
        } else if ("wxWap".equals(payType)) {
            // The flag makes queryOrder send a query when the web page returns through
            // onActivityResult.
            wxWapStarted = true;
            Intent intent = new Intent(getActivity(), TwWebReActivity.class);
            intent.putExtra("bg", "wei");
            intent.putExtra("pay_url", rechargeWebJavaBean.getData().getPayUrl());
            startActivityForResult(intent, 123);
        } else if ("aliWap".equals(payType)) {
            aliWapStarted = true;
            Intent intent = new Intent(getActivity(), TwWebReActivity.class);
            intent.putExtra("bg", "alipay");
            intent.putExtra("pay_url", rechargeWebJavaBean.getData().getPayUrl());
            startActivityForResult(intent, 123);
        } else if ("aliApp".equals(payType)) {
            // The aliApp path sets no query flag, so its outcome depends on a PayResultEvent.
            AlipayPayController alipayPayController = new AlipayPayController(getActivity());
            alipayPayController.pay2(rechargeWebJavaBean.getData().getAppInfo());
        }
    }

    /**
     * 显示
     *
     * @param payType
     * @param qrCode
     */
    private void showQrCode(String payType, String qrCode) {
        // The QR panel copies its texts from the normal views, including priceText, so it shows
        // any discounted price.
        String serviceName = serviceNameText.getText().toString();
        qrServiceNameText.setText(serviceName);
        qrGameHintText.setText(gameHintText.getText().toString());
        roleNameText.setText(gameNameText.getText().toString());
        // On an empty code the panel is not shown and no polling starts, and payStarted stays
        // true.
        if (TextUtils.isEmpty(qrCode)) {
            ToastUtils.toastShow(getActivity(), "获取二维码失败，请重试");
            return;
        }
        String text = "";
        if (payType.equals("wxQr")) {
            text = "使用<font color='#00d600'> 微信 </font>扫码，支付 <font color='#FFA201'>" + priceText.getText().toString();
        } else {
            text = "使用<font color='#00a1f1'> 支付宝 </font>扫码，支付 <font color='#FFA201'>" + priceText.getText().toString();
        }

        qrSelectText.setText(Html.fromHtml(text));
        normalPayLayout.setVisibility(View.GONE);
        selectPayLayout.setVisibility(View.GONE);
        qrLayout.setVisibility(View.VISIBLE);
        payLayout.setVisibility(View.GONE);
        payCheckLayout.setVisibility(View.GONE);
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(qrCode, qrImage, true);
        // Hides query failures until the countdown ends, so the user has the full 2 minutes to
        // scan.
        waitingResult = false;
        startCountdown();
    }

    public void onPayFail(int code, String msg) {
        // Closes the loading dialog, shows the code and message, reports code 11 to the plugin
        // listener and closes.
        LoadingDialogHelper.dismissLoading();
        ToastUtils.toastShow(getActivity(), "支付失败" + "，错误码：" + code + "  " + msg);
        SDKPlugin.getInstance().getPluginResultListener().onResult(11, "pay fail");
        dismiss();
    }

    @Override
    public PayDialogModel provide() {
        return new PayDialogModel(this);
    }

    private void queryOrder(boolean completed) {
        // Queries only after a code-11 event, a web page, or a QR fallback; otherwise the call
        // does nothing.
        if (payCallbackPending || wxWapStarted || qrFallback || aliWapStarted) {
            viewModel.queryOrder(payParams.getOrderID(), completed);
        }
    }

    /**
     * A successful query shows the server's message, reports success and the purchase with its
     * channel, deletes the stored order and closes.
     */
    public void onQuerySuccess(QueryOrderResultBean bean) {
        ToastUtils.toastShow(getActivity(), bean.getErrorMessage());
        SDKPlugin.getInstance().getPluginResultListener().onResult(10, "pay success");

        FrameworkLifecycleProxy.of().onPurchase(Intention.of().setExt(paymentChannel).setObj(payParams));

        LogReportUtils.getDefault().onPayReport(payParams, paymentChannel, true);
        SDKPlugin.getInstance().getPluginResultListener().deleteDatabaseOrder(payParams);

        dismiss();
    }

    public void onPayQueryResult(int result, String msg, String httpRet) {
        // On the QR path, failures that arrive while polling is still running are dropped.
        if (!waitingResult && qrFallback) {
            return;
        }
        LogUtil.e("Payquery ret:" + result + ":" + msg);
        String jsonData = JsonUtils.toJson(payParams);
        try {
            JSONObject orderJson = new JSONObject(jsonData);
            orderJson.put("paymentChannel", paymentChannel);
            jsonData = orderJson.toString();
        } catch (JSONException e) {
        }

        // Passes the hash of the raw HTTP reply, along with the order JSON with its channel, to
        // the plugin listener before closing as failed.
        SDKPlugin.getInstance().getPluginResultListener().checkOrderResult(httpRet.hashCode(), jsonData);
        onPayFail(result, msg);
    }

    /**
     * Reports purchase id "13" with the channel tag from onClick under gameroleid.
     */
    private void reportPurchase(String roleId) {
        JSONObject params = new JSONObject();
        try {
            params.put("SDK_PURCHASE_ID", "13");
            params.put("ornum", payParams.getOrderID());
            params.put("gameroleid", roleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogReportUtils.getDefault().onReport("SDK_PURCHASE", params);

    }


    private void requestOrder(String type) {
        // Creates the order for the session user; type is one of wxQr, wxWap, aliQr, aliWap or
        // aliApp.
        viewModel.createOrder(TwBaseInfo.gSessionObj.getUid(), TwBaseInfo.gSessionObj.getUname(), type, payParams);
    }
}
