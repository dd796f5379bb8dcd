package com.eltator.data;

import com.eltator.gamesdk.utils.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * 请求日志：最外层，记下明文请求与解码后的响应
 */
public class EltatorLogInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String params = "";
        if (request.body() != null) {
            // The body is copied into a separate buffer only for the log line.
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            params = buffer.readUtf8();
        }
        long start = System.currentTimeMillis();
        LogUtil.i("url = " + request.url() + "\n原串 = " + params);
        try {
            Response response = chain.proceed(request);
            LogUtil.i("url = " + request.url() + " code = " + response.code() + " (" + (System.currentTimeMillis() - start)
                    + "ms)\n返回json = " + response.peekBody(64 * 1024).string());
            return response;
        } catch (IOException e) {
            LogUtil.e("url = " + request.url() + " failed: " + e.getMessage());
            // Rethrown after logging, so callers still see the failure.
            throw e;
        }
    }
}
