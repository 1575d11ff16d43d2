/*
 * Stand-in for the shop's server: one request as the app sends it (see ShopServer).
 */
package shop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's request (app.request.ApiRequest over net.jalvovia.HttpActuator):
 * <ul>
 * <li>envelope paths: POST form field {@code data} = JSON {"head":{apiVersion, appVersion, osType,
 * utoken, deviceId}, "body":{the path's parameters}}; uploads are multipart with the same
 * {@code data} field and the file in the part {@code pic};</li>
 * <li>"skip params" paths: the parameters as plain form fields, or query parameters of a GET.</li>
 * </ul>
 * The user is the one whose session the head's utoken names. Answers are made with ok(data) and
 * error(code, msg), which add the user's user_info.
 */
public final class Request {

    /** FNNetCode.HTTP_LOGIN_OUT_ALREADY: the token is no longer valid */
    public static final int CODE_LOGIN_EXPIRED = 110001;
    public static final String MSG_LOGIN_EXPIRED = "登录已过期，请重新登录";
    /** a request the server can't read (no data field, data not JSON) */
    public static final int CODE_BAD_REQUEST = 400;

    /**
     * A file part of a multipart request.
     */
    public static final class Upload {
        public final String fileName;
        public final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    private final ShopServer server;
    private final String method;
    private final String path;
    private final Map<String, String> fields = new LinkedHashMap<>();
    private final Map<String, Upload> files = new LinkedHashMap<>();
    private JSONObject head = new JSONObject();
    private JSONObject body = new JSONObject();
    private String token = "";
    private ShopData.User user;
    private Response badRequest;

    private Request(ShopServer server, String method, String path) {
        this.server = server;
        this.method = method;
        this.path = path;
    }

    static Request parse(HttpExchange exchange, ShopServer.Kind kind, ShopServer server) throws IOException {
        Request request = new Request(server, exchange.getRequestMethod(), exchange.getRequestURI().getPath());
        parseQuery(exchange.getRequestURI().getRawQuery(), request.fields);
        byte[] bytes;
        try (InputStream in = exchange.getRequestBody()) {
            bytes = in.readAllBytes();
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parseMultipart(bytes, contentType, request.fields, request.files);
        } else if (bytes.length > 0) {
            parseQuery(new String(bytes, StandardCharsets.UTF_8), request.fields);
        }
        if (kind != ShopServer.Kind.PLAIN) {
            request.readEnvelope();
        }
        return request;
    }

    private void readEnvelope() {
        String data = fields.get("data");
        if (data == null) {
            badRequest = Response.envelope(CODE_BAD_REQUEST, "缺少参数 data", null, null);
            return;
        }
        JSONObject json;
        try {
            json = JSON.parseObject(data);
        } catch (Exception e) {
            json = null;
        }
        if (json == null) {
            badRequest = Response.envelope(CODE_BAD_REQUEST, "参数 data 不是 JSON", null, null);
            return;
        }
        head = json.getJSONObject("head") == null ? new JSONObject() : json.getJSONObject("head");
        body = json.getJSONObject("body") == null ? new JSONObject() : json.getJSONObject("body");
        token = head.getString("utoken") == null ? "" : head.getString("utoken");
        user = server.data().userByToken(token);
    }

    private static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] bytes, String contentType, Map<String, String> fields,
                                       Map<String, Upload> files) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) {
                boundary = part.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(bytes, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 1 < bytes.length && bytes[partStart] == '-' && bytes[partStart + 1] == '-') {
                break;
            }
            partStart += 2; // CRLF after the delimiter
            int next = indexOf(bytes, delimiter, partStart);
            int headersEnd = indexOf(bytes, headerEnd, partStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(bytes, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(bytes, headersEnd + headerEnd.length, next - 2); // CRLF before it
            String name = headerParam(headers, "name");
            String fileName = headerParam(headers, "filename");
            if (name != null) {
                if (fileName != null) {
                    files.put(name, new Upload(fileName, content));
                } else {
                    fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static String headerParam(String headers, String param) {
        String key = " " + param + "=\"";
        int i = headers.indexOf(key);
        if (i < 0) {
            key = ";" + param + "=\"";
            i = headers.indexOf(key);
        }
        if (i < 0) {
            return null;
        }
        int end = headers.indexOf('"', i + key.length());
        return end < 0 ? null : headers.substring(i + key.length(), end);
    }

    private static int indexOf(byte[] bytes, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= bytes.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (bytes[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    Response badRequest() {
        return badRequest;
    }

    /**
     * Who asked, for the log: the user's phone, "-" without a token, "bad-token" for a token
     * that names no session.
     */
    String who() {
        if (user != null) {
            return user.phone;
        }
        return token.isEmpty() ? "-" : "bad-token";
    }

    public String method() {
        return method;
    }

    public String path() {
        return path;
    }

    /**
     * The envelope's body (the path's parameters); empty for plain paths.
     */
    public JSONObject body() {
        return body;
    }

    /**
     * The envelope's head: apiVersion, appVersion, osType, utoken, deviceId.
     */
    public JSONObject head() {
        return head;
    }

    /**
     * A parameter as text: from the body on envelope paths, else the form field or query
     * parameter; null when absent.
     */
    public String param(String name) {
        Object value = body.containsKey(name) ? body.get(name) : fields.get(name);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * One page of the list: parameters page (from 1) and page_size (defaultSize when absent).
     */
    public <T> List<T> page(List<T> all, int defaultSize) {
        int page = Math.max(1, intParam("page", 1));
        int pageSize = Math.max(1, intParam("page_size", defaultSize));
        int from = Math.min(all.size(), (page - 1) * pageSize);
        return all.subList(from, Math.min(all.size(), from + pageSize));
    }

    /**
     * A whole-number parameter; the default when absent or not a number.
     */
    public int intParam(String name, int defaultValue) {
        String value = param(name);
        if (value == null) {
            return defaultValue;
        }
        try {
            return (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The uploaded file of an upload (ApiRequest puts it in the part "pic"), or null.
     */
    public Upload file() {
        return files.get("pic");
    }

    /**
     * The head's utoken ("" when none).
     */
    public String token() {
        return token;
    }

    /**
     * The logged-in user, or null (no token, or a token that names no session). On paths
     * registered with handleUser it is never null.
     */
    public ShopData.User user() {
        return user;
    }

    public ShopData data() {
        return server.data();
    }

    public ShopServer server() {
        return server;
    }

    /**
     * An address on this server, e.g. url("/img/cola.png") for a picture.
     */
    public String url(String path) {
        return server.baseUrl() + path;
    }

    /**
     * Success: code 0 with the data (a bean-like object, Map, List or fastjson JSON value).
     */
    public Response ok(Object data) {
        return Response.envelope(0, "", data, user == null ? null : user.userInfo());
    }

    /**
     * An error the app shows or checks: a non-zero code and its message.
     */
    public Response error(int code, String msg) {
        return Response.envelope(code, msg, null, user == null ? null : user.userInfo());
    }

    /**
     * The "login expired" answer: code 110001 and a user_info with status -1, which the app's
     * LoginStatusGuard takes as the end of the session (it logs out and opens the login page).
     */
    public Response loginExpired() {
        JSONObject userInfo = new JSONObject(true);
        userInfo.put("status", -1);
        userInfo.put("msg", MSG_LOGIN_EXPIRED);
        return Response.envelope(CODE_LOGIN_EXPIRED, MSG_LOGIN_EXPIRED, null, userInfo);
    }
}
