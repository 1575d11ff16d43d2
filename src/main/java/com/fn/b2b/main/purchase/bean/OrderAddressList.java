/*
 * Holds the address entries as a list of OrderAddressBean.
 */
package com.fn.b2b.main.purchase.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderAddressList implements Serializable {
    public ArrayList<OrderAddressBean> addrList;
}
