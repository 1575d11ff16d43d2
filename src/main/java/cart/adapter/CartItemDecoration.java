/*
 * Configures the cart list divider as a 0.5dp line in color_e5e5e5 on a transparent background,
 * with no margins and a 12dp inset on the left and right, with each dp value converted to pixels
 * for the given context.
 */
package cart.adapter;

import android.content.Context;
import android.graphics.Color;

import com.fn.b2b.main.cart.R;
import lib.core.utils.ConvertUtil;

/**
 * 分割线Adapter
 */
public class CartItemDecoration extends CartDividerAdapter {

    public CartItemDecoration(Context context) {
        super(context);


        setBackgroundColor(Color.TRANSPARENT);
        setMargins(0, 0);
        setColorBackground(context.getResources().getColor(R.color.color_e5e5e5));
        setHeight(ConvertUtil.getInstance().dpToPxWithContext(context, 0.5f));
        int line = ConvertUtil.getInstance().dpToPxWithContext(context,12.0f);
        setPadding(line,0,line,0);
    }
}
