package com.fn.b2b.model;

/**
 * EventBus 事件: type 区分事件(如 3 购物车数量、6 登录完成、7 用户状态变更)，msg 为文字说明，data 为附带的数据
 */
public class EventCenter {

    private int type;
    private String msg;
    private Object data;

    public EventCenter(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public EventCenter(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
