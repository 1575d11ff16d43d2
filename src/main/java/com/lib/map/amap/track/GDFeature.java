/*
 * Holds string codes for map features: route planning by driving, riding, walking and bus,
 * conversion between addresses and coordinates, distance measurement, coordinate conversion,
 * several search kinds, location, and static and JavaScript maps. The 19 constants cover the
 * numeric strings "1" to "19", each used once. They are strings, so compare them with equals
 * rather than ==.
 */
package com.lib.map.amap.track;

public class GDFeature
{
  public static final String ADDRESS_TO_GEO = "6";
  public static final String AREA_SEARCH = "9";
  public static final String BUS_WAY_PLAN = "4";
  public static final String COORDINATE_TRANSFORM = "8";
  public static final String DISTANCE_MEASURE = "5";
  public static final String DRIVER_WAY_PLAN = "1";
  public static final String EXPLORE_SEARCH = "15";
  public static final String GEO_TO_ADDRESS = "7";
  public static final String GEO_TO_ADDRESS_LOCATION = "19";
  public static final String ID_SEARCH = "17";
  public static final String INPUT_SEARCH = "18";
  public static final String JS_MAP = "12";
  public static final String KEYWORD_SEARCH = "14";
  public static final String LOCATION = "10";
  public static final String ONLINE_LOCATION = "13";
  public static final String POLYGON_SEARCH = "16";
  public static final String RIDE_WAY_PLAN = "2";
  public static final String STATIC_MAP = "11";
  public static final String WALK_WAY_PLAN = "3";
}
