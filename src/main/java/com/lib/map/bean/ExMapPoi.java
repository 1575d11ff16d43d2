/*
 * Serializable, mutable point of interest used in POI results and diagnostics. Every text field
 * defaults to an empty string, the coordinates to 0,0 in GCJ02, and the provider to null, so
 * readers can use the strings without null checks unless they assign null themselves.
 */
package com.lib.map.bean;

import com.lib.provider.ExCoordinateType;
import com.lib.provider.ExProvider;

import java.io.Serializable;

public class ExMapPoi
  implements Serializable
{
  public String adCode;
  public String adName;
  public String city;
  public ExCoordinateType coordinateType;
  /**
   * Set by ExMapPoiNormalizer.toMapPoi to the joined province, city, adName and snippet. Both
   * constructors leave it empty.
   */
  public String fullAddressMap;
  public double latitude;
  public double longitude;
  public String province;
  public ExProvider provider;
  public String shortTitle;
  public String snippet;
  
  public ExMapPoi()
  {
    this.provider = null;
    this.coordinateType = ExCoordinateType.GCJ02;
    this.latitude = 0.0D;
    this.longitude = 0.0D;
    this.shortTitle = "";
    this.fullAddressMap = "";
    this.province = "";
    this.city = "";
    this.adName = "";
    this.adCode = "";
    this.snippet = "";
  }
  
  /**
   * Applies the same defaults as the no-argument constructor and then stores city and adCode,
   * turning null into an empty string. For example, new ExMapPoi(null, null) leaves both empty.
   */
  public ExMapPoi(String city, String adCode)
  {
    this.provider = null;
    this.coordinateType = ExCoordinateType.GCJ02;
    this.latitude = 0.0D;
    this.longitude = 0.0D;
    this.shortTitle = "";
    this.fullAddressMap = "";
    this.province = "";
    this.city = "";
    this.adName = "";
    this.adCode = "";
    this.snippet = "";
    if (city == null) city = "";
    this.city = city;
    if (adCode == null) adCode = "";
    this.adCode = adCode;
  }
}
