/*
 * Builds one shared OkHttp client with only the log interceptor and sends form-encoded POSTs or
 * bodiless GETs, tagging many URLs with a request id. addRequestId appends an MD5-based requestid
 * and a requestrole to the query string. syncExecute always applies it, postAsynBackString applies
 * it unless the body names sdk_version_code, package_name or signature_md5, and execute never
 * does. getInstance lazily creates a single instance, and all callers share its client, base
 * headers and method field.
 */
package com.eltator.gamesdk.okhttp3;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import com.eltator.data.EltatorLogInterceptor;
import com.eltator.gamesdk.internal.MD5;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.LogUtil;

import java.io.IOException;
import java.net.Proxy;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class OkHttpManger {
    /**
     * Static, so each constructor call replaces the client used by every instance.
     */
    private static OkHttpClient okHttpClient;

    /**
     * Declared volatile so the unlocked check in getInstance sees a fully built object.
     */
    private static volatile OkHttpManger instance;
    private final String url = "";
    private final String encode = "utf-8";
    public static int PostMethod = 1;
    public static int GetMethod = 2;
    /**
     * Overwritten by every execute or postAsynBackString call and shared across callers.
     */
    private String method = "POST";
    private final int readTimeout = 10000;
    private final int connectTimeout = 8000;
    private final int writeTimeout = 10000;
    /**
     * A base header set; each request copies it through build(), and the constructor adds the
     * User-Agent once.
     */
    private final Headers.Builder headers;

    public OkHttpManger() {

        // The connect timeout gets readTimeout (10000 ms) and the read timeout gets connectTimeout
        // (8000 ms); up to 10 idle connections are kept for 10 seconds.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .connectionPool(new ConnectionPool(10, 10, TimeUnit.SECONDS))
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // As a network interceptor this runs closest to the socket, after the log
                        // interceptor, so chain.connection() is set.
                        Response originalResponse = chain.proceed(chain.request());

                        try {
                            // Every link can be null, so the remote IP goes into a HostAddress
                            // response header only when all are present.
                            if (chain.connection() != null && chain.connection().socket() != null && chain.connection().socket().getInetAddress() != null && !TextUtils.isEmpty(chain.connection().socket().getInetAddress().getHostAddress())) {
                                Response response = originalResponse.newBuilder()
                                        .addHeader("HostAddress", chain.connection().socket().getInetAddress().getHostAddress())
                                        .build();
                                originalResponse = response;
                            }
                        } catch (Exception e) {
                            // An error here is printed and the original response is still
                            // returned.
                            e.printStackTrace();
                        }

                        return originalResponse;
                    }
                })
                .addInterceptor(new EltatorLogInterceptor())
                .proxy(Proxy.NO_PROXY)
                .followRedirects(true)
                .build();
        headers = new Headers.Builder()
                .add("Accept-Charset", encode)
                .add("Accept-Encoding", encode)
                .add("Accept", encode)
                .add("Content-Type", "application/x-www-form-urlencoded")
                .add("Cache-Control", "no-cache")
                .add("Pragma", "no-cache");

        // getDefaultUserAgent needs API 17. On older devices, or if it throws, the http.agent
        // property is used instead, with the same "; JXTW" suffix.
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                headers.add("User-Agent", WebSettings.getDefaultUserAgent(TwBaseInfo.gContext) + "; JXTW");
            } catch (Exception e) {
                setSystemUserAgent();
            }
        } else {
            setSystemUserAgent();
        }

    }
    /**
     * Double-checked locking: the inner check keeps two racing threads from building two
     * instances.
     */
    public static OkHttpManger getInstance() {
        if (instance == null) {
            synchronized (OkHttpManger.class) {
                if (instance == null) {
                    instance = new OkHttpManger();
                }
            }
        }
        return instance;
    }

    /**
     * A null or empty URL is returned as given. Otherwise the tag is added only if "requestid"
     * appears nowhere in the URL, so it is never added twice.
     */
    public String addRequestId(String addRequestId) {
        if (!TextUtils.isEmpty(addRequestId)) {
            long nowTimeStr = System.currentTimeMillis();
            StringBuilder sb = new StringBuilder(addRequestId);
            // Hashes the app key, the current millis and a random number from 0 to 65534, so two
            // calls in the same millisecond still get different inputs.
            String MD5Str = MD5.getMD5String(TwBaseInfo.gAppKey + nowTimeStr + new Random().nextInt(65535));
            if (!addRequestId.contains("requestid")) {
                if (addRequestId.contains("?")) {
                    sb.append("&requestid=")
                            .append(MD5Str)
                            .append("&requestrole=")
                            .append(TwBaseInfo.requestrole);
                } else {
                    sb.append("?requestid=")
                            .append(MD5Str)
                            .append("&requestrole=")
                            .append(TwBaseInfo.requestrole);
                }
            }
            addRequestId = sb.toString();
        }
        return addRequestId;
    }

    /**
     * Sends the URL exactly as given, with no request id. PostMethod (1) sends content as a form
     * body, and any other value sends a GET with a null body. The caller must close the returned
     * Response.
     */
    public Response execute(String addRequestId, int HttpMethod, String content) throws IOException {
        if (PostMethod == HttpMethod) {
            method = "POST";
        } else {
            method = "GET";
        }
        Request.Builder requestbuilder = new Request.Builder().url(addRequestId);
        requestbuilder.headers(headers.build());

        RequestBody requestBody = null;
        if (PostMethod == HttpMethod) {
            requestBody = RequestBody.create(okhttp3.MediaType.parse("application/x-www-form-urlencoded"), content);
        }
        requestbuilder.method(method, requestBody);

        Request request = requestbuilder.build();
        return okHttpClient.newCall(request).execute();
    }

    /**
     * Queues the call and returns null straight away; the result reaches responseCallback on an
     * OkHttp dispatcher thread.
     */
    public String postAsynBackString(String addRequestId, int HttpMethod, String content, final Callback responseCallback) {
        if (PostMethod == HttpMethod) {
            method = "POST";
        } else {
            method = "GET";
        }

        // The request id is added only when content holds none of the three keys, so bodies that
        // name any of them keep their URL unchanged.
        if (!content.contains("sdk_version_code") && !content.contains("package_name") && !content.contains("signature_md5")) {
            addRequestId = addRequestId(addRequestId);
        }
        LogUtil.i("addRequestId:" + addRequestId);
        Request.Builder requestbuilder = new Request.Builder().url(addRequestId);
        requestbuilder.headers(headers.build());

        RequestBody requestBody = null;
        if (PostMethod == HttpMethod) {
            requestBody = RequestBody.create(okhttp3.MediaType.parse("application/x-www-form-urlencoded"), content);
        }
        // For GET the method is left unset, and the builder's default GET applies.
        if (requestBody != null) {
            requestbuilder.method(method, requestBody);
        }

        Request request = requestbuilder.build();
        okHttpClient.newCall(request).enqueue(responseCallback);
        return null;
    }

    /**
     * Unlike execute, this always tags the URL first, then reads the whole body into a string,
     * which also closes it.
     */
    public String syncExecute(String addRequestId, int HttpMethod, String content) throws  IOException{
        return execute(addRequestId(addRequestId), HttpMethod, content).body().string();
    }

    private void setSystemUserAgent() {
        if (headers != null) {
            try {
                // set replaces any existing User-Agent; a null property gives "null; JXTW".
                headers.set("User-Agent", System.getProperty("http.agent") + "; JXTW");
            } catch (Exception ignored) {
            }
        }
    }
}
