/*
 * Shows a game user center as a dialog fragment with account, gift, notice, forum, website,
 * service, pay-record and QR-scan entries. initView binds the views, styles the header by channel,
 * adds optional float-hide and trading entries from cached init data, and shows an event icon from
 * the gameEventBean argument. Two requests start on open: one sets the unread red dot from
 * notices, and one keeps a GetGameCssBean that later clicks read for links and customer service.
 * EventBus is registered in initView and unregistered in onDestroyView, and account events close
 * the dialog. onDismiss brings the floating button back unless isLogOut was set first.
 */
package com.eltator.gamesdk.dialog;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.gamesdk.TwControlCenter;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.dialog.callback.LogOutListern;
import com.eltator.gamesdk.floatView.TwFloatView;
import com.bumptech.glide.Glide;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.GameEventBean;
import com.eltator.gamesdk.net.model.GetGameCssBean;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.NoticeBean;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.net.utilss.MD5;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.zxing.IQRScanLoginSuccessListener;
import com.eltator.gamesdk.zxing.ZxingManager;
import com.eltator.logreport.LogReportUtils;
import com.eltator.mobile.eventbus.AccountChangeEvent;
import com.eltator.mobile.eventbus.AccountUpgradeEvent;
import com.eltator.mobile.eventbus.LiveChatEvent;
import com.eltator.gamesdk.eventbus.event.RedPointShowEvent;
import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements View.OnClickListener so that one onClick method serves every view that initView and
 * setMenuView register with this.
 */
public class TwUserCenterDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView eltator_tv_account, eltator_tv_gift_bag, eltator_tv_announcement, eltator_tv_forum,
            eltator_tv_user_account, eltator_tv_customer_service, eltator_tv_official_website, eltator_textViewTrading, eltator_textViewFloat;
    private Button eltator_btn_pay_record;
    private ImageView eltator_iv_close_dia, eltator_iv_red_dot, eltator_iv_personicon, eltator_iv_envelope;
    private TextView tvNewMesg;
    //是否登出
    private boolean isLogOut = false;
    private FragmentManager fragmentManager;
    /**
     * Set only by initCustomerService's response and null until it arrives, so click handlers
     * check it before reading links.
     */
    public GetGameCssBean getGameCssBean;
    private LinearLayout linear_menu_1, linear_menu_2;
    /**
     * Set by setMenuView from cached init data; stays null when that cache is empty or cannot be
     * parsed, which the trading click checks.
     */
    private InitBean initBean;
    private LinearLayout eltator_ll_top;
    private Button eltator_btn_scan_qr;

    public TwUserCenterDialog() {
        fragmentManager = getFragmentManager();
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_user_center";
    }

    @Override
    public void initView(View view) {
        // Paired with the unregister in onDestroyView, so the onEvent handlers below only run
        // while this view exists.
        EventBus.getDefault().register(this);
        linear_menu_1 = (LinearLayout) view.findViewById(TwUtils.addRInfo("id", "linear_menu_1"));
        linear_menu_2 = (LinearLayout) view.findViewById(TwUtils.addRInfo("id", "linear_menu_2"));

        eltator_btn_pay_record = (Button) view.findViewById(TwUtils.addRInfo("id", "eltator_btn_pay_record"));
        eltator_btn_scan_qr = (Button) view.findViewById(TwUtils.addRInfo("id", "eltator_btn_scan_qr"));
        eltator_ll_top = (LinearLayout) view.findViewById(TwUtils.addRInfo("id", "eltator_ll_top"));
        eltator_iv_personicon = (ImageView) view.findViewById(TwUtils.addRInfo("id", "eltator_iv_personicon"));

        // With no channel id cached globally, it is read from the app's manifest meta-data; a
        // result of 0 falls back to 67, and the string is stored in TwBaseInfo for later calls.
        if (TwBaseInfo.gChannelId == null) {
            int channelId = TWHttpUtils.getIntFromMateData(TWSDK.getInstance().getApplication(), "ELTATOR_CHANNELID");
            if (channelId == 0) {
                channelId = 67;
            }
            TwBaseInfo.gChannelId = Integer.toString(channelId);
        }
        //渠道不是1或68时使用纯色顶部
        if (!TwBaseInfo.gChannelId.equals("1") && !TwBaseInfo.gChannelId.equals("68") && !ChannelControlManager.isEltator()) {
            // setBackground is only called on API 16 and above, where that method exists.
            if (Build.VERSION.SDK_INT >= 16) {
                eltator_ll_top.setBackground(null);
            }
            eltator_ll_top.setBackgroundColor(0xff3389ec);
            eltator_btn_pay_record.setTextColor(0xff3389ec);
            eltator_iv_personicon.setVisibility(View.GONE);
        }
        //渠道为1且开启图标标志，或渠道配置为2
        if (TwBaseInfo.gChannelId.equals("1") && "1".equals(TwBaseInfo.gEltatorLogo) || ChannelControlManager.getChannleConfigured() == 2) {
            if (Build.VERSION.SDK_INT >= 16) {
                eltator_ll_top.setBackground(null);
            }
            eltator_ll_top.setBackgroundColor(0xff3389ec);
            eltator_btn_pay_record.setTextColor(0xff3389ec);
            eltator_iv_personicon.setVisibility(View.GONE);
        }

        eltator_btn_pay_record.setOnClickListener(this);
        eltator_btn_scan_qr.setOnClickListener(this);
        eltator_tv_account = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_account"));
        eltator_tv_account.setOnClickListener(this);

        eltator_tv_official_website = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_official_website"));
        eltator_tv_official_website.setOnClickListener(this);
        eltator_tv_gift_bag = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_gift_bag"));
        eltator_tv_gift_bag.setOnClickListener(this);
        eltator_tv_announcement = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_announcement"));
        eltator_tv_announcement.setOnClickListener(this);
        eltator_tv_forum = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_forum"));
        eltator_tv_forum.setOnClickListener(this);
        eltator_tv_user_account = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_user_account"));

        eltator_tv_customer_service = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_customer_service"));
        eltator_tv_customer_service.setOnClickListener(this);
        eltator_iv_close_dia = (ImageView) view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        eltator_iv_close_dia.setOnClickListener(this);

        eltator_iv_red_dot = (ImageView) view.findViewById(TwUtils.addRInfo("id", "eltator_iv_red_dot"));
        tvNewMesg = (TextView) view.findViewById(TwUtils.addRInfo("id", "tvNewMesg"));

        // The account label shows the account name and, unlike the other entries, gets no click
        // listener.
        eltator_tv_user_account.setText(TwControlCenter.getInstance().getAccount(getActivity()));

       eltator_iv_envelope = (ImageView) view.findViewById(TwUtils.addRInfo("id", "eltator_iv_envelope"));

        // setMenuView copies eltator_tv_account's layout params, so that view must be bound first.
        // The initCustomerService callback reads the envelope's visibility, which is set further
        // down in this method.
        initRedPoint();
        initCustomerService();
        setMenuView();

        addViewInflateFinishReport(view, new String[]{"160"});

        // getArguments() must be non-null, so the dialog has to be created with a Bundle; a
        // missing gameEventBean entry gives null and hides the envelope.
        final GameEventBean gameEventBean = (GameEventBean) getArguments().getSerializable("gameEventBean");
        if (gameEventBean!=null&&gameEventBean.getData().getEventInfo()!=null&&gameEventBean.getData().getEventInfo().isStatus()){
            eltator_iv_envelope.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(gameEventBean.getData().getEventInfo().getIcon()).into(eltator_iv_envelope);
            eltator_iv_envelope.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Token and uid stay "" and 0 for a logged-out user; both are read only when a
                    // token is present.
                    String token = "";
                    int uid = 0;
                    if (TWSDK.getInstance().getUser() != null && !TextUtils.isEmpty(TWSDK.getInstance().getUser().getToken())) {
                        token = TWSDK.getInstance().getUser().getToken();
                        uid  = TWSDK.getInstance().getUser().getUserID();
                    }
                    // The address gets ?token= first, so every later parameter can start with &.
                    // For example address A becomes A?token=T&role_id=R&..., with the order of the
                    // extra pairs set by HashMap iteration, not by insertion.
                    String url = gameEventBean.getData().getEventInfo().getAddress()+"?token="+token;
                    TWUserExtraData twUserExtraData = (TWUserExtraData) JsonUtils.fromJson(TwConnectSDK.getInstance().getUserExtraDataString(), TWUserExtraData.class);
                    try {
                        // The page opens only once a role id and role name have been reported;
                        // otherwise a toast asks the player to enter the game first.
                        if (twUserExtraData != null && !TextUtils.isEmpty(twUserExtraData.getRoleID()) && !TextUtils.isEmpty(twUserExtraData.getRoleName())) {
                            Map<String, Object> map = new HashMap();
                            map.put("role_id",  twUserExtraData.getRoleID());
                            map.put("role_name", twUserExtraData.getRoleName());
                            map.put("server_id", twUserExtraData.getServerID());
                            map.put("server_name", twUserExtraData.getServerName());
                            map.put("userid", uid);
                            map.put("game_id", TwBaseInfo.gAppId);
                            map.put("platform", "pc");

                            StringBuilder params = new StringBuilder();
                            for (Map.Entry<String, Object> entry : map.entrySet()) {
                                String key = entry.getKey() + "";
                                String value = entry.getValue() + "";
                                params.append("&");
                                params.append(key);
                                params.append("=");
                                // Only values are URL-encoded as UTF-8; keys are fixed names.
                                // encode declares a checked exception, which is why this loop sits
                                // inside the try.
                                value = URLEncoder.encode(value, "utf-8");
                                params.append(value);
                            }
                            url = url + params.toString();
                            // directLoad is sent as true here, while startWeb sends an action
                            // extra instead.
                            startActivity(new Intent(getActivity(), TwCommonWebActivity.class)
                                    .putExtra("directLoad", true)
                                    .putExtra("url", url));
                        } else {
                            ToastUtils.toastShow(getActivity(), "请先进入游戏");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }else {
            eltator_iv_envelope.setVisibility(View.GONE);
        }



    }

    /**
     * Requests the type "1" notice list for the current username (empty when logged out) and shows
     * the red dot when any notice has read equal to 0. Errors leave the dot as it is. Runs from
     * initView and again on RedPointShowEvent.
     */
    private void initRedPoint() {
        String uname = "";
        if (TWSDK.getInstance().getUser() != null && !TextUtils.isEmpty(TWSDK.getInstance().getUser().getUsername())) {
            uname = TWSDK.getInstance().getUser().getUsername();
        }
        TwHttpUtils.getInstance().postDATAS_URL()
                .addDo("get_gg")
                .addParams("type", "1")
                .addParams("uname", uname)
                .build()
                .execute(new com.eltator.gamesdk.net.http.Callback<NoticeBean>(NoticeBean.class) {
                    @Override
                    protected void onError(int code, String msg) {

                    }

                    @Override
                    protected void onNext(NoticeBean bean) {
                        boolean showRedPoint = false;
                        // Stops at the first unread notice; an empty list leaves showRedPoint
                        // false and hides the dot.
                        for (int i = 0; i < bean.getData().size(); i++) {
                            NoticeBean.DataBean message = (NoticeBean.DataBean) bean.getData().get(i);
                            if (message.getRead() == 0) {
                                showRedPoint = true;
                                break;
                            }
                        }
                        if (showRedPoint) {
                            eltator_iv_red_dot.setVisibility(View.VISIBLE);
                        } else {
                            eltator_iv_red_dot.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Requests the game's customer-service config using the session token and the uid from
     * gSessionObj. The response sets the new-message label, the scan button and the envelope
     * margin, and is kept in getGameCssBean. The forum click runs this again when no forum link is
     * known yet.
     */
    private void initCustomerService() {
        String token = "";
        if (TWSDK.getInstance().getUser() != null && !TextUtils.isEmpty(TWSDK.getInstance().getUser().getToken())) {
            token = TWSDK.getInstance().getUser().getToken();
        }
        TwHttpUtils.getInstance().postBASE_URL().addDo("getGameCss").addParams("phpsessid", token).addParams("uid", TwBaseInfo.gSessionObj.getUid()).build()
                .execute(new Callback<GetGameCssBean>(GetGameCssBean.class) {
                    @Override
                    protected void onError(int code, String msg) {
                    }

                    @Override
                    protected void onNext(GetGameCssBean response) {
                        getGameCssBean = response;
                        if (tvNewMesg != null) {
                            // Only onkf_unread equal to 1 shows the new-message label; any other
                            // value hides it.
                            if (response.getData().getOnkf_unread() == 1) {
                                tvNewMesg.setVisibility(View.VISIBLE);
                            } else {
                                tvNewMesg.setVisibility(View.GONE);
                            }
                        }
                        // Only scanSwitch equal to 1 shows the scan button.
                        if (response.getData().getScanSwitch() == 1){
                            eltator_btn_scan_qr.setVisibility(View.VISIBLE);
                        } else {
                            eltator_btn_scan_qr.setVisibility(View.GONE);
                        }
                        // When both the scan button and the envelope are visible, the envelope
                        // gets a 5dp left margin so it is spaced from the button.
                        if (eltator_btn_scan_qr.getVisibility() == View.VISIBLE && eltator_iv_envelope.getVisibility()==View.VISIBLE){
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) eltator_iv_envelope.getLayoutParams();
                            params.setMargins(TwUtils.dip2px(mContext,5),0,0,0);
                            eltator_iv_envelope.setLayoutParams(params);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The first five checks form an if-else chain and the rest are separate ifs, but each
        // field is a different view, so a click matches one branch. Fields that setMenuView left
        // null never match, since v is a real view. Most branches send an interval report code
        // first, then open a dialog or a web page.
        if (v == eltator_tv_account) {
            LogReportUtils.getDefault().onIntervalReport("190");
            TwAccountDialog twAccountDialog = new TwAccountDialog();
            twAccountDialog.setLogOutListern(new LogOutListern() {
                @Override
                public void logOut() {
                    // isLogOut is set before dismiss so that onDismiss does not bring the floating
                    // button back.
                    isLogOut = true;
                    dismiss();
                }
            });
            twAccountDialog.show(getFragmentManager(), "twUserCenterDialog");
        } else if (eltator_tv_gift_bag == v) {
            //礼包
            LogReportUtils.getDefault().onIntervalReport("400");
            new TwGiftBagDialog().show(getFragmentManager(), "twGiftBagDialog");
        } else if (eltator_btn_pay_record == v) {
            //付款记录
            LogReportUtils.getDefault().onIntervalReport("170");
            // Shown under the tag twNoticeDialog, the same tag the announcement dialog uses.
            new TwPayRecordFrgment().show(getFragmentManager(), "twNoticeDialog");
        } else if (eltator_btn_scan_qr == v) {
            doQrScan();
        }else if (v == eltator_textViewTrading) {
            // Opens the trading page only when setMenuView cached an initBean with a non-empty
            // prepaid URL.
            if(null != initBean && !TextUtils.isEmpty(initBean.getPrepaid_url())) {
                startActivity(new Intent(getActivity(), TwCommonWebActivity.class).putExtra("url", initBean.getPrepaid_url()));
            }
        }
        if (v == eltator_tv_announcement) {
            //公告
            LogReportUtils.getDefault().onIntervalReport("460");
            new TwNoticeDialog().show(getFragmentManager(), "twNoticeDialog");
        }
        if (v == eltator_iv_close_dia) {
            dismiss();
        }
        if (v == eltator_tv_official_website) {
            LogReportUtils.getDefault().onIntervalReport("380");
            // Prefers the server's download_url; otherwise it builds a signed login URL from the
            // session id, the uid and the current Unix time in seconds.
            if (getGameCssBean != null && !TextUtils.isEmpty(getGameCssBean.getData().getDownload_url())) {
                startWeb("游戏圈", getGameCssBean.getData().getDownload_url(), "390");
            } else {
                // The MD5 input joins session id, time, uid and a fixed key in that order, while
                // the query lists phpsessid, userid and time. Changing the join order changes the
                // sign.
                startWeb("示例手游", "https://www.sdk-portal.example/api/hdlogin/sdk_android.php?phpsessid="
                                + TwBaseInfo.gSessionObj.getSessionid()
                                + "&userid=" + TwBaseInfo.gSessionObj.getUid()
                                + "&time=" + (System.currentTimeMillis() / 1000)
                                + "&sign=" + MD5.getMD5String(TwBaseInfo.gSessionObj.getSessionid() + (System.currentTimeMillis() / 1000) + TwBaseInfo.gSessionObj.getUid() + "YOUR_SIGN_KEY")
                                + "&url=https://m.sdk-portal.example/wap/"
                        , "390");
            }
        }
        if (v == eltator_tv_customer_service) {
            LogReportUtils.getDefault().onIntervalReport("530");
            // getGameCssBean can still be null here if the config request has not returned.
            TwContactCustomerServicesDialog.showDia(getActivity(), getGameCssBean);
        }
        if (v == eltator_tv_forum) {
            //游戏圈
            LogReportUtils.getDefault().onIntervalReport("510");
            // Without a game_url, the config is requested again so a later tap can use it, and a
            // fixed club page opens now.
            if (getGameCssBean != null && !TextUtils.isEmpty(getGameCssBean.getData().getGame_url())) {
                startWeb("游戏圈", getGameCssBean.getData().getGame_url(), "520");
            } else {
                initCustomerService();
                startWeb("游戏圈", "https://m.sdk-portal.example/club/", "520");
            }
        }
        if (v == this.eltator_textViewFloat) {
            TwFloatHideHintDialog fragment = new TwFloatHideHintDialog();
            fragment.show(getFragmentManager(), "twFloatHideHintDialog");
        }
    }

    /**
     * Opens the web page with an empty action.
     */
    private void startWeb(String title, String url) {
        startWeb(title, url, "");
    }

    /**
     * Launches through mContext with the url and the action code as extras; for example the
     * website click passes action "390" and the forum click "520".
     */
    private void startWeb(String title, String url, String type) {
        mContext.startActivity(new Intent(mContext, TwCommonWebActivity.class)
                .putExtra("url", url)
                .putExtra("action", type));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A normal close restores the floating button's popup; logout and QR login set isLogOut so
        // it stays hidden.
        if (!isLogOut) {
            TwFloatView.getInstance().resumePop();
        }
    }

    /**
     * As an onEvent method it runs on the posting thread; an account upgrade closes the center.
     */
    public void onEvent(AccountUpgradeEvent event) {
        dismiss();
    }

    /**
     * 公告已读事件
     */

    public void onEvent(RedPointShowEvent event) {
        // Only the string "0" triggers a refresh through initRedPoint; other values leave the dot
        // as it is.
        String read = event.getRead();
        if (read.equals("0")) {
            initRedPoint();
        }
    }

    /**
     * Runs on the main thread; an account switch closes the center.
     */
    public void onEventMainThread(AccountChangeEvent event) {
        dismiss();
    }

    /**
     * Runs on the main thread and hides the new-message label once a live chat event arrives.
     */
    public void onEventMainThread(LiveChatEvent event) {
        tvNewMesg.setVisibility(View.GONE);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // Showing the center hides the floating button; onDismiss brings it back.
        TwFloatView.getInstance().ondismiss();
    }

    private void setMenuView() {
        // An empty or unparsable INITLOGINDATA value returns early, which leaves both menu rows
        // unchanged and initBean and both extra entries null.
        String loginData = (String) SPUtils.get(getActivity(), "INITLOGINDATA", "");
        if (TextUtils.isEmpty(loginData)) return;
        InitBean bean = (InitBean) JsonUtils.fromJson(loginData, InitBean.class);
        if (null == bean) return;

        this.initBean = bean;

        eltator_textViewFloat = new TextView(getActivity());
        eltator_textViewFloat.setText("浮标隐藏");
        eltator_textViewFloat.setGravity(Gravity.CENTER);
        eltator_textViewFloat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // Reusing eltator_tv_account's LayoutParams gives each added entry the same size as the
        // built-in menu items.
        eltator_textViewFloat.setLayoutParams(eltator_tv_account.getLayoutParams());
        eltator_textViewFloat.setTextColor(getResources().getColor(TwUtils.addRInfo("color", "eltator_dec_text_black_color")));

        Drawable drawable = getResources().getDrawable(TwUtils.addRInfo("drawable", "eltator_ic_float_hide"));
        eltator_textViewFloat.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        eltator_textViewFloat.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getActivity().getResources().getDisplayMetrics()));
        eltator_textViewFloat.setOnClickListener(this);

        eltator_textViewTrading = new TextView(getActivity());
        eltator_textViewTrading.setText("交易中心");
        eltator_textViewTrading.setGravity(Gravity.CENTER);
        eltator_textViewTrading.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        eltator_textViewTrading.setLayoutParams(eltator_tv_account.getLayoutParams());
        eltator_textViewTrading.setTextColor(getResources().getColor(TwUtils.addRInfo("color", "eltator_dec_text_black_color")));

        Drawable tradingDrawable = getResources().getDrawable(TwUtils.addRInfo("drawable", "eltator_ic_trading_center"));
        eltator_textViewTrading.setCompoundDrawablesWithIntrinsicBounds(null, tradingDrawable, null, null);
        eltator_textViewTrading.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getActivity().getResources().getDisplayMetrics()));
        eltator_textViewTrading.setOnClickListener(this);

        // 占位视图
        View line = new View(getActivity());
        // The spacer takes the same params so that it fills an item-sized slot in linear_menu_2.
        // Buoy only puts the float entry in row 1 with the spacer in row 2. A prepaid URL alone
        // puts the trading entry in row 1 with the spacer. Both put trading in row 1 and float in
        // row 2. With neither, nothing is added.
        line.setLayoutParams(eltator_tv_account.getLayoutParams());

        // 如果根据接口设定显示 浮标
        if (1 == bean.getShow_buoy() && TextUtils.isEmpty(bean.getPrepaid_url())) {
            linear_menu_1.addView(eltator_textViewFloat);
            linear_menu_2.addView(line);
        } else if (!TextUtils.isEmpty(bean.getPrepaid_url()) && 1 != bean.getShow_buoy()) {
            linear_menu_1.addView(eltator_textViewTrading);
            linear_menu_2.addView(line);
        } else if (1 == bean.getShow_buoy() && !TextUtils.isEmpty(bean.getPrepaid_url())) {
            // In this case the spacer is built but not added, because the float entry fills row 2.
            linear_menu_1.addView(eltator_textViewTrading);
            linear_menu_2.addView(eltator_textViewFloat);
        }
    }

    private void doQrScan() {
        // A successful scan login sets isLogOut so the floating button stays hidden, then closes
        // this dialog.
        ZxingManager.getInstance().startScan(new IQRScanLoginSuccessListener() {
            @Override
            public void onQRLoginSuccess() {
                isLogOut = true;
                TwUserCenterDialog.this.dismiss();
            }
        });
    }

}
