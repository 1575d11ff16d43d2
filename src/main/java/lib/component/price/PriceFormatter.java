/*
 * Turns a price string into an ordered list of typed TextSegment values that PriceView can style
 * and lay out piece by piece. tokenize finds numeric runs with a regex and hands the selected runs
 * to parseNumber. parseNumber emits sign, currency and mask segments for the leading symbols, then
 * integer, separator and decimal segments, while all other text becomes plain-text segments.
 * formatDecimal rounds and pads the fraction to the requested number of places. The remaining
 * static helpers convert dp, color and dimension resources for the view and prepare masked or
 * prefixed prices before tokenizing.
 */
package lib.component.price;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/***
 * 标准化的价格字符串处理：意义单元更明确，便于弹性布局
 *  标准字符串
 *  符号：+ -
 *  特殊文本：* 号：t_mask
 *  货币符号：￥ ¥
 *  小数点：.
 *
 */

public class PriceFormatter {
    /**
     * The halfwidth yuan sign; parseNumber and the tokenize regex read both this and the fullwidth
     * form below as currency.
     */
    public static char yuanChar = '\u00A5';
    public static char fullwidthYuanChar = '\uFFE5';

    public static char plusChar = '+';
    public static char minusChar = '-';
    public static char dotChar = '.';

    public static char starChar = '*';
    public static char slashChar = '/';
    /**
     * PriceView appends this before ellipsizing a segment, and uses it alone when nothing else
     * fits.
     */
    public static String ellipsis = "…";

    /**
     * Empty text adds no segment, so zero-length gaps between regex matches leave no blank
     * plain-text entries.
     */
    private static void addText(String text, ArrayList<TextSegment> segments) {
        if (segments == null) segments = new ArrayList<>();
        if (text.length() > 0) {
            segments.add(new TextSegment(TextSegment.t_plain_text, text));
        }
    }

    /* 内部辅助方法 */
    private static void parseNumber(String number, ArrayList<TextSegment> segments, boolean addUnit, int decimalLen) {
        if (segments == null) segments = new ArrayList<>();

        // Each symbol before the first digit becomes its own segment. For "-¥12" the loop emits a
        // sign, then a currency segment, and stops at index 2. A run with no digit, such as
        // "¥***", ends with chStart still -1 and yields only those symbol segments.
        int chStart = -1;

        for (int i = 0; i < number.length(); i++) {
            char ch = number.charAt(i);
            boolean skip = true;
            if (ch == plusChar || ch == minusChar) {
                segments.add(new TextSegment(TextSegment.t_sign, ch + ""));
            } else if (ch == yuanChar || ch == fullwidthYuanChar) {
                segments.add(new TextSegment(TextSegment.t_currency, ch + ""));
            } else if (ch == starChar) {
                segments.add(new TextSegment(TextSegment.t_mask, ch + ""));
            } else if (ch >= '0' && ch <= '9') {
                skip = false;
            }
            if (!skip) {
                chStart = i;
                break;
            }
        }
        // 没有数字时不再拆分数字部分
        if (chStart >= 0) {
            // When addUnit is set and the run has no yuan sign of either width, a halfwidth one is
            // inserted after any sign, so "-12" becomes sign, currency, integer.
            if (!number.contains(yuanChar + "") && !number.contains(fullwidthYuanChar + "") && addUnit)
                segments.add(new TextSegment(TextSegment.t_currency, yuanChar + ""));
            String num = number.substring(chStart);
            int dotPosition = num.indexOf(dotChar + "");
            if (dotPosition > 0) {
                String integerPart = (num.substring(0, dotPosition));
                segments.add(new TextSegment(TextSegment.t_integer, integerPart));
                // The fraction is passed with its leading dot. For "12.5" with decimalLen 2,
                // formatDecimal gets ".5" and returns ".50", giving integer "12", separator "."
                // and decimal "50".
                String decimalPart = formatDecimal(num.substring(dotPosition), decimalLen);
                if (decimalPart.startsWith(dotChar + "")) {
                    segments.add(new TextSegment(TextSegment.t_Separator, dotChar + ""));
                    if (decimalPart.length() > 1) {
                        segments.add(new TextSegment(TextSegment.t_decimal, decimalPart.substring(1)));
                    }
                } else if (decimalPart.length() > 0) {
                    segments.add(new TextSegment(TextSegment.t_decimal, decimalPart));
                }
            } else {
                segments.add(new TextSegment(TextSegment.t_integer, num));
            }
        }
    }


    static int dpToPx(Context context, float dp) {
        if (context == null) return 0;
        // Rounds to the nearest pixel: 3 dp at density 2.75 gives 8.25 + 0.5, truncated to 8. A
        // null context gives 0.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    static int getColorRes(Context context, int colorRes) {
        return context != null ? ContextCompat.getColor(context, colorRes) : Color.BLACK;
    }

    static int getDimensionPx(Context context, int dimensionRes) {
        return context != null && context.getResources() != null ? Math.max(0, context.getResources().getDimensionPixelSize(dimensionRes)) : 0;
    }

    private static String formatDecimal(String decimal, int len) {
        String output = "";
        // Keeps the dot plus at most two digits, so ".129" becomes ".12" before formatting; extra
        // digits are cut, not rounded.
        if (decimal.length() > 3) decimal = decimal.substring(0, 3);
        NumberFormat nf;
        // len 0 prints up to two optional places, len 1 at least one, and any other value exactly
        // two, so 0.5 prints ".5", ".5" and ".50". The Chinese-locale symbols keep the separator a
        // dot whatever the device locale.
        if (len == 0) {
            nf = new DecimalFormat(dotChar + "##", new DecimalFormatSymbols(Locale.CHINA));
        } else if (len == 1) {
            nf = new DecimalFormat(dotChar + "0#", new DecimalFormatSymbols(Locale.CHINA));
        } else {
            nf = new DecimalFormat(dotChar + "00", new DecimalFormatSymbols(Locale.CHINA));
        }
        try {
            String newDecimal = nf.format(Double.parseDouble(decimal)) + "";
            int dotIndex = newDecimal.indexOf(dotChar + "");
            // Everything from the dot on is kept; a formatted value with no dot turns the fraction
            // into an empty string.
            output = dotIndex >= 0 ? newDecimal.substring(dotIndex) : "";
            if (len == 0 && output.equals(dotChar + "0")) output = "";
        } catch (NumberFormatException ex) {
            // A fraction that cannot be parsed as a number is returned as it came in, after the
            // two-digit cut.
            output = decimal;
        }
        return output;
    }

    /* 外部可使用静态显示 */
    static String addYuanPrefix(String price) {
        // Null or empty prices yield an empty string; otherwise a halfwidth yuan sign is prepended
        // unless either yuan form already leads.
        if (price == null || price.length() == 0) {
            return "";
        }

        if (!(price.startsWith(yuanChar + "") || price.startsWith(fullwidthYuanChar + ""))) {
            price = yuanChar + price;
        }

        return price;
    }

    /**
     * Only the price -1, which stands for a price the user may not see, is masked. It becomes ¥***
     * so tokenize reads it as a masked currency; any other price, a negative one too, is kept.
     */
    static String maskPrice(String price) {
        // Null and empty both become an empty string, which tokenize turns into an empty segment
        // list.
        if (price == null || price.length() == 0) return "";
        // 价格为-1时显示为掩码
        if (price.equals("-1")) {
            price = yuanChar + "***";
        }
        return price;
    }

    public static ArrayList<TextSegment> tokenize(String priceString, boolean addUnit, int decimalLen, int filterIndex) {
        ArrayList<TextSegment> segments = new ArrayList<>(10);

        if (priceString == null || priceString.length() == 0) {
            return segments;
        }
        // 按数字分组匹配，其余部分作为普通文本
        String patternString = "([+\\-]?[￥¥]?(((0|([1-9]\\d*))\\.\\d+)|([1-9]\\d*)|0))|([￥¥]\\*+)";

        // A match is an optional sign and yuan sign before a decimal, a positive integer without a
        // leading zero, or 0; or else a yuan sign followed by stars. So "12.5 to 20" yields the
        // matches "12.5" and "20", with " to " between them as plain text.
        Pattern pattern = Pattern.compile(patternString);
        Matcher matcher = pattern.matcher(priceString);
        int start = 0;
        int groupIndex = 0;
        while (matcher.find()) {
            if (matcher.start() > start) {
                addText(priceString.substring(start, matcher.start()), segments);
            }

            // filterIndex -1 splits every match; any other value splits only the match at that
            // zero-based position, so with 0 the "20" above stays one plain-text segment.
            if (filterIndex == -1 || groupIndex == filterIndex) {
                parseNumber(matcher.group(), segments, addUnit, decimalLen);
            } else {
                addText(matcher.group(), segments);
            }

            start = matcher.end();
            groupIndex++;
        }
        // Text after the last match is kept as a final plain-text segment.
        if (start < priceString.length()) {
            addText(priceString.substring(start), segments);
        }
        return segments;
    }


}
