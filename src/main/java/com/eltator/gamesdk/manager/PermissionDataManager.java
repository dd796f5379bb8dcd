/*
 * Runs the SDK's startup consent flow: an optional user-agreement dialog, then storage and
 * phone-state runtime permission requests, each optionally preceded by an explanation dialog, with
 * the outcome reported to a PermissionListern. The constructor turns the server's DataDTO and
 * stored preference values into an ordered list of PermissionTips, keeping only entries whose
 * server switch is on and whose stored state is still unrequested. After the agreement step,
 * checkPermission repeatedly picks the first ungranted pending tip; every grant, refusal or
 * activity result updates that tip and calls checkPermission again until nothing is pending. The
 * flow then ends in exactly one listener call, reject or success, so the listener must be set
 * before initShowAgreementDialog.
 */
package com.eltator.gamesdk.manager;

import android.Manifest;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.dialog.TwTemporaryAgreementDialog;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.twpermissions.Permission;
import com.eltator.gamesdk.twpermissions.Permissions;
import com.eltator.gamesdk.twpermissions.PermissionsObserver;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限精简数据适配管理类，传入InitBeforeBean的DataDTO
 */
public class PermissionDataManager {

    /**
     * Result code passed to both listener callbacks at the end of the permission flow;
     * onActivityResult also accepts it as a request code to rescan.
     */
    public final static int SUCCESS_PERMISSION = 200;
    /**
     * Success code reported instead of SUCCESS_PERMISSION when the server sent no storage detail.
     */
    public final static int SUCCESS_AGREEMENT = 201;
    /**
     * Preference key and stored value marking the agreement as accepted; any non-empty stored
     * value skips the agreement dialog.
     */
    public final static String AGREEMENT = "agreement";
    public final static String FIRST = "first";
    public final static String LOG = "log";
    /**
     * Server configuration, read here at construction and again when the agreement dialog is shown
     * and when success is reported.
     */
    private InitBeforeBean.DataDTO dataDTO;

    //时间1礼拜
    public final int PERMISSION_INTERVAL_TIME = 604800000;//7*24*60*60*1000

    /**
     * Receiver of the final outcome; while null, outcomes are silently dropped.
     */
    private PermissionListern permissionListern;
    /**
     * Storage entry comes before the device entry, and checkPermission scans in this order; the
     * list may be empty.
     */
    private List<PermissionTips> mPermissionTips;
    /**
     * Milliseconds since the last recorded refusal.
     */
    private long mTimeBetween;

    /**
     * Builds the tip list immediately, reading preferences through the SDK's current activity, so
     * that activity must already be available.
     */
    public PermissionDataManager(InitBeforeBean.DataDTO dataDTO) {
        this.dataDTO = dataDTO;
        initPermissionData();
    }

    private void initPermissionData() {
        //计算时间差
        Object time = SPUtils.get(TwConnectSDK.getInstance().getActivity(), SPUtils.PERMISSION_INTERVAL_TIME, 0L);
        // Example: a refusal stored 8 days ago gives 691200000 ms, over 604800000, so both refusal
        // states are reset to -100 and the tips are built again. With the default 0L the
        // difference is the whole epoch time, so the reset also runs when no refusal was ever
        // stored.
        if (time!=null){
            mTimeBetween = System.currentTimeMillis() - (long)time;
            if (mTimeBetween>PERMISSION_INTERVAL_TIME){
                //清空两个拒绝状态缓存
                SPUtils.put(TwConnectSDK.getInstance().getActivity(), SPUtils.PERMISSION_STORAGE_STATE,-100);
                SPUtils.put(TwConnectSDK.getInstance().getActivity(), SPUtils.PERMISSION_DEVICE_STATE,-100);
            }
        }

        // An entry is added only when its server switch is 1 and its stored state is -100, so a
        // permission refused within the last week is left out of this run entirely.
        mPermissionTips = new ArrayList<>();
        List<String[]> stringList = new ArrayList<>();
        // The whole array is requested, but only its first element is checked for a grant and used
        // as the preference key.
        stringList.add(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
        stringList.add(new String[]{Manifest.permission.READ_PHONE_STATE});

        try {
            InitBeforeBean.DataDTO.SaveDetailDTO storagePermissionTip = dataDTO.getSaveDetail();
            InitBeforeBean.DataDTO.DeviceDetailDTO devicePermissionTip = dataDTO.getDeviceDetail();

            // If either detail is missing no tip is built, and checkPermission then goes straight
            // to success.
            if (storagePermissionTip == null || devicePermissionTip == null) {
                return;
            }
            //isMust
            boolean[] isMust = {storagePermissionTip.getIsMust() == 1, devicePermissionTip.getIsMust() == 1};
            //title
            String[] title = {storagePermissionTip.getGameTitle(), devicePermissionTip.getGameTitle()};
            //content
            String[] content = {storagePermissionTip.getGameText(), devicePermissionTip.getGameText()};
            //content2
            String[] content2 = {storagePermissionTip.getDsResultDetail(), devicePermissionTip.getDsResultDetail()};
            //isShowDialog
            int[] isShowDialog = {storagePermissionTip.getWinSwitch(), devicePermissionTip.getWinSwitch()};
            // A stored -1 means the user refused within the last week; such an entry is not
            // rebuilt and so cannot count toward hasRefusedMustPermission in this run.
            Object result =  SPUtils.get(TwConnectSDK.getInstance().getActivity(),SPUtils.PERMISSION_STORAGE_STATE,-100);
            if (result!=null&&storagePermissionTip.getWinSwitch() == 1&& (int)result == -100) {
                PermissionTips permissionTips = new PermissionTips();
                permissionTips.spKey = SPUtils.PERMISSION_STORAGE_STATE;
                permissionTips.title = title[0];
                permissionTips.content = content[0];
                permissionTips.content2 = content2[0];
                permissionTips.isMust = isMust[0];
                permissionTips.isRepeat = false;
                permissionTips.permissions = stringList.get(0);
                permissionTips.isShowDialog = isShowDialog[0];
                permissionTips.result = (int)result;
                // showPermissionDialog stores "request" under the permission name, so a non-empty
                // value means the system prompt was shown in an earlier run.
                if (!TextUtils.isEmpty((String) SPUtils.get(TwConnectSDK.getInstance().getActivity(), permissionTips.permissions[0], ""))) {
                    permissionTips.isFirstRequest = false;
                }
                mPermissionTips.add(permissionTips);
            }
            Object result2 =  SPUtils.get(TwConnectSDK.getInstance().getActivity(),SPUtils.PERMISSION_DEVICE_STATE,-100);
            if (result2!=null&&devicePermissionTip.getWinSwitch() == 1&&(int) result2 == -100) {
                PermissionTips permissionTips = new PermissionTips();
                permissionTips.spKey = SPUtils.PERMISSION_DEVICE_STATE;
                permissionTips.title = title[1];
                permissionTips.content = content[1];
                permissionTips.content2 = content2[1];
                permissionTips.isMust = isMust[1];
                permissionTips.isRepeat = false;
                permissionTips.permissions = stringList.get(1);
                permissionTips.isShowDialog = isShowDialog[1];
                permissionTips.result = (int)result2;
                if (!TextUtils.isEmpty((String) SPUtils.get(TwConnectSDK.getInstance().getActivity(), permissionTips.permissions[0], ""))) {
                    permissionTips.isFirstRequest = false;
                }
                mPermissionTips.add(permissionTips);
            }
        } catch (Exception e) {
            LogUtil.e("init_before权限信息错误 -> " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Entry point of the flow: shows the agreement only until its acceptance is stored, then goes
     * on to permissions.
     */
    public void initShowAgreementDialog() {
        if (TextUtils.isEmpty((String) SPUtils.get(TwConnectSDK.getInstance().getActivity(), AGREEMENT, ""))) {
            showAgreementDialog();
        } else {
            preparePermissionDialog();
        }
    }

    //显示协议弹窗
    private void showAgreementDialog() {
        // Switch 1 shows the dialog and 0 accepts silently; any other value stops the flow with no
        // listener call.
        if (dataDTO.getUserOnceDetail().getWinSwitch() == 1) {
            // Avoids stacking a second copy when the dialog with this tag is already visible.
            Fragment twMainDialogFragment = TwConnectSDK.getInstance().getActivity().getFragmentManager().findFragmentByTag("TwTemporaryAgreementDialog");
            if (twMainDialogFragment != null && twMainDialogFragment.isVisible()) {
                return;
            }
            final TwTemporaryAgreementDialog agreementDialog = new TwTemporaryAgreementDialog();
            agreementDialog.setData(dataDTO);
            agreementDialog.setOnButtonClickListener(new TwTemporaryAgreementDialog.OnButtonClickListener() {
                @Override
                public void onLeftButtonClick() {
                    //退出APP
                    System.exit(0);
                }

                @Override
                public void onRightButtonClick() {
                    agreementResult();
                }
            });
            // Not cancelable, so the user must either accept or leave the app.
            agreementDialog.setCancelable(false);
            agreementDialog.show(TwConnectSDK.getInstance().getActivity().getFragmentManager(), "TwTemporaryAgreementDialog");
        } else if (dataDTO.getUserOnceDetail().getWinSwitch() == 0) {
            agreementResult();
        }
    }

    /**
     * Stores acceptance before moving on, so later launches skip the dialog.
     */
    private void agreementResult() {
        //写缓存
        SPUtils.put(TwConnectSDK.getInstance().getActivity(), AGREEMENT, AGREEMENT);
        preparePermissionDialog();
    }

    /**
     * Below Android M, permissions are granted at install, so success is reported at once, always
     * with SUCCESS_PERMISSION.
     */
    private void preparePermissionDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission();
        } else {
            if (permissionListern != null) {
                permissionListern.onPermissionSucc(SUCCESS_PERMISSION, "权限获取成功");
            }
        }
    }

    /**
     * Re-entered after every grant, refusal and activity result; each pass either asks for one
     * permission or ends the flow.
     */
    private void checkPermission() {
        //判断是否获取存储权限，如果没有获取接着判断是否需要设备权限
        PermissionTips[] permission = {null};
        // Position of the chosen tip, passed on so callbacks can update the same list entry.
        int index = -1;
        for (int i = 0; i < mPermissionTips.size(); i++) {
            PermissionTips tip = mPermissionTips.get(i);
            LogUtil.e("查看权限  =  " + tip.title);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && ActivityCompat.checkSelfPermission(TwConnectSDK.getInstance().getActivity(), tip.permissions[0]) != PackageManager.PERMISSION_GRANTED
                    && (tip.result == -100 || tip.isRepeat)) {
                permission[0] = tip;
                index = i;
                break;
            }
        }
        //找到了需要申请的权限
        if (permission[0] != null) {
            LogUtil.e("当前申请的权限是 = " + permission[0].title + "   result = " + permission[0].result);
            if (permission[0].result == -100) {
                // Android returns false from shouldShowRequestPermissionRationale both before the
                // first request and after "don't ask again"; isFirstRequest separates the two, and
                // in the second case a request would be denied silently, so it is recorded as
                // refused.
                if (permission[0].isFirstRequest || ActivityCompat.shouldShowRequestPermissionRationale(TwConnectSDK.getInstance().getActivity(), permission[0].permissions[0])) {
                    showPermissionTipsDialog(permission[0], index);
                } else {
                    onRefusedPermission(index);
                }
            } else {
                prepareStartActivity();
            }
        } else if (hasRefusedMustPermission()) {
            if (permissionListern != null) {
                permissionListern.onPermissionReject(SUCCESS_PERMISSION, "权限获取失败");
            }
        } else {
            prepareStartActivity();
        }
    }

    /**
     * result -1 is set only by onRefusedPermission, so this sees refusals made in the current run.
     */
    private boolean hasRefusedMustPermission() {
        for (PermissionTips tip : mPermissionTips) {
            if (tip.isMust && tip.result == -1
                    && ActivityCompat.checkSelfPermission(TwConnectSDK.getInstance().getActivity(), tip.permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    private void showPermissionTipsDialog(PermissionTips tip, int index) {
        //提示用户申请权限原因
        if (tip.isShowDialog == 1) {
            TwCommomDialog commonDialog = new TwCommomDialog();
            TwCommomDialog finalCommonDialog = commonDialog;
            commonDialog.setTitle(tip.title).setContent(tip.content).setDiaCancelable(false).setRightBtnText("同意").setLeftBtnText("拒绝").setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalCommonDialog.dismiss();
                    showPermissionDialog(tip, index);
                }
            }).setLiftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalCommonDialog.dismiss(false);
                    onRefusedPermission(index);
                }
            });
            // The dialog is tagged with the first permission name of the entry.
            commonDialog.show(TwConnectSDK.getInstance().getActivity().getFragmentManager(), mPermissionTips.get(index).permissions[0]);
        } else if (tip.isShowDialog == 0) {
            showPermissionDialog(tip, index);
        }
    }

    /**
     * Marks the entry as asked both in memory and in preferences, which the constructor reads on
     * the next launch.
     */
    private void showPermissionDialog(PermissionTips tip, int index) {
        //显示权限申请弹窗

        mPermissionTips.get(index).isFirstRequest = false;
        SPUtils.put(TwConnectSDK.getInstance().getActivity(), tip.permissions[0], "request");
        Permissions permission = new Permissions(TwConnectSDK.getInstance().getActivity());
        // Only onGranted and onDenied move the flow on; each ends by rescanning the list.
        permission.ensureEach(new PermissionsObserver() {
            @Override
            public void onComplete(String permissions) {

            }

            @Override
            public void onNext(Permission permission) {

            }

            @Override
            public void onGranted() {
                // A result of 1 plus the system grant keeps this entry out of later scans.
                mPermissionTips.get(index).result = 1;
                LogUtil.e(mPermissionTips.get(index).title + "  权限允许");
                checkPermission();
            }

            @Override
            public void onDenied() {
                onRefusedPermission(index);
            }
        }, tip.permissions);
    }

    /**
     * Records the refusal as -1 in memory and preferences and stamps the time; the timestamp is
     * shared, so a refusal of either permission restarts the one-week wait for both. With result
     * -1 the rescan skips this entry and moves to the next.
     */
    private void onRefusedPermission(int index) {
        mPermissionTips.get(index).result = -1;
        SPUtils.put(TwConnectSDK.getInstance().getActivity(), mPermissionTips.get(index).spKey, -1);
        //记录拒绝时间
        SPUtils.put(TwConnectSDK.getInstance().getActivity(),SPUtils.PERMISSION_INTERVAL_TIME,System.currentTimeMillis());
        LogUtil.e(mPermissionTips.get(index).title + "  权限已拒绝");
        checkPermission();
    }

    /**
     * A missing storage detail means no permission entries were built, so the outcome is reported
     * as agreement only.
     */
    private void prepareStartActivity() {
        if (permissionListern != null ) {
            if(dataDTO.getSaveDetail() != null){
                permissionListern.onPermissionSucc(SUCCESS_PERMISSION, "权限获取成功");
            }else{
                permissionListern.onPermissionSucc(SUCCESS_AGREEMENT, "协议通过");
            }
        }
    }

    /**
     * A matching request code, such as a return from another screen, rescans the list; resultCode
     * and data are not used.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //1.权限
        if (requestCode == SUCCESS_PERMISSION || requestCode == 20500) {
            checkPermission();
        }
    }

    /**
     * Must be called before initShowAgreementDialog to receive any outcome.
     */
    public void setPermissionListern(PermissionListern permissionListern) {
        this.permissionListern = permissionListern;
    }

    /**
     * Both callbacks receive SUCCESS_PERMISSION for the permission flow; success may instead carry
     * SUCCESS_AGREEMENT.
     */
    public interface PermissionListern {
        void onPermissionSucc(int result, String msg);

        void onPermissionReject(int result, String msg);
    }

    /**
     * State for one permission group; result is -100 before asking, -1 after refusal and 1 after
     * grant, and spKey names the preference that keeps the refusal across launches.
     */
    class PermissionTips {
        //isMust
        public boolean isMust;
        //是否首次请求
        public boolean isFirstRequest = true;
        //是否再来一次
        public boolean isRepeat;
        //权限描述
        public String title;
        //文案内容
        public String content;
        //文案内容
        public String content2;
        //对应权限id
        public String[] permissions;
        //授权结果：-100 未请求 -1 已拒绝 1 已允许
        public int result = -100;
        //是否显示引导Dialog:  0:直接拉起系统，1:显示引导弹窗
        public int isShowDialog = 1;
        //SP key
        public String spKey;

    }
}
