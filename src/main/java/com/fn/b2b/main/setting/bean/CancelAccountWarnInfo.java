/*
 * A data holder with a single text field for a warning message.
 */
package com.fn.b2b.main.setting.bean;

public class CancelAccountWarnInfo {
    public String text;
}
