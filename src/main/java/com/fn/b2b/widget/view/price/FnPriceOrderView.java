/*
 * Shows a price string in three TextViews from the widget_orderprice layout: the rmb view, an
 * integer part and a fractional part, with text sizes chosen by a named preset. It follows the
 * same flow as FnPriceOrderListView. Attributes are read by index (0 value, 1 format, 2
 * formatZero), then setValue runs before addView. Here setValue also moves a "¥" found in the
 * integer part into the rmb view. The constructor context is kept in a field and used to resolve
 * colors.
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

public class FnPriceOrderView extends FrameLayout{

	private TextView goodsPricePrefix;
	private TextView goodsPriceSuffix;
	private TextView rmb;
	private String priceValue;
	private boolean formatZero = false;
	private Context context;

	public FnPriceOrderView(Context context, AttributeSet attrs,
							int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView(context, attrs);
	}

	public FnPriceOrderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context, attrs);
	}

	/**
	 * Builds the view without reading attributes or inflating the layout, so only rmb and context
	 * are set and both price-part views stay null.
	 */
	public FnPriceOrderView(Context context,	TextView rmb) {
		super(context);
		this.rmb = rmb;
		this.context = context;
	}

	public void initView(Context context, AttributeSet attrs){
		TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.FnPriceView);
		String value = typeArray.getString(0);
		// format is read as a string, so presets are matched by the names "fc_A" to "fc_F"; any
		// other name keeps the layout's text sizes.
		String format = typeArray.getString(1);
		formatZero = typeArray.getBoolean(2, false);
		typeArray.recycle();

		LinearLayout layout = (LinearLayout) LayoutInflater
				.from(context).inflate(R.layout.widget_orderprice, this, false);

		rmb = (TextView) layout.findViewById(R.id.rmb);
		goodsPricePrefix = (TextView) layout.findViewById(R.id.goodsPricePrefix);
		goodsPriceSuffix = (TextView) layout.findViewById(R.id.goodsPriceSuffix);
		// text sizes chosen by the format attribute
		if (StringUtils.equals(format,"fc_A")) {
			rmb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			goodsPricePrefix.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
			goodsPriceSuffix.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		} else if (StringUtils.equals(format,"fc_B")) {
			rmb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			goodsPricePrefix.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			goodsPriceSuffix.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		}else if (StringUtils.equals(format,"fc_C")) {
			rmb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			goodsPricePrefix.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			goodsPriceSuffix.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		}else if (StringUtils.equals(format,"fc_D")) {
			rmb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
			goodsPricePrefix.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			goodsPriceSuffix.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		}else if (StringUtils.equals(format,"fc_E")) {
			rmb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			goodsPricePrefix.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			goodsPriceSuffix.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		}else if (StringUtils.equals(format,"fc_F")) {
			rmb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			goodsPricePrefix.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			goodsPriceSuffix.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		}
		setValue(value);
		addView(layout);
	}

	public void setValue(String value) {
		// priceValue keeps the string as passed, including any "¥" and trailing zeros, and is what
		// getValue returns.
		priceValue = value;
		if (StringUtils.isNotBlank(value)) {
			try {
				// With formatZero on, a value such as "¥12.50" makes parseDouble throw and ends in
				// the catch, so values carrying the symbol only display with formatZero off.
				if(formatZero){
					DecimalFormat df=new DecimalFormat("0.##");
					value=df.format(Double.parseDouble(value));
				}
				rmb.setVisibility(View.VISIBLE);
				if (value.indexOf(".") > 0) {
					// split a leading currency symbol off the integer part
					if (value.substring(0, value.indexOf(".")).indexOf("¥") > -1) {
						// Example "¥12.50": the integer part is "¥12" and rMB is 0, so rmbPrice is
						// "¥" and numPrice is "12". Everything up to and including the symbol goes
						// through StringUtils.rmbChar into rmb, and the suffix is ".50".
						int rMB = value.substring(0, value.indexOf(".")).indexOf("¥");
						String numone = value.substring(0, value.indexOf("."));
						String rmbPrice = value.substring(0, value.indexOf(".")).substring(0, rMB + 1);
						String numPrice = numone.substring(rMB + 1, numone.length());
						goodsPricePrefix.setText(numPrice);
						rmb.setText(StringUtils.rmbChar(rmbPrice));
						goodsPriceSuffix.setText(value.substring(value.indexOf("."), value.length()));
					} else {
						// Without a symbol, rmb's text is left untouched, so it keeps whatever the
						// layout or an earlier value put there.
						goodsPricePrefix.setText(value.substring(0, value.indexOf(".")));
						goodsPriceSuffix.setText(value.substring(value.indexOf("."), value.length()));
					}

				} else {
					// Without a dot the symbol is searched in the whole string: "¥8" puts
					// rmbChar("¥") in rmb, "8" in the prefix and clears the suffix.
					if (value.indexOf("¥") > -1) {
						int rMB = value.indexOf("¥");
						String rmbP = value.substring(0, rMB + 1);
						String numPrice = value.substring(rMB + 1, value.length());
						rmb.setText(StringUtils.rmbChar(rmbP));
						goodsPricePrefix.setText(numPrice);
						goodsPriceSuffix.setText("");
					} else {
						goodsPricePrefix.setText(value);
						goodsPriceSuffix.setText("");
					}

				}
			} catch (Exception e) {
				// A failure hides rmb and blanks both parts, unlike the blank case below, which
				// shows "--".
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

	public void setTextColor(int colorId){
		// Colors are resolved through the stored constructor context; colorId must be a color
		// resource id.
		rmb.setTextColor(context.getResources().getColor(colorId));
		goodsPricePrefix.setTextColor(context.getResources().getColor(colorId));
		goodsPriceSuffix.setTextColor(context.getResources().getColor(colorId));
	}
	/**
	 * TextView.setTextSize(float) takes scaled-pixel units, unlike the dp presets, and replaces
	 * the sizes of all three parts.
	 */
	public void setTextSize(float rmbSize, float goodsPricePrefixSize, float goodsPriceSuffixSize) {
		rmb.setTextSize(rmbSize);
		goodsPricePrefix.setTextSize(goodsPricePrefixSize);
		goodsPriceSuffix.setTextSize(goodsPriceSuffixSize);
	}
	public void setFormatZero(boolean formatZero){
		this.formatZero = formatZero;
	}

	public String getValue(){
		return priceValue;
	}
}
