/*
 * Holds a delivery station's contact, address and phone in private fields, with plain getters and
 * setters named after the snake_case fields.
 */
package com.fn.b2b.main.order.bean;

import java.io.Serializable;

public class OrderDeliveryInfoBean implements Serializable {

    /**
     * All three stay null until their setter is called, and each getter returns the stored value
     * as is.
     */
    private String contacts;
    private String station_addr;
    private String station_tel;

    public String getContacts() {
        return contacts;
    }

    public String getStation_addr() {
        return station_addr;
    }

    public String getStation_tel() {
        return station_tel;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public void setStation_addr(String station_addr) {
        this.station_addr = station_addr;
    }

    public void setStation_tel(String station_tel) {
        this.station_tel = station_tel;
    }
}
