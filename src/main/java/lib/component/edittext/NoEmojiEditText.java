/*
 * Text field and static helpers that strip characters from input through InputFilters. isEmojiChar
 * flags chars outside the allowed control and BMP ranges, which includes every surrogate half.
 * filterEmoji drops each flagged char together with the char after it. filterSpecial drops chars
 * whose general category code is above LETTER_NUMBER, and after a high surrogate it also drops the
 * next char. Each instance appends the emoji filter to its existing filters in its constructor,
 * after ClearEditText's setup.
 */
package lib.component.edittext;

import android.content.Context;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 将所有不在utf-8编码规则范围内的字符
 * 视为不支持的emoji表情并过滤掉
 *
 */
public class NoEmojiEditText extends ClearEditText {
    /**
     * 判断字符是否不是utf-8支持的字符(视为emoji表情)
     *
     * @param codePoint 待测试的字符
     * @return 是否不是utf8编码支持的字符
     */
    public static boolean isEmojiChar(char codePoint) {
        // Returns false for 0x00, tab, newline, carriage return, 0x20–0xD7FF and 0xE000–0xFFFD; a
        // surrogate half such as 0xD83D lies between 0xD7FF and 0xE000, so it returns true.
        return (codePoint != 0x00) &&
                (codePoint != 0x09) &&
                (codePoint != 0x0A) &&
                (codePoint != 0x0D) &&
                ((codePoint < 0x20) || (codePoint > 0xD7FF)) &&
                ((codePoint < 0xE000) || (codePoint > 0xFFFD));
    }

    /**
     * 判断是否有特殊字符
     */
    private static boolean isSpecialCharType(char codePoint) {
        // Letters, marks and decimal digits pass, while spaces, punctuation, symbols, controls and
        // surrogate halves have codes above LETTER_NUMBER.
        return Character.getType(codePoint) > Character.LETTER_NUMBER;
    }


    /**
     * Callers passing this array to setFilters replace any existing filters, unlike
     * setEmojiFilter, which appends.
     */
    public static InputFilter[] getEmojiFilter() {
        return new InputFilter[]{
                getInputFilterProhibitEmoji()
        };
    }

    /**
     * 禁止输入emoji表情符
     */
    public static InputFilter getInputFilterProhibitEmoji() {
        // Each call builds a new filter; its result replaces source[start, end) in the edit.
        return (source, start, end, dest, dstart, dend) -> filterEmoji(source, start, end, dest, dstart, dend);
    }


    /**
     * 禁止输入特殊字符
     */
    public static InputFilter getInputFilterProhibitSP() {
        // The constructors do not install this filter; callers add it themselves.
        return (source, start, end, dest, dstart, dend) -> filterSpecial(source, start, end, dest, dstart, dend);
    }

    public NoEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.installEmojiFilter();
    }

    public NoEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.installEmojiFilter();
    }


    /**
     * 安装Emoji过滤器
     */
    private void installEmojiFilter() {
        setEmojiFilter(this);
    }


    /**
     * 禁止输入Emoji表情符
     */
    static private CharSequence filterEmoji(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuffer buffer = new StringBuffer();

        for (int i = start; i < end; i++) {
            char codePoint = source.charAt(i);

            // For "a" followed by a surrogate pair, 'a' is kept, the high half is flagged, and the
            // i++ skips the low half.
            if (!isEmojiChar(codePoint)) {
                buffer.append(codePoint);
            } else {
                // 跳过该字符及其后一个字符
                i++;
            }
        }

        // Spans are copied only when the kept count reaches end, as when start is 0 and nothing
        // was removed; otherwise the plain buffer is returned.
        if (source instanceof Spanned
                && !TextUtils.isEmpty(source) && !TextUtils.isEmpty(buffer) && end <= buffer.length()) {
            SpannableString destination = SpannableString.valueOf(buffer);
            TextUtils.copySpansFrom((Spanned) source, start, end, null, destination, 0);
            return destination;
        }
        return buffer;
    }

    /**
     * 禁止输入特殊字符
     */
    static private CharSequence filterSpecial(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuffer buffer = new StringBuffer();
        for (int i = start; i < end; i++) {
            char codePoint = source.charAt(i);
            if (!isSpecialCharType(codePoint)) {
                buffer.append(codePoint);
            } else if (Character.isHighSurrogate(codePoint)) {
                // 跳过该字符及其后一个字符(代理对)
                i++;
            }
        }

        if (source instanceof Spanned
                && !TextUtils.isEmpty(source) && !TextUtils.isEmpty(buffer) && end <= buffer.length()) {
            SpannableString destination = SpannableString.valueOf(buffer);
            TextUtils.copySpansFrom((Spanned) source, start, end, null, destination, 0);
            return destination;
        }
        return buffer;
    }


    /**
     * Appends rather than replaces, so filters such as an XML length limit stay in place; a null
     * or empty array yields a one-element array.
     */
    public static void setEmojiFilter(EditText editText) {
        InputFilter[] currentFilters = editText.getFilters();

        InputFilter[] newFilters;
        if (currentFilters == null || currentFilters.length == 0) {
            newFilters = new InputFilter[]{getInputFilterProhibitEmoji()};
        } else {
            newFilters = new InputFilter[currentFilters.length + 1];
            System.arraycopy(currentFilters, 0, newFilters, 0, currentFilters.length);
            newFilters[newFilters.length - 1] = getInputFilterProhibitEmoji();
        }
        editText.setFilters(newFilters);
    }


}
