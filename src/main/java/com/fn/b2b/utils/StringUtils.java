/*
 * Static string helpers that mostly delegate to other StringUtils classes; join and formatAmount
 * are worked out here.
 */
package com.fn.b2b.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Iterator;

/**
 * 字符串工具: 空白判断、比较、去空格(null 视为 "")、拼接、人民币符号和金额格式; 多数交给 app.common.StringUtils 和 lib.core.utils.StringUtils
 */
public class StringUtils {

    /**
     * null、"" 或只有空白字符时为 true
     */
    public static boolean isBlank(String str) {
        return lib.core.utils.StringUtils.isBlank(str);
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * 两个都为 null 时相等
     */
    public static boolean equals(String str1, String str2) {
        return app.common.StringUtils.equalsNullSafe(str1, str2);
    }

    public static boolean isEquals(String str1, String str2) {
        // Alias of equals, with the same null handling.
        return equals(str1, str2);
    }

    /**
     * null 返回 ""，其余去掉首尾空白
     */
    public static String trim(String str) {
        return app.common.StringUtils.trimOrEmpty(str);
    }

    /**
     * 用 separator 连接各项，null 项按 "" 处理; 集合为 null 时返回 ""
     */
    public static String join(Collection<?> items, String separator) {
        if (items == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Iterator<?> it = items.iterator();
        while (it.hasNext()) {
            Object item = it.next();
            sb.append(item == null ? "" : item.toString());
            // The separator goes only between items, never after the last, and a null separator
            // joins with nothing. Example: ["a", null, "c"] with "," gives "a,,c".
            if (it.hasNext() && separator != null) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    /**
     * 全角人民币符号 "￥" 换成 "¥"
     */
    public static String rmbChar(String str) {
        return app.common.StringUtils.replaceYenSign(str);
    }

    /**
     * 金额保留两位小数(四舍五入)，grouping 为 true 时加千分位，例如 1234.5 -> "1,234.50"
     */
    public static String formatAmount(double amount, boolean grouping) {
        // Going through String.valueOf rounds the shortest decimal text of the double, so 2.675
        // becomes 2.68, while new BigDecimal(2.675) would see 2.67499... and give 2.67. NaN or
        // infinite amounts throw NumberFormatException here.
        BigDecimal value = new BigDecimal(String.valueOf(amount)).setScale(2, RoundingMode.HALF_UP);
        // The value already has two places, so the pattern only adds grouping and pads zeros;
        // DecimalFormat uses the default locale's symbols.
        DecimalFormat format = new DecimalFormat(grouping ? "#,##0.00" : "0.00");
        return format.format(value);
    }
}
