/*
 * Gives the SDK one entry point for account operations: callers get the repository through
 * provide(), and every AccessDataSource method is passed straight to an AccessService built in the
 * constructor, with arguments in the same order and the callback unchanged. It also keeps a list
 * of observers that notifyAccessObserver calls one by one; nothing in this class calls that
 * method, so code that changes the account state must call it itself.
 */
package com.eltator.gamesdk.data.source.access;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import com.eltator.gamesdk.internal.Singleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 架构设计：由 Repository 负责统一管理 DataSource
 */
public class AccessRepository implements AccessDataSource {

    /**
     * Holder whose of() is the only place in this class that builds a repository, since the
     * constructor is private.
     */
    private static final Singleton<AccessRepository> singleton = new Singleton<AccessRepository>() {
        @Override
        public AccessRepository of() {
            return new AccessRepository();
        }
    };

    /**
     * Only way for other classes to get the repository; whether create() builds through of() once
     * or on every call is decided by Singleton.
     */
    public static AccessRepository provide() {
        return singleton.create();
    }

    public interface AccessRepositoryObserver {
        @MainThread
        void onAccessChanged();
    }

    /**
     * contains() compares with equals(), so adding the same observer twice keeps one entry and it
     * is called once per notify.
     */
    public void addAccessObserver(AccessRepositoryObserver Observer) {
        if (!observers.contains(Observer)) observers.add(Observer);
    }
    /**
     * Removing an observer that was never added leaves the list unchanged.
     */
    public void removeAccessObserver(AccessRepositoryObserver Observer) {
        observers.remove(Observer);
    }

    /**
     * Calls observers in the order they were added. An observer must not add or remove observers
     * from inside onAccessChanged, because changing the ArrayList during this for-each loop throws
     * ConcurrentModificationException.
     */
    public void notifyAccessObserver() {
        for (AccessRepositoryObserver observer : observers) {
            observer.onAccessChanged();
        }
    }

    /**
     * Plain ArrayList without locking, shared by add, remove and notify.
     */
    private final List<AccessRepositoryObserver> observers = new ArrayList<>();
    private final AccessDataSource remoteDataSource;

    /**
     * The remote source is set here and never replaced, so every delegating method below reaches
     * the same AccessService.
     */
    private AccessRepository() {
        remoteDataSource = new AccessService();
    }

    @Override
    public void loginByAccount(String account, String password, HashMap<String, String> extra, Contract.LoginCallback callback) {
        remoteDataSource.loginByAccount(account, password, extra, callback);
    }

    @Override
    public void loginByAccount(String account, String password, Contract.LoginCallback callback) {
        remoteDataSource.loginByAccount(account, password, callback);
    }

    @Override
    public void weChatLogin(String openid, String accessToken, Contract.LoginCallback callback) {
        remoteDataSource.weChatLogin(openid, accessToken, callback);
    }

    @Override
    public void loginByPhone(String phone, String verificationCode, @NonNull Contract.LoginCallback callback) {
        remoteDataSource.loginByPhone(phone, verificationCode, callback);
    }

    @Override
    public void loginByOnceLogin(String processId, String token, String authCode, Contract.LoginCallback callback) {
        remoteDataSource.loginByOnceLogin(processId, token, authCode, callback);
    }

    @Override
    public void register(String account, String imei, @NonNull Contract.RegisterCallback callback) {
        remoteDataSource.register(account, imei, callback);
    }

    @Override
    public void loadLoginInfoData(String accessToken, Contract.LoginCallback callback) {
        remoteDataSource.loadLoginInfoData(accessToken, callback);
    }

    @Override
    public void resetSendCode(String phone, Contract.OnCommonCallback callback) {
        remoteDataSource.resetSendCode(phone, callback);
    }

    @Override
    public void resetVerifyCode(String phone, String code, Contract.OnCommonCallback callback) {
        remoteDataSource.resetVerifyCode(phone, code, callback);
    }

    @Override
    public void resetPassword(String phone, String newPassword, Contract.OnCommonCallback callback) {
        remoteDataSource.resetPassword(phone, newPassword, callback);
    }

    @Override
    public void modifyPassword(String userId, String originPassword, String newPassword, Contract.OnCommonCallback callback) {
        remoteDataSource.modifyPassword(userId, originPassword, newPassword, callback);
    }

    @Override
    public void accountUpgrade(String userId, String userOldAccount, String userNewAccount, String userPassword, Contract.OnCommonCallback callback) {
        remoteDataSource.accountUpgrade(userId, userOldAccount, userNewAccount, userPassword, callback);
    }

    @Override
    public void filterAccountList(String keyword, Contract.OnAccountFilterCallback callback) {
        remoteDataSource.filterAccountList(keyword, callback);
    }

    /**
     * Arguments pass by position, so userId and timeStamp here are what the interface names token
     * and lastLoginTime.
     */
    @Override
    public void loginConfirm(String userId, String timeStamp, Contract.OnLoginConfirmCallback callback) {
        remoteDataSource.loginConfirm(userId, timeStamp, callback);
    }

    /**
     * Here loginType is passed where the interface expects isLock.
     */
    @Override
    public void loginChannelConfirm(String userId, String timeStamp, String loginType, Contract.OnLoginConfirmCallback callback) {
        remoteDataSource.loginChannelConfirm(userId, timeStamp, loginType, callback);
    }

    /**
     * The account argument goes to the remote source's token parameter.
     */
    @Override
    public void sdkLogout(String account, Contract.OnCommonCallback callback) {
        remoteDataSource.sdkLogout(account, callback);
    }

    @Override
    public void loadRandomAccount(@NonNull Contract.GetAccessCallback callback) {
        remoteDataSource.loadRandomAccount(callback);
    }

    @Override
    public void bingPhone(String userId, String phone, Contract.OnBindPhoneCallback callback) {
        remoteDataSource.bingPhone(userId, phone, callback);
    }

    @Override
    public void accountFcm(String token, String fcmToken, Contract.OnFcmCallback callback) {
        remoteDataSource.accountFcm(token, fcmToken, callback);
    }

    @Override
    public void loadDeviceAccount(@NonNull Contract.GetDeviceAccountCallback callback) {
        remoteDataSource.loadDeviceAccount(callback);
    }

    @Override
    public void loginErrorSendVerifyCode(String phone, Contract.OnCommonCallback callback) {
        remoteDataSource.loginErrorSendVerifyCode(phone, callback);
    }

    @Override
    public void checkAccountHasPhone(String token, Contract.OnCheckAccountHasPhone callback) {
        remoteDataSource.checkAccountHasPhone(token, callback);
    }

    @Override
    public void deleteAccount(String token, String verifyCode, Contract.OnCommonCallback callback) {
        remoteDataSource.deleteAccount(token, verifyCode, callback);
    }

    /**
     * Overload that adds area code and phone; each deleteAccount form goes to the matching form on
     * AccessService.
     */
    @Override
    public void deleteAccount(String token, String areaCode, String phone, String verifyCode, Contract.OnCommonCallback callback) {
        remoteDataSource.deleteAccount(token, areaCode, phone, verifyCode, callback);
    }
}
