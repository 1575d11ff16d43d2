/*
 * Holds a single phone number.
 */
package com.fn.b2b.main.center.bean;

public class LoginPhone {
    public String phone;
}
