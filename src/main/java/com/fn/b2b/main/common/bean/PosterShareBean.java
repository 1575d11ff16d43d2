/*
 * Poster-sharing payload that extends FNResponse typed on itself, adding item, price, stock and
 * tag fields. Its only method turns corner_icon into a one-element SpanConfig list and caches it
 * after the first call.
 */
package com.fn.b2b.main.common.bean;

import android.text.TextUtils;

import com.fn.b2b.base.config.bean.FNResponse;
import com.fn.b2b.utils.bean.Tag;

import java.util.ArrayList;
import java.util.List;

import app.richtext.SpanConfig;

public class PosterShareBean extends FNResponse<PosterShareBean> {


    public String item_no;
    public String gname;
    public int stock;
    public int min_order_num;
    public String box_spec;
    public String sale_pack;
    public String status;
    public int disp_remmain_qty;
    /**
     * order_type is a String here, while GoodsBean holds it as an int, so equality checks must
     * compare text such as "1", not numbers.
     */
    public String order_type;

    public String barcode;
    public String spec;
    public String price;
    public String line_price;
    public String original_price;
    public String imgurl;
    public String sharing_url;
    public String cid;
    public String promotion_flag;
    public String corner_icon;
    public String is_up;
    public List<Tag> tags;

    /**
     * A transient cache; null means the list has not been built yet.
     */
    private transient List<SpanConfig> convertedTagForCorner;

    /**
     * Returns null when corner_icon is empty. Otherwise it builds the list once with type 2 and
     * the icon as the last argument, as GoodsBean does. A later change to a different non-empty
     * corner_icon still returns the first list.
     */
    public List<SpanConfig> getConvertedTagForCorner() {
        if (TextUtils.isEmpty(corner_icon)) {
            return null;
        }

        if (convertedTagForCorner == null) {
            convertedTagForCorner = new ArrayList<>();
            SpanConfig config = new SpanConfig(2, "", "", "", "", corner_icon);
            convertedTagForCorner.add(config);
        }

        return convertedTagForCorner;
    }

}
