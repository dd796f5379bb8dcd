/*
 * Shows the account settings page inside the SDK panel. onCreateView inflates the layout once,
 * wires the rows to this fragment, then reads session flags and cached init data to decide which
 * rows show and which links they open. Most clicks replace this fragment in its parent container
 * with a sub-page and push it onto the back stack. Bind-phone and change-password first ask the
 * view model to refresh login info and navigate only in its success callback. setVipInfo fills the
 * points and level widgets and stores the points-rule URL used by the rule icon.
 */
package com.eltator.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.VipInfoBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.zxing.IQRScanLoginSuccessListener;
import com.eltator.gamesdk.zxing.ZxingManager;

import java.util.List;

/**
 * The generic parameter ties this fragment to VipInfoViewModel; provide creates that instance, and
 * onClick and onCreateView use it through the inherited viewModel field.
 */
public class AccountFragment extends AbsFragmentController<VipInfoViewModel> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public static final String TAG = "AccountFragment";

    /**
     * Kept across view recreation: onCreateView inflates and binds only while this is null, so
     * later calls return the same view tree with its listeners still attached.
     */
    private View rootView;

    private RelativeLayout accountUpgradeRow;  // 账号升级
    private RelativeLayout bindPhoneRow; // 绑定手机

    private RelativeLayout updatePasswordRow; // 手机改密码
    private RelativeLayout serverAgreementRow; // 账号服务协议
    private RelativeLayout personInfoRow; // 个人信息收集说明
    private RelativeLayout thirdShareInfoRow;//第三方共享信息清单

    private RelativeLayout hideFloatRow; // 隐藏浮标
    private RelativeLayout accountDeleteRow;  // 账号注销
    private RelativeLayout accountLogoutRow; //  账号登出
    private TextView rechargeRecordText; // 充值记录

    private TextView scanText; // 扫码登录
    private TextView checkEquityText; // 查看权益
    private ImageView integralRuleIcon; // 积分规则
    private CheckBox autoLoginCheckBox; // 自动登录选框

    private TextView bindPhoneText; // 是修改绑定, 还是 绑定手机

    private TextView integralText; // 积分
    private TextView vipText; // VIP等级
    private ProgressBar vipProgressBar; // VIP 特权升级 进度条
    private TextView progressText; // VIP特权升级文字

    /**
     * Last bean passed to setVipInfo, handed unchanged to the VIP member page; it stays null until
     * setVipInfo is first called.
     */
    private VipInfoBean vipInfo;

    /**
     * Written only by setVipInfo; while it is empty, the rule icon shows a toast instead of
     * opening a page.
     */
    private String pointsRuleUrl; // 积分规则 web url
    /**
     * Filled by refreshMenu from keyword names; if it is still empty afterwards, the matching row
     * is hidden.
     */
    private String personInfoUrl; // 个人信息收集说明url
    private String thirdShareUrl; //第三方共享信息清单url

    /**
     * Values of the "jump" argument that onResume checks; each one triggers a single click on the
     * matching row.
     */
    public static final String JUMP_BIND_PHONE = "bind_phone";
    public static final String JUMP_DELETE_ACCOUNT = "delete_account";

    public AccountFragment() {
    }

    /**
     * Syncs row labels and visibility with the session and the cached config. It only switches the
     * scan text and delete row to visible and the two info rows to gone, so a repeated call never
     * undoes an earlier change. Any exception is printed, and the steps after it are skipped.
     */
    private void refreshMenu() {
        try {
            // 更新绑定手机文字
            if (TwBaseInfo.gSessionObj.getBindPhone() == 1) {
                // The label follows the session's bind flag: 1 gives 换绑手机, any other value gives
                // 绑定手机.
                bindPhoneText.setText("换绑手机");
            } else {
                bindPhoneText.setText("绑定手机");
            }

            // 更新扫描登录
            String initLoginStr = (String) SPUtils.get(getActivity(), "INITLOGINDATA", "");
            // Scan login is offered only when the cached init JSON parses and its UI config has
            // scanSwitch 1. An empty cache or a failed parse leaves the scan text as it was.
            if (!TextUtils.isEmpty(initLoginStr)) {
                InitBean initBean = JsonUtils.fromJson(initLoginStr, InitBean.class);
                if (initBean != null
                        && initBean.getData() != null
                        && initBean.getData().getUiConfig() != null
                        && initBean.getData().getUiConfig().getScanSwitch() == 1) {
                    scanText.setVisibility(View.VISIBLE);
                }
            }

            // The logout detail's winSwitch decides whether account deletion is offered; with no
            // logout detail, the keyword links below are not read at all.
            InitBeforeBean initBeforeBean = TwConnectSDK.getInstance().getInitBeforeBean();
            if (initBeforeBean != null && initBeforeBean.getData() != null
                    && initBeforeBean.getData().getLogoutDetail() != null) {
                if (initBeforeBean.getData().getLogoutDetail().getWinSwitch() == 1) {
                    accountDeleteRow.setVisibility(View.VISIBLE);
                }
                // Links are matched by the text of each keyword name, and a later match overwrites
                // an earlier one. A name containing 个人信息 but not 共享 fills the personal-info URL. A
                // name containing 第三方共享 or 信息共享 fills the third-party URL. For example, 个人信息共享
                // contains 共享, so it lands only on the third-party row.
                List<InitBeforeBean.DataDTO.UserOnceDetailDTO.Keyword> keywords =
                        initBeforeBean.getData().getUserOnceDetail().getKeyword();
                for (int i = 0; i < keywords.size(); i++) {
                    if (keywords.get(i).getName().contains("个人信息") && !keywords.get(i).getName().contains("共享")) {
                        personInfoUrl = keywords.get(i).getUrl();
                    }
                    if (keywords.get(i).getName().contains("第三方共享") || keywords.get(i).getName().contains("信息共享")) {
                        thirdShareUrl = keywords.get(i).getUrl();
                    }
                }
            }
            // Rows whose URL was never found are hidden, including when the init data or its
            // logout detail is absent.
            if (TextUtils.isEmpty(personInfoUrl)) {
                personInfoRow.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(thirdShareUrl)) {
                thirdShareInfoRow.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // The parent of this fragment's view serves as the container for every replace, so a
        // sub-page takes this fragment's place and Back returns here. Clicks are dispatched by
        // comparing the clicked view with the stored fields.
        final ViewGroup container = (ViewGroup) getView().getParent();
        if (view == accountUpgradeRow) {
            // 账号升级
            if (TwBaseInfo.gSessionObj.getBindPhone() == 1) {  // 已经绑定手机, 进入账号升级页面
                // Upgrade needs a bound phone; without one, the user gets a toast and is sent to
                // the bind page instead.
                getFragmentManager().beginTransaction().replace(container.getId(), new AccountUpgradeFragment()).addToBackStack("AccountUpgradeFragment").commitAllowingStateLoss();
            } else { // 先去绑定手机
                ToastUtils.toastShow(getActivity(), "请先绑定手机再进行账号升级");
                getFragmentManager().beginTransaction().replace(container.getId(), new BindPhoneFragment()).addToBackStack("BindPhoneFragment").commitAllowingStateLoss();
            }
        } else if (view == bindPhoneRow) {
            // 绑定手机
            viewModel.refreshLoginInfo(getActivity(), TwBaseInfo.gSessionObj.getSessionid(), new SuccessCallback() {
                @Override
                public void onSuccess() {
                    // Runs only when refreshLoginInfo reports success, so the bind flag is read
                    // after the refresh rather than before the click; without success, nothing
                    // navigates.
                    if (TwBaseInfo.gSessionObj.getBindPhone() == 1) { // 已经绑定手机, 跳转到更改绑定手机页面
                        getFragmentManager().beginTransaction().replace(container.getId(), new ReplaceBindPhoneFragment()).addToBackStack("ReplaceBindPhoneFragment").commitAllowingStateLoss();
                    } else { // 未绑定手机, 跳转到绑定手机页面
                        getFragmentManager().beginTransaction().replace(container.getId(), new BindPhoneFragment()).addToBackStack("BindPhoneFragment").commitAllowingStateLoss();
                    }
                }
            });
        } else if (view == updatePasswordRow) {
            // 修改密码
            viewModel.refreshLoginInfo(getActivity(), TwBaseInfo.gSessionObj.getSessionid(), new SuccessCallback() {
                @Override
                public void onSuccess() {
                    // Like bind-phone, the password page opens only after a successful login-info
                    // refresh.
                    getFragmentManager().beginTransaction().replace(container.getId(), new ModifyPasswordFragment()).addToBackStack("ModifyPasswordFragment").commitAllowingStateLoss();
                }
            });

        } else if (view == serverAgreementRow) {
            // 账号服务协议
            getFragmentManager().beginTransaction().replace(container.getId(), new AgreementFragment()).addToBackStack("AgreementFragment").commitAllowingStateLoss();
        } else if (view == personInfoRow) {
            // Opens the URL found by refreshMenu in a separate web activity rather than in the
            // panel's container.
            getActivity().startActivity(new Intent(getActivity(), TwCommonWebActivity.class).putExtra("url", personInfoUrl)); //个人信息收集说明

        } else if (view == thirdShareInfoRow) {
            getActivity().startActivity(new Intent(getActivity(), TwCommonWebActivity.class).putExtra("url", thirdShareUrl)); //第三方共享信息清单
        } else if (view == hideFloatRow) {
            // 隐藏浮标
            getFragmentManager().beginTransaction().replace(container.getId(), new HiddenFloatFragment()).addToBackStack("HiddenFloatFragment").commitAllowingStateLoss();
        } else if (view == accountDeleteRow) {
            // 账号注销
            getFragmentManager().beginTransaction().replace(container.getId(), new DeleteAccountFragment()).addToBackStack("DeleteAccountFragment").commitAllowingStateLoss();
        } else if (view == accountLogoutRow) {
            // 账号登出
            logout();
        } else if (view == rechargeRecordText) {
            // 充值记录
            getFragmentManager().beginTransaction().replace(container.getId(), new RechargeRecordFragment()).addToBackStack("RechargeRecordFragment").commitAllowingStateLoss();
        } else if (view == checkEquityText) {
            // 查看权益
            AbsFragmentController<VipRightsViewModel> fragment = new VipMemberFragment();
            // The member page receives vipInfo as a serializable argument under VipInfoBean; it is
            // null if setVipInfo has not run yet.
            Bundle args = new Bundle();
            args.putSerializable("VipInfoBean", vipInfo);
            fragment.setArguments(args);

            getFragmentManager().beginTransaction().replace(container.getId(),
                    fragment).addToBackStack("VipMemberFragment").commitAllowingStateLoss();
        } else if (view == integralRuleIcon) {
            // 积分规则
            if (!TextUtils.isEmpty(pointsRuleUrl)) {
                // The rule page is a web fragment shown in the same container, given the URL and a
                // fixed title through its arguments.
                AbsFragmentController webPageFragment = new WebPageFragment();
                Bundle args = new Bundle();
                args.putString("url", pointsRuleUrl);
                args.putString("title", "积分规则");
                webPageFragment.setArguments(args);
                getFragmentManager().beginTransaction().replace(container.getId(),
                        webPageFragment).addToBackStack("ChildPageWebViewFragment").commitAllowingStateLoss();
            } else {
                ToastUtils.toastShow(getActivity(), "积分规则链接没配置");
            }
        } else if (view == scanText) {
            // 扫一扫登录
            startQrScan();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflation, view lookup and listener wiring run once per instance. Each ID comes from
        // TwUtils.addRInfo, given a resource type and a name. Later calls reuse the cached tree
        // and refresh only the state below.
        if (rootView == null) {
            rootView = inflater.inflate(TwUtils.addRInfo(getActivity(),"layout","eltator_fragment_account"), container, false);

            accountUpgradeRow = rootView.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_rl_account_upgrade"));
            bindPhoneRow = rootView.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_rl_binding_phone"));
            updatePasswordRow = rootView.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_rl_update_password"));
            serverAgreementRow = rootView.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_rl_server_agreement"));
            personInfoRow = rootView.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_rl_person_info"));
            thirdShareInfoRow = rootView.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_rl_third_share_info"));
            hideFloatRow = rootView.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_rl_hide_float_view"));
            accountDeleteRow = rootView.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_rl_account_delete"));
            accountLogoutRow = rootView.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_rl_account_logout"));
            rechargeRecordText = rootView.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_tv_recharge_record"));
            scanText = rootView.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_tv_scan"));
            checkEquityText = rootView.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_tv_check_equity"));
            integralRuleIcon = rootView.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_iv_integral_rule"));
            autoLoginCheckBox = rootView.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_cb_auto_login"));
            bindPhoneText = rootView.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_tv_bind_phone"));

            integralText = rootView.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_tv_integral"));
            vipText = rootView.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_tv_vip"));
            vipProgressBar = rootView.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_pb_vip"));
            progressText = rootView.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_tv_progress"));

            accountUpgradeRow.setOnClickListener(this);
            bindPhoneRow.setOnClickListener(this);
            updatePasswordRow.setOnClickListener(this);
            serverAgreementRow.setOnClickListener(this);
            personInfoRow.setOnClickListener(this);
            thirdShareInfoRow.setOnClickListener(this); //第三方共享信息清单
            hideFloatRow.setOnClickListener(this);
            accountDeleteRow.setOnClickListener(this);
            accountLogoutRow.setOnClickListener(this);
            checkEquityText.setOnClickListener(this);
            rechargeRecordText.setOnClickListener(this);
            scanText.setOnClickListener(this);
            integralRuleIcon.setOnClickListener(this);
            // The listener is attached before the stored value is applied below, so that
            // setChecked can fire onCheckedChanged, which writes the same value back under
            // isautologin.
            autoLoginCheckBox.setOnCheckedChangeListener(this);

        }

        // SharedPreferences中取出选项的状态，true或者false，默认false
        autoLoginCheckBox.setChecked((boolean) SPUtils.get(getActivity(), "isautologin", false));

        // An already-upgraded account hides the upgrade row; when session info is missing, the row
        // keeps its current visibility.
        if (TwBaseInfo.gSessionObj.getInfoBean() != null && TwBaseInfo.gSessionObj.getInfoBean().getData() != null) {
            boolean isUpgrade = TwBaseInfo.gSessionObj.getInfoBean().getData().isUpgrade();
            if (isUpgrade) {
                accountUpgradeRow.setVisibility(View.GONE);
            }
        }

        // Runs on every view creation, so the bind label and rows track the latest session and
        // cached config.
        refreshMenu();

        // 取得VIP 成长值相关信息
        viewModel.loadVipInfo2();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("account", "onDestroyView");

    }

    @Override
    public void onResume() {
        super.onResume();

        // The jump argument is acted on once: the bundle is cleared after dispatch, so a later
        // resume does not repeat the click. callOnClick goes through onClick, so bind-phone still
        // refreshes login info first.
        if (getArguments() != null) {
            String objId = getArguments().getString("jump");
            if (JUMP_BIND_PHONE.equals(objId)) {
                bindPhoneRow.callOnClick();
            } else if (JUMP_DELETE_ACCOUNT.equals(objId)) {
                accountDeleteRow.callOnClick();
            }

            getArguments().clear();
        }
    }

    /**
     * Persists the checkbox state under isautologin, the same key onCreateView reads to restore
     * it.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            SPUtils.put(getActivity(), "isautologin", true);

        } else {
            SPUtils.put(getActivity(), "isautologin", false);

        }
    }

    @Override
    public VipInfoViewModel provide() {
        // Builds the view model with this fragment as its constructor argument.
        return new VipInfoViewModel(this);
    }

    /**
     * Stores the bean even when its data is null, so the member page still receives it. The
     * widgets and the rule URL change only when data is present. The bar value is scaled by 100
     * and truncated, so 0.456 gives progress 45, which is 45% of a bar whose maximum is 100.
     */
    public void setVipInfo(VipInfoBean vipInfo) {
        this.vipInfo = vipInfo;
        if (vipInfo.getData() == null) {
            return;
        }

        pointsRuleUrl = vipInfo.getData().getPointsDesc();
        integralText.setText("" + vipInfo.getData().getPoints());
        vipText.setText("当前等级" + vipInfo.getData().getVipName());
        vipProgressBar.setProgress((int) (vipInfo.getData().getBar() * 100));

        // Builds text such as 还差200成长值可升级到VIP3 from a need of 200 and a next level of VIP3.
        progressText.setText("还差" + vipInfo.getData().getVipUpNeed() + "成长值可升级到" + vipInfo.getData().getVipNextLevel());
    }

    /**
     * Starts a scan through ZxingManager. The success listener is empty, so this page does nothing
     * when scan login succeeds.
     */
    private void startQrScan() {
        ZxingManager.getInstance().startScan(new IQRScanLoginSuccessListener() {
            @Override
            public void onQRLoginSuccess() {
            }
        });
    }

    /**
     * Shows the code and message in one toast; for example, 1001 and timeout give 错误码：1001
     * timeout.
     */
    public void showError(int code, String msg) {
        ToastUtils.toastShow(getActivity(), "错误码：" + code + "  " + msg);
    }

    /**
     * Reports logout to the plugin's result listener; this fragment clears no state of its own.
     */
    public void logout() {
        SDKPlugin.getInstance().getPluginResultListener().onLogout();
    }

    /**
     * Passed to refreshLoginInfo; AccountFragment navigates only from onSuccess.
     */
    public interface SuccessCallback {
        void onSuccess();
    }
}
