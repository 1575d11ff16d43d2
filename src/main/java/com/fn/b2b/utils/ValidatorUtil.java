/*
 * Two static checks: isNull trims and tests the length itself, while isMobile hands off to the
 * library.
 */
package com.fn.b2b.utils;

/**
 * 输入校验: 空值、手机号
 */
public class ValidatorUtil {

    /**
     * null、"" 或只有空白时为 true
     */
    public static boolean isNull(String str) {
        // trim strips only characters up to U+0020, so a full-width space is not blank here.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotNull(String str) {
        return !isNull(str);
    }

    /**
     * 1 开头的 11 位数字
     */
    public static boolean isMobile(String str) {
        return lib.core.utils.StringUtils.isMobile(str);
    }
}
