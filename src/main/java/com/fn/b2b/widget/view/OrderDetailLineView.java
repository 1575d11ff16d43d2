/*
 * Renders one row of an order detail: a label plus a value that is shown either as plain text or
 * through a PriceView. The inflated layout's three children are looked up once when the view is
 * built. Each bindData call then decides which value view is visible, so exactly one of them, or
 * neither when the content is null, shows beside the label.
 */
package com.fn.b2b.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fn.b2b.common.R;

import lib.component.price.PriceView;

public class OrderDetailLineView extends FrameLayout {

    private TextView labelView;
    private TextView textView;
    private PriceView priceView;

    public OrderDetailLineView(Context context) {
        super(context);
        initViews(context);
    }

    public OrderDetailLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public OrderDetailLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with attachToRoot false returns the layout's own root, cast to LinearLayout,
        // and it is then added as the single child at 508.
        LinearLayout container = (LinearLayout) inflater.inflate(R.layout.widget_order_detail_line, this, false);
        labelView = container.findViewById(R.id.tv_label);
        textView = container.findViewById(R.id.tv_text);
        priceView = container.findViewById(R.id.tv_money);

        addView(container);
    }

    public void bindData(String label, String content) {
        // The label is set even when the content is null, so a row can show a label with no value.
        labelView.setText(label);
        if (content != null) {
            // Any value containing the yen sign is treated as money: "¥12.50" goes to the
            // PriceView, while "3 items" goes to the plain TextView.
            if (content.contains("¥")) {
                priceView.setVisibility(VISIBLE);
                priceView.setPrice(content);
                textView.setVisibility(GONE);
            } else {
                textView.setVisibility(VISIBLE);
                textView.setText(content);
                priceView.setVisibility(GONE);
            }
        } else {
            textView.setVisibility(GONE);
            priceView.setVisibility(GONE);
        }
    }
}
