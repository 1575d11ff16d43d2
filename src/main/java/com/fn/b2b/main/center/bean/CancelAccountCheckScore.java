/*
 * Serializable cancel-account score check result: status, text, and phone numbers with label and
 * description strings.
 */
package com.fn.b2b.main.center.bean;

import java.io.Serializable;

public class CancelAccountCheckScore implements Serializable{
    public String status;
    public String text;
    public String phone;
    public String bussiness_phone;
    public String label_bussiness_phone;
    public String desc_bussiness_phone;
}
