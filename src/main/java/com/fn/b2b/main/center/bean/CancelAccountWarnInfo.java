/*
 * Carries the single text of a cancel-account warning.
 */
package com.fn.b2b.main.center.bean;

public class CancelAccountWarnInfo {
    public String text;
}
