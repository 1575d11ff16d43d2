/*
 * Holds one mutable routing request. The target string is parsed once into a Uri. Parameters build
 * up in a Bundle, and flags build up in a list. The chained setters return this. Target class,
 * status and message have plain setters, and ChainedInterceptor writes the message when an
 * interceptor throws.
 */
package com.fn.router.api.core;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一次路由请求：目标地址（如 fne68://productdetail?smseq=1）、发起的 Context，以及带给目标页的参数。
 * 参数用 putExtra 设置，请求码用 setRequestCode 设置，交给 Router.navigate 执行。
 */
public class RouteRequest {

    /**
     * 路由失败
     */
    public static final int STATUS_FAILED = 4;

    private final Context context;
    /**
     * Null when the constructor got a null url.
     */
    private final Uri uri;
    private Uri dataUri;
    private final Bundle extras = new Bundle();
    /**
     * Flags are kept in the order they were added, and duplicates are kept.
     */
    private final List<Integer> flags = new ArrayList<>();
    /**
     * -1 is the value when no request code has been set.
     */
    private int requestCode = -1;
    private Bundle options;
    private int enterAnim;
    private int exitAnim;
    private boolean interceptEnabled = true;
    private Class<?> targetClass;
    /**
     * Starts at 0. STATUS_FAILED is 4.
     */
    private int status;
    private String message;

    public RouteRequest(Context context, String url) {
        this.context = context;
        // Uri.parse does no validation, so a malformed string still produces a Uri object.
        this.uri = url == null ? null : Uri.parse(url);
    }

    public Context getContext() {
        return context;
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * 作为目标页 Intent 的 data
     */
    public RouteRequest setData(Uri dataUri) {
        this.dataUri = dataUri;
        return this;
    }

    public Uri getDataUri() {
        return dataUri;
    }

    /**
     * 按值的类型放入参数；null 以 String 类型的 null 放入
     */
    public RouteRequest putExtra(String key, Object value) {
        if (value == null) {
            extras.putString(key, null);
        } else if (value instanceof String) {
            extras.putString(key, (String) value);
        } else if (value instanceof Integer) {
            extras.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            extras.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            extras.putBoolean(key, (Boolean) value);
        } else if (value instanceof Double) {
            extras.putDouble(key, (Double) value);
        } else if (value instanceof Float) {
            extras.putFloat(key, (Float) value);
        } else if (value instanceof CharSequence) {
            extras.putCharSequence(key, (CharSequence) value);
        } else if (value instanceof Bundle) {
            extras.putBundle(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            extras.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            extras.putSerializable(key, (Serializable) value);
        } else {
            // Throws for any value that matches none of the types above, naming the key and the
            // class.
            throw new IllegalArgumentException("Unsupported extra type for " + key + ": " + value.getClass().getName());
        }
        return this;
    }

    public Bundle getExtras() {
        // Returns the request's own Bundle, so changes made by the caller become part of the
        // request.
        return extras;
    }

    public RouteRequest addFlags(int flag) {
        flags.add(flag);
        return this;
    }

    public List<Integer> getFlags() {
        // Returns the list itself, not a copy.
        return flags;
    }

    /**
     * 大于 0 时以 startActivityForResult 打开，发起的 Context 须是 Activity
     */
    public RouteRequest setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public Bundle getOptions() {
        return options;
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    public int getExitAnim() {
        return exitAnim;
    }

    public boolean isInterceptEnabled() {
        return interceptEnabled;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public void setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Extras and flags are left out of the text.
        return "RouteRequest{uri=" + uri + ", target=" + targetClass + ", status=" + status
                + ", message='" + message + "'}";
    }
}
