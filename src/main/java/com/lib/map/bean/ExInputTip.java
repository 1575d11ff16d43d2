/*
 * Mutable holder for one input suggestion. Its text fields start as empty strings, its coordinates
 * at 0,0 in GCJ02, and its provider as null.
 */
package com.lib.map.bean;

import com.lib.provider.ExCoordinateType;
import com.lib.provider.ExProvider;

public class ExInputTip {
    public String address = "";
    public String adCode = "";
    public String adName = "";
    public String city = "";
    public ExCoordinateType coordinateType = ExCoordinateType.GCJ02;
    public String name = "";
    public double latitude;
    public double longitude;
    public String province = "";
    public ExProvider provider;
}
