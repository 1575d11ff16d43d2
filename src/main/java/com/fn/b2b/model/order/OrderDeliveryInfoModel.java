/*
 * Serializable holder for three delivery strings, station_addr, contacts and station_tel, used by
 * OrderBuyagainModel and OrderDetailModel. Values are stored as given, with no format check, and
 * are null until set.
 */
package com.fn.b2b.model.order;

import java.io.Serializable;

public class OrderDeliveryInfoModel implements Serializable {

    private String station_addr;
    private String contacts;
    private String station_tel;

    public String getStation_addr() {
        return station_addr;
    }

    public void setStation_addr(String station_addr) {
        this.station_addr = station_addr;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getStation_tel() {
        return station_tel;
    }

    public void setStation_tel(String station_tel) {
        this.station_tel = station_tel;
    }

}
