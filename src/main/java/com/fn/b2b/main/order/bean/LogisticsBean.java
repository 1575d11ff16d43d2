/*
 * Holds a shipment's carrier name, tracking number and its list of track entries.
 */
package com.fn.b2b.main.order.bean;

import java.util.List;

public class LogisticsBean {
    public String expressName;//物流公司
    public String logisticsCode;//物流单号
    public List<LogisticsTrackBean> trackList;


}
