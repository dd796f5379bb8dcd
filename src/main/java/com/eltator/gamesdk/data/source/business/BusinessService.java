/*
 * Implements BusinessDataSource by sending one POST per method to the SDK backend and turning each
 * reply into a call on a Contract callback. Most methods chain TwHttpUtils' postV2 builder with
 * encryption on, then execute it with a BaseCallback bound to a response bean class. The callback
 * routes error code 0 to the success method and any other code to onDataNotAvailable, and
 * transport failures go to the same method with onError's code and message. Four methods (domain,
 * IPv4, IPv6 and init-before) skip execute: they build and encrypt the parameter string
 * themselves, then post it through HttpNative on a worker thread via ThreadDispatcher. The class
 * keeps no state between calls, and roleReport sends its request without reporting any result.
 */
package com.eltator.gamesdk.data.source.business;

import android.text.TextUtils;

import com.eltator.data.ThreadDispatcher;
import com.eltator.data.ResponseDecryptor;
import com.eltator.data.RequestEncryptor;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.gamesdk.net.http.BaseCallback;
import com.eltator.gamesdk.net.http.PostFormV2Builder;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.AnnouncementBean;
import com.eltator.gamesdk.net.model.AnnouncementListBean;
import com.eltator.gamesdk.net.model.BackupDomainUrlBean;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.BoxSymbolBean;
import com.eltator.gamesdk.net.model.CheckBindPhoneBean;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.PayRecordBean;
import com.eltator.gamesdk.net.model.PersonalCenterConfig;
import com.eltator.gamesdk.net.model.SwitchPlatformBean;
import com.eltator.gamesdk.net.model.VersionUpdateBean;
import com.eltator.gamesdk.net.model.VipInfoBean;
import com.eltator.gamesdk.net.model.VipRightsBean;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.lib.curl.HttpNative;

/**
 * Has no fields, so its methods can be called in any order and on any instance. Each method builds
 * its own request from nothing, and each endpoint address is written as a literal inside the
 * method that uses it.
 */
public class BusinessService implements BusinessDataSource {
    @Override
    public void checkRequestBindPhone(String money, String orderId, final Contract.GetBindPhoneCallBack callBack) {
        // Sends the amount and order id as given, with no formatting or checks. BaseCallback is
        // given CheckBindPhoneBean.class and hands onNext an object of that type, so this method
        // only routes the reply.
        TwHttpUtils.getInstance().postV2().url("https://sdkapi.gamesvc.example/v2022/pop_bind_phone")
                .setEncrypt(true)
                .addParams("money", money)
                .addParams("orderId", orderId)
                .build().execute(new BaseCallback<CheckBindPhoneBean>(CheckBindPhoneBean.class) {
            @Override
            public void onNext(CheckBindPhoneBean response) {
                // Error code 0 is the only success value. Any other code, positive or negative,
                // goes to onDataNotAvailable with the server's own code and message, so the caller
                // gets the same failure callback for server refusals and for transport errors.
                if (response.getErrorCode() == 0) {
                    callBack.onBindPhoneData(response);
                } else {
                    callBack.onDataNotAvailable(response.getErrorCode(), response.getErrorMessage());
                }
            }

            @Override
            public void onError(int errorCode, String msg, String url, String params) {
                // Transport-level failure. The request url and params passed in here are dropped,
                // and only the code and message reach the caller.
                callBack.onDataNotAvailable(errorCode, msg);
            }
        });
    }

    @Override
    public void checkVerifyCode(String verifyCode, String sceneType, HashMap<String, String> params, final Contract.GetDataCommonCallBack callBack) {
        // The builder is kept in a local so optional fields can be added after the fixed chain and
        // before build().
        PostFormV2Builder postFormV2Builder = TwHttpUtils.getInstance().postV2().url("https://sdkapi.gamesvc.example/v2022/check_sms_code")
                .setEncrypt(true)
                .addParams("code", verifyCode)
                .addParams("type", sceneType);
        // A null map adds nothing. A map such as {"k":"v"} adds one more field after code and
        // type, in the map's iteration order.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                postFormV2Builder.addParams(entry.getKey(), entry.getValue());
            }
        }
        // Success hands the caller the bare BaseDataV2, with no typed payload, through the generic
        // onSuccess callback.
        postFormV2Builder.build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
            @Override
            public void onNext(BaseDataV2 response) {
                if (response.getErrorCode() == 0) {
                    callBack.onSuccess(response);
                } else {
                    callBack.onDataNotAvailable(response.getErrorCode(), response.getErrorMessage());
                }
            }

            @Override
            public void onError(int errorCode, String msg, String requestUrl, String requestParams) {
                callBack.onDataNotAvailable(errorCode, msg);
            }
        });
    }

    @Override
    public void loadAnnouncement(int currentPage, int pageSize, final Contract.GetAnnouncementListCallback callback) {
        // Page numbers become strings by concatenation, so page 2 with size 20 is sent as "2" and
        // "20". No range check is done here, and zero or negative values go out unchanged.
        TwHttpUtils.getInstance().postV2().url("https://sdkapi.gamesvc.example/v2022/game_notice")
                .setEncrypt(true)
                .addParams("page", currentPage + "")
                .addParams("page_size", pageSize + "")
                .build().execute(new BaseCallback<AnnouncementListBean>(AnnouncementListBean.class) {
            @Override
            public void onNext(AnnouncementListBean announcementListBean) {
                if (announcementListBean.getErrorCode() == 0) {
                    callback.onAnnouncementListLoad(announcementListBean);
                } else {
                    callback.onDataNotAvailable(announcementListBean.getErrorCode(), announcementListBean.getErrorMessage());
                }
            }

            @Override
            public void onError(int errorCode, String msg, String url, String params) {
                callback.onDataNotAvailable(errorCode, msg);
            }

        });
    }

    @Override
    public void loadAnnouncementDialog(String userName, String sessionId, final Contract.GetAnnouncementDialogCallback callback) {
        // This is the pre-login popup request. It can go out with no user fields at all.
        PostFormV2Builder postFormV2Builder = TwHttpUtils.getInstance().postV2().url("https://sdkapi.gamesvc.example/v2022/popup_before")
                .setEncrypt(true);
        // Both values must be non-empty. If the user name is "a" but the session id is empty or
        // null, neither field is added and the request carries only what the builder adds itself.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(sessionId)) {
            postFormV2Builder.addParams("uname", userName);
            postFormV2Builder.addParams("phpsessid", sessionId);
        }
        postFormV2Builder.build().execute(new BaseCallback<AnnouncementBean>(AnnouncementBean.class) {
            @Override
            public void onNext(AnnouncementBean announcementBean) {
                if (announcementBean.getErrorCode() == 0) {
                    // The pre-login and post-login requests both succeed through
                    // onAnnouncementDialogSuccess with an AnnouncementBean. The callback alone
                    // cannot tell which request answered.
                    callback.onAnnouncementDialogSuccess(announcementBean);
                } else {
                    callback.onDataNotAvailable(announcementBean.getErrorCode(), announcementBean.getErrorMessage());
                }
            }

            @Override
            public void onError(int errorCode, String msg, String url, String params) {
                callback.onDataNotAvailable(errorCode, msg);
            }

        });

    }

    @Override
    public void loadAnnouncementDialogAfterLogin(String username, String sessionId, final Contract.GetAnnouncementDialogCallback callback) {
        // Unlike loadAnnouncementDialog, this always adds both fields, even when they are null or
        // empty. It also sends the session under the key sessionid, not phpsessid.
        TwHttpUtils.getInstance().postV2().url("https://sdkapi.gamesvc.example/v2022/popup_after")
                .setEncrypt(true)
                .addParams("uname", username)
                .addParams("sessionid", sessionId)
                .build().execute(new BaseCallback<AnnouncementBean>(AnnouncementBean.class) {
            @Override
            public void onNext(AnnouncementBean announcementBean) {
                if (announcementBean.getErrorCode() == 0) {
                    callback.onAnnouncementDialogSuccess(announcementBean);
                } else {
                    callback.onDataNotAvailable(announcementBean.getErrorCode(), announcementBean.getErrorMessage());
                }
            }

            @Override
            public void onError(int errorCode, String msg, String url, String params) {
                callback.onDataNotAvailable(errorCode, msg);
            }
        });
    }

    @Override
    public void loadDomainData(final Contract.GetDomainDataCallBack callBack) {
        // The same fixed header set appears in the four native-request methods. It is handed to
        // the native call as header names and values, so a header added here is sent with this
        // request.
        final ConcurrentHashMap<String, String> headers = new ConcurrentHashMap<>();
        headers.put("Accept-Charset", "utf-8");
        headers.put("Accept-Encoding", "utf-8");
        headers.put("Accept", "utf-8");
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("HTTP-TRANSCODE-VERSION", "v1");
        headers.put("Cache-Control", "no-cache");
        headers.put("Pragma", "no-cache");
        headers.put("User-Agent", "; GMSV");
        // The builder is used only to produce the parameter string through
        // getTwHttpRequest().getParameters(). It is never executed, so no BaseCallback, parsing or
        // error routing from TwHttpUtils applies to this request.
        String params = TwHttpUtils.getInstance().postV2(false).url("https://sdkapi.gamesvc.example/v2022/backup_domain").setEncrypt(true).build().getTwHttpRequest().getParameters();
        // Encryption runs on the calling thread before dispatch, so the worker only performs the
        // network call with an already encoded body.
        final String EncodeParams = new RequestEncryptor().encrypt(params);
        // Native request runs on a worker thread, the result is handed back via runOnMain
        ThreadDispatcher.getInstance().runOnWorker(new Runnable() {
            @Override
            public void run() {
                // The native call blocks the worker thread until it returns. Header names and
                // values go in as two arrays taken from the same map. The returned string is the
                // raw body before decryption.
                final String decryptResponse = HttpNative.performPostRequest("https://sdkapi.gamesvc.example/v2022/backup_domain", headers.keySet().toArray(new String[]{}), headers.values().toArray(new String[]{}), EncodeParams);
                // Switching back to the main thread before decrypting and parsing means the
                // callback below, success or failure, runs on the main thread.
                ThreadDispatcher.getInstance().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // The code treats the exact string -1 from the native call as a network
                        // failure. That case is reported with the fixed code 400 and a fixed
                        // message, because there is no server code or message to pass on.
                        if ("-1".equals(decryptResponse)) {
                            callBack.onDataNotAvailable(400, "网络请求异常~");
                        } else {
                            // Decryption happens only after the -1 check, so the failure marker is
                            // never passed to ResponseDecryptor.
                            String decodeJson = new ResponseDecryptor().decrypt(decryptResponse);

                            // Logs the endpoint and the decrypted JSON on each successful
                            // transport, before the error code is checked.
                            LogUtil.e("url = https://sdkapi.gamesvc.example/v2022/backup_domain");
                            LogUtil.e("返回json = " + decodeJson);

                            // The JSON is mapped to BackupDomainUrlBean by JsonUtils, and the same
                            // rule applies as elsewhere: 0 means success and anything else is
                            // forwarded with the server's code and message.
                            BackupDomainUrlBean backupDomainUrlBean = JsonUtils.fromJson(decodeJson, BackupDomainUrlBean.class);
                            if (backupDomainUrlBean.getErrorCode() == 0) {
                                callBack.onLoadDomainDataSuccess(backupDomainUrlBean);
                            } else {
                                callBack.onDataNotAvailable(backupDomainUrlBean.getErrorCode(), backupDomainUrlBean.getErrorMessage());
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void loadIPV4(final Contract.GetDataJsonCallBack callBack) {
        // Uses the same headers and the same build-then-encrypt steps as loadDomainData, but a
        // separate logging host.
        final ConcurrentHashMap<String, String> headers = new ConcurrentHashMap<>();
        headers.put("Accept-Charset", "utf-8");
        headers.put("Accept-Encoding", "utf-8");
        headers.put("Accept", "utf-8");
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("HTTP-TRANSCODE-VERSION", "v1");
        headers.put("Cache-Control", "no-cache");
        headers.put("Pragma", "no-cache");
        headers.put("User-Agent", "; GMSV");
        // As in loadDomainData, the builder only supplies the parameter string, which is encrypted
        // on the calling thread.
        String params = TwHttpUtils.getInstance().postV2(false).url("https://ipv4-log.gamesvc.example/v2").setEncrypt(true).build().getTwHttpRequest().getParameters();
        final String EncodeParams = new RequestEncryptor().encrypt(params);
        ThreadDispatcher.getInstance().runOnWorker(new Runnable() {
            @Override
            public void run() {
                // Unlike loadDomainData, the result is not passed to runOnMain, so both callbacks
                // below run on the worker thread. The reply is also not decrypted: the caller gets
                // the raw text.
                final String res = HttpNative.performPostRequest("https://ipv4-log.gamesvc.example/v2", headers.keySet().toArray(new String[]{}), headers.values().toArray(new String[]{}), EncodeParams);
                // A reply is accepted only if it is not -1 and shorter than 500 characters. A
                // 499-character reply reaches onSuccess, while a 500-character reply goes to
                // onDataNotAvailable with code 400 and the message "error".
                if (!"-1".equals(res) && res.length() < 500) {
                    callBack.onSuccess(res);
                } else {
                    callBack.onDataNotAvailable(400, "error");
                }
            }
        });
    }

    @Override
    public void loadIPV6(final Contract.GetDataJsonCallBack callBack) {
        // The IPv6 counterpart of loadIPV4, with identical headers, encryption and thread
        // handling.
        final ConcurrentHashMap<String, String> headers = new ConcurrentHashMap<>();
        headers.put("Accept-Charset", "utf-8");
        headers.put("Accept-Encoding", "utf-8");
        headers.put("Accept", "utf-8");
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("HTTP-TRANSCODE-VERSION", "v1");
        headers.put("Cache-Control", "no-cache");
        headers.put("Pragma", "no-cache");
        headers.put("User-Agent", "; GMSV");
        String params = TwHttpUtils.getInstance().postV2(false).url("https://ipv6-log.gamesvc.example/v2").setEncrypt(true).build().getTwHttpRequest().getParameters();
        final String EncodeParams = new RequestEncryptor().encrypt(params);
        ThreadDispatcher.getInstance().runOnWorker(new Runnable() {
            @Override
            public void run() {
                // The only difference from loadIPV4 is the endpoint. The same -1 marker and
                // 500-character limit decide success, and the callback again runs on the worker
                // thread.
                final String res = HttpNative.performPostRequest("https://ipv6-log.gamesvc.example/v2", headers.keySet().toArray(new String[]{}), headers.values().toArray(new String[]{}), EncodeParams);
                if (!"-1".equals(res) && res.length() < 500) {
                    callBack.onSuccess(res);
                } else {
                    callBack.onDataNotAvailable(400, "error");
                }
            }
        });
    }

    @Override
    public void loadInitBeforeData(final Contract.GetInitBeforeDataCallBack callBack) {
        // Follows the same native path as loadDomainData, but maps the reply to InitBeforeBean and
        // reports it through onInitBeforeDataLoad.
        final ConcurrentHashMap<String, String> headers = new ConcurrentHashMap<>();
        headers.put("Accept-Charset", "utf-8");
        headers.put("Accept-Encoding", "utf-8");
        headers.put("Accept", "utf-8");
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("HTTP-TRANSCODE-VERSION", "v1");
        headers.put("Cache-Control", "no-cache");
        headers.put("Pragma", "no-cache");
        headers.put("User-Agent", "; GMSV");
        // Builds the plain parameter string first. The log below shows it before RequestEncryptor
        // turns it into the body that is actually sent.
        String params = TwHttpUtils.getInstance().postV2(false).url("https://sdkapi.gamesvc.example/v2022/init_before").setEncrypt(true).build().getTwHttpRequest().getParameters();
        final String EncodeParams = new RequestEncryptor().encrypt(params);

        LogUtil.e("url = https://sdkapi.gamesvc.example/v2022/init_before");
        // This logs the unencrypted request parameters, so whatever fields the builder adds appear
        // in the log output.
        LogUtil.e("原串 = " + params);

        ThreadDispatcher.getInstance().runOnWorker(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread. As with the domain request, the returned string is
                // the encrypted body or the -1 failure marker.
                final String decryptResponse = HttpNative.performPostRequest("https://sdkapi.gamesvc.example/v2022/init_before", headers.keySet().toArray(new String[]{}), headers.values().toArray(new String[]{}), EncodeParams);
                ThreadDispatcher.getInstance().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // A -1 reply is mapped to code 400 and the fixed message without trying to
                        // decrypt it.
                        if ("-1".equals(decryptResponse)) {
                            callBack.onDataNotAvailable(400, "网络请求异常~");
                        } else {
                            // Decryption and JSON parsing run on the main thread, inside the
                            // runOnMain block.
                            String decodeJson = new ResponseDecryptor().decrypt(decryptResponse);

                            LogUtil.e("url = https://sdkapi.gamesvc.example/v2022/init_before");
                            LogUtil.e("返回json = " + decodeJson);

                            InitBeforeBean initBeforeBean = JsonUtils.fromJson(decodeJson, InitBeforeBean.class);
                            // Only error code 0 delivers the bean. Other codes reach the caller
                            // with the server's own code and message.
                            if (initBeforeBean.getErrorCode() == 0) {
                                callBack.onInitBeforeDataLoad(initBeforeBean);
                            } else {
                                callBack.onDataNotAvailable(initBeforeBean.getErrorCode(), initBeforeBean.getErrorMessage());
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void loadInitData(final Contract.GetInitCallBack callBack) {
        // Sends no fields of its own, only whatever postV2 adds by default. The reply is mapped to
        // InitBean and routed by the usual 0-success rule.
        TwHttpUtils.getInstance().postV2().url("https://sdkapi.gamesvc.example/v2022/init").setEncrypt(true).build().execute(new BaseCallback<InitBean>(InitBean.class) {
            @Override
            public void onNext(InitBean initBean) {
                if (initBean.getErrorCode() == 0) {
                    callBack.onInitSuccess(initBean);
                } else {
                    callBack.onDataNotAvailable(initBean.getErrorCode(), initBean.getErrorMessage());
                }
            }

            @Override
            public void onError(int errorCode, String msg, String url, String params) {
                callBack.onDataNotAvailable(errorCode, msg);
            }
        });
    }

    @Override
    public void loadLoginSwitch(String channelID, String siteID, final Contract.GetLoginSwitchCallBack callBack) {
        // Channel and site ids are sent under the keys channel_id and site_id, exactly as given,
        // with no empty check.
        TwHttpUtils.getInstance().postV2().url("https://sdkapi.gamesvc.example/v2022/ly/login_switch")
                .setEncrypt(true).addParams("channel_id", channelID).addParams("site_id", siteID)
                .build().execute(new BaseCallback<SwitchPlatformBean>(SwitchPlatformBean.class) {
            @Override
            public void onNext(SwitchPlatformBean platformBean) {
                // A successful reply is handed over as a SwitchPlatformBean through onLoginSwitch.
                // Any non-zero code goes to onDataNotAvailable.
                if (platformBean.getErrorCode() == 0) {
                    callBack.onLoginSwitch(platformBean);
                } else {
                    callBack.onDataNotAvailable(platformBean.getErrorCode(), platformBean.getErrorMessage());
                }
            }

            @Override
            public void onError(int errorCode, String msg, String url, String params) {
                callBack.onDataNotAvailable(errorCode, msg);
            }


        });
    }

    @Override
    public void loadPersonalCenterConfig(final Contract.GetPersonalCenterConfigCallback callback) {
        // Sends no extra fields. The reply is mapped to PersonalCenterConfig, and only error code
        // 0 reaches onPersonalCenterConfigSuccess.
        TwHttpUtils.getInstance().postV2().url("https://sdkapi.gamesvc.example/v2022/navigation_config")
                .setEncrypt(true)
                .build().execute(new BaseCallback<PersonalCenterConfig>(PersonalCenterConfig.class) {
            @Override
            public void onNext(PersonalCenterConfig personalCenterConfig) {
                if (personalCenterConfig.getErrorCode() == 0) {
                    callback.onPersonalCenterConfigSuccess(personalCenterConfig);
                } else {
                    callback.onDataNotAvailable(personalCenterConfig.getErrorCode(), personalCenterConfig.getErrorMessage());
                }
            }

            @Override
            public void onError(int errorCode, String msg, String url, String params) {
                callback.onDataNotAvailable(errorCode, msg);
            }


        });
    }

    @Override
    public void loadRechargeRecord(String userName, String uid, String gameId, String startTime, String endTime, final Contract.GetRechargeRecordCallBack callback) {
        // The single gameId is sent under the plural key game_ids. The start and end times go out
        // as given strings, and their format is not checked here.
        TwHttpUtils.getInstance().postV2().url("https://sdkapi.gamesvc.example/v2022/order/get_user_record")
                .setEncrypt(true)
                .addParams("user_name", userName)
                .addParams("uid", uid)
                .addParams("game_ids", gameId)
                .addParams("start_time", startTime)
                .addParams("end_time", endTime)
                .build().execute(new BaseCallback<PayRecordBean>(PayRecordBean.class) {
            @Override
            public void onNext(PayRecordBean payRecordBean) {
                // A PayRecordBean with error code 0 goes to onRechargeRecordLoad. Otherwise the
                // server's code and message are forwarded.
                if (payRecordBean.getErrorCode() == 0) {
                    callback.onRechargeRecordLoad(payRecordBean);
                } else {
                    callback.onDataNotAvailable(payRecordBean.getErrorCode(), payRecordBean.getErrorMessage());
                }
            }

            @Override
            public void onError(int errorCode, String msg, String url, String params) {
                callback.onDataNotAvailable(errorCode, msg);
            }
        });
    }

    @Override
    public void loadUpdateData(final Contract.GetUpdateDataCallBack callBack) {
        // Sends no extra fields. The reply is mapped to VersionUpdateBean, and the caller decides
        // what to do with the update data on success.
        TwHttpUtils.getInstance().postV2().url("https://sdkapi.gamesvc.example/v2022/force_update").setEncrypt(true).build().execute(new BaseCallback<VersionUpdateBean>(VersionUpdateBean.class) {
            @Override
            public void onNext(VersionUpdateBean versionUpdateBean) {
                if (versionUpdateBean.getErrorCode() == 0) {
                    callBack.onUpdateDataSuccess(versionUpdateBean);
                } else {
                    callBack.onDataNotAvailable(versionUpdateBean.getErrorCode(), versionUpdateBean.getErrorMessage());
                }
            }

            @Override
            public void onError(int errorCode, String msg, String url, String params) {
                callBack.onDataNotAvailable(errorCode, msg);
            }
        });
    }

    @Override
    public void loadVipInfo(final Contract.GetVipInfoCallBack callBack) {
        // Sends no extra fields. A VipInfoBean with error code 0 reaches onVipInfoSuccess, and
        // other codes reach onDataNotAvailable.
        TwHttpUtils.getInstance().postV2().url("https://sdkapi.gamesvc.example/v2022/vip_info")
                .setEncrypt(true).build().execute(new BaseCallback<VipInfoBean>(VipInfoBean.class) {
            @Override
            public void onNext(VipInfoBean vipInfoBean) {
                if (vipInfoBean.getErrorCode() == 0) {
                    callBack.onVipInfoSuccess(vipInfoBean);
                } else {
                    callBack.onDataNotAvailable(vipInfoBean.getErrorCode(), vipInfoBean.getErrorMessage());
                }
            }

            @Override
            public void onError(int errorCode, String msg, String url, String params) {
                callBack.onDataNotAvailable(errorCode, msg);
            }
        });
    }

    @Override
    public void loadVipRights(final Contract.GetVipRightsCallBack callBack) {
        // Same shape as loadVipInfo, but the reply is mapped to VipRightsBean and delivered
        // through onVipRights.
        TwHttpUtils.getInstance().postV2().url("https://sdkapi.gamesvc.example/v2022/vip_desc")
                .setEncrypt(true).build().execute(new BaseCallback<VipRightsBean>(VipRightsBean.class) {
            @Override
            public void onNext(VipRightsBean vipRightsBean) {
                if (vipRightsBean.getErrorCode() == 0) {
                    callBack.onVipRights(vipRightsBean);
                } else {
                    callBack.onDataNotAvailable(vipRightsBean.getErrorCode(), vipRightsBean.getErrorMessage());
                }
            }

            @Override
            public void onError(int errorCode, String msg, String url, String params) {
                callBack.onDataNotAvailable(errorCode, msg);
            }
        });
    }

    @Override
    public void reportInstall(final Contract.GetInstallCallBack callBack) {
        // Posts to the logging host, not the main API host. Success returns the bare BaseDataV2
        // through onInstallSuccess.
        TwHttpUtils.getInstance().postV2().url("https://sdklogapi.gamesvc.example/v2022/install")
                .setEncrypt(true).build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
            @Override
            public void onNext(BaseDataV2 response) {
                if (response.getErrorCode() == 0) {
                    callBack.onInstallSuccess(response);
                } else {
                    callBack.onDataNotAvailable(response.getErrorCode(), response.getErrorMessage());
                }
            }

            @Override
            public void onError(int errorCode, String msg, String url, String params) {
                callBack.onDataNotAvailable(errorCode, msg);
            }
        });
    }

    @Override
    public void reportSimulator(final Contract.GetSimulatorCallBack callBack) {
        // Also posts to the logging host with no extra fields. Error code 0 reaches
        // onReportSuccess with the bare BaseDataV2.
        TwHttpUtils.getInstance().postV2().url("https://sdklogapi.gamesvc.example/v2022/simulator")
                .setEncrypt(true).build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
            @Override
            public void onNext(BaseDataV2 response) {
                if (response.getErrorCode() == 0) {
                    callBack.onReportSuccess(response);
                } else {
                    callBack.onDataNotAvailable(response.getErrorCode(), response.getErrorMessage());
                }
            }

            @Override
            public void onError(int errorCode, String msg, String url, String params) {
                callBack.onDataNotAvailable(errorCode, msg);
            }
        });
    }

    @Override
    public void roleReport(String userID, String userName, TWUserExtraData data, Contract.GetDataCommonCallBack callBack) {
        // Numeric fields from TWUserExtraData become strings by concatenation, so a vip level of 3
        // is sent as "3". String getters are passed through unchanged, including null or empty
        // values.
        PostFormV2Builder postFormV2Builder = TwHttpUtils.getInstance().postV2().url("https://sdklogapi.gamesvc.example/v2022/user_game_log")
                .setEncrypt(true)
                .addParams("data_type", data.getDataType() + "")
                .addParams("server_id", data.getServerID())
                .addParams("server_name", data.getServerName())
                .addParams("role_id", data.getRoleID())
                .addParams("role_name", data.getRoleName())
                .addParams("role_career", data.getProfession())
                .addParams("role_sex", data.getGender())
                .addParams("role_level", data.getRoleLevel())
                .addParams("role_create_time", data.getRoleCreateTime() + "")
                .addParams("fight", data.getPower() + "")
                .addParams("vip_level", data.getVip() + "")
                .addParams("money_num", data.getMoneyNum())
                .addParams("user_id", userID)
                .addParams("user_name", userName)
                .addParams("event_type", data.getEventType());
        // The extra-parameters field is added only when the text is non-empty. It must be added
        // here, before build(), or it would not be part of the request.
        if (!TextUtils.isEmpty(data.getAdditionalParameters())) {
            try {
                // The text is parsed into a JSONObject and written back out, so the value sent is
                // JSONObject's own serialization of the input, not the raw text.
                postFormV2Builder.addParams("additional_parameters", new JSONObject(data.getAdditionalParameters()).toString());
            } catch (Exception e) {
                // If the text is not valid JSON, for example "{a", the exception is printed and
                // only this field is left out. The rest of the report is still sent.
                e.printStackTrace();
            }
        }
        // Executes with no callback, so nothing in this method sees or reports the outcome.
        postFormV2Builder.build().execute();
    }

    @Override
    public void sendVerifyCode(String userName, String sceneType, HashMap<String, String> params, final Contract.GetDataCommonCallBack callBack) {
        // Mirrors checkVerifyCode, but sends the user name under the key username in place of the
        // code, along with the same type field.
        PostFormV2Builder postFormV2Builder = TwHttpUtils.getInstance().postV2().url("https://sdkapi.gamesvc.example/v2022/get_sms_code")
                .setEncrypt(true)
                .addParams("username", userName)
                .addParams("type", sceneType);
        // A null map adds nothing. Each entry of a non-null map is added after username and type.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                postFormV2Builder.addParams(entry.getKey(), entry.getValue());
            }
        }
        // Success hands back the bare BaseDataV2 through onSuccess. Any non-zero code or transport
        // error goes to onDataNotAvailable.
        postFormV2Builder.build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
            @Override
            public void onNext(BaseDataV2 response) {
                if (response.getErrorCode() == 0) {
                    callBack.onSuccess(response);
                } else {
                    callBack.onDataNotAvailable(response.getErrorCode(), response.getErrorMessage());
                }
            }

            @Override
            public void onError(int errorCode, String msg, String requestUrl, String requestParams) {
                callBack.onDataNotAvailable(errorCode, msg);
            }
        });
    }

    @Override
    public void uploadCloudBoxSymbol(String clData, final Contract.CloudBoxSymbolBack callBack) {
        // The clData string is sent under the key cl_data exactly as given, with no empty or null
        // check.
        TwHttpUtils.getInstance().postV2().url("https://sdkapi.gamesvc.example/v2022/cloud/init")
                .setEncrypt(true).addParams("cl_data", clData)
                .build().execute(new BaseCallback<BoxSymbolBean>(BoxSymbolBean.class) {
            @Override
            public void onNext(BoxSymbolBean response) {
                // Only error code 0 passes the BoxSymbolBean to onSuccess. Other codes and
                // transport failures go to onDataNotAvailable with their code and message.
                if (response.getErrorCode() == 0) {
                    callBack.onSuccess(response);
                } else {
                    callBack.onDataNotAvailable(response.getErrorCode(), response.getErrorMessage());
                }
            }

            @Override
            public void onError(int errorCode, String msg, String url, String params) {
                callBack.onDataNotAvailable(errorCode, msg);
            }
        });
    }
}
