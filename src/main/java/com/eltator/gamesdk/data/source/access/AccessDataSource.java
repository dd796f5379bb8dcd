/*
 * Declares the account operations the SDK needs: logins of several kinds, registration,
 * verification codes, password reset and change, phone binding, logout and account deletion. Every
 * method returns void and hands its outcome to a Contract callback passed as the last argument, so
 * callers react inside that callback rather than on return. AccessRepository implements it by
 * forwarding each call to AccessService.
 */
package com.eltator.gamesdk.data.source.access;

import android.support.annotation.NonNull;

import java.util.HashMap;

/**
 * 账户有关操作
 */
public interface AccessDataSource {

	/**
	 * 账号登陆
	 */
	void loginByAccount(String account, String password, HashMap<String, String> extra, Contract.LoginCallback callback);

	/**
	 * Same account login without the extra string map; AccessRepository forwards each overload to
	 * its own counterpart on the remote source, so neither overload is defined in terms of the
	 * other here.
	 */
	void loginByAccount(String account, String password, Contract.LoginCallback callback);

	/**
	 * 微信登录
	 */
	void weChatLogin(String openid, String accessToken, Contract.LoginCallback callback);

	/**
	 * 手机登陆
	 */
	void loginByPhone(String phone, String verificationCode, @NonNull Contract.LoginCallback callback);

	/**
	 * 一键登陆
	 */
	void loginByOnceLogin(String processId, String token, String authCode, Contract.LoginCallback callback);

	/**
	 * 注册
	 */
	void register(String account, String imei, @NonNull Contract.RegisterCallback callback);


	/**
	 * 自动登陆
	 */
	void loadLoginInfoData(String accessToken, Contract.LoginCallback callback);

	/**
	 * 发送验证码
	 */
	void resetSendCode(String phone, Contract.OnCommonCallback callback);

	/**
	 * 校验验证码
	 */
	void resetVerifyCode(String phone, String code, Contract.OnCommonCallback callback);

	/**
	 * 重置密码
	 */
	void resetPassword(String phone, String newPassword, Contract.OnCommonCallback callback);

	/**
	 * 修改密码
	 */
	void modifyPassword(String userId, String originPassword, String newPassword, Contract.OnCommonCallback callback);

	/**
	 * 用户账号升级
	 */
	void accountUpgrade(String userId, String userOldAccount, String userNewAccount, String userPassword, Contract.OnCommonCallback callback);

	/**
	 * 筛选账号
	 */
	void filterAccountList(String account, Contract.OnAccountFilterCallback callback);

	/**
	 * 用户登录确认
	 */
	void loginConfirm(String token, String lastLoginTime, Contract.OnLoginConfirmCallback callback);

	/**
	 * 渠道登录确认
	 */
	void loginChannelConfirm(String token, String lastLoginTime, String isLock, Contract.OnLoginConfirmCallback callback);

	/**
	 * 登出
	 */
	void sdkLogout(String token, Contract.OnCommonCallback callback);

	/**
	 * 下发随机账号
	 */
	void loadRandomAccount(@NonNull Contract.GetAccessCallback callback);

	/**
	 * 绑定手机号
	 */
	void bingPhone(String userId, String phone, Contract.OnBindPhoneCallback callback);

	/**
	 * FCM 接口
	 */
	void accountFcm(String token, String fcmToken, Contract.OnFcmCallback callback);

	/**
	 * 下发设备账号
	 */
	void loadDeviceAccount(@NonNull Contract.GetDeviceAccountCallback callback);

	/**
	 * 登陆失败后发送验证码
	 */
	void loginErrorSendVerifyCode(String phone, Contract.OnCommonCallback callback);

	/**
	 * 校验是否绑定手机号
	 */
	void checkAccountHasPhone(String token, Contract.OnCheckAccountHasPhone callback);

	/**
	 *  注销账号
	 */
	void deleteAccount(String token, String verifyCode, Contract.OnCommonCallback callback);

	/**
	 * Account deletion that also sends an area code and phone number alongside the verification
	 * code; the shorter overload sends only the token and code.
	 */
	void deleteAccount(String token, String areaCode, String phone, String verifyCode, Contract.OnCommonCallback callback);
}
