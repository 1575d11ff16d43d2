/*
 * Stand-in for the shop's server: one answer of the server (see ShopServer).
 */
package shop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Either the app's envelope {"code":0,"msg":"","data":...,"user_info":{...}} (made by
 * Request.ok / Request.error, which add the user_info) or raw bytes (an image, a web page) or a
 * bare HTTP status.
 */
public final class Response {

    private final int httpStatus;
    private final String contentType;
    private final byte[] raw;
    private final Map<String, Object> envelope;

    private Response(int httpStatus, String contentType, byte[] raw, Map<String, Object> envelope) {
        this.httpStatus = httpStatus;
        this.contentType = contentType;
        this.raw = raw;
        this.envelope = envelope;
    }

    static Response envelope(int code, String msg, Object data, Object userInfo) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("code", code);
        json.put("msg", msg == null ? "" : msg);
        json.put("data", data);
        if (userInfo != null) {
            json.put("user_info", userInfo);
        }
        return new Response(200, "application/json; charset=utf-8", null, json);
    }

    /**
     * Raw bytes with HTTP 200, e.g. Response.raw("image/png", png).
     */
    public static Response raw(String contentType, byte[] bytes) {
        return new Response(200, contentType, bytes, null);
    }

    /**
     * An HTML page (for the app's web views), UTF-8.
     */
    public static Response html(String html) {
        return raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A bare HTTP status with a text body (the app reports "网络异常，请稍后重试" + status).
     */
    public static Response status(int httpStatus, String text) {
        return new Response(httpStatus, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8), null);
    }

    /**
     * The envelope's code, or null for a raw answer.
     */
    public Integer code() {
        return envelope == null ? null : (Integer) envelope.get("code");
    }

    /**
     * The envelope's data as given to ok(data), or null.
     */
    public Object data() {
        return envelope == null ? null : envelope.get("data");
    }

    int httpStatus() {
        return httpStatus;
    }

    String contentType() {
        return contentType;
    }

    byte[] bytes() {
        if (envelope != null) {
            return JSON.toJSONString(envelope, SerializerFeature.WriteMapNullValue,
                    SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        }
        return raw;
    }

    String summary() {
        if (envelope != null) {
            int code = (Integer) envelope.get("code");
            return code == 0 ? "code=0" : "code=" + code + " " + envelope.get("msg");
        }
        return httpStatus + " " + contentType.split(";")[0] + " " + raw.length + " bytes";
    }
}
