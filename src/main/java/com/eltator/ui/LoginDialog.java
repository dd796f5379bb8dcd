/*
 * Hosts every login-related page inside one linear layout and records the pages on a PageStack so
 * the back button can restore the previous page. initView binds the views and creates the stack.
 * It also reads the saved init config, which decides whether registration is hidden and whether
 * one-tap login is enabled, and passes the saved account names to the view model. loadLoginInfos
 * then builds the account list and picks the first page. After that, LoginEvent codes delivered on
 * the main thread call the show methods. Each show method goes through addPageView, which pushes
 * the page, swaps the displayed view and updates the title bar's back and menu buttons.
 */
package com.eltator.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.eventbus.event.LoginEvent;
import com.eltator.gamesdk.internal.user.view.login.AccountLoginView;
import com.eltator.gamesdk.internal.user.view.login.FastLoginView;
import com.eltator.gamesdk.internal.user.view.login.PhoneLoginCodeView;
import com.eltator.gamesdk.internal.user.view.login.PhoneLoginView;
import com.eltator.gamesdk.internal.user.view.login.PhoneOnceLoginView;
import com.eltator.gamesdk.internal.user.view.login.RegisterView;
import com.eltator.gamesdk.internal.user.view.password.ForgetPasswordServiceTipsView;
import com.eltator.gamesdk.internal.user.view.password.ResetPasswordAccountVerifyView;
import com.eltator.gamesdk.internal.user.view.password.ResetPasswordPhoneVerifyView;
import com.eltator.gamesdk.internal.user.view.password.ResetPasswordView;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.onelogin.TwOneLoginManager;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TWHttpUtils;
import com.eltator.gamesdk.utils.TwLogUtils;
import com.eltator.gamesdk.utils.TwUtils;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listens for clicks only on the title bar's back and menu buttons; all other navigation arrives
 * as LoginEvent codes.
 */
public class LoginDialog extends AbsDialogFragmentViewController<AccountFilterViewModel> implements View.OnClickListener {
    private RelativeLayout loginRootLayout;  //整个显示的view
    private LinearLayout loginControlLayout;  //用于添加view的线性布局
    private ProgressBar loadingProgress;
    private ImageView backButton;
    private ImageView menuButton;
    public TitleBarHelper titleBar;
    private String customerServiceUrl;  //客服地址
    /**
     * Entries are keyed by the view's simple class name. It is created with 15 in initView and set
     * to null in onDestroyView, so every show method needs initView to have run first.
     */
    public PageStack pageStack;
    private final String loginTitle = "手机登录";
    private boolean regHidden = false;  //注册按钮是否隐藏，默认false
    /**
     * Becomes true only when the saved config has one-tap status 1 and the manifest metadata
     * ELTATOR_ONELOGIN_APPID is non-empty.
     */
    private boolean oneLoginEnabled = false;  //是否开启一键登录
    private int loginType = -1; //进入哪个页面，默认为-1
    /**
     * Replaced on each loadLoginInfos call. It feeds the fast and account login pages, and
     * addPageView reads it to decide whether phone login should become the bottom page.
     */
    private List<LoginInfo> loginInfos = new ArrayList<>();
    private String initLoginJson;
    /**
     * Only refresh synchronizes on this object, covering its pop-then-peek sequence.
     */
    public final Object lock = new Object();

    //显示快速登录界面
    public void showFastLogin() {
        // A new FastLoginView is built on every call; unlike account and phone login, it is never
        // reused from the stack.
        FastLoginView fastLoginView = new FastLoginView(mContext, loginInfos);
        addPageView(fastLoginView);
    }

    //显示账号密码登录界面
    public void showAccountLogin() {
        // When an account login page is already stacked, findCachedPage takes that same view
        // object out of the stack. It is then pushed again below, so the page returns with the
        // input it still holds instead of appearing as a fresh instance.
        PageStack.PageEntry<FrameLayout> pageEntry = findCachedPage(pageStack, AccountLoginView.class.getSimpleName());
        AccountLoginView accountLoginView;
        //页面栈中已有AccountLoginView，复用该View
        if (pageEntry != null) {
            accountLoginView = (AccountLoginView) pageEntry.getView();
        } else {//没有，则重新初始化View
            accountLoginView = new AccountLoginView(mContext, loginInfos);
        }
        // The inflate-finish report with code "30" is attached before the view is added to the
        // layout.
        addViewInflateFinishReport(accountLoginView, "30");
        addPageView(accountLoginView);
    }

    //显示一键登录界面
    public void showPhoneOnceLogin() {
        // The flag is true when a page is already on the stack, meaning the current index is above
        // -1 before this push.
        PhoneOnceLoginView phoneOnceLoginView = new PhoneOnceLoginView(mContext, pageStack.getCurrentIndex() > -1);
        addPageView(phoneOnceLoginView);
    }

    //显示手机号登录界面
    public void showPhoneLogin() {
        // Interval report "70" is sent on every call, whether the view is cached or new.
        LogReportUtils.getDefault().onIntervalReport("70");
        PhoneLoginView phoneLoginView;
        PageStack.PageEntry<FrameLayout> pageEntry = findCachedPage(pageStack, PhoneLoginView.class.getSimpleName());
        if (pageEntry != null) {
            phoneLoginView = (PhoneLoginView) pageEntry.getView();
        } else {
            phoneLoginView = new PhoneLoginView(mContext);
        }
        addPageView(phoneLoginView);
    }

    public void showPhoneLoginCode(String phoneNumber) {
        PhoneLoginCodeView loginCodeView = new PhoneLoginCodeView(mContext, phoneNumber);
        addPageView(loginCodeView);
    }

    public void showRegister() {
        RegisterView registerView = new RegisterView(mContext);
        addViewInflateFinishReport(registerView, "20");
        addPageView(registerView);
    }

    //验证账号界面
    public void showResetAccountVerify(String userName) {
        ResetPasswordAccountVerifyView accountVerify = new ResetPasswordAccountVerifyView(mContext, userName);
        addPageView(accountVerify);
    }

    ///验证手机号界面
    public void showResetPhoneVerify(String userName, String phoneNumber) {
        ResetPasswordPhoneVerifyView phoneVerify = new ResetPasswordPhoneVerifyView(mContext, userName, phoneNumber);
        addPageView(phoneVerify);
    }

    ///重置密码界面
    public void showResetPassword(String accountInfo) {
        // An empty account string returns without pushing anything. Because event 18 clears the
        // layout first, the content area then stays empty.
        if (TextUtils.isEmpty(accountInfo)) {
            return;
        }
        ResetPasswordView resetPasswordView = new ResetPasswordView(mContext, accountInfo);
        addPageView(resetPasswordView);
    }

    //找回密码温馨提示界面
    public void showForgetPasswordTips() {
        ForgetPasswordServiceTipsView view = new ForgetPasswordServiceTipsView(mContext);
        addPageView(view);
        // The title bar is switched to close-only mode with a title after addPageView runs,
        // because addPageView resets image and title visibility and sets back visibility itself.
        titleBar.setCloseVisible(true).setBackVisible(false).setImageVisible(false).setTitleVisible(true).setTitle("温馨提示").setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Restores the default title bar state, then refresh pops the tips page and shows
                // the page beneath it.
                titleBar.setCloseVisible(false).setBackVisible(true).setImageVisible(true).setTitleVisible(false);
                refresh();  //切换到上一个页面

            }
        }); //点击恢复titlebar
    }


    //返回到上一个页面
    public void refresh() {
        synchronized (lock) {
            // With an empty stack, nothing changes on screen.
            if (pageStack.isEmpty()) return; //页面栈为空时不处理
            // If this pop empties the stack, nothing is redisplayed and the layout keeps showing
            // the popped view.
            pageStack.pop();
            if (!pageStack.isEmpty()) {

                PageStack.PageEntry<FrameLayout> pageEntry = pageStack.peek();

                // Redisplays the top entry under its stored key without pushing it again.
                addPageView(pageEntry.getView(), pageEntry.getKey()); //切换到栈顶的页面
                // Back is hidden once the top is the first page (index 0 or lower).
                if (pageStack.getCurrentIndex() <= 0) {
                    titleBar.setBackVisible(false);
                }
            }
        }

    }

    /**
     * PageStackUtils.indexOf returns -1 when no entry has the key, and this method then returns
     * null. Otherwise it moves the current index to that entry and pops it, so the caller can push
     * the same view back as the top.
     */
    private PageStack.PageEntry<FrameLayout> findCachedPage(PageStack pageStack, String key) {
        PageStack.PageEntry<FrameLayout> pageEntry = null;
        int index = PageStackUtils.indexOf(pageStack, key);
        if (index != -1) {
            pageStack.setCurrentIndex(index);
            pageEntry = pageStack.pop();
        }
        return pageEntry;
    }


    //压入页面栈并显示
    private void addPageView(View view) {
        // The key is the simple class name, so all instances of one page type share a key. That
        // shared key is what findCachedPage and the menu rule match on.
        PageStack.PageEntry entry = new PageStack.PageEntry(view.getClass().getSimpleName(), view);
        pageStack.push(entry);
        addPageView(view, entry.getKey());
        // Back shows only when more than one page is stacked. For example, the first push leaves
        // index 0, so back stays hidden.
        titleBar.setBackVisible(pageStack.getCurrentIndex() > 0);
    }

    private void addPageView(View view, final String key) {
        // Every display resets the title bar to image mode. Callers that need a text title, such
        // as event 15 and the tips page, set it after this call.
        titleBar.setImageVisible(true).setTitleVisible(false);

        // Only one page occupies the content layout at a time.
        loginControlLayout.removeAllViews();
        if (view instanceof PhoneLoginView) {//手机登录界面
            // With no saved accounts and phone login not at the bottom, the index is reset to -1
            // and the view pushed again. That push lands at index 0, so the caller's check
            // afterwards hides back.
            if ((loginInfos == null || loginInfos.size() == 0) && pageStack.getCurrentIndex() > 0) {
                //从改界面按下返回按钮，不跳转到一键登录界面
                pageStack.setCurrentIndex(-1);
                PageStack.PageEntry pageEntry = new PageStack.PageEntry(view.getClass().getSimpleName(), view);
                pageEntry.setKey((view).getClass().getSimpleName());  //key
                pageStack.push(pageEntry);
            }
        }
        loginControlLayout.addView(view, createContentParams());
        // The customer-service menu button appears only for the account and phone login pages.
        if (key.equals(AccountLoginView.class.getSimpleName()) || key.equals(PhoneLoginView.class.getSimpleName())) {
            menuButton.setVisibility(View.VISIBLE);
        } else {
            menuButton.setVisibility(View.GONE);
        }
    }
    /**
     * Unlike addPageView, this inserts at position 0 and leaves the title image, title text and
     * menu button unchanged.
     */
    public void showView(View view) {
        loginControlLayout.removeAllViews();
        loginControlLayout.addView(view, 0, createContentParams());
        PageStack.PageEntry entry = new PageStack.PageEntry(view.getClass().getSimpleName(), view);
        entry.setKey(view.getClass().getSimpleName());
        pageStack.push(entry);

        titleBar.setBackVisible(pageStack.getCurrentIndex() > 0);
    }

    private LinearLayout.LayoutParams createContentParams() {
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        return new LinearLayout.LayoutParams(-1, -2);
    }

    public LoginDialog() {
    }

    //1.初始化数据，
    @Override
    public void initView(View contentView) {
        if (getDialog() != null) {
            // Dialog tweaks are guarded so that a missing window or animation style cannot stop
            // the view binding below. The style is applied only when a positive id is returned.
            try {
                getDialog().setCanceledOnTouchOutside(false);

                int styleId = TwUtils.addRInfo("style", "eltator_one_login_dialog_anim");
                if (styleId > 0) {
                    getDialog().getWindow().getAttributes().windowAnimations = styleId;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Registration is paired with unregister in onDestroyView. onEventMainThread receives the
        // LoginEvents.
        EventBus.getDefault().register(this);
        // Every view id is looked up by resource name through TwUtils.addRInfo.
        loginRootLayout = contentView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_rl_login_view"));
        loadingProgress = contentView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_pb_loading"));
        titleBar = new TitleBarHelper(contentView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_fl_titlebar")));
        loginControlLayout = contentView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_linearlayout_logincontrol"));
        backButton = contentView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_include_tittle_bar_img_back"));
        menuButton = contentView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_include_tittle_bar_img_meun"));
        backButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        menuButton.setImageResource(TwUtils.addRInfo(getActivity(), "mipmap", "eltator_ic_server"));
        pageStack = new PageStack(15);
        //2.读取本地保存的初始化配置
        initLoginJson = (String) SPUtils.get(getActivity(), "INITLOGINDATA", "");
        try {
            if (!TextUtils.isEmpty(initLoginJson)) {
                InitBean initBean = (InitBean) JsonUtils.fromJson(initLoginJson, InitBean.class);
                // A null anywhere in the getData/getUiConfig chain throws, and the catch below
                // leaves both flags false.
                if (initBean != null && initBean.getData().getUiConfig().getRegHidden() == 1) {
                    regHidden = true;
                }
                if (initBean != null && initBean.getData().getUiConfig().getOnceLoginData().getOnceLoginStatus() == 1) {
                    //配置了appid参数
                    if (TWSDK.getInstance().getMetaData() != null && !TextUtils.isEmpty(TWSDK.getInstance().getMetaData().getString("ELTATOR_ONELOGIN_APPID"))) {
                        oneLoginEnabled = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        TwLogUtils.w("xieyi = " + BaseService.XIEYIHTML);

        //3.判断是否开启自动登录
        boolean isCheckAutoLogin = TWHttpUtils.getBooleanFromMateData(getActivity(), "ELTATOR_CHECK_AUTO_LOGIN");
        if (isCheckAutoLogin) {
            SPUtils.put(getActivity(), "isautologin", true);  //默认被勾选
        }
        //4.加载已登录过的账号
        loadSavedAccounts();
        try {
            // The same preference is parsed again to get the service URL. On any failure the URL
            // stays null, and the menu click then passes null as "url".
            String initJosnData = (String) SPUtils.get(getActivity(), "INITLOGINDATA", "");
            LogUtil.e("init json = " + initJosnData);
            InitBean initBean = (InitBean) JsonUtils.fromJson(initJosnData, InitBean.class);
            if (initBean != null) {
                customerServiceUrl = initBean.getData().getCustomer().getOnkf();  //客服地址
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int dpToPx(float dp) {
        float density = mContext.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; for example, 10dp at density 2.75 gives 27.5 + 0.5, which
        // truncates to 28.
        return (int) (dp * density + 0.5f);
    }

    @Override
    public AccountFilterViewModel provide() {
        // 一定要提供ViewModel
        return new AccountFilterViewModel(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (loginControlLayout != null) {
                loginControlLayout.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("TwLoginDialog onDestroyView:" + e.getMessage());
        }
        // Removes the one-login listener set in showOneLoginOrPhoneLogin; that anonymous listener
        // holds a reference to this dialog.
        TwOneLoginManager.getInstance().getHelper().setAbstractTwOneLoginListener(null);
        EventBus.getDefault().unregister(this);

        // After this, any show method or refresh call would fail on the null stack.
        pageStack = null;
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_login";
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            Resources resources = getResources();
            // Both dimensions scale from the screen's shorter side. For example, landscape
            // 2340x1080 with a width ratio of 0.9 gives width 972, and height is 1080 times the
            // height ratio. Any failure is swallowed by the Throwable catch, leaving the default
            // size.
            float w_radio = Float.parseFloat(resources.getString(TwUtils.addRInfo(getActivity(), "string", "eltator_login_dialog_w_radio")));
            float h_radio = Float.parseFloat(resources.getString(TwUtils.addRInfo(getActivity(), "string", "eltator_login_dialog_h_radio")));
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            if (getDialog() != null && getDialog().getWindow() != null) {
                if (dm.widthPixels > dm.heightPixels) {//横屏
                    getDialog().getWindow().setLayout((int) (dm.heightPixels * w_radio), (int) (dm.heightPixels * h_radio));
                } else {//竖屏
                    getDialog().getWindow().setLayout((int) (dm.widthPixels * w_radio), (int) (dm.widthPixels * h_radio));
                }
            }
        } catch (Throwable th) {
        }
    }

    /**
     * 顶部按钮，点击事件
     */
    @Override
    public void onClick(View v) {
        // The clicked view is matched by reference to the two bound buttons.
        if (v == backButton) {

            //切换到上一个页面
            refresh();
        } else if (v == menuButton) {
            // Opens the customer-service page in the common web activity, passing the URL as the
            // "url" extra.
            Intent intent = new Intent(getActivity(), TwCommonWebActivity.class);
            intent.putExtra("url", customerServiceUrl);
            getActivity().startActivity(intent);
        }
    }

    /**
     * 将保存在SD卡内的账号信息交给ViewModel过滤
     */
    private void loadSavedAccounts() {
        List<LoginInfo> applicationLoginInfos = LoginInfoUtils.getLoginInfoFormSDCard(getActivity().getApplication());
        try {
            // Each SD-card account becomes {"uname": name, "pwd": ""}, so only names reach
            // filterAccounts. Any exception is logged and filtering is skipped.
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < applicationLoginInfos.size(); i++) {
                JSONObject dd = new JSONObject();
                dd.put("uname", applicationLoginInfos.get(i).getU());
                dd.put("pwd", "");
                jsonArray.put(dd);
            }

            this.viewModel.filterAccounts(jsonArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Interval report "40" is sent every time the dialog is dismissed.
        LogReportUtils.getDefault().onIntervalReport("40");
    }

    private void onActivityAttached(Activity activity) {
    }

    /**
     * 加载登录信息，有账号时显示快速登录界面，否则显示一键登录或手机登录界面
     *
     * @param customerLoginInfo 用于筛选SD卡内账号的列表
     */
    public void loadLoginInfos(List<LoginInfo> customerLoginInfo) {
        // Hides the loading spinner and reveals the login content.
        loadingProgress.setVisibility(View.GONE);
        loginRootLayout.setVisibility(View.VISIBLE);
        loginInfos = new ArrayList<>();
        //内部存储的账号信息
        List<LoginInfo> data = LoginInfoUtils.getInnerLoginInfo(getActivity().getApplication());

        // Inner-storage accounts are walked from last to first, dropping duplicates by equals. For
        // example, [A, B, A] yields [A, B].
        for (int i = data.size() - 1; i > -1; i--) {
            if (!loginInfos.contains(data.get(i))) {
                loginInfos.add(data.get(i));
            }
        }
        //在Sd卡读取账号密码信息
        if (customerLoginInfo != null) {
            List<LoginInfo> loginInfosInSdCard = LoginInfoUtils.getLoginInfoFormSDCard(getActivity().getApplication());
            for (int i = loginInfosInSdCard.size() - 1; i > -1; i--) {
                if (!loginInfos.contains(loginInfosInSdCard.get(i))) {
                    if (customerLoginInfo.contains(loginInfosInSdCard.get(i))) {
                        if (!TextUtils.isEmpty(loginInfosInSdCard.get(i).getP())) {
                            loginInfos.add(loginInfosInSdCard.get(i));
                        }
                    }
                }
            }
        }
        // Any account at all leads to fast login; otherwise the one-tap or phone decision below
        // runs.
        if (loginInfos.size() > 0) {
            showFastLogin();
        } else {
            showOneLoginOrPhoneLogin();
        }
    }

    public void showOneLoginOrPhoneLogin() {
        //typeid==11
        if (oneLoginEnabled) {
            if (TwBaseInfo.gRuntimeEnvironment.equals(TwBaseInfo.DeviceType.actual_phone) || TwBaseInfo.gRuntimeEnvironment.equals(TwBaseInfo.DeviceType.unknown)) {
                if (PageStackUtils.indexOf(pageStack, PhoneOnceLoginView.class.getSimpleName()) == -1) {
                    // 如果没有1.5页面被压栈，则显示1.5一键登录界面
                    TwOneLoginManager.getInstance().getHelper().setAbstractTwOneLoginListener(new OneLoginListener() {
                        @Override
                        public void onPreGetTokenFail(int code, String msg) {
                            super.onPreGetTokenFail(code, msg);
                            showPhoneLogin();
                            LoadingDialogHelper.dismiss();
                        }

                        @Override
                        public void onPreGetTokenSuccess(String accessCode, boolean cache) {
                            super.onPreGetTokenSuccess(accessCode, cache);
                            showPhoneOnceLogin();
                            LoadingDialogHelper.dismiss();
                        }
                    });
                    //预取token已成功，直接显示一键登录界面
                    if (TwOneLoginManager.getInstance().getHelper().isPreGetTokenSuccess()) {
                        showPhoneOnceLogin();
                    } else {
                        //显示加载框并预取token，结果在上面的监听中处理
                        LoadingDialogHelper.show(getActivity());
                        TwOneLoginManager.getInstance().getHelper().preGetToken();
                    }
                } else {
                    showPhoneLogin();
                }
            } else {//不是真机环境，直接进入手机登录界面
                showPhoneLogin();
            }
        } else {//没开启进入手机登录界面
            showPhoneLogin();
        }

    }

    /**
     * 处理登录一些其他事件
     */
    private void handleLoginEvent(LoginEvent loginEvent) {
        // Codes are compared one by one, and unknown codes are only logged.
        TwLogUtils.i(loginEvent.getMsg() + "," + loginEvent.getCode());
        if (loginEvent.getCode() == 1) {//登录success
            // Code 1 closes the dialog.
            dismiss();
        } else if (loginEvent.getCode() == 2) {   //1.5一键登录失败
            ToastUtils.toastShow(mContext, "请确认SIM卡能正常使用并且短信权限已经打开");
            showPhoneLogin();
        } else if (loginEvent.getCode() == 11) {   //显示一键登录按钮界面
            showOneLoginOrPhoneLogin();
        } else if (loginEvent.getCode() == 15) {//1.5手机登录界面-获取短信验证码界面
            showPhoneLoginCode(loginEvent.getMsg());   //验证码界面,传入手机号码
            // The title is set after showPhoneLoginCode because addPageView resets the title bar.
            // The event message carries the phone number.
            titleBar.setImageVisible(false).setTitleVisible(true).setTitle("请填写手机短信验证码");
        } else if (loginEvent.getCode() == 12) {///账号+密码登录界面
            showAccountLogin();
        } else if (loginEvent.getCode() == 13) {//显示注册界面
            showRegister();
        } else if (loginEvent.getCode() == 16) {//重置密码界面-验证账号
            showResetAccountVerify(loginEvent.getMsg());
        } else if (loginEvent.getCode() == 17) {//重置密码-验证手机号
            try {
                // The message is JSON. optString yields "" for a missing "account" or "phone", and
                // invalid JSON only logs without changing the page.
                JSONObject jsonObject = new JSONObject(loginEvent.getMsg());
                showResetPhoneVerify(jsonObject.optString("account"), jsonObject.optString("phone"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (loginEvent.getCode() == 18) {//重置密码界面
            loginControlLayout.removeAllViews();
            showResetPassword(loginEvent.getMsg());
        } else if (loginEvent.getCode() == 19) {//跳回前一级页面事件
            refresh();
        } else if (loginEvent.getCode() == 20) {//忘记密码显示温馨提示界面
            showForgetPasswordTips();
        } else if (loginEvent.getCode() == 21) {//重置页面栈后重新显示一键登录或手机登录界面
            // Code 21 resets the index to -1 before the decision runs.
            pageStack.setCurrentIndex(-1);
            showOneLoginOrPhoneLogin();
        } else {

            TwLogUtils.i(loginEvent.getMsg() + "," + loginEvent.getCode());
        }
        // After codes 11 and 12 the menu is forced visible, including on the one-tap page where
        // addPageView hides it.
        if (loginEvent.getCode() == 12 || loginEvent.getCode() == 11) {
            menuButton.setVisibility(View.VISIBLE);
        }
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /**
     * EventBus calls this by method name on the main thread, so the page swaps touch views safely.
     */
    public void onEventMainThread(LoginEvent loginEvent) {
        handleLoginEvent(loginEvent);
    }
    @Override
    public void dismiss() {
        // dismissAllowingStateLoss avoids the IllegalStateException that dismiss throws after the
        // host has saved its state.
        super.dismissAllowingStateLoss();
    }
}
