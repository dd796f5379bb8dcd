package com.eltator.data;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 响应解码：带 HTTP-TRANSCODE-VERSION: v1 的请求，成功响应的内容用 ResponseDecryptor 解密
 */
public class EltatorDecryptInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (!"v1".equals(request.header("HTTP-TRANSCODE-VERSION")) || !response.isSuccessful() || response.body() == null) {
            return response;
        }
        ResponseBody body = response.body();
        // body.string() reads the whole original body. A new body is then built from the decoded
        // text with the same content type.
        String decoded = new ResponseDecryptor().decrypt(body.string());
        return response.newBuilder().body(ResponseBody.create(body.contentType(), decoded)).build();
    }
}
