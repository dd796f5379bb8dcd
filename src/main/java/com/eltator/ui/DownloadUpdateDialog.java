/*
 * Shows download progress for an app update and offers an install button once the download is
 * done. Progress arrives as DownLoadBean events over EventBus, delivered to onEventMainThread
 * while the fragment is registered, between initView and onDestroy. The install button calls
 * DownloadManagerUtils.installApk.
 */
package com.eltator.ui;

import android.app.DownloadManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.versionupdates.DownloadManagerUtils;
import com.eltator.gamesdk.widget.TwLoadingProgress;
import com.eltator.mobile.eventbus.DownLoadBean;
import de.greenrobot.event.EventBus;

public class DownloadUpdateDialog  extends BaseDialogFragment implements View.OnClickListener{


    private TwLoadingProgress progressBar;
    private TextView confirmView, hintView, percentView,sizeView;
    private LinearLayout progressLayout;
    /**
     * The hint must be set through setHint before the view is created, because initView copies it
     * into hintView only once.
     */
    private String hint;
    @Override
    public String getLayoutId() {
        return "eltator_dialog_download_update";
    }

    @Override
    public void initView(View view) {
        // Registers for DownLoadBean events here and unregisters in onDestroy, so updates arriving
        // after destruction are not delivered to stale views.
        EventBus.getDefault().register(this);
        progressLayout = view.findViewById(TwUtils.addRInfo("id", "eltator_ll_progress"));
        progressBar = view.findViewById(TwUtils.addRInfo("id", "eltator_progress"));
        confirmView = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_confirm"));
        hintView = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_hint"));
        percentView = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_percent"));
        sizeView = view.findViewById(TwUtils.addRInfo("id", "eltator_zise"));
        hintView.setText(hint);
        confirmView.setOnClickListener(this);
        // Not cancelable, so the user cannot dismiss the dialog while the update is pending.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        if (v == confirmView) {
            DownloadManagerUtils.getInstance().installApk();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The greenrobot EventBus naming convention delivers these events on the main thread, so the
     * views can be updated directly. Events that arrive before initView find progressBar null and
     * are ignored.
     */
    public void onEventMainThread(DownLoadBean downloadBean) {
        if (progressBar != null && downloadBean != null) {
            progressBar.setProgress(downloadBean.getUpdateProgress());
            percentView.setText(downloadBean.getUpdateProgress() + "%");
            // Scales the byte count to hundredths of a MiB before dividing by 100. For example,
            // 1,572,864 bytes × 100 / 1024 / 1024 = 150, which gives 1.5.
            float currentData = downloadBean.getDownloadBytes() * 100 / 1024 / 1024;
            float currentData2=(float)currentData/100;

          // The total is cast to whole MiB, so a 10.7 MiB file shows as 10M. The current value is
          // clamped to that total so the label never reads, for example, 10.5M/10M.
          int  alldata = (int) (downloadBean.getTotalBytes() / 1024 / 1024);
           currentData2 = currentData2 > alldata ? alldata : currentData2;
          String  currentstring = currentData2 + "M"+"/"+alldata+"M";

            sizeView.setText(currentstring);

            // Either a successful status or 100 percent counts as finished. The progress views are
            // hidden and the install button appears.
            if (downloadBean.getStatus() == DownloadManager.STATUS_SUCCESSFUL || downloadBean.getUpdateProgress() == 100) {  //下载完成后，显示安装按钮
                progressBar.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                confirmView.setVisibility(View.VISIBLE);
            }
        }

    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
