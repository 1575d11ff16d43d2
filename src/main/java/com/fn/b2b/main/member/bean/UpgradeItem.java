/*
 * Serializable entry of a title, an int percent and a fraction string.
 */
package com.fn.b2b.main.member.bean;

import java.io.Serializable;

public class UpgradeItem implements Serializable {

    public String title;
    public int percent;
    public String fraction;
}
