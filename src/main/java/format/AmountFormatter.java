/*
 * Formats an amount string to two decimal places, rounding half up: " 2.345 " gives "2.35" and
 * "1e2" gives "100.00". Empty input gives "", and non-numbers come back unchanged.
 */
package format;

import java.math.BigDecimal;
import java.math.RoundingMode;

import lib.core.utils.StringUtils;

/**
 * 金额显示：保留两位小数，例如 "12.5" 显示为 "12.50"。
 */
public final class AmountFormatter {

    private AmountFormatter() {
    }

    /**
     * 空值返回 ""；不是数字的原样返回
     */
    public static String format(String amount) {
        if (StringUtils.isEmpty(amount)) {
            return "";
        }
        try {
            return new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return amount;
        }
    }
}
