/*
 * Wraps an UpdateBean with status, code and msg fields and exposes its url and appVersionNo
 * through the Updatable interface.
 */
package com.fn.b2b.main.common.bean;

import com.calmebex.update.Updatable;

public class UpdateInfo implements Updatable {

    public boolean status;
    public int code;
    public String msg;
    public UpdateBean data;

    @Override
    public String getUrl() {
        // Returns "" when data is absent rather than throwing; a present data with a null url
        // still yields null.
        return data == null ? "" : data.url;
    }

    @Override
    public String getVersion() {
        // Same guard as getUrl: an absent data gives "" instead of a NullPointerException.
        return data == null ? "" : data.appVersionNo;
    }


}
