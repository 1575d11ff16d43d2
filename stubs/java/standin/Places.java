/*
 * Stand-in for the places that the map SDKs' search services (AMap com.amap.api.services, Tencent
 * com.tencent.lbssearch) find on their vendors' servers, which can't be reached here: a small table
 * of places, searched by keyword in a city and around a point. Each place's province, city and
 * district come from the district table of DeviceLocation (the same reverse geocoding the location
 * stand-ins use).
 */
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * One place of the table, with its district.
 */
public final class Places {

    /** name, street address, category, latitude, longitude (GCJ-02, as both SDKs give them) */
    private static final Object[][] PLACES = {
            {"好邻居便利店(张杨路店)", "张杨路100号", "便利店", 31.2304, 121.5447},
            {"好邻居便利店(世纪大道店)", "世纪大道2000号", "便利店", 31.2210, 121.5425},
            {"第一八佰伴", "张杨路501号", "购物中心", 31.2286, 121.5181},
            {"世纪公园", "锦绣路1001号", "公园", 31.2155, 121.5511},
            {"浦东图书馆", "前程路88号", "图书馆", 31.2169, 121.5517},
            {"好邻居便利店(南京东路店)", "南京东路500号", "便利店", 31.2355, 121.4830},
            {"南京东路步行街", "南京东路300号", "商业街", 31.2363, 121.4790},
            {"人民广场", "人民大道120号", "广场", 31.2304, 121.4737},
            {"静安寺", "南京西路1686号", "寺庙", 31.2235, 121.4453},
            {"徐家汇公园", "肇嘉浜路889号", "公园", 31.1960, 121.4430},
            {"上海体育场", "天钥桥路666号", "体育场馆", 31.1830, 121.4370},
            {"七宝古镇", "青年路58号", "景点", 31.1560, 121.3520},
            {"好邻居便利店(文三路店)", "文三路300号", "便利店", 30.2770, 120.1400},
            {"浙江大学(玉泉校区)", "浙大路38号", "学校", 30.2640, 120.1240},
            {"三里屯太古里", "三里屯路19号", "购物中心", 39.9335, 116.4540},
            {"好邻居便利店(朝阳门店)", "朝阳门外大街18号", "便利店", 39.9240, 116.4380},
    };

    public final String name;
    /** the street address, without province, city and district */
    public final String address;
    public final String type;
    public final double latitude;
    public final double longitude;
    public final String province;
    public final String city;
    public final String district;
    public final String adCode;

    private Places(Object[] row) {
        name = (String) row[0];
        address = (String) row[1];
        type = (String) row[2];
        latitude = (Double) row[3];
        longitude = (Double) row[4];
        DeviceLocation at = DeviceLocation.at(latitude, longitude);
        province = at.province;
        city = at.city;
        district = at.district;
        adCode = at.adCode;
    }

    /**
     * The places whose name, address or category holds the keyword, in the city (any city when the
     * city is empty; "上海" and "上海市" are the same city), in the table's order.
     */
    public static List<Places> search(String keyword, String city) {
        List<Places> found = new ArrayList<>();
        String wanted = cityName(city);
        for (Object[] row : PLACES) {
            Places place = new Places(row);
            if (matches(place, keyword) && (wanted.isEmpty() || wanted.equals(cityName(place.city)))) {
                found.add(place);
            }
        }
        return found;
    }

    /**
     * The places within radius metres of the point that hold the keyword (every place when the
     * keyword is empty), nearest first.
     */
    public static List<Places> nearby(String keyword, double latitude, double longitude, int radius) {
        List<Places> found = new ArrayList<>();
        for (Object[] row : PLACES) {
            Places place = new Places(row);
            if (matches(place, keyword) && place.distanceFrom(latitude, longitude) <= radius) {
                found.add(place);
            }
        }
        found.sort(Comparator.comparingDouble(place -> place.distanceFrom(latitude, longitude)));
        return found;
    }

    /**
     * The straight-line distance between two points, in metres.
     */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        return DeviceLocation.distanceKm(lat1, lng1, lat2, lng2) * 1000;
    }

    public double distanceFrom(double lat, double lng) {
        return distance(latitude, longitude, lat, lng);
    }

    /**
     * The page (from 1) of the list, pageSize long; empty past the end.
     */
    public static <T> List<T> page(List<T> list, int pageNum, int pageSize) {
        int from = Math.max(0, (pageNum - 1) * pageSize);
        if (pageSize <= 0 || from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageSize)));
    }

    private static boolean matches(Places place, String keyword) {
        String word = keyword == null ? "" : keyword.trim();
        return word.isEmpty() || place.name.contains(word) || place.address.contains(word) || place.type.contains(word);
    }

    private static String cityName(String city) {
        String name = city == null ? "" : city.trim();
        return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }
}
