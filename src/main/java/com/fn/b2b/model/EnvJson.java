package com.fn.b2b.model;

import java.util.Map;

/**
 * getEnv 的结果: 返回码、说明和接口地址表(wirelessAPI, 接口名 -> URL)
 */
public class EnvJson {

    private int code;
    private String msg;
    private Map<String, String> wirelessAPI;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Map<String, String> getWirelessAPI() {
        return wirelessAPI;
    }

    public void setWirelessAPI(Map<String, String> wirelessAPI) {
        this.wirelessAPI = wirelessAPI;
    }
}
