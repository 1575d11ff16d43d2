/*
 * Renders a product price as a currency symbol, a larger integer part and a decimal part, inflated
 * from widget_fnprice. Styled attributes set boldness, a size type, zero trimming, login masking
 * and whether the initial value is shown as a credit amount. setValue formats and splits the
 * string and masks it for logged-out users. It then shrinks all three text sizes until their
 * combined width fits maxLength. setFormatCreditValue is a separate path that writes a signed
 * symbol and hides an all-zero decimal part.
 */
package com.fn.b2b.widget.view.price;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;

import com.fn.b2b.R;
import com.fn.b2b.utils.LoginUtils;
import com.fn.b2b.utils.StringUtils;

import java.text.DecimalFormat;

import lib.core.utils.DisplayUtils;
import lib.core.utils.EmptyUtils;
import lib.core.utils.LogUtils;

/**
 * 商品价格显示控件
 *
 */

public class FnPriceView extends FrameLayout {

    private TextView rmbView;
    private TextView prefixView;
    private TextView suffixView;

    private Context context;

    private String value;

    /**
     * Pixel limit on the summed measured widths; the MAX_VALUE default means no shrinking until
     * setMaxLength is called.
     */
    private int maxLength = Integer.MAX_VALUE;

    private boolean formatZero = true;
    private boolean disabled = false;
    /**
     * When false, setValue shows the price whether or not the user is logged in.
     */
    private boolean maskWithoutLogin = true;

    public FnPriceView(Context context) {
        super(context);
        initViews(context, null);
    }

    public FnPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public FnPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        this.context = context;

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FnPriceView);
        final String value = a.getString(5);
        final int type = a.getInt(1, 0);
        formatZero = a.getBoolean(2, true);
        final boolean formatCreditValue = a.getBoolean(3, false);
        final boolean isBold = a.getBoolean(0, false);
        maskWithoutLogin = a.getBoolean(4, true);

        a.recycle();

        LinearLayout v = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.widget_fnprice, this, false);

        rmbView = (TextView) v.findViewById(R.id.rmb);
        prefixView = (TextView) v.findViewById(R.id.goods_price_prefix);
        suffixView = (TextView) v.findViewById(R.id.goods_price_suffix);

        if (isBold) {
            rmbView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            prefixView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            suffixView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        applySizeStyle(type);

        // The credit path skips the color choice because setFormatCreditValue sets its own color.
        if (formatCreditValue) {
            setFormatCreditValue(value);
        } else {
            // Runs from the constructors, so disabled still holds its initial false and the
            // enabled color is applied.
            if (disabled) {
                setTextColor(R.color.color_151515);
            } else {
                setTextColor(R.color.color_d7063b);
            }
            setValue(value);
        }
        addView(v);
    }

    private void applySizeStyle(final int type) {
        SparseArray<int[]> mapping = buildSizeMapping();
        // Types with no entry, such as the default 0, get null here and keep the layout's sizes.
        int[] sizeConfig = mapping.get(type);
        if (!EmptyUtils.isEmpty(sizeConfig)) {
            setTextSizes(sizeConfig[0], sizeConfig[1]);
        }
    }

    private SparseArray<int[]> buildSizeMapping() {
        SparseArray<int[]> mapping = new SparseArray<>();
        // Each entry is {symbol and decimal size, integer size} in dp; type 1 gives 16dp for the
        // symbol and decimals and 25dp for the integer part. Types 3 and 11 share sizes.
        mapping.put(1, new int[]{16, 25});
        mapping.put(2, new int[]{14, 20});
        mapping.put(3, new int[]{12, 18});
        mapping.put(11, new int[]{12, 18});
        mapping.put(4, new int[]{11, 16});
        mapping.put(5, new int[]{10, 14});
        mapping.put(6, new int[]{12, 12});
        mapping.put(7, new int[]{16, 29});
        mapping.put(8, new int[]{12, 16});
        mapping.put(9, new int[]{11, 14});
        mapping.put(10, new int[]{18, 32});
        mapping.put(12, new int[]{14, 21});
        mapping.put(13, new int[]{24, 36});
        mapping.put(14, new int[]{14, 23});
        return mapping;
    }

    private void setTextSizes(final int rmbSize, final int priceSize) {
        rmbView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, rmbSize);
        prefixView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, priceSize);
        suffixView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, rmbSize);
    }

    /**
     * 显示信用额度，负数时符号前加 "-"
     */
    public void setFormatCreditValue(final String value) {
        // Null returns before anything is stored. An empty string is stored and clears the
        // display.
        if (value == null) return;
        this.value = value;
        setTextColor(R.color.color_151515);
        if (EmptyUtils.isEmpty(value)) {
            rmbView.setVisibility(View.GONE);
            prefixView.setText("");
            suffixView.setText("");
            return;
        }
        try {
            double creditValue = Double.parseDouble(value);
            if (creditValue < 0) {
                // The sign goes into the symbol view and only the absolute value is formatted, so
                // -12.5 gets "-¥" and 12.5 is passed to formatAmount.
                rmbView.setText("-¥");
            } else {
                rmbView.setText("¥");
            }
            rmbView.setVisibility(View.VISIBLE);
            String newValue = StringUtils.formatAmount(Math.abs(creditValue), true);
            if (newValue.contains(".")) {
                prefixView.setText(newValue.substring(0, newValue.indexOf('.')));
                String suffix = newValue.substring(newValue.indexOf('.'), newValue.length());
                // Turning the dot into a zero makes the decimals parseable. ".00" becomes "000",
                // which is 0, so the decimals are hidden; ".50" becomes "050", which is 50, so
                // ".50" is shown. Any non-digit throws into the catch.
                int suffixValueNumber = Integer.parseInt(suffix.replace(".", "0"));
                if (suffixValueNumber > 0) {
                    suffixView.setText(suffix);
                } else {
                    suffixView.setText("");
                }
            } else {
                prefixView.setText(newValue);
                suffixView.setText("");
            }
        } catch (Exception e) {
            rmbView.setVisibility(View.GONE);
            prefixView.setText("");
            suffixView.setText("");
            // Besides clearing the display, the failure is logged after a prefix taken from string
            // resources.
            LogUtils.e(getContext().getString(R.string.fn_price_view_credit_error) + e.getMessage());
        }
    }

    public void setValue(final String value) {
        this.value = value;
        // Masking needs both this flag and a logged-out user. Otherwise an empty value hides
        // everything, where FnPriceOftenBuyView would show "--".
        if (maskWithoutLogin) {
            boolean isLogin = LoginUtils.isLoggedIn();
            if (isLogin) {
                if (!EmptyUtils.isEmpty(value)) {
                    setPlainValue(value);
                } else {
                    rmbView.setVisibility(View.GONE);
                    prefixView.setText("");
                    suffixView.setText("");
                }
            } else {
                rmbView.setVisibility(View.VISIBLE);
                prefixView.setText("");
                suffixView.setText("***");
            }
        } else {
            if (!EmptyUtils.isEmpty(value)) {
                setPlainValue(value);
            } else {
                rmbView.setVisibility(View.GONE);
                prefixView.setText("");
                suffixView.setText("");
            }
        }
        // Runs after every outcome, so the "***" mask is shrunk as well.
        shrinkTextToFit();
    }

    private void shrinkTextToFit() {
        // measure(0, 0) passes an UNSPECIFIED spec, giving each view its natural text width.
        rmbView.measure(0, 0);
        prefixView.measure(0, 0);
        suffixView.measure(0, 0);
        int length = rmbView.getMeasuredWidth() + prefixView.getMeasuredWidth() + suffixView.getMeasuredWidth();
        // Each pass lowers all three sizes by 1dp and measures again, until the sum fits or a size
        // would reach 0dp. Sizes are never restored, so a later shorter value keeps the reduced
        // sizes.
        while (length > maxLength) {
            int rmbSize = DisplayUtils.getInstance().px2dp(context, rmbView.getTextSize());
            int priceSize = DisplayUtils.getInstance().px2dp(context, prefixView.getTextSize());
            int decimalSize = DisplayUtils.getInstance().px2dp(context, suffixView.getTextSize());
            if (rmbSize - 1 <= 0 || priceSize - 1 <= 0 || decimalSize - 1 <= 0) break;
            rmbView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, rmbSize - 1);
            prefixView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, priceSize - 1);
            suffixView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, decimalSize - 1);
            rmbView.measure(0, 0);
            prefixView.measure(0, 0);
            suffixView.measure(0, 0);
            length = rmbView.getMeasuredWidth() + prefixView.getMeasuredWidth() + suffixView.getMeasuredWidth();
        }
    }

    private void setPlainValue(final String value) {
        try {
            // "-1" is shown as the "***" mask even for a logged-in user, and it is checked before
            // any parsing.
            if (!StringUtils.isEquals("-1", value)) {
                String newValue = value;
                // Only the parse can throw, so with formatZero off any non-empty string is split
                // as is. With it on, "8.10" becomes "8.1" and "8.00" becomes "8".
                if (formatZero) {
                    newValue = new DecimalFormat("0.##").format(Double.parseDouble(value));
                }
                rmbView.setVisibility(View.VISIBLE);
                if (newValue.contains(".")) {
                    prefixView.setText(newValue.substring(0, newValue.indexOf('.')));
                    suffixView.setText(newValue.substring(newValue.indexOf('.')));
                } else {
                    prefixView.setText(newValue);
                    suffixView.setText("");
                }
            } else {
                rmbView.setVisibility(View.VISIBLE);
                prefixView.setText("");
                suffixView.setText("***");
            }
        } catch (Exception e) {
            rmbView.setVisibility(View.GONE);
            prefixView.setText("");
            suffixView.setText("");
        }
    }

    /**
     * The color is a resource id resolved through getResources, and the same id is used for all
     * three views.
     */
    public void setTextColor(final int color) {
        setTextColors(color, color, color);
    }

    public void setTextColors(final int rmbColor, final int priceColor,
                              final int decimalColor) {
        rmbView.setTextColor(getResources().getColor(rmbColor));
        prefixView.setTextColor(getResources().getColor(priceColor));
        suffixView.setTextColor(getResources().getColor(decimalColor));
    }

    public void setPriceSuffixColor(@ColorRes int color) {
        suffixView.setTextColor(getResources().getColor(color));
    }

    public void setSuffixColor(@ColorInt int color) {
        suffixView.setTextColor(color);
    }

    public void setFormatZero(boolean formatZero) {
        this.formatZero = formatZero;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Zero or a negative value is ignored. The limit is only checked inside setValue, so it must
     * be set before the value to take effect.
     */
    public void setMaxLength(final int maxLength) {
        if (maxLength > 0) {
            this.maxLength = maxLength;
        }
    }

    /**
     * A later setTextColor or setFormatCreditValue call replaces this color.
     */
    public void setDisabled(final boolean disabled) {
        this.disabled = disabled;
        if (disabled) {
            setTextColor(R.color.color_151515);
        } else {
            setTextColor(R.color.color_d7063b);
        }
    }

    public boolean isDisabled() {
        return disabled;
    }

}
