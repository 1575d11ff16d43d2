/*
 * Static helpers for empty checks on text, collections, maps, arrays and numbers, null-to-empty
 * text conversion, a mobile-number pattern, a click throttle, context validity checks and
 * clipboard copying. Most methods are aliases that forward to or repeat one implementation. The
 * click throttle keeps a single timestamp for the whole process, so every caller shares it.
 */
package lib.core.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;
import java.util.regex.Pattern;

import app.tracking.TrackManager;

/**
 * 空值判断、文本处理及点击防抖
 */
public class StringUtils {

    /**
     * 两次有效点击的最短间隔（毫秒）
     */
    private static final long CLICK_INTERVAL = 500L;

    /**
     * The whole string must be 1 followed by exactly ten ASCII digits: 10000000000 matches, while
     * 1234 and 20000000000 do not.
     */
    private static final Pattern MOBILE_PATTERN = Pattern.compile("^1\\d{10}$");

    /**
     * Zero means no click has been accepted yet; every caller of isFastClick and its aliases
     * shares this value.
     */
    private static long lastClickTime;

    private StringUtils() {
    }

    public static StringUtils getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final StringUtils instance = new StringUtils();
    }

    /**
     * null、空文本、空集合、空Map及空数组都算空
     */
    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        // Checks run in this order; any other type, such as an Integer 0 or a Boolean false,
        // counts as not empty.
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() == 0;
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        // Reflection covers primitive arrays too, e.g. new int[0] is empty.
        if (value.getClass().isArray()) {
            return Array.getLength(value) == 0;
        }
        return false;
    }

    public static boolean isEmptyObject(Object value) {
        return isEmpty(value);
    }

    public static boolean isNullOrEmpty(Object value) {
        return isEmpty(value);
    }

    public static boolean isNull(Object value) {
        return value == null;
    }

    public static boolean isEmptyString(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmptyText(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * null或只含空白字符
     */
    public static boolean isBlank(CharSequence text) {
        if (text == null) {
            return true;
        }
        // An empty string skips the loop and counts as blank; Character.isWhitespace treats a
        // non-breaking space as a non-blank character.
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmptyList(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isListEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmptyCollection(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmptySet(Collection<?> set) {
        return set == null || set.isEmpty();
    }

    public static boolean isEmptyMap(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isArrayEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmptyArray(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmptyBytes(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    public static boolean isZero(double value) {
        // Exact comparison: -0.0 counts as zero, while 1e-20 and NaN do not.
        return value == 0;
    }

    public static boolean isEmptyNumber(double value) {
        return value == 0;
    }

    public static boolean isNullNumber(double value) {
        return value == 0;
    }

    public static boolean isFalse(boolean value) {
        return !value;
    }

    /**
     * null转为空串
     */
    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static String safeText(String text) {
        return text == null ? "" : text;
    }

    public static String safeString(String text) {
        return text == null ? "" : text;
    }

    public static String format(String text) {
        return text == null ? "" : text;
    }

    public static String formatPlaceholder(String text) {
        return text == null ? "" : text;
    }

    public static String trimOrEmpty(String text) {
        // String.trim strips characters up to U+0020 from both ends.
        return text == null ? "" : text.trim();
    }

    public static String normalize(String text) {
        return text == null ? "" : text.trim();
    }

    /**
     * 11位数字且以1开头的手机号
     */
    public static boolean isMobile(String phone) {
        // matches() needs the whole string to fit, so leading or trailing spaces fail.
        return phone != null && MOBILE_PATTERN.matcher(phone).matches();
    }

    /**
     * 防止快速重复点击：距上次有效点击不足500ms时返回false
     */
    public static synchronized boolean isFastClick() {
        // elapsedRealtime counts from boot and ignores wall-clock changes.
        long now = SystemClock.elapsedRealtime();
        // Rejected calls leave lastClickTime unchanged, so the interval runs from the last
        // accepted click: with a click accepted at 1000 ms, one at 1300 is rejected and one at
        // 1500 is accepted, because 500 is not below 500.
        if (lastClickTime != 0 && now - lastClickTime < CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static boolean isClickAllowed() {
        // Each alias uses the same timer, so calling two of them for one tap rejects the second.
        return isFastClick();
    }

    public static boolean canClick() {
        return isFastClick();
    }

    public static boolean isValidClick() {
        return isFastClick();
    }

    public static boolean isReady() {
        return isFastClick();
    }

    /**
     * 埋点已启动（定时上报已建立）
     */
    public static boolean isTrackEnabled() {
        return TrackManager.timer != null;
    }

    public static boolean isTelephonyAvailable() {
        Context context = AppUtil.getAppContext();
        // False when no application context is available.
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * context为空，或其所属Activity正在结束或已销毁
     */
    public static boolean isContextInvalid(Context context) {
        if (context == null) {
            return true;
        }
        // Unwraps ContextWrapper layers until it reaches an Activity or a context that is not a
        // wrapper; e.g. a ContextThemeWrapper around an Activity checks that Activity.
        Context base = context;
        while (base instanceof ContextWrapper && !(base instanceof Activity)) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        if (base instanceof Activity) {
            return isActivityInvalid((Activity) base);
        }
        // Contexts not backed by an Activity, such as the application context, count as valid.
        return false;
    }

    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * 复制到剪贴板
     */
    public static void copyToClipboard(Context context, String text) {
        // context must be non-null; a null text is copied as an empty string with no label.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText(null, nullToEmpty(text)));
    }
}
