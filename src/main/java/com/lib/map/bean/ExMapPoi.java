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
  public String fullAddressMap;
  public double latitude;
  public double longitude;
  public String province;
  public ExProvider provider;
  public String shortTitle;
  public String snippet;
  
  /**
   * Defaults are no provider, GCJ02, zero coordinates and empty strings, so no text field starts
   * out null.
   */
  public ExMapPoi()
  {
    this.provider = null;
    ExCoordinateType localExCoordinateType = ExCoordinateType.GCJ02;
    this.coordinateType = localExCoordinateType;
    this.latitude = 0.0D;
    this.longitude = 0.0D;
    this.shortTitle = "";
    this.fullAddressMap = "";
    this.province = "";
    this.city = "";
    this.adName = "";
    this.adCode = "";
    this.snippet = "";
    this.coordinateType = localExCoordinateType;
  }
  
  /**
   * The first argument becomes city and the second becomes adCode, with null stored as an empty
   * string. Every other field keeps its default.
   */
  public ExMapPoi(String paramString1, String paramString2)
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
    if (paramString1 == null) paramString1 = "";
    this.city = paramString1;
    paramString1 = paramString2;
    if (paramString2 == null) paramString1 = "";
    this.adCode = paramString1;
  }
}
