package com.fn.b2b.main.purchase.bean;

import java.io.Serializable;

/**
 * <pre>
 * desc: 从不同入口进入下单检测，对预售商品进行检测
 * </pre>
 */

public class ConfirmPreSellBean implements Serializable {

    /**
     * An unset field reads as 0, the sold-out value.
     */
    public int status;  // 1 可以继续预售 0 已抢光
}
