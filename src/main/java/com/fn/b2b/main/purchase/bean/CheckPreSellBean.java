package com.fn.b2b.main.purchase.bean;

import java.io.Serializable;

/**
 * <pre>
 * desc: 下单按钮的预售检测
 * </pre>
 */

public class CheckPreSellBean implements Serializable {

    /**
     * An unset field reads as 0, which means sold out.
     */
    public int status;// 0:被抢光  1:还可以购买

}
