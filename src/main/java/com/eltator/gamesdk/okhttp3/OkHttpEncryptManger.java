/*
 * Provides one shared OkHttp client that sends form-encoded requests through the Eltator log,
 * encrypt and decrypt interceptors, either blocking or queued on OkHttp's dispatcher. The
 * constructor builds the client and a base header set once. Each request copies those headers,
 * picks POST with a form body or GET without one, and runs the interceptor chain. getInstance
 * lazily creates a single instance, so all callers share its client, headers and method field.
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
import com.eltator.data.EltatorDecryptInterceptor;
import com.eltator.data.EltatorLogInterceptor;
import com.eltator.data.EltatorEncryptInterceptor;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.LogUtil;

import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

public class OkHttpEncryptManger {

    /**
     * Static, so every instance shares one client, and each constructor call replaces it.
     */
    private static OkHttpClient okHttpClient;

    /**
     * Declared volatile so the unlocked read in getInstance sees a fully constructed object.
     */
    private static volatile OkHttpEncryptManger instance;
    private final String url = "";
    private final String encode = "utf-8";     // 编码
    public static int PostMethod = 1;
    public static int GetMethod = 2;
    /**
     * Set anew on each call by execute and postAsynBackString, and shared by all callers of the
     * instance.
     */
    private String method = "POST";          // 请求方式
    private final int readTimeout = 10000;
    private final int connectTimeout = 8000;
    private final int writeTimeout = 10000;
    /**
     * Kept as a builder; each request takes its own snapshot through build(), after the
     * constructor has added the User-Agent.
     */
    private final Headers.Builder headers;

    public OkHttpEncryptManger() {

        // The connect timeout takes readTimeout (10000 ms) and the read timeout takes
        // connectTimeout (8000 ms); the pool keeps up to 10 idle connections for 10 seconds.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .connectionPool(new ConnectionPool(10, 10, TimeUnit.SECONDS))
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // A network interceptor runs after the application interceptors and next
                        // to the socket, which is why chain.connection() is available here.
                        Response originalResponse = chain.proceed(chain.request());

                        try {
                            // Each link in this chain can be null, so all are checked before the
                            // remote IP is copied into a HostAddress response header; if any link
                            // is missing, the response passes through unchanged.
                            if (chain.connection() != null && chain.connection().socket() != null && chain.connection().socket().getInetAddress() != null && !TextUtils.isEmpty(chain.connection().socket().getInetAddress().getHostAddress())) {
                                Response response = originalResponse.newBuilder()
                                        .addHeader("HostAddress", chain.connection().socket().getInetAddress().getHostAddress())
                                        .build();
                                originalResponse = response;
                            }
                        } catch (Exception e) {
                            // A failure while reading the address is only printed, and the
                            // unmodified response is still returned, so the call does not fail.
                            e.printStackTrace();
                        }

                        return originalResponse;
                    }
                })
                .addInterceptor(new EltatorLogInterceptor())
                .addInterceptor(new EltatorEncryptInterceptor())
                .addInterceptor(new EltatorDecryptInterceptor())
                .proxy(Proxy.NO_PROXY)
                .followRedirects(true)
                .build();
        headers = new Headers.Builder()
                .add("Accept-Charset", encode)
                .add("Accept-Encoding", encode)
                .add("Accept", encode)
                .add("Content-Type", "application/x-www-form-urlencoded")
                .add("HTTP-TRANSCODE-VERSION", "v1")
                .add("Cache-Control", "no-cache")
                .add("Pragma", "no-cache");


        // WebSettings.getDefaultUserAgent needs API 17. Older devices, or an exception from the
        // call, fall back to the http.agent property. Both paths append "; JXTW".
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
     * The outer check avoids locking once the instance exists, and the inner check stops two
     * racing threads from both constructing it.
     */
    public static OkHttpEncryptManger getInstance() {
        if (instance == null) {
            synchronized (OkHttpEncryptManger.class) {
                if (instance == null) {
                    instance = new OkHttpEncryptManger();
                }
            }
        }
        return instance;
    }

    /**
     * This is a blocking call, and the caller owns the returned Response. A HttpMethod equal to
     * PostMethod (1) sends content as a form body; any other value, GetMethod (2) included, sends
     * a GET with a null body.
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
     * Enqueues the call and returns null at once; the outcome arrives on responseCallback on an
     * OkHttp dispatcher thread.
     */
    public String postAsynBackString(String addRequestId, int HttpMethod, String content, final Callback responseCallback) {
        if (PostMethod == HttpMethod) {
            method = "POST";
        } else {
            method = "GET";
        }

        LogUtil.i("addRequestId:" + addRequestId);
        Request.Builder requestbuilder = new Request.Builder().url(addRequestId);
        requestbuilder.headers(headers.build());

        RequestBody requestBody = null;
        if (PostMethod == HttpMethod) {
            requestBody = RequestBody.create(okhttp3.MediaType.parse("application/x-www-form-urlencoded"), content);
        }
        // For GET the method is never set, so the builder's default GET applies.
        if (requestBody != null) {
            requestbuilder.method(method, requestBody);
        }

        Request request = requestbuilder.build();
        okHttpClient.newCall(request).enqueue(responseCallback);
        return null;
    }

    private void setSystemUserAgent() {
        if (headers != null) {
            try {
                // set replaces any User-Agent already present. If the property is null, string
                // concatenation yields "null; JXTW".
                headers.set("User-Agent", System.getProperty("http.agent") + "; JXTW");
            } catch (Exception ignored) {
            }
        }
    }

    public String syncExecute(String addRequestId, int HttpMethod, String content) throws  IOException{
        // Reads the whole body into memory, which also closes it. A non-2xx status still returns
        // its body text, and only transport failures throw.
        return execute(addRequestId, HttpMethod, content).body().string();
    }
}
