package com.eltator.data;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * 请求编码：带 HTTP-TRANSCODE-VERSION: v1 的请求，表单原串整体用 RequestEncryptor 加密
 */
public class EltatorEncryptInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!"v1".equals(request.header("HTTP-TRANSCODE-VERSION")) || request.body() == null) {
            return chain.proceed(request);
        }
        Buffer buffer = new Buffer();
        // The whole form body is read as UTF-8 and encrypted as one string. Content type and
        // method are kept, and so is the header, so the response side still decodes.
        request.body().writeTo(buffer);
        String encoded = new RequestEncryptor().encrypt(buffer.readUtf8());
        RequestBody body = RequestBody.create(request.body().contentType(), encoded);
        return chain.proceed(request.newBuilder().method(request.method(), body).build());
    }
}
