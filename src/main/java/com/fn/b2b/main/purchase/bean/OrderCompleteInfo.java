/*
 * Result shown after an order is placed: delivery timing text, score amounts and texts, total,
 * trade number, pay channel and the delivery contact. The score ints read 0 and pre_score_desc is
 * empty until the fields are filled.
 */
package com.fn.b2b.main.purchase.bean;

import lib.core.utils.StringUtils;

public class OrderCompleteInfo {

    // 出货配送时效
    public String dly_desc;
    public int pre_score = 0;
    public int buy_return_score = 0;
    public String pre_multi_score_desc;
    // 赚取
    public String pre_score_desc = "";
    public String total_amount;
    public String trade_no;
    public int pay_channel;
    public DeliveryInfo delivery_info;

    /**
     * Delivery contact whose getters shorten text for display, with the same limits as
     * OrderAddressBean.
     */
    public static class DeliveryInfo{
        public String contacts;
        public String station_addr;
        public String station_tel;

        /**
         * Empty names are returned as they are; names over five characters keep the first five
         * plus "…", so "ABCDEF" becomes "ABCDE…".
         */
        public String getName() {
            if (StringUtils.isEmpty(contacts)) {
                return contacts;
            } else {
                if (contacts.length() > 5) {
                    return contacts.substring(0, 5) + "…";
                } else {
                    return contacts;
                }
            }
        }

        /**
         * Phone numbers longer than twelve characters keep the first twelve followed by "…";
         * shorter or empty values come back unchanged.
         */
        public String getTel() {
            if (StringUtils.isEmpty(station_tel)) {
                return station_tel;
            } else {
                if (station_tel.length() > 12) {
                    return station_tel.substring(0, 12) + "…";
                } else {
                    return station_tel;
                }
            }
        }
    }
}
