package com.lib.map.bean;

public final class ExMapPoiNormalizer
{
  private ExMapPoiNormalizer() {}
  
  private static void append(StringBuilder paramStringBuilder, String paramString)
  {
    // Skips empty parts, and also skips a part equal to everything built so far, so "X" then "X"
    // yields "X" once.
    if ((paramString.length() != 0) && (!paramStringBuilder.toString().equals(paramString))) paramStringBuilder.append(paramString);
  }
  
  /**
   * Joins the four parts in order with no separator. A second part equal to the first is dropped,
   * and so is a fourth equal to the third. Example: "Beijing", "Beijing", "Chaoyang", "Chaoyang
   * Road 1" gives "BeijingChaoyangChaoyang Road 1".
   */
  public static String fullAddress(String paramString1, String paramString2, String paramString3, String paramString4)
  {
    paramString1 = text(paramString1);
    paramString2 = text(paramString2);
    paramString3 = text(paramString3);
    paramString4 = text(paramString4);
    StringBuilder localStringBuilder = new StringBuilder();
    append(localStringBuilder, paramString1);
    if (!paramString2.equals(paramString1)) append(localStringBuilder, paramString2);
    append(localStringBuilder, paramString3);
    if (!paramString4.equals(paramString3)) append(localStringBuilder, paramString4);
    return localStringBuilder.toString();
  }
  
  public static String text(String paramString)
  {
    // Null, "[]", and "null" or "unknown" in any letter case or with surrounding spaces all become
    // empty. Any other text is returned with its spaces kept.
    if ((paramString == null) || ("[]".equals(paramString))) return "";
    // the trimmed value is only used for the placeholder check; the original text is returned
    String localTrimmed = paramString.trim();
    if (("null".equalsIgnoreCase(localTrimmed)) || ("unknown".equalsIgnoreCase(localTrimmed))) return "";
    return paramString;
  }
  
  public static ExMapPoi toMapPoi(ExInputTip paramExInputTip)
  {
    ExMapPoi localExMapPoi = new ExMapPoi();
    // A null tip yields a default POI rather than null.
    if (paramExInputTip == null) return localExMapPoi;
    localExMapPoi.provider = paramExInputTip.provider;
    localExMapPoi.coordinateType = paramExInputTip.coordinateType;
    localExMapPoi.latitude = paramExInputTip.latitude;
    localExMapPoi.longitude = paramExInputTip.longitude;
    localExMapPoi.shortTitle = text(paramExInputTip.name);
    localExMapPoi.province = text(paramExInputTip.province);
    localExMapPoi.city = text(paramExInputTip.city);
    localExMapPoi.adName = text(paramExInputTip.adName);
    localExMapPoi.adCode = text(paramExInputTip.adCode);
    localExMapPoi.snippet = text(paramExInputTip.address);
    // Without an address, the snippet falls back to adName, which fullAddress then includes only
    // once.
    if (localExMapPoi.snippet.length() == 0) localExMapPoi.snippet = localExMapPoi.adName;
    localExMapPoi.fullAddressMap = fullAddress(localExMapPoi.province, localExMapPoi.city, localExMapPoi.adName, localExMapPoi.snippet);
    return localExMapPoi;
  }
}
