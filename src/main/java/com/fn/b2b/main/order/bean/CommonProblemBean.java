/*
 * Holds one common-problem entry: its detail and type ids, description text and target URL.
 */
package com.fn.b2b.main.order.bean;

import java.io.Serializable;

/**
 * 常见问题
 */
public class CommonProblemBean implements Serializable {
    public long problemDetailId;
    public long problemTypeId;
    public String problemDescribe;
    public String targetUrl;
}
