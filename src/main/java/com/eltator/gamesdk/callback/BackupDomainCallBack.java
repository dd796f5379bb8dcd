package com.eltator.gamesdk.callback;

import com.eltator.gamesdk.net.model.BackupDomainUrlBean;

/**
 * 作用：域名初始化回调
 */
public interface BackupDomainCallBack {
    //域名初始化成功
    void initBackupDomainSucc(BackupDomainUrlBean backupDomainUrlBean);

    //域名初始化失败
    void initBackupDomainError(int errorCode , String message);
}
