/*
 * Stand-in for the device's position as the location SDKs (AMap, Tencent) find it. Neither SDK is
 * served by a registry and neither can reach its vendor's servers here, so their stand-ins read the
 * position from the Java system property shop.location ("lat,lng", e.g. "31.23,121.47") and take
 * the district (the reverse geocoding that the vendors' servers do) from the small table below.
 */
package standin;

/**
 * The position that the setting shop.location gives, and the district that holds it: the
 * nearest district centre of the table, within 25 km; farther from every centre the district is
 * unknown.
 */
public final class DeviceLocation {

    /** Beyond this distance from every centre no district is known. */
    private static final double MAX_DISTANCE_KM = 25;

    /** province, city, district, district code, city phone code, centre latitude, longitude */
    private static final Object[][] DISTRICTS = {
            {"上海市", "上海市", "黄浦区", "310101", "021", 31.2317, 121.4846},
            {"上海市", "上海市", "徐汇区", "310104", "021", 31.1885, 121.4365},
            {"上海市", "上海市", "静安区", "310106", "021", 31.2290, 121.4480},
            {"上海市", "上海市", "闵行区", "310112", "021", 31.1129, 121.3817},
            {"上海市", "上海市", "浦东新区", "310115", "021", 31.2215, 121.5447},
            {"浙江省", "杭州市", "上城区", "330102", "0571", 30.2425, 120.1690},
            {"浙江省", "杭州市", "西湖区", "330106", "0571", 30.2590, 120.1300},
            {"北京市", "北京市", "东城区", "110101", "010", 39.9288, 116.4164},
            {"北京市", "北京市", "朝阳区", "110105", "010", 39.9215, 116.4433},
    };

    public final double latitude;
    public final double longitude;
    /** "" when the position is in no district of the table */
    public final String province;
    public final String city;
    public final String district;
    public final String adCode;
    public final String cityCode;

    private DeviceLocation(double latitude, double longitude, Object[] district) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = district == null ? "" : (String) district[0];
        this.city = district == null ? "" : (String) district[1];
        this.district = district == null ? "" : (String) district[2];
        this.adCode = district == null ? "" : (String) district[3];
        this.cityCode = district == null ? "" : (String) district[4];
    }

    /**
     * The device's position, or null when shop.location is unset or not "lat,lng" (no fix).
     */
    public static DeviceLocation current() {
        String value = System.getProperty("shop.location", "").trim();
        String[] parts = value.split(",");
        if (parts.length != 2) {
            return null;
        }
        double latitude;
        double longitude;
        try {
            latitude = Double.parseDouble(parts[0].trim());
            longitude = Double.parseDouble(parts[1].trim());
        } catch (NumberFormatException e) {
            return null;
        }
        return at(latitude, longitude);
    }

    /**
     * The point with the district that holds it (the vendors' reverse geocoding).
     */
    public static DeviceLocation at(double latitude, double longitude) {
        Object[] nearest = null;
        double nearestKm = MAX_DISTANCE_KM;
        for (Object[] district : DISTRICTS) {
            double km = distanceKm(latitude, longitude, (Double) district[5], (Double) district[6]);
            if (km <= nearestKm) {
                nearest = district;
                nearestKm = km;
            }
        }
        return new DeviceLocation(latitude, longitude, nearest);
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * The district's address, as the SDKs give it ("" without a district).
     */
    public String address() {
        return province.equals(city) ? city + district : province + city + district;
    }
}
