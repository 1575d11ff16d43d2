/*
 * Formats a Date with a caller-supplied pattern, through a holder-based singleton.
 */
package lib.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间处理类
 */

public class DateUtil {

    public final String formatDate(Date date, String formatString) {
        // A fresh formatter per call means no formatter state is shared between threads. An
        // invalid pattern throws IllegalArgumentException.
        SimpleDateFormat format = new SimpleDateFormat(formatString);
        return format.format(date);
    }

    public static final DateUtil getInstance() {
        return DateUtilHolder.instance;
    }

    private DateUtil() {
    }

    private static class DateUtilHolder {
        private static final DateUtil instance = new DateUtil();
    }
}
