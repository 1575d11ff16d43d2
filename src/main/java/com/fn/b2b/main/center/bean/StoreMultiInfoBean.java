/*
 * Holds one store's contact, phone, address, region and location fields as a response. decode
 * replaces contact, phone and address with their AES-decrypted values. compare tells whether
 * another instance matches in the editable fields. Because decode overwrites the fields in place,
 * calling it twice passes already decrypted text back to AesUtils.decrypt.
 */
package com.fn.b2b.main.center.bean;

import com.fn.b2b.base.config.bean.FNResponse;

import app.common.AesUtils;
import app.common.StringUtils;

/**
 * 零售宝门店信息
 *
 */
public class StoreMultiInfoBean extends FNResponse<StoreMultiInfoBean> {
    /*零售宝id*/
    public int id;
    /*零售宝联系人*/
    public String contacts;
    /*零售宝联系人电话*/
    public String station_tel;
    /*零售宝地址*/
    public String station_addr;
    /*零售宝regid*/
    public String regid;
    public String adcode;
    public String latitude;
    public String poi_title;
    public String longitude;

    /**
     * Treats null and the literal string "null" as empty before comparing, so null, "null" and ""
     * all count as equal.
     */
    private boolean compareString(String src, String des) {
        src = src == null || "null".equals(src) ? "" : src;
        des = des == null || "null".equals(des) ? "" : des;
        return StringUtils.equalsNullSafe(src, des);
    }

    //对比除id以外的其它数据是否更改过
    public boolean compare(StoreMultiInfoBean otherInfo) {
        // A null argument counts as unchanged and returns true. Only contacts, phone, address,
        // regid and poi_title are compared; id, adcode, latitude and longitude are ignored, so a
        // change in latitude or longitude alone still returns true.
        if (otherInfo != null) {
            return compareString(otherInfo.getContacts(), contacts)
                    && compareString(otherInfo.getStation_tel(), station_tel)
                    && compareString(otherInfo.getStation_addr(), station_addr)
                    && compareString(otherInfo.getRegid(), regid)
                    && compareString(otherInfo.poi_title, poi_title);
        } else {
            return true;
        }
    }

    public void decode() {
        // A failure in any decrypt call is caught and printed. Fields already decrypted keep their
        // new values, and the rest stay encrypted.
        try {
            if (contacts != null) {
                contacts = AesUtils.decrypt(contacts);
            }
            if (station_tel != null) {
                station_tel = AesUtils.decrypt(station_tel);
            }
            if (station_addr != null) {
                station_addr = AesUtils.decrypt(station_addr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getStation_addr() {
        return station_addr;
    }

    public void setStation_addr(String station_addr) {
        this.station_addr = station_addr;
    }

    public String getRegid() {
        return regid;
    }

    public void setRegid(String regid) {
        this.regid = regid;
    }

}
