/*
 * Serializable pair of a description string and a URL string.
 */
package com.fn.b2b.main.member.bean;

import java.io.Serializable;

public class UpgradeFnblVip implements Serializable {

    public String desc;
    public String url;
}
