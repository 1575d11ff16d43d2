/*
 * Plain holder of four string fields: url, ref, module_id and crm_id.
 */
package com.fn.b2b.model;

public class PushPayload {
    public String url;
    public String ref;
    public String module_id;
    public String crm_id;
}
