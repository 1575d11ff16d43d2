/*
 * String checks: a phone number is judged only by being non-null with exactly 11 characters, and
 * blank means null or nothing left after trim.
 */
package app.common;

/**
 * 对字符串的判断
 */
public final class TextChecks {

    public static boolean isPhoneNumber(String cellphone) {
        return cellphone != null && cellphone.length() == 11;
    }

    /**
     * 非空字符串
     */
    public static boolean isNotBlank(String value) {
        return value != null && !"".equals(value.trim());
    }

    public static boolean isBlank(String value) {
        return value == null || "".equals(value.trim());
    }
}
