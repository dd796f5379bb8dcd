package com.eltator.gamesdk.callback;

import com.eltator.gamesdk.net.model.BackupDomainUrlBean;

/**
 * 作用：域名初始化请求结果回调
 */
public interface BackupDomainResultCallBack {
    //域名初始化成功
    void onBackupDomainSucceed(BackupDomainUrlBean backupDomainUrlBean);

    //域名初始化失败
    void onBackupDomainError(int errorCode , String message);
}
