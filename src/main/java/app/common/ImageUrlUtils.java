package app.common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers that split image urls into base name and extension and rewrite the size suffix.
 */
public final class ImageUrlUtils {

    private static final String webp = ".webp";
    private static final char EXT_DEL = '.';

    /**
     * @param url  an image url
     * @return     the url without a trailing ".webp" and without its last extension, or null if it has none
     */
    public static String getBaseName(String url) {
        // Example: "p_org.jpg.webp" gives "p_org".
        if (url.endsWith(webp)) {
            url = url.substring(0, url.lastIndexOf(webp));
        }
        int dotIndex = url.lastIndexOf(EXT_DEL);

        // file no extension
        if (dotIndex < 0) {
            return null;
        } else {
            return url.substring(0, dotIndex);
        }
    }

    /**
     * @param url an image url
     * @return  the text after the last dot, followed by ".webp" if the url ended with it,
     *          or null if there is no dot
     */
    public static String getExtension(String url) {
        // Example: "p.jpg.webp" gives "jpg.webp" and "p.png" gives "png".
        String webp = "";

        if (url.endsWith(ImageUrlUtils.webp)) {
            url = url.substring(0, url.lastIndexOf(ImageUrlUtils.webp));
            webp = ImageUrlUtils.webp;
        }

        int dotIndex = url.lastIndexOf(EXT_DEL);
        if (dotIndex < 0) {
            return null;
        } else {
            return url.substring(dotIndex+1) + webp;
        }
    }

    /**
     * Any exception thrown while rewriting returns the url unchanged.
     */
    public static String resizeImageUrl(String url, String width, String height) {
        try {
            return replaceSizeInUrl(url, width, height);
        } catch (Exception e){
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Examples with 200 and 300: "p_800x800.jpg" gives "p_200x300.jpg", "p_800x800_s.jpg" gives
     * "p_200x300_s.jpg", and "p_org.jpg" gives "p_200x300.jpg". A url with no dot gives null; a
     * blank url is returned as is.
     */
    private static String replaceSizeInUrl(String url, String width, String height) {
        if (TextChecks.isNotBlank(url)) {
            String baseName = getBaseName(url);
            if (baseName == null) {
                return null;
            }

            // Remove Original ID
            if (baseName.endsWith("_org")) {
                // The last "_org" in the whole url is removed.
                int idx = url.lastIndexOf("_org");
                int idxEnd = idx + 4;
                String part0 = url.substring(0, idx);
                String part1 = url.substring(idxEnd);
                url = part0 + part1;
            }

            // org_800x800.jpg
            Pattern pattern1 = Pattern.compile("_\\d{1,4}+x\\d{1,4}+\\.");
            Matcher matcher1 = pattern1.matcher(url);
            if (matcher1.find()) {
                url = url.replaceFirst("_\\d{1,4}+x\\d{1,4}+\\.", "_" + width + "x" + height + ".");
                return url;
            }

            // org_800x800_s.jpg
            Pattern pattern2 = Pattern.compile("_\\d{1,4}+x\\d{1,4}+\\_");
            Matcher matcher2 = pattern2.matcher(url);
            if (matcher2.find()) {
                url = url.replaceFirst("_\\d{1,4}+x\\d{1,4}+\\_", "_" + width + "x" + height + "_");
                return url;
            }

            // With no size present, the size goes before the extension and a ".webp" suffix is
            // kept, e.g. "p.jpg.webp" gives "p_200x300.jpg.webp".
            url = getBaseName(url) + "_" + width + "x" + height + "." + getExtension(url);
        }
        return url;
    }

}
