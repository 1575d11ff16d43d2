/*
 * Shows a price string in three TextViews taken from an inflated layout: the rmb view, an integer
 * part and a fractional part. When built from XML, it reads three FnPriceView attributes: index 0
 * is the first value, 1 is an integer size preset and 2 is the formatZero flag. It then picks text
 * sizes and calls setValue before attaching the layout. setValue keeps the raw string for
 * getValue, can trim trailing zeros, and splits the text at its first dot.
 */
package com.fn.b2b.widget.view.price;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.utils.StringUtils;

import java.text.DecimalFormat;

public class FnPriceOrderListView extends FrameLayout{

	private TextView goodsPricePrefix;
	private TextView goodsPriceSuffix;
	private TextView rmb;
	private String priceValue;
	private boolean formatZero = false;

	public FnPriceOrderListView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs);
	}

	public FnPriceOrderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

    /**
     * Builds the view without reading attributes or inflating the layout, so only rmb is set and
     * both price-part views stay null.
     */
    public FnPriceOrderListView(Context context,  TextView rmb) {
         super(context);
         this.rmb = rmb;
    }

	public void initView(Context context, AttributeSet attrs){
         // Attributes are read by index into the FnPriceView styleable, so its declared order must
         // stay value, format, formatZero; the array is recycled once the three values are copied
         // out.
         TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.FnPriceView);
         String value = typeArray.getString(0);
         int format = typeArray.getInt(1, 0);
         formatZero = typeArray.getBoolean(2, false);
         typeArray.recycle();

		LinearLayout layout = (LinearLayout) LayoutInflater
				.from(context).inflate(R.layout.widget_orderlist_price, this, false);
		rmb = (TextView) layout.findViewById(R.id.rmb);
		goodsPricePrefix = (TextView) layout.findViewById(R.id.goodsPricePrefix);
		goodsPriceSuffix = (TextView) layout.findViewById(R.id.goodsPriceSuffix);
		// text sizes chosen by the format attribute
		switch (format) {
		case 1:
			rmb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			goodsPricePrefix.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
			goodsPriceSuffix.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			break;
		case 2:
			rmb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			goodsPricePrefix.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			goodsPriceSuffix.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			break;
		case 3:
			rmb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			goodsPricePrefix.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			goodsPriceSuffix.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			break;
		case 4:
			rmb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
			goodsPricePrefix.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			goodsPriceSuffix.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
			break;
		case 5:
			rmb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			goodsPricePrefix.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			goodsPriceSuffix.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			break;
		case 6:
			rmb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			goodsPricePrefix.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			goodsPriceSuffix.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			break;
		// Format 0 (the default when the attribute is absent) or any value outside 1 to 6 keeps
		// the text sizes set in the layout file.
		default:
			break;
		}
		// setValue runs after formatZero is read, so the first value is formatted the same way as
		// later calls.
		setValue(value);
		addView(layout);
	}

	public void setValue(String value) {
		// priceValue keeps the string as passed, before formatting, so getValue returns "3.00"
		// even when "3" is shown.
		priceValue = value;
		if (StringUtils.isNotBlank(value)) {
			try {
				if(formatZero){
					// "0.##" drops trailing zeros and rounds to at most two decimals: "12.50"
					// shows as "12.5" and "3.00" as "3". A non-numeric string makes parseDouble
					// throw and lands in the catch.
					DecimalFormat df=new DecimalFormat("0.##");
					value=df.format(Double.parseDouble(value));
				}
				rmb.setVisibility(View.VISIBLE);
				// Only a dot after the first character splits the text: "12.5" gives prefix "12"
				// and suffix ".5", while ".5" or "12" go whole into the prefix.
				if (value.indexOf(".") > 0) {
					goodsPricePrefix.setText(value.substring(0, value.indexOf(".")));
					goodsPriceSuffix.setText(value.substring(value.indexOf("."), value.length()));
				} else {
					goodsPricePrefix.setText(value);
					goodsPriceSuffix.setText("");
				}
			} catch (Exception e) {
				// A parse failure hides rmb and blanks both parts, unlike the blank case below,
				// which shows "--".
				rmb.setVisibility(View.GONE);
				goodsPricePrefix.setText("");
				goodsPriceSuffix.setText("");
			}
		} else {
			rmb.setVisibility(View.GONE);
			goodsPricePrefix.setText("--");
			goodsPriceSuffix.setText("");
		}
	}
	/**
	 * colorId is a color resource id, resolved through getResources() and applied to all three
	 * parts.
	 */
	public void setTextColor(int colorId){
		rmb.setTextColor(getResources().getColor(colorId));
		goodsPricePrefix.setTextColor(getResources().getColor(colorId));
		goodsPriceSuffix.setTextColor(getResources().getColor(colorId));
	}

	public void setFormatZero(boolean formatZero){
		this.formatZero = formatZero;
	}

	public String getValue(){
		return priceValue;
	}

}
