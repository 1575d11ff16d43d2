/*
 * Rates a password as strong or not. Whitespace is stripped, then letters and ASCII digits are
 * counted with regexes, and the rest of the original length counts as symbols. A password is
 * strong when at least two of the three classes occur and its original length is between 8 and 20.
 * Counts live in instance fields that setPassword resets, and countSymbols must run after the
 * letter and digit counts because it is derived from them.
 */
package app.common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordChecker {
    private static final Pattern DIGIT = Pattern.compile("[0-9]");
    private static final Pattern LETTER = Pattern.compile("[a-zA-Z]");
    private static final Pattern WHITESPACE = Pattern.compile("\\s");
    private String input;
    private int length;
    private int letterCount = 0;
    private int digitCount = 0;
    private int symbolCount = 0;

    // Everything that is neither a letter nor a digit counts as a symbol, whitespace included
    private int countSymbols() {
        this.symbolCount = (this.length - this.letterCount) - this.digitCount;
        return this.symbolCount > 0 ? 1 : 0;
    }

    private int countDigits() {
        int digitNum = 0;
        Matcher matcher = DIGIT.matcher(this.input);
        while (matcher.find()) {
            digitNum++;
        }
        this.digitCount = digitNum;
        return digitNum > 0 ? 1 : 0;
    }

    private int countLetters() {
        int letterNum = 0;
        Matcher matcher = LETTER.matcher(this.input);
        while (matcher.find()) {
            letterNum++;
        }
        this.letterCount = letterNum;
        return letterNum > 0 ? 1 : 0;
    }

    public boolean isStrong(String password) {
        setPassword(password);
        // Operands are evaluated left to right, so countSymbols sees this call's counts. Example:
        // "abc 12345" has length 9 with 3 letters and 5 digits, leaving 1 symbol, so three classes
        // make it strong; "abcdefgh" has one class and fails.
        if (countLetters() + countDigits() + countSymbols() < 2 || this.length < 8 || this.length > 20) {
            return false;
        }
        return true;
    }

    public void setPassword(String password) {
        // A null password throws from this matcher call.
        this.input = WHITESPACE.matcher(password).replaceAll("");
        // Length is taken before stripping, so whitespace still counts toward the 8 to 20 range.
        this.length = password.length();
        this.letterCount = 0;
        this.digitCount = 0;
        this.symbolCount = 0;
    }
}
