/*
 * Describes one payment mode with its code, description, selected and default flags, and maps the
 * code to an icon.
 */
package com.fn.b2b.main.order.bean;

import com.fn.b2b.common.R;

import java.io.Serializable;

public class PayModel implements Serializable {
    public int pay_mode;
    public String pay_mode_desc;
    public int is_selected;
    public int is_default;

    /**
     * Pay modes 1 to 4 each map to a drawable id; any other code leaves -1.
     */
    public int drawableId() {
        int id = -1;
        switch (pay_mode) {
            case 1:
                id = R.drawable.huodaofukuan;
                break;
            case 2:
                id = R.drawable.umidd17;
                break;
            case 3:
                id = R.drawable.weixinzhifu;
                break;
            case 4:
                id = R.drawable.submit_shexiao;
                break;
        }
        return id;
    }
}
