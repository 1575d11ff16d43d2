package app.common;

import android.net.Uri;

import app.storage.InsideStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class StringUtils {

    /**
     * Uses actual.equals, so a String and a StringBuilder with the same text are not equal.
     */
    public static boolean equalsNullSafe(CharSequence actual, CharSequence expected) {
        //noinspection StringEquality
        return actual == null ? expected == null : actual.equals(expected);
    }


    /**
     * Compares the characters, so a String and a StringBuilder with the same text are equal.
     */
    public static boolean contentEquals(CharSequence actual, CharSequence expected) {
        return android.text.TextUtils.equals(actual, expected);
    }

    /**
     * Returns the first match, -1 for a null array or no match. A null wanted matches the first
     * null element.
     */
    public static int indexOf(String[] inputs, String wanted) {
        if (inputs != null) {
            for (int i = 0; i < inputs.length; i++) {
                if (equalsNullSafe(inputs[i], wanted)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Joins the non-empty elements, each followed by ",". Nested lists and maps are joined recursively.
     * @param list
     * @return string
     *
     */
    public static String joinList(List<?> list) {
        // Example: ["a", ["b","c"], null] gives "a,b,c,,".
        StringBuilder sb = new StringBuilder();
        if(lib.core.utils.StringUtils.isEmptyList(list)){
            return sb.toString();
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == null || "".equals(list.get(i))){
                continue;
            }
            if (list.get(i) instanceof List) {
                List<Object> value = (List<Object>) list.get(i);
                sb.append(joinList(value));
                sb.append(",");
            } else if (list.get(i) instanceof Map) {
                Map<?, ?> map = (Map<?, ?>) list.get(i);
                sb.append(joinMap(map));
                sb.append(",");
            } else {
                sb.append(list.get(i));
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Joins the entries, each followed by "|". Nested lists and maps are joined recursively.
     * @param map
     * @return string
     *
     */
    public static String joinMap(Map<?, ?> map) {
        // Example: {k=v, l=[1,2]} gives "k=v|l,1,2,|", in the map's iteration order. Entries with a
        // null key or a null value are skipped, as joinList skips null elements.
        StringBuilder sb = new StringBuilder();
        for (Object key : map.keySet()) {
            if (key == null || map.get(key) == null){
                continue;
            }
            Object value = map.get(key);
            if (value instanceof List) {
                String rec = key.toString() + "," + joinList((List<Object>) value);
                sb.append(rec);
                sb.append("|");
            } else if (value instanceof Map) {
                String rec = key.toString() + "," + joinMap((Map<?, ?>) value);
                sb.append(rec);
                sb.append("|");
            } else {
                String rec = key.toString() + "=" + value.toString();
                sb.append(rec);
                sb.append("|");
            }
        }
        return sb.toString();
    }

    /**
     * replace "￥"
     * @param origin 替换的字符串
     * @return string
     */
    public static String replaceYenSign(String origin){
        // Replaces every fullwidth yen sign with the standard one. Empty text is returned as is.
        if(lib.core.utils.StringUtils.isEmptyText(origin)){
            return origin;
        }

        return origin.replace("￥", "¥");
    }

    public static ArrayList<String> splitToList(String origin, String regularExpression) {
        // The separator is a regular expression, and trailing empty parts are dropped, e.g.
        // "a,b,," split on "," gives [a, b].
        if (origin == null || "".equals(origin) || regularExpression == null || "".equals(regularExpression)) {
            return null;
        }
        ArrayList<String> parts = new ArrayList<>(10);
        parts.addAll(Arrays.asList(origin.split(regularExpression)));
        return parts;
    }

    public static String getFilePath(String filePath) {
        if(lib.core.utils.StringUtils.isEmptyText(filePath)){
            return filePath;
        }

        return  (filePath.startsWith("content://") || filePath.startsWith("file://")) ? InsideStorage.getInstance().getFileForUri(Uri.parse(filePath)).getPath() : filePath;
    }

    public static String trimOrEmpty(String input){
        return lib.core.utils.StringUtils.isEmptyText(input) ? "" : input.trim();
    }
}
