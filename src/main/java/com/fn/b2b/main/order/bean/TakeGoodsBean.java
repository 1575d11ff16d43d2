/*
 * Holds a single order status code.
 */
package com.fn.b2b.main.order.bean;

import java.io.Serializable;

public class TakeGoodsBean implements Serializable {
  public int order_status;

}
