/*
 * Holds the four string fields of a push message: url, ref, module_id and crm_id.
 */
package com.fn.b2b.main.common.bean;

public class PushPayload {

    public String url;
    //业务跳转标识
    public String ref;
    //模块id
    public String module_id;
    public String crm_id;
}
