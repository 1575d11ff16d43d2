/*
 * An upload response with data, message and code strings.
 */
package com.fn.b2b.utils.bean;

public class PictureUploadBean {
    public String data;
    public String msg;
    public String code;

    /**
     * Success means the code equals "0"; a null code gives false, because equals is called on the
     * literal.
     */
    public boolean isSuccess() {
        return "0".equals(code);
    }
}
