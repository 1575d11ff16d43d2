/*
 * Shows a price as a currency view, an integer part and a decimal part, split from one string. The
 * XML constructors inflate widget_often_price and read a size type, an initial value and
 * formatZero from styled attributes. The rmbView constructor reuses the same layout but takes the
 * currency view from the caller. setValue then fills the views, masking the price when the user is
 * not logged in, and formatZero decides whether the string is reparsed before splitting.
 */
package com.fn.b2b.widget.view.price;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.utils.LoginUtils;

import java.text.DecimalFormat;

import lib.core.utils.EmptyUtils;

public class FnPriceOftenBuyView extends FrameLayout {

    private TextView rmbView;
    private TextView pricePrefixView;
    private TextView priceSuffixView;

    private String value;
    /**
     * Starts false, but initViews overwrites it from the styled attribute, which defaults to true;
     * only the rmbView constructor keeps false until setFormatZero is called.
     */
    private boolean formatZero = false;


    public FnPriceOftenBuyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public FnPriceOftenBuyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    /**
     * rmbView is the given view. The layout is inflated for the two price TextViews, and its own
     * rmb view is hidden.
     */
    public FnPriceOftenBuyView(Context context, TextView rmbView) {
        super(context);
        // The supplied view is never added to this layout; setValue only toggles its visibility.
        // No attributes are read, so sizes stay as in the layout and no value is set.
        this.rmbView = rmbView;
        LinearLayout v = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.widget_often_price, this, false);
        v.findViewById(R.id.rmb).setVisibility(GONE);
        pricePrefixView = (TextView) v.findViewById(R.id.goods_price_prefix);
        priceSuffixView = (TextView) v.findViewById(R.id.goods_price_suffix);
        addView(v);
    }

    public void initViews(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FnPriceView);
        // Read by index from the FnPriceView styleable, the same indexes FnPriceView uses: value
        // at 5, size type at 1, formatZero at 2.
        final String value = a.getString(5);
        final int type = a.getInt(1, 0);
        formatZero = a.getBoolean(2, true);
        a.recycle();
        LinearLayout v = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.widget_often_price, this, false);

        rmbView = (TextView) v.findViewById(R.id.rmb);
        pricePrefixView = (TextView) v.findViewById(R.id.goods_price_prefix);
        priceSuffixView = (TextView) v.findViewById(R.id.goods_price_suffix);

        setTextViewSize(type);

        setValue(value);
        addView(v);
    }

    /**
     * 设置文本大小
     */
    private void setTextViewSize(final int type) {
        // Type picks the symbol and decimal size and the integer size in dp; for example, type 2
        // gives 14dp and 20dp. Any other type, including the default 0, keeps the layout's sizes.
        switch (type) {
            case 1:
                rmbView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
                pricePrefixView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25f);
                priceSuffixView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
                break;
            case 2:
                rmbView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                pricePrefixView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
                priceSuffixView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                break;
            case 3:
                rmbView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
                pricePrefixView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
                priceSuffixView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
                break;
            case 4:
                rmbView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
                pricePrefixView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
                priceSuffixView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
                break;
            case 5:
                rmbView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
                pricePrefixView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                priceSuffixView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
                break;
            case 6:
                rmbView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
                pricePrefixView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
                priceSuffixView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
                break;
        }
    }

    /**
     * Not logged in shows the symbol with "***"; logged in with an empty value shows "--" without
     * the symbol; otherwise the value is split at its first dot. The value is stored first, so
     * getValue returns it even when masked.
     */
    public void setValue(final String value) {

        this.value = value;
        if (!LoginUtils.isLoggedIn()) {

            rmbView.setVisibility(VISIBLE);
            pricePrefixView.setText("");
            priceSuffixView.setText("***");

        } else if (EmptyUtils.isEmpty(value)) {

            rmbView.setVisibility(GONE);
            pricePrefixView.setText("--");
            priceSuffixView.setText("");

        } else {
            try {
                String newValue = value;
                // Only this parse can throw, so with formatZero off a non-numeric string is shown
                // as is rather than cleared. With it on, "12.50" becomes "12.5" and "12.00"
                // becomes "12".
                if (formatZero) {
                    newValue = new DecimalFormat("0.##").format(Double.parseDouble(value));
                }

                rmbView.setVisibility(VISIBLE);
                // The dot must be past index 0, so an unformatted ".5" goes whole into the integer
                // part. "12.5" splits into "12" and ".5", and the decimal part keeps its dot.
                if (newValue.indexOf('.') > 0) {
                    pricePrefixView.setText(newValue.substring(0, newValue.indexOf('.')));
                    priceSuffixView.setText(newValue.substring(newValue.indexOf('.'), newValue.length()));
                } else {
                    pricePrefixView.setText(newValue);
                    priceSuffixView.setText("");
                }

            } catch (Exception e) {
                rmbView.setVisibility(GONE);
                pricePrefixView.setText("");
                priceSuffixView.setText("");
            }
        }
    }

    public void setTextColor(int color) {

        // Takes a color resource id, not a color int.
        rmbView.setTextColor(getResources().getColor(color));
        pricePrefixView.setTextColor(getResources().getColor(color));
        priceSuffixView.setTextColor(getResources().getColor(color));

    }

    public void setFormatZero(boolean formatZero) {
        this.formatZero = formatZero;
    }

    public String getValue() {
        return this.value;
    }
}
