/*
 * Holds a single phone number as a string.
 */
package com.fn.b2b.main.setting.bean;

public class LoginPhone {
    public String phone;
}
