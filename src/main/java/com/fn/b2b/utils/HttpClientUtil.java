package com.fn.b2b.utils;

import android.util.Log;

import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 表单 POST 请求，返回响应正文; 请求失败或非 2xx 返回 null
 */
public class HttpClientUtil {

    /**
     * 默认超时(毫秒)
     */
    public static final int DEFAULT_TIMEOUT = 15000;

    private static final OkHttpClient client = new OkHttpClient();

    public static String sendPost(String url, Map<String, String> params) {
        return sendPost(url, params, "utf-8", DEFAULT_TIMEOUT);
    }

    /**
     * @param charset 参数编码
     * @param timeout 连接、读、写超时(毫秒)
     */
    public static String sendPost(String url, Map<String, String> params, String charset, int timeout) {
        FormBody.Builder form = new FormBody.Builder(Charset.forName(charset));
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        OkHttpClient timed = client.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
        Request request = new Request.Builder().url(url).post(form.build()).build();
        try (Response response = timed.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            return body.string();
        } catch (Exception e) {
            Log.d("HTTP_TAG", "post " + url, e);
            return null;
        }
    }
}
