/*
 * Holds a pickup station's address, contact and phone, and gives shortened contact and phone text
 * for display.
 */
package com.fn.b2b.main.order.bean;

import java.io.Serializable;

import lib.core.utils.EmptyUtils;

public class DeliveryInfo implements Serializable {

    public String station_addr = "";// 自提点地址
    public String contacts = "";// 联系人
    public String station_tel = ""; // 联系人电话

    /**
     * Names longer than five characters are cut to five plus an ellipsis, so six characters become
     * five and "…"; null or empty values pass through unchanged.
     */
    public String getCheckedContacts() {
        if(!EmptyUtils.isEmpty(contacts) && contacts.length() > 5){
            return contacts.substring(0, 5) + "\u2026";
        }

        return contacts;
    }

    /**
     * Same rule as the contact name, with twelve characters as the limit.
     */
    public String getCheckedTel() {
        if(!EmptyUtils.isEmpty(station_tel) && station_tel.length() > 12){
            return station_tel.substring(0, 12) + "\u2026";
        }

        return station_tel;
    }
}
