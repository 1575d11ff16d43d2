/*
 * Delivery address entry whose helpers prepare the contact fields for display: long values are cut
 * and given an ellipsis, and the display_icon flag is turned into a boolean.
 */
package com.fn.b2b.base.config.bean.order;

import android.text.TextUtils;

import java.io.Serializable;

import lib.core.utils.StringUtils;

public class DeliveryInfo implements Serializable {
    public String id = "";
    public String station_addr = "";//	 收货地址
    public String contacts = "";//	 联系人
    public String station_tel = "";//	 联系电话
    public String display_icon="";

    public String getCheckedContacts(){
        if(StringUtils.isEmpty(contacts)){
            return contacts;
        }
        // Keeps the first five characters, so a seven-character name becomes five characters plus
        // "…"; null or empty values are returned unchanged.
        if(contacts.length()>5){
            return contacts.substring(0,5)+"…";
        }
        return contacts;

    }
    public String getCheckedTel(){
        if(StringUtils.isEmpty(station_tel)){
            return station_tel;
        }
        // Numbers longer than 12 characters are cut to 12 and given "…"; a value of exactly 12 is
        // kept whole.
        if(station_tel.length()>12){
            return station_tel.substring(0,12)+"…";
        }
        return station_tel;

    }

    /**
     * True only when display_icon is exactly "1"; null, empty or any other value gives false.
     */
    public boolean getDisplayIcon(){
        if(StringUtils.isEmpty(display_icon)){
            return false;
        }
        if(TextUtils.equals(display_icon,"1")){
            return true;
        }else {
            return false;
        }
    }
}
