/*
 * Dialog that offers an app update, built from its argument bundle: tip text, download path,
 * update type and download type. Confirming either opens the download path in a browser (download
 * type "1") or starts TwDownLoadService with it, and for update types "2" and "3" the in-app route
 * also adds a DownloadUpdateDialog. Update type "3" hides the close button and keeps the dialog
 * open after the browser route. Showing, confirming and closing send interval log reports with
 * event codes 700, 710 and 720, each carrying the OAID and device parameters.
 */
package com.eltator.ui;

import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.service.TwDownLoadService;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.TwUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新版本对话框 Fragment
 */

public class UpdateDialogFragment extends BaseDialogFragment {

    /**
     * 更新提示key
     */
    public static final String KEY_UPDATE_TIP = "UpdateTip";
    /**
     * 下载链接key
     */
    public static final String KEY_DOWNLOAD_PATH = "downloadPath";
    /**
     * 版本名key
     */
    public static final String KEY_VERSION_NAME = "versionName";
    /**
     * 更新类型
     */
    public static final String KEY_UPDATE_TYPE = "UpdateType";
    /**
     * 下载方式
     */
    public static String KEY_DOWNLOAD_TYPE = "downloadType";

    /**
     * 版本更新内容
     */
    private TextView versionUpgradeText;
    /**
     * 确认按钮
     */
    private TextView confirmView;
    /**
     * 关闭按钮
     */
    private ImageView closeView;

    /**
     * Starts the in-app download: for update types "2" and "3" a DownloadUpdateDialog with the tip
     * text is added first, then TwDownLoadService is started with the download path as task id and
     * the update type as task type; other or missing types get only the service.
     */
    public void startDownload() {
        String type = getArguments().getString(KEY_UPDATE_TYPE);
        if (type != null && (type.equals("2") || type.equals("3"))) {
            DownloadUpdateDialog dialog = new DownloadUpdateDialog();
            dialog.setHint(getArguments().getString(KEY_UPDATE_TIP));
            if (!dialog.isAdded() && !dialog.isVisible() && !dialog.isRemoving()) {
                // commitAllowingStateLoss lets the add go through even after the host has saved
                // its state, where a plain commit would throw.
                getFragmentManager().beginTransaction().add(dialog,"downLoadDialog").commitAllowingStateLoss();
            }
        }

        Intent intent = new Intent(mContext, TwDownLoadService.class);
        intent.putExtra("downloadTaskId", getArguments().getString(KEY_DOWNLOAD_PATH));
        intent.putExtra("downloadTaskType",getArguments().getString(KEY_UPDATE_TYPE));
        mContext.startService(intent);
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_version_update";
    }

    @Override
    public void initView(View rootView) {
        /* 设置为false，可以防止点击空白处，自动取消dialog对话框 */
        setCancelable(false);
        // Views are looked up by resource name through TwUtils.addRInfo.
        versionUpgradeText = rootView.findViewById(TwUtils.addRInfo("id", "eltator_tv_version_upgrade"));
        versionUpgradeText.setText(getArguments().getString(KEY_UPDATE_TIP));
        confirmView = rootView.findViewById(TwUtils.addRInfo("id", "eltator_tv_confirm"));
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Report payload: the OAID, or an empty string when it is unset, plus the device
                // parameters.
                JSONObject object = new JSONObject();
                try {
                    object.put("oaid", TextUtils.isEmpty(TwBaseInfo.gOAId) ? "" : TwBaseInfo.gOAId);
                    object.put("uuid", Util.getDeviceParams(v.getContext()));

                    // Download type "1" takes the browser route; any other value uses the in-app
                    // download. A missing download type makes equals throw inside the try, so the
                    // catch swallows it and the click does nothing further.
                    if (getArguments().getString(KEY_DOWNLOAD_TYPE).equals("1")) {
                        openDownloadPage();
                        object.put(KEY_DOWNLOAD_TYPE,"browser");
                        // With update type "3" neither the 710 report nor the dismiss happens
                        // here, so the dialog stays on screen.
                        if (!getArguments().getString(KEY_UPDATE_TYPE).equals("3")) {
                            LogReportUtils.getDefault().onIntervalReport("710", object);
                            UpdateDialogFragment.this.dismissAllowingStateLoss();
                        }
                    } else {
                        object.put(KEY_DOWNLOAD_TYPE,"app");
                        // Unlike the browser route, this branch reports and dismisses for every
                        // update type.
                        startDownload();
                        LogReportUtils.getDefault().onIntervalReport("710", object);
                        UpdateDialogFragment.this.dismissAllowingStateLoss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        closeView = rootView.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first and then reports event 720; a JSON failure only skips the
                // report.
                UpdateDialogFragment.this.dismissAllowingStateLoss();
                JSONObject object = new JSONObject();
                try {
                    object.put("oaid",TextUtils.isEmpty(TwBaseInfo.gOAId) ? "" : TwBaseInfo.gOAId);
                    object.put("uuid",Util.getDeviceParams(v.getContext()));

                    LogReportUtils.getDefault().onIntervalReport("720",object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Update type "3" removes the close button, and with setCancelable(false) above, only the
        // confirm button is left to act on the dialog.
        if (getArguments().getString(KEY_UPDATE_TYPE).equals("3")) {
            closeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        // Sizes the window as a square whose side is 85% of the shorter screen side; a 1920x1080
        // display in either orientation gives 918 by 918 pixels.
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Without a dialog or its window there is nothing to size, so the method stops after
        // measuring.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        if (dm.widthPixels > dm.heightPixels) {
            Window window = getDialog().getWindow();
            int outWidth = (int) (dm.heightPixels * 0.85);
            window.setLayout(outWidth,outWidth);
        } else {
            Window window = getDialog().getWindow();
            int outWidth = (int) (dm.widthPixels * 0.85);
            window.setLayout(outWidth,outWidth);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Reports event 700 after super.show, taking device parameters from TwBaseInfo.gContext,
        // since the fragment may not yet be attached when show returns.
        super.show(manager, tag);
        JSONObject object = new JSONObject();
        try {
            object.put("oaid", TextUtils.isEmpty(TwBaseInfo.gOAId) ? "" : TwBaseInfo.gOAId);
            object.put("uuid", Util.getDeviceParams(TwBaseInfo.gContext));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent even if building the payload failed, carrying whatever fields were already added.
        LogReportUtils.getDefault().onIntervalReport("700",object);
        LogUtil.e(UpdateDialogFragment.this.getClass().getSimpleName(),"show:"+object);
    }

    /**
     * Opens the download path with ACTION_VIEW, then adds a DownloadTipsDialogFragment; if
     * startActivity throws, for example when no activity handles the URI, the catch skips the tips
     * dialog as well.
     */
    private void openDownloadPage() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(getArguments().getString(KEY_DOWNLOAD_PATH));
            intent.setData(uri);
            getActivity().startActivity(intent);

            BaseDialogFragment dialog = new DownloadTipsDialogFragment();
            if (!dialog.isAdded() && !dialog.isVisible() && !dialog.isRemoving())
                getFragmentManager().beginTransaction().add(dialog,"tipsDialog").commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
