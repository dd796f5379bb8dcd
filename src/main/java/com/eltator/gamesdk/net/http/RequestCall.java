/*
 * Sends one TwHttpRequest and turns the raw reply into the shape each callback type expects.
 * send() may show a modal progress dialog, then picks the encrypted or the plain OkHttp manager
 * from request.isEncrypt() and passes it an Answer. The Answer built by each execute overload
 * sends reply text to onText and coded failures to onFailed. BaseCallback gets any bean that
 * parses, Callback gets only beans whose ret is 1, and CommomCallBack gets the raw text.
 */
package com.eltator.gamesdk.net.http;

import android.app.Activity;
import android.app.ProgressDialog;

import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.okhttp3.EltatorCallBack;
import com.eltator.gamesdk.okhttp3.OkHttpEncryptManger;
import com.eltator.gamesdk.okhttp3.OkHttpManger;
import com.eltator.gamesdk.utils.LogUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 发出一次请求：加密的走 OkHttpEncryptManger，其余走 OkHttpManger；回调都在主线程
 */
public class RequestCall {

    private static final Gson GSON = new Gson();
    private final TwHttpRequest request;
    private final String url;
    private Activity activity;
    private String dialogMsg;
    /**
     * Set by send() when an activity was supplied, and cleared by dismiss().
     */
    private ProgressDialog dialog;

    RequestCall(TwHttpRequest request) {
        this.request = request;
        // The url is kept so that logs and error callbacks report the final address, including any
        // do= part.
        this.url = request.getUrl();
    }

    void setProgress(Activity activity, String msg) {
        this.activity = activity;
        this.dialogMsg = msg;
    }

    public TwHttpRequest getTwHttpRequest() {
        return request;
    }

    /** 不关心结果的请求（上报） */
    public void execute() {
        send(new Answer() {
            @Override
            void onText(String text) {
                LogUtil.i(url + " done");
            }

            @Override
            void onFailed(int code, String msg) {
                LogUtil.e(url + " failed: " + code + " " + msg);
            }
        });
    }

    public <T> void execute(final BaseCallback<T> callback) {
        send(new Answer() {
            @Override
            void onText(String text) {
                // parse returns null when Gson throws or produces nothing, and that case is
                // reported as code 303 instead of reaching onNext.
                T bean = parse(text, callback.clazz);
                if (bean == null) {
                    callback.onError(303, "数据解析异常", url, request.getParameters());
                    return;
                }
                // A nonzero errorCode is announced to the business error listener, but the bean
                // still goes to onNext, so the caller must check getErrorCode itself.
                if (bean instanceof BaseDataV2 && ((BaseDataV2) bean).getErrorCode() != 0) {
                    TwHttpUtils.getInstance().noticeBusinessErrorCode(((BaseDataV2) bean).getErrorCode(), ((BaseDataV2) bean).getErrorMessage());
                }
                callback.onNext(bean);
            }

            @Override
            void onFailed(int code, String msg) {
                callback.onError(code, msg, url, request.getParameters());
            }
        });
    }

    public <T> void execute(final Callback<T> callback) {
        send(new Answer() {
            @Override
            void onText(String text) {
                int ret;
                String msg;
                try {
                    JSONObject json = new JSONObject(text);
                    // optInt turns a missing ret into 0, which falls into the failure branch
                    // below.
                    ret = json.optInt("ret");
                    msg = json.optString("msg");
                } catch (Exception e) {
                    // Text that is not a JSON object is reported as 303 through onFailed, so
                    // onErrorData fires as well.
                    onFailed(303, "数据解析异常");
                    return;
                }
                // For example, {"ret":1,...} that parses into clazz goes to onNext; ret 1 that
                // fails to parse gives 303; {"ret":-3,"msg":"x"} gives onError(-3, "x").
                T bean = ret == 1 ? parse(text, callback.clazz) : null;
                if (bean != null) {
                    callback.onNext(bean);
                } else if (ret == 1) {
                    onFailed(303, "数据解析异常");
                } else {
                    onFailed(ret, msg);
                }
            }

            @Override
            void onFailed(int code, String msg) {
                // onError runs before onErrorData for every failure, including parse failures.
                callback.onError(code, msg);
                callback.onErrorData(code, msg, url, request.getParameters());
            }
        });
    }

    public void execute(final CommomCallBack callback) {
        send(new Answer() {
            @Override
            void onText(String text) {
                // The text is passed on untouched; parsing and ret handling are left to the
                // callback.
                callback.onSucceed(text, request.getDoAction(), request);
            }

            @Override
            void onFailed(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    /**
     * Any Gson exception is logged with the class name and turned into null, which every caller
     * treats as a parse failure.
     */
    private static <T> T parse(String text, Class<T> clazz) {
        try {
            return GSON.fromJson(text, clazz);
        } catch (Exception e) {
            LogUtil.e("parse " + clazz.getSimpleName() + " error: " + e.getMessage());
            return null;
        }
    }

    private void send(Answer answer) {
        // The dialog appears only when an activity was set and is not finishing, and it cannot be
        // cancelled by the user.
        if (activity != null && !activity.isFinishing()) {
            dialog = ProgressDialog.show(activity, null, dialogMsg, true, false);
        }
        if (request.isEncrypt()) {
            OkHttpEncryptManger.getInstance().postAsynBackString(url, OkHttpEncryptManger.PostMethod, request.getParameters(), answer);
        } else {
            OkHttpManger.getInstance().postAsynBackString(url, OkHttpManger.PostMethod, request.getParameters(), answer);
        }
    }

    private void dismiss() {
        // Exceptions from dismiss are swallowed and the field is nulled in every case, so a second
        // call does nothing.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
            }
        }
        dialog = null;
    }

    /** EltatorCallBack 已回到主线程，这里关进度框再分发 */
    private abstract class Answer extends EltatorCallBack {

        abstract void onText(String text);

        abstract void onFailed(int code, String msg);

        @Override
        public void onResponse(String result) {
            // The dialog is closed before onText runs, so it is gone even if the callback throws.
            dismiss();
            onText(result);
        }

        @Override
        public void onFail(Exception e) {
            // This overload only closes the dialog; the callback learns of the failure through
            // onFail(Exception, int) and onFailed.
            dismiss();
        }

        @Override
        public void onFail(Exception e, int errorCode) {
            onFailed(errorCode, e.getMessage());
        }

        @Override
        public void onFailShowOnUi(Exception e, int errorCode) {
            // UI-level failures are only logged here and are not passed to the callback.
            LogUtil.e(url + " failed: " + errorCode + " " + e.getMessage());
        }
    }
}
