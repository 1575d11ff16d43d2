/*
 * A serializable holder for text, status and a phone, plus the salesperson's phone number with its
 * label and description.
 */
package com.fn.b2b.main.setting.bean;

import java.io.Serializable;

public class CancelAccountCheckScore implements Serializable {
    public String text;
    public String status;
    public String phone;
    public String label_bussiness_phone;//业务员的电话label
    public String bussiness_phone;//业务员的电话
    public String desc_bussiness_phone;//业务员的电话description
}
