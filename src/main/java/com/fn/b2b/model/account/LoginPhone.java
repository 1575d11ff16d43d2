/*
 * Single-field holder for one phone string, with no checks or defaults.
 */
package com.fn.b2b.model.account;

public class LoginPhone {

    public String phone;
}
