package com.eltator.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始化前的协议与权限流程：未同意过协议先弹临时协议（拒绝则退出），
 * 再按 init_before 的 permissions 逐组申请（开关打开时先弹说明），走完后回调成功
 */
public class PermissionFlowController {
    private static final String AGREEMENT = "agreement";
    //拒绝后一周内不再申请
    private static final long REFUSE_INTERVAL = 7 * 24 * 60 * 60 * 1000L;
    private static final int REQUEST_CODE = 20500;

    private final InitBeforeBean.DataDTO data;
    private OnPermissionManagerListener listener;
    private int next;

    public interface OnPermissionManagerListener {
        void onPermissionManagerSuccess();
    }

    public PermissionFlowController(InitBeforeBean initBeforeBean) {
        data = initBeforeBean == null ? null : initBeforeBean.getData();
    }

    public void setOnPermissionManagerListener(OnPermissionManagerListener listener) {
        this.listener = listener;
    }

    public void start() {
        final Activity activity = TwConnectSDK.getInstance().getActivity();
        InitBeforeBean.DataDTO.UserOnceDetailDTO detail = data == null ? null : data.getUserOnceDetail();
        if (activity == null || detail == null || detail.getWinSwitch() != 1
                || !TextUtils.isEmpty((String) SPUtils.get(activity, AGREEMENT, ""))) {
            requestPermission();
            return;
        }
        final String version = AGREEMENT + "_" + detail.getUpdateDate();
        AgreementDialog3 dialog = new AgreementDialog3();
        dialog.setData(data);
        dialog.setCancelable(false);
        dialog.setListener(new AgreementDialog3.AgreementListener() {
            @Override
            public void onAgree() {
                SPUtils.put(activity, AGREEMENT, version);
                requestPermission();
            }

            @Override
            public void onDisagree() {
                System.exit(0);
            }
        });
        dialog.show(activity.getFragmentManager(), "AgreementDialog3");
    }

    public void requestPermission() {
        next = 0;
        requestNext();
    }

    private void requestNext() {
        Activity activity = TwConnectSDK.getInstance().getActivity();
        List<InitBeforeBean.DataDTO.Permissions> list = data == null ? null : data.getPermissions();
        while (activity != null && list != null && next < list.size()) {
            InitBeforeBean.DataDTO.Permissions item = list.get(next++);
            String[] missing = missing(activity, item);
            if (missing.length > 0) {
                ask(activity, item, missing);
                return;
            }
        }
        if (listener != null) {
            listener.onPermissionManagerSuccess();
        }
    }

    //开关打开、一周内没拒绝过、还没授予的权限
    private String[] missing(Activity activity, InitBeforeBean.DataDTO.Permissions item) {
        List<String> result = new ArrayList<>();
        long refused = (Long) SPUtils.get(activity, refuseKey(item), 0L);
        if (Build.VERSION.SDK_INT >= 23 && item.getWinSwitch() == 1 && item.getPermission() != null
                && System.currentTimeMillis() - refused > REFUSE_INTERVAL) {
            for (String permission : item.getPermission()) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    result.add(permission);
                }
            }
        }
        return result.toArray(new String[0]);
    }

    private void ask(final Activity activity, final InitBeforeBean.DataDTO.Permissions item, final String[] permissions) {
        InitBeforeBean.DataDTO.Permissions.PermissionTipsDialog tips = item.getDialog();
        if (tips == null || tips.getWinSwitch() != 1) {
            request(activity, item, permissions);
            return;
        }
        SDKPlugin.getInstance().showPolicyPermissionRequestTipDialog(activity, tips.getTitle(), tips.getText(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onResult(activity, item, false);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        request(activity, item, permissions);
                    }
                });
    }

    private void request(Activity activity, InitBeforeBean.DataDTO.Permissions item, String[] permissions) {
        RequestFragment fragment = new RequestFragment();
        fragment.owner = this;
        fragment.item = item;
        FragmentManager manager = activity.getFragmentManager();
        manager.beginTransaction().add(fragment, "PermissionFlowController").commitAllowingStateLoss();
        manager.executePendingTransactions();
        fragment.requestPermissions(permissions, REQUEST_CODE);
    }

    private void onResult(Activity activity, InitBeforeBean.DataDTO.Permissions item, boolean granted) {
        LogUtil.e(item.getName() + (granted ? "  权限允许" : "  权限已拒绝"));
        if (!granted) {
            SPUtils.put(activity, refuseKey(item), System.currentTimeMillis());
        }
        requestNext();
    }

    private static String refuseKey(InitBeforeBean.DataDTO.Permissions item) {
        return SPUtils.PERMISSION_INTERVAL_TIME + "_" + item.getName();
    }

    /**
     * 无界面的 Fragment，用来接收系统权限弹窗的结果
     */
    public static class RequestFragment extends Fragment {
        private PermissionFlowController owner;
        private InitBeforeBean.DataDTO.Permissions item;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            Activity activity = getActivity();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (owner != null && activity != null) {
                owner.onResult(activity, item, granted);
            }
        }
    }
}
