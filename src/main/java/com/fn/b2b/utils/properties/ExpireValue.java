package com.fn.b2b.utils.properties;

/**
 * 带有效期的值: val 及其到期时间 expire(毫秒时间戳)，以 JSON 存在偏好里
 */
public class ExpireValue {

    private String val;
    private long expire;

    public ExpireValue(String val, long expire) {
        this.val = val;
        this.expire = expire;
    }

    public String getVal() {
        return val;
    }

    public long getExpire() {
        return expire;
    }
}
