/*
 * One delivery address entry with contact, phone and address strings that default to empty, plus
 * an icon type and a check flag. The two getters return shortened text for display.
 */
package com.fn.b2b.main.purchase.bean;

import java.io.Serializable;

import lib.core.utils.StringUtils;

public class OrderAddressBean implements Serializable {
    public String id = "";
    public String stationAddr = "";
    public String contacts = "";
    public String stationTel = "";
    public int defaultIconType = 0;
    public boolean idCheckAddr = false;


    /**
     * Returns contacts unchanged when StringUtils reports it empty; otherwise names longer than
     * five characters are cut to five plus an ellipsis, so a seven-character name shows its first
     * five then "…".
     */
    public String getCheckedContacts() {
        // 联系人
        if (StringUtils.isEmpty(contacts)) {
            return contacts;
        } else {
            if (contacts.length() > 5) {
                return contacts.substring(0, 5) + "…";
            } else {
                return contacts;
            }
        }
    }
    /**
     * Same rule with a limit of twelve characters: a 13-digit number shows its first 12 digits
     * followed by "…".
     */
    public String getCheckedTel() {
        // 联系人电话
        if (StringUtils.isEmpty(stationTel)) {
            return stationTel;
        } else {
            if (stationTel.length() > 12) {
                return stationTel.substring(0, 12) + "…";
            } else {
                return stationTel;
            }
        }
    }
}
