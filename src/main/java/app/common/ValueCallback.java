/*
 * Single-method callback that hands back one value of any type.
 */
package app.common;

/**
 * 回传一个值（选中项、上传结果等）
 */
public interface ValueCallback {
    void onValue(Object obj);
}
