/*
 * Sends one business API call through HttpCall and turns the JSON answer into callback events.
 * RequestParams collects the url, parameters, response type and flags, and build() creates the
 * ApiRequest, registering it with the page so the page can release it. execute() enqueues either a
 * raw image request or a form request built by buildFields and buildHead. ResponseListener
 * forwards HttpCall's events unless the request is released, and deliver parses the body, runs
 * responseHook, stores user info and then chooses between onEvent and onValue.
 */
package app.request;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fn.b2b.base.config.bean.FNBuildConfig;
import com.fn.b2b.base.config.bean.FNNetCode;
import com.fn.b2b.base.config.bean.FNResponse;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;

import app.cache.CacheOptions;
import app.cache.CallbackAdapter;
import app.cache.EmptyBitmapListener;
import app.cache.HttpCall;
import app.cache.PendingRequest;
import app.cache.RequestHeaders;
import app.task.InstallationId;
import cert.NetCertManager;
import collection.ParamMap;
import envconfig.EnvSelector;
import lib.core.utils.DebugLog;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;
import net.jalvovia.HttpActuator;
import net.rallalin.ProgressListener;

/**
 * 业务接口请求。
 * <p>
 * 请求：POST 表单，唯一字段 data 为 JSON {"head": {公共参数}, "body": {接口参数}}；
 * 上传（方法 104）为 multipart，字段 data 同上，文件放在字段 pic。
 * setSkipParams(true) 时不包装：接口参数原样作为表单字段，没有参数时用 GET（用于下载图片等）。
 * <p>
 * 响应：JSON {"code": 0, "msg": "...", "data": ..., "user_info": {...}}，code 为 0 表示成功，
 * data 按 setResponseType 的类型解析后交给回调；其它 code 以 onEvent(requestCode, code, msg, data)
 * 交给回调。回调都在主线程。
 */
public class ApiRequest {

    /**
     * 每个解析出的响应先交给它；返回 true 表示已处理（如登录失效），不再回调。
     */
    public static ResponseHook responseHook;

    /**
     * These are the form field names the server reads: the JSON envelope and the upload file.
     */
    private static final String FIELD_DATA = "data";
    private static final String FIELD_FILE = "pic";

    private final RequestParams params;
    /**
     * Starts as params.callback; setCallback replaces it and release sets it to null, so every
     * forward checks for null.
     */
    private ProgressListener callback;
    private PendingRequest pending;
    /**
     * Set once by release and never cleared; execute and every listener method check it.
     */
    private boolean released = false;

    /**
     * Only RequestParams.build creates instances.
     */
    private ApiRequest(RequestParams params) {
        this.params = params;
        this.callback = params.callback;
    }

    /**
     * 取消所有以 tag 标记（PendingRequest.setResult）的请求
     */
    public static void cancelRequest(Object tag) {
        HttpCall.cancelByTag(tag);
    }

    public void setCallback(ProgressListener callback) {
        this.callback = callback;
    }

    /**
     * 发出请求
     *
     * @return 排队中的请求，可用 setResult 设置取消用的标记
     */
    public PendingRequest execute() {
        if (released) {
            // Released before it was sent: nothing goes out and no callback runs.
            return new PendingRequest(0, "", null, params.requestCode, 0);
        }
        HttpCall.RequestBuilder builder = new HttpCall.RequestBuilder(params.url);
        builder.setRequestId(params.requestCode);
        builder.setOptions(new CacheOptions());
        // Here setTag carries the request parameters, not the cancel tag, which is attached to the
        // PendingRequest below. The request uses GET when there are no parameters and the
        // configured method otherwise.
        if (callback instanceof EmptyBitmapListener) {
            // Images are decoded by HttpCall and go to the listener directly.
            builder.setMethod(params.extraParams == null || params.extraParams.isEmpty()
                    ? HttpActuator.METHOD_GET : params.methodType);
            builder.setTag(params.extraParams);
            builder.setCallback(callback);
        } else {
            ParamMap<String, Object> fields = buildFields();
            // GET is used only when skipParams is on and there are no fields. A wrapped request
            // always has the data field, so it keeps the configured method, POST by default.
            builder.setMethod(params.skipParams && fields.isEmpty() ? HttpActuator.METHOD_GET : params.methodType);
            builder.setTag(fields);
            builder.setCallback(new ResponseListener());
        }
        // Every request asks for JSON, image requests included.
        RequestHeaders headers = new RequestHeaders();
        headers.put("Accept", "application/json");
        builder.setHeaders(headers);
        if (params.debugMode) {
            DebugLog.logDebugWithTag("ApiRequest", params.url + " " + params.extraParams);
        }
        pending = builder.build().enqueue();
        // enqueue may return null; then no cancel tag is attached and execute returns null.
        if (params.tag != null && pending != null) {
            pending.setResult(params.tag);
        }
        return pending;
    }

    /**
     * 释放请求：取消网络请求，之后不再回调
     */
    public void release() {
        // The flag is set before cancelling, so a callback racing the cancel is still dropped by
        // the listener checks; a second release only cancels again.
        released = true;
        callback = null;
        if (pending != null) {
            pending.cancel();
        }
    }

    /**
     * In skip mode extraParams go out as plain form fields. Otherwise a single data field holds
     * Gson JSON such as {"head":{...},"body":{"id":5}}. In both modes the upload file is added as
     * pic.
     */
    private ParamMap<String, Object> buildFields() {
        ParamMap<String, Object> fields = new ParamMap<>();
        if (params.skipParams) {
            if (params.extraParams != null) {
                fields.putAll(params.extraParams);
            }
        } else {
            ParamMap<String, Object> data = new ParamMap<>();
            data.put("head", buildHead());
            // A missing body becomes {} so the server always receives a body object.
            data.put("body", params.extraParams == null ? new ParamMap<String, Object>() : params.extraParams);
            fields.put(FIELD_DATA, new Gson().toJson(data));
        }
        if (params.uploadFile != null) {
            fields.put(FIELD_FILE, params.uploadFile);
        }
        return fields;
    }

    /**
     * 公共参数
     */
    private static ParamMap<String, Object> buildHead() {
        ParamMap<String, Object> head = new ParamMap<>();
        head.put("apiVersion", FNBuildConfig.apiVersion);
        head.put("appVersion", FNBuildConfig.VERSION_NAME);
        head.put("osType", 1);
        String token = UserSession.getInstance().getToken();
        // A null token becomes an empty string, so the head always carries the key.
        head.put("utoken", token == null ? "" : token);
        // The device id is sent only after the privacy policy was accepted.
        head.put("deviceId", ApiConfig.getInstance().isPrivacyAccepted() ? InstallationId.getInstallId() : "");
        return head;
    }

    /**
     * Receives the raw answer from HttpCall on the main thread and hands the parsed result on.
     */
    private class ResponseListener implements ProgressListener<String> {

        /**
         * Each forward checks released and callback because the page may be gone by the time
         * HttpCall calls back. HttpCall's taskId is replaced by the caller's requestCode.
         */
        @Override
        public void onStart(int taskId) {
            if (!released && callback != null) {
                callback.onStart(params.requestCode);
            }
        }

        @Override
        public void onStatus(long current, long total, boolean stale) {
            if (!released && callback != null) {
                callback.onStatus(current, total, stale);
            }
        }

        @Override
        public void onValue(int taskId, String body) {
            if (released || callback == null) {
                return;
            }
            if (params.debugMode) {
                DebugLog.logDebugWithTag("ApiRequest", params.url + " -> " + body);
            }
            // A null body is not an error: a CallbackAdapter gets onSkipped, and plain listeners
            // hear nothing.
            if (body == null) {
                if (callback instanceof CallbackAdapter) {
                    ((CallbackAdapter<?>) callback).onSkipped(params.requestCode);
                }
                return;
            }
            deliver(body);
        }

        @Override
        public void onResult(Object status) {
            if (!released && callback != null) {
                callback.onResult(status);
            }
        }

        @Override
        public void onError(int taskId) {
            if (!released && callback != null) {
                callback.onError(params.requestCode);
            }
        }

        @Override
        public void onEvent(int event, int code, String msg, Object obj) {
            if (code == HttpActuator.STATUS_CERTIFICATE_FAILED) {
                // The server's certificate was refused: fetch the current key; once it arrives the
                // cached clients are dropped so the next request trusts it.
                NetCertManager.INSTANCE.syncNetKey(FNBuildConfig.APPLICATION_ID,
                        EnvSelector.INSTANCE.getCurrentEnvValue(), ok -> {
                            // Cached clients are dropped only after a successful key sync. The
                            // sync starts even for a released request.
                            if (ok) {
                                HttpCall.RequestBuilder.closeCache();
                            }
                        });
            }
            if (!released && callback != null) {
                callback.onEvent(params.requestCode, code, msg, obj);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void deliver(String body) {
        JSONObject json;
        FNResponse response;
        // The body is parsed twice: into a JSONObject for reading the data field later, and into
        // FNResponse for code, msg, data and user_info. If either parse fails, onEvent gets -1 and
        // the raw body.
        try {
            json = JSON.parseObject(body);
            response = json.toJavaObject(FNResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onEvent(params.requestCode, -1, "数据解析异常，请稍后重试", body);
            return;
        }
        // The hook sees every parsed response, errors included, before anything else. When it
        // returns true, user info is not stored either.
        if (responseHook != null && responseHook.onResponse(response)) {
            return;
        }
        // User info is saved before the code check, so an error answer can still update the
        // session.
        if (response.user_info != null) {
            UserSession.getInstance().setUserInfo(response.user_info);
        }
        // An error code shows msg as a toast unless suppressed or empty. onEvent then gets the
        // server's code with data left unparsed to responseType.
        if (response.code != FNNetCode.SUCCESS) {
            if (!params.suppressToast && !StringUtils.isEmpty(response.msg)) {
                ToastUtils.showShortToastText(response.msg);
            }
            callback.onEvent(params.requestCode, response.code, response.msg, response.data);
            return;
        }
        Object data;
        try {
            // Without a response type the callback gets the whole answer as text (callers such as
            // SupCategoryLoader and StoreInfoSaveApi parse it into FNResponse themselves).
            data = params.responseType == null ? body : json.getObject(FIELD_DATA, params.responseType);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed data parse is reported like a malformed envelope: -1 with the raw body.
            callback.onEvent(params.requestCode, -1, "数据解析异常，请稍后重试", body);
            return;
        }
        // Unchecked cast: if the listener's own type does not match responseType, its onValue
        // throws ClassCastException.
        ProgressListener<Object> listener = (ProgressListener<Object>) callback;
        listener.onValue(params.requestCode, data);
        // released is checked again because onValue may close the page and release this request.
        // onResult also receives the server's msg.
        if (!released && callback instanceof CallbackAdapter) {
            ((CallbackAdapter<Object>) callback).onResult(params.requestCode, response.msg, data);
        }
    }

    /**
     * 响应预处理
     */
    public interface ResponseHook {
        /**
         * Return true to stop all further handling of this response.
         */
        boolean onResponse(FNResponse response);
    }

    /**
     * 持有请求的页面，页面关闭时释放这些请求
     */
    public interface RequestAware {
        /**
         * build calls this for each request so the page can release them when it closes.
         */
        void setRequest(ApiRequest request);
    }

    /**
     * 请求参数，build 后得到 ApiRequest
     */
    public static class RequestParams {
        private final String url;
        private Map<String, Object> extraParams;
        private Type responseType;
        private ProgressListener callback;
        private int requestCode;
        /**
         * Cancel tag for cancelRequest; separate from the HttpCall tag that carries the
         * parameters.
         */
        private Object tag;
        private boolean skipParams = false;
        private boolean suppressToast = false;
        private boolean debugMode = false;
        /**
         * POST by default; execute may still switch to GET.
         */
        private int methodType = HttpActuator.METHOD_POST;
        private File uploadFile;

        public RequestParams(String url) {
            this.url = url;
        }

        /**
         * 接口参数，放在 body 里
         */
        @SuppressWarnings("unchecked")
        public void setExtraParams(Map<String, ?> extraParams) {
            // The map is stored, not copied, so changes made before execute still reach the
            // request.
            this.extraParams = (Map<String, Object>) extraParams;
        }

        /**
         * data 解析成的类型；null 时交出整个响应的文本（调用方自行解析 code/msg/data）
         */
        public void setResponseType(Type responseType) {
            this.responseType = responseType;
        }

        /**
         * The callback the ApiRequest starts with; ApiRequest.setCallback can replace it later.
         */
        public void setCallback(ProgressListener callback) {
            this.callback = callback;
        }

        /**
         * 回调里带回的请求码
         */
        public void setRequestCode(int requestCode) {
            this.requestCode = requestCode;
        }

        /**
         * 取消用的标记，见 ApiRequest.cancelRequest
         */
        public void setTag(Object tag) {
            this.tag = tag;
        }

        /**
         * true 时不加公共参数
         */
        public void setSkipParams(boolean skipParams) {
            this.skipParams = skipParams;
        }

        /**
         * true 时接口返回错误码不弹出提示
         */
        public void setSuppressToast(boolean suppressToast) {
            this.suppressToast = suppressToast;
        }

        /**
         * true 时记录请求参数和返回内容
         */
        public void setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
        }

        /**
         * 101 表单 POST（默认），104 上传文件
         */
        public void setMethodType(int methodType) {
            this.methodType = methodType;
        }

        public void setUploadFile(File uploadFile) {
            this.uploadFile = uploadFile;
        }

        /**
         * 生成请求。页面实现 RequestAware 时，请求随页面关闭释放；页面已在关闭时，请求生成即释放，
         * execute 不再发出。
         *
         * @param activity 发起请求的页面，可为 null
         */
        public ApiRequest build(Activity activity) {
            ApiRequest request = new ApiRequest(this);
            // A finishing page gets a request that is already released and not registered. Its
            // execute sends nothing and returns an empty PendingRequest.
            if (activity != null && activity.isFinishing()) {
                request.release();
            } else if (activity instanceof RequestAware) {
                ((RequestAware) activity).setRequest(request);
            }
            return request;
        }
    }
}
