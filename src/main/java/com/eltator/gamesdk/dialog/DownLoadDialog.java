/*
 * Shows a download-progress dialog that the user cannot dismiss. It listens on the default
 * EventBus for DownLoadBean updates. initView binds the views and registers the dialog for events.
 * Each update moves the bar and the labels. On completion, the confirm button is shown, and
 * clicking it calls DownloadManagerUtils to install the APK.
 */
package com.eltator.gamesdk.dialog;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import android.app.DownloadManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.versionupdates.DownloadManagerUtils;
import com.eltator.gamesdk.widget.TwLoadingProgress;
import com.eltator.mobile.eventbus.DownLoadBean;
import de.greenrobot.event.EventBus;

public class DownLoadDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Applied only in initView, so setTextHint must be called before the view is created; if it is
     * never set, the hint label receives null.
     */
    private String textHint;
    private TextView eltator_tv_confirm;
    private TextView eltator_tv_hint;
    private TextView eltator_tv_percent;
    private LinearLayout eltator_ll_progress;

    public DownLoadDialog() {
    }
    @Override
    public String getLayoutId() {

        return "eltator_dialog_download";
    }

    private TwLoadingProgress eltator_progress ;
    private TextView eltator_zise ;

    @Override
    public void initView(View view) {
        // Pairs with the unregister in onDestroy; updates posted before this point do not reach
        // this dialog.
        EventBus.getDefault().register(this);  // 事件总线 注册
        eltator_ll_progress = (LinearLayout) view.findViewById(TwUtils.addRInfo("id", "eltator_ll_progress"));
        eltator_progress = (TwLoadingProgress) view.findViewById(TwUtils.addRInfo("id", "eltator_progress"));
        eltator_tv_confirm = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_confirm"));
        eltator_tv_hint = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_hint"));
        eltator_tv_percent = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_percent"));
        eltator_zise = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_zise"));

        eltator_tv_hint.setText(textHint);
        eltator_tv_confirm.setOnClickListener(this);
        // Back press and outside touches cannot close the dialog, so it stays up through the
        // download.
        setCancelable(false);

    }

    @Override
    public void onClick(View v) {
        if(v==eltator_tv_confirm){
            DownloadManagerUtils.getInstance().installApk();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);  // 事件总线 注销
    }
    /**
     * EventBus calls this on the main thread for each posted DownLoadBean. The size label
     * truncates downloaded megabytes to two decimals: 5,767,168 bytes times 100, divided by 1024
     * twice, gives 550, and over 100f gives 5.5, so a 10 MB total reads 5.5M/10M. If that figure
     * exceeds the whole-megabyte total, say 10.5 against 10, the label shows 10.0M/10M.
     */
    public void onEventMainThread(DownLoadBean downLoadBean){
        // 界面未初始化或没有进度数据时不处理
        if( eltator_progress == null || downLoadBean == null){
            return;
        }
        eltator_progress.setProgress(downLoadBean.getUpdateProgress());
        eltator_tv_percent.setText(downLoadBean.getUpdateProgress()+"%");

        // 已下载大小不超过总大小
        if(downLoadBean.getDownloadBytes()*100L/1024/1024/100f>(int) (downLoadBean.getTotalBytes()/1024/1024))
            eltator_zise.setText((float) (int) (downLoadBean.getTotalBytes()/1024/1024)+"M"+"/"+(int) (downLoadBean.getTotalBytes()/1024/1024)+"M");
        else
            eltator_zise.setText(downLoadBean.getDownloadBytes()*100L/1024/1024/100f+"M"+"/"+(int) (downLoadBean.getTotalBytes()/1024/1024)+"M");


        // Either a successful DownloadManager status or a progress of 100 hides the progress area
        // and reveals the install button.
        if (downLoadBean.getStatus() == DownloadManager.STATUS_SUCCESSFUL || downLoadBean.getUpdateProgress() == 100) {
            eltator_progress.setVisibility(View.GONE);
            eltator_ll_progress.setVisibility(View.GONE);
            eltator_tv_confirm.setVisibility(View.VISIBLE);

        }
    }

    public void setTextHint(String textHint) {
        this.textHint = textHint;
    }
}
