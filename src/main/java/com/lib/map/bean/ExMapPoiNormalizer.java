/*
 * Turns raw input tips into ExMapPoi values, clearing placeholder text and building a joined
 * address. text maps null, "[]", and "null" or "unknown" (any case, with surrounding whitespace)
 * to an empty string. fullAddress joins the cleaned parts without separators and drops repeats.
 * toMapPoi applies both of these to one tip.
 */
package com.lib.map.bean;

public final class ExMapPoiNormalizer
{
  private ExMapPoiNormalizer() {}
  
  private static void append(StringBuilder builder, String part)
  {
    // Skips an empty part and a part equal to all the text built so far. With province empty, city
    // "A" and adName "A", the builder already holds "A", so the second "A" is dropped.
    if ((part.length() != 0) && (!builder.toString().equals(part))) builder.append(part);
  }
  
  public static String fullAddress(String province, String city, String adName, String snippet)
  {
    province = text(province);
    city = text(city);
    adName = text(adName);
    snippet = text(snippet);
    StringBuilder builder = new StringBuilder();
    append(builder, province);
    // A city equal to the province is skipped. For province "A", city "A", adName "B" and snippet
    // "C", the result is "ABC".
    if (!city.equals(province)) append(builder, city);
    append(builder, adName);
    // A snippet equal to adName is dropped. This matters because toMapPoi sets the snippet to
    // adName when the address is empty.
    if (!snippet.equals(adName)) append(builder, snippet);
    return builder.toString();
  }
  
  public static String text(String value)
  {
    if ((value == null) || ("[]".equals(value))) return "";
    // the trimmed value is only used for the placeholder check; the original text is returned
    String trimmed = value.trim();
    if (("null".equalsIgnoreCase(trimmed)) || ("unknown".equalsIgnoreCase(trimmed))) return "";
    return value;
  }
  
  public static ExMapPoi toMapPoi(ExInputTip tip)
  {
    ExMapPoi poi = new ExMapPoi();
    // A null tip gives a default ExMapPoi rather than null.
    if (tip == null) return poi;
    poi.provider = tip.provider;
    poi.coordinateType = tip.coordinateType;
    poi.latitude = tip.latitude;
    poi.longitude = tip.longitude;
    poi.shortTitle = text(tip.name);
    poi.province = text(tip.province);
    poi.city = text(tip.city);
    poi.adName = text(tip.adName);
    poi.adCode = text(tip.adCode);
    poi.snippet = text(tip.address);
    // An empty address falls back to adName, and fullAddress then drops it as a repeat, so adName
    // is not doubled.
    if (poi.snippet.length() == 0) poi.snippet = poi.adName;
    poi.fullAddressMap = fullAddress(poi.province, poi.city, poi.adName, poi.snippet);
    return poi;
  }
}
