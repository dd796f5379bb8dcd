/*
 * Hosts a personal-center dialog whose content area is swapped among child fragments: three fixed
 * radio tabs (account, announcement, customer service) and a server-configured list of web-page
 * menu items. initView installs the account page, builds an empty menu adapter and asks the view
 * model for the config, and applyConfig later fills that adapter. At most one of the radio check
 * and the adapter's selected position marks the visible page, because choosing a tab resets the
 * selection and opening a menu item clears the check. showing the dialog hides the floating button
 * and destroying it shows the button again.
 */
package com.eltator.ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.internal.usercenter.view.HorizontalListView;
import com.eltator.gamesdk.net.model.PersonalCenterConfig;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.MobileInfoUtil;
import com.eltator.gamesdk.utils.TwUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HomeMenuDialog extends AbsDialogFragmentViewController<PersonalCenterViewModel> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Argument key read once in initView and forwarded as "jump" only to the first account page;
     * account pages created later by the tab listener get no arguments.
     */
    public static final String CHILD_JUMP_KEY = "child_jump";

    private ImageView closeButton;
    private FrameLayout contentLayout;
    private RadioGroup menuGroup;
    private RadioButton accountRadio;
    private RadioButton announcementRadio;
    private RadioButton serverRadio;
    private TextView userNameView;
    /**
     * Typed as AdapterView because the layout may supply either a ListView or a
     * HorizontalListView; setupMenu handles both.
     */
    private AdapterView menuListView;
    private LinearLayout menuLayout;

    /**
     * Created in setupMenu; onCheckedChanged, the item listener and applyConfig all assume it is
     * already set.
     */
    private MenuAdapter menuAdapter;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_home_menu";
    }

    @Override
    public PersonalCenterViewModel provide() {
        return new PersonalCenterViewModel(this);
    }

    @Override
    public void initView(View view) {
        closeButton = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_close"));
        menuGroup = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_rg_account_menu"));
        accountRadio = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_rb_account"));
        announcementRadio = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_rb_announcement"));
        serverRadio = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_rb_server"));
        contentLayout = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_fl_content"));
        userNameView = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_user_name"));
        // The menu list id uses a different prefix from the other views; it must match the layout
        // resource as written.
        menuListView = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "twanan_list_view_menu"));

        closeButton.setOnClickListener(this);
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        AbsFragmentController<VipInfoViewModel> fragmentController = new AccountFragment();
        // The bundle is created whenever arguments exist, so "jump" may be null if the caller did
        // not set CHILD_JUMP_KEY.
        if (getArguments() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("jump", getArguments().getString(CHILD_JUMP_KEY));
            fragmentController.setArguments(bundle);
        }
        beginTransaction.replace(contentLayout.getId(), fragmentController).commitAllowingStateLoss();
        applyNotchPadding(view);
        // Checked before the listeners are attached, so this does not fire onCheckedChanged, which
        // would replace the account page just added and touch menuAdapter before setupMenu creates
        // it.
        accountRadio.setChecked(true);
        accountRadio.setOnCheckedChangeListener(this);
        announcementRadio.setOnCheckedChangeListener(this);
        serverRadio.setOnCheckedChangeListener(this);
        if (TwBaseInfo.gSessionObj != null) {
            userNameView.setText(TwBaseInfo.gSessionObj.getUname());
        }
        // setupMenu must run before the config is loaded so applyConfig has an adapter to fill.
        setupMenu();
        viewModel.loadPersonalCenterConfig2();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Clearing or switching the group also reports the unchecked button with false; those
        // calls are ignored so only the newly checked tab swaps content.
        if (!b) return;
        // Deselects any menu item so the radio tab is the only marked entry.
        menuAdapter.setSelectedPosition(-1);
        if (compoundButton == accountRadio) {
            getChildFragmentManager().beginTransaction().replace(contentLayout.getId(), new AccountFragment()).commitAllowingStateLoss();
        } else if (compoundButton == announcementRadio) {
            getChildFragmentManager().beginTransaction().replace(contentLayout.getId(), new AnnouncementFragment()).commitAllowingStateLoss();
        } else if (compoundButton == serverRadio) {
            getChildFragmentManager().beginTransaction().replace(contentLayout.getId(), new CustomerServiceFragment()).commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with show(), which hides the floating button while the dialog is up.
        FloatingButtonWindow.getInstance().showButton();
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics display = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(display);
        // Metrics are read first, but nothing is sized without a dialog window.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        // Landscape: the dialog takes the full screen height and its width is height times a
        // factor that shrinks from 1.6 in 0.1 steps until it fits the width; for 2340x1080 the
        // factor stays 1.6, giving 1728x1080, while 1600x1200 steps down to about 1.3, giving
        // about 1560x1200.
        if (display.widthPixels > display.heightPixels) {
            // 横屏
            float factor = 1.6f;
            while (display.heightPixels * factor * 1.0 > display.widthPixels) {
                factor -= 0.1;
                if (factor == 1) {
                    break;
                }
            }
            getDialog().getWindow().setLayout((int) (factor * display.heightPixels), (int) (1.0d * display.heightPixels));
            int anim = TwUtils.addRInfo(getActivity(), "style", "eltator_home_menu_dialog_anim_land");
            getDialog().getWindow().setWindowAnimations(anim);
            getDialog().getWindow().setGravity(Gravity.LEFT);
        } else {
            // Portrait: full width, height is width times a factor shrinking from 1.5 until
            // width*factor*1.2 fits the height; for 1080x2340 it stays 1.5 (height 1620), for
            // 1080x1920 it drops to about 1.4 (height about 1512).
            float factor = 1.5f;
            while (display.widthPixels * factor * 1.2 > display.heightPixels) {
                factor -= 0.1;
                if (factor == 1) {
                    break;
                }
            }
            getDialog().getWindow().setLayout((int) (1.0d * display.widthPixels), (int) (factor * display.widthPixels));
            int anim = TwUtils.addRInfo(getActivity(), "style", "eltator_home_menu_dialog_anim");
            getDialog().getWindow().setWindowAnimations(anim);
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        FloatingButtonWindow.getInstance().hideButtonIfAllowed();
    }

    private int getStatusBarHeight(Activity context) {
        // Looks up the platform's status bar dimension by name; returns 0 when the system defines
        // no such resource.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    private void setupMenu() {
        // Starts empty; rows appear only after applyConfig supplies the config list.
        menuAdapter = new MenuAdapter(getActivity(), new ArrayList<PersonalCenterConfig.Data.UiConfig>());
        if (menuListView instanceof ListView) {
            ListView listView = (ListView) menuListView;
            listView.setAdapter(menuAdapter);
            listView.setDivider(null);
        } else if (menuListView instanceof HorizontalListView) {
            ((HorizontalListView) menuListView).setAdapter(menuAdapter);
        }else{
            // A layout variant with neither list type cannot show the menu, so the dialog is
            // closed and no click listener is attached.
            ToastUtils.toastShow(getActivity(),"当前资源不适配该设备");
            dismiss();
            return;
        }
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the item already shown does nothing, so the page is not reloaded.
                if (menuAdapter.getSelectedPosition() == position) return;
                // Items flagged as third-party first go through a confirmation dialog and only
                // open if the user agrees.
                if (menuAdapter.getData().get(position).getIsThird() == 1) {
                    // 第三方链接打开支持提示
                    showThirdTipsDialog(position, menuAdapter.getData().get(position).getThirdTips());
                } else {
                    openMenuItem(position);
                }
            }
        });
    }

    private void openMenuItem(int position) {
        String url = "";
        // Activity items need the current role; without a role id and name the user gets a toast
        // and the method returns before any selection or content changes.
        if (menuAdapter.getData().get(position).isActivity()) {
            // 活动地址需要拼接参数
            TWUserExtraData extraData = JsonUtils.fromJson(TwConnectSDK.getInstance().getUserExtraDataString(), TWUserExtraData.class);
            try {
                if (extraData == null || TextUtils.isEmpty(extraData.getRoleID()) || TextUtils.isEmpty(extraData.getRoleName())) {
                    ToastUtils.toastShow(getActivity(), "请先进入游戏");
                    return;
                } else {
                    url = buildUrlWithParams(extraData, menuAdapter.getData().get(position).getUrl());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            url = menuAdapter.getData().get(position).getUrl();
        }
        // clearCheck only fires unchecked callbacks, which return early, so the selection set next
        // is kept.
        menuGroup.clearCheck();
        menuAdapter.setSelectedPosition(position);
        AbsFragmentController webPageFragment = new WebPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // The embedded page is told to hide its own title bar inside this dialog.
        bundle.putBoolean("hide_titleBar", true);
        webPageFragment.setArguments(bundle);
        getChildFragmentManager().beginTransaction().replace(contentLayout.getId(), webPageFragment).commitAllowingStateLoss();
    }

    private boolean isLandscape() {
        DisplayMetrics display = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(display);
        // Reports portrait when there is no dialog window, even if the screen is wider than tall.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return false;
        }
        return display.widthPixels > display.heightPixels;
    }

    private void showThirdTipsDialog(int position, String tips) {
        TwCommomDialog twCommomDialog = new TwCommomDialog();
        twCommomDialog.setTitle("温馨提示");
        twCommomDialog.setShowOneBtn(false);
        twCommomDialog.setContent(tips);
        // Not cancelable, so the prompt closes only through one of its two buttons.
        twCommomDialog.setDiaCancelable(false);
        twCommomDialog.setLeftBtnText("拒绝");
        twCommomDialog.setRightBtnText("同意");
        // The left button only dismisses; the item is not opened and the current selection is
        // unchanged.
        twCommomDialog.setLiftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                twCommomDialog.dismiss();
            }
        });

        twCommomDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                twCommomDialog.dismiss();
                // Opening goes through openMenuItem, which repeats the role check for activity
                // items.
                openMenuItem(position);
            }
        });

        twCommomDialog.show(getActivity(), "ThirdTipsDialog");
    }

    /**
     * Appends each parameter as "&key=value" with the value UTF-8 encoded, so the url is expected
     * to already carry a query; "page?t=1" with role id 7 becomes "page?t=1&role_id=7&..." in
     * HashMap order, which is unspecified.
     */
    private String buildUrlWithParams(TWUserExtraData extraData, String url) {
        String params = "";
        try {
            Map<Object, Object> map = new HashMap<>();
            map.put("role_id", extraData.getRoleID());
            map.put("role_name", extraData.getRoleName());
            map.put("server_id", extraData.getServerID());
            map.put("server_name", extraData.getServerName());
            map.put("userid", TwBaseInfo.gSessionObj.getUid());
            map.put("game_id", TwBaseInfo.gAppId);
            map.put("platform", "pc");
            StringBuilder sb = new StringBuilder();
            for (Map.Entry entry : map.entrySet()) {
                String key = "" + entry.getKey();
                // String concatenation turns a null value into the text "null" rather than
                // skipping the key.
                String value = "" + entry.getValue();
                sb.append("&");
                sb.append(key);
                sb.append("=");
                sb.append(URLEncoder.encode(value, "utf-8"));
            }
            params = sb.toString();
            // The url is reassigned only after every pair is built, so any failure, such as a null
            // session, returns the url unchanged.
            url = url + params;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public void applyConfig(PersonalCenterConfig config) {
        // Records whether an activity entry was prepended, so it can be opened automatically
        // below.
        int hasHd = 0;
        if (config.getData().getHdConfig() != null && !TextUtils.isEmpty(config.getData().getHdConfig().getUrl())) {
            hasHd = 1;
            // Marking the entry as an activity makes openMenuItem append role parameters when it
            // is tapped later.
            config.getData().getHdConfig().setActivity(true);
            if (config.getData().getUiConfigList() == null) {
                config.getData().setUiConfigList(new ArrayList<PersonalCenterConfig.Data.UiConfig>());
            }
            // Inserted at index 0, which is why the automatic open below selects position 0.
            config.getData().getUiConfigList().add(0, config.getData().getHdConfig());
        }
        if (config.getData().getUiConfigList() != null && config.getData().getUiConfigList().size() > 0) {
            menuAdapter.setData(config.getData().getUiConfigList());
            menuAdapter.notifyDataSetChanged();
        } else {
            // With no items at all the menu list is hidden.
            menuListView.setVisibility(View.GONE);
        }
        if (hasHd != 0) {
            TWUserExtraData extraData = JsonUtils.fromJson(TwConnectSDK.getInstance().getUserExtraDataString(), TWUserExtraData.class);
            try {
                // The activity page opens on its own only when a role is already known; otherwise
                // the account page stays and the entry waits for a tap.
                if (extraData != null && !TextUtils.isEmpty(extraData.getRoleID()) && !TextUtils.isEmpty(extraData.getRoleName())) {
                    String url = buildUrlWithParams(extraData, config.getData().getHdConfig().getUrl());
                    menuGroup.clearCheck();
                    menuAdapter.setSelectedPosition(0);
                    AbsFragmentController webPageFragment = new WebPageFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putBoolean("hide_titleBar", true);
                    webPageFragment.setArguments(bundle);
                    getChildFragmentManager().beginTransaction().replace(contentLayout.getId(), webPageFragment).commitAllowingStateLoss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void showErrorToast(int code, String errorString) {
        // Shows the server error code followed by its message.
        ToastUtils.toastShow(getActivity(), "错误码：" + code + " " + errorString);
    }

    private void applyNotchPadding(View view) {
        try {
            // Padding applies only in landscape on a notched screen, and only at rotation value 1
            // (ROTATION_90), where the notch sits on the left beside the menu.
            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (MobileInfoUtil.isBangScreen(getActivity())) {
                    int rotation = getDialog().getWindow().getWindowManager().getDefaultDisplay().getRotation();
                    if (rotation == 1) {
                        // 横屏刘海屏旋转 90° 时，菜单左侧留出状态栏高度
                        int statusBarHeight = getStatusBarHeight(getActivity());
                        LogUtil.e("状态栏高度 = " + statusBarHeight);
                        // The menu container is looked up only here, so menuLayout stays null in
                        // every other case.
                        menuLayout = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_ll_menu"));
                        menuLayout.setPadding(statusBarHeight, 0, 0, 0);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        // Same resource lookup as getStatusBarHeight, returning 0 when the platform dimension is
        // absent.
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
