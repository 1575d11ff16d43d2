/*
 * Stand-in for the projection that the map SDKs (AMap, Tencent) use between a map view's pixels
 * and coordinates, which their map engines compute: the Web Mercator scale (256-pixel tiles)
 * around the camera's target, which sits at the view's centre.
 */
package standin;

public final class Mercator {

    private static final double METRES_PER_DEGREE = 111320;
    private static final double METRES_PER_PIXEL_AT_ZOOM_0 = 156543.03392;

    private Mercator() {
    }

    /**
     * The point {latitude, longitude} at pixel (x, y) of a width x height view whose centre shows
     * the target at the zoom.
     */
    public static double[] fromScreen(double targetLat, double targetLng, float zoom, int width, int height,
                                      double x, double y) {
        double metres = metresPerPixel(targetLat, zoom);
        double lat = targetLat - (y - height / 2.0) * metres / METRES_PER_DEGREE;
        double lng = targetLng + (x - width / 2.0) * metres
                / (METRES_PER_DEGREE * Math.cos(Math.toRadians(targetLat)));
        return new double[]{lat, lng};
    }

    /**
     * The pixel {x, y} of the point in such a view.
     */
    public static int[] toScreen(double targetLat, double targetLng, float zoom, int width, int height,
                                 double lat, double lng) {
        double metres = metresPerPixel(targetLat, zoom);
        double x = width / 2.0 + (lng - targetLng) * METRES_PER_DEGREE * Math.cos(Math.toRadians(targetLat)) / metres;
        double y = height / 2.0 - (lat - targetLat) * METRES_PER_DEGREE / metres;
        return new int[]{(int) Math.round(x), (int) Math.round(y)};
    }

    /**
     * The largest zoom (3 to 20) at which the box south-west to north-east fits width x height
     * pixels.
     */
    public static float fitZoom(double south, double west, double north, double east, int width, int height) {
        double latitude = (south + north) / 2;
        double spanX = (east - west) * METRES_PER_DEGREE * Math.cos(Math.toRadians(latitude));
        double spanY = (north - south) * METRES_PER_DEGREE;
        double base = METRES_PER_PIXEL_AT_ZOOM_0 * Math.cos(Math.toRadians(latitude));
        double zoomX = spanX <= 0 ? 20 : Math.log(base * width / spanX) / Math.log(2);
        double zoomY = spanY <= 0 ? 20 : Math.log(base * height / spanY) / Math.log(2);
        return (float) Math.max(3, Math.min(20, Math.min(zoomX, zoomY)));
    }

    private static double metresPerPixel(double latitude, float zoom) {
        return METRES_PER_PIXEL_AT_ZOOM_0 * Math.cos(Math.toRadians(latitude)) / Math.pow(2, zoom);
    }
}
