/*
 * Compound view that shows one label-and-value line of an order detail. setValue parses a JSON
 * string into an OrderInfoModel with Gson and puts its desc in the label. It shows val in a
 * FnPriceOrderView when the value contains the ¥ sign, and in a plain TextView otherwise.
 */
package com.fn.b2b.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.model.order.OrderInfoModel;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.widget.view.price.FnPriceOrderView;
import com.google.gson.Gson;

public class OrderDeailLineView extends FrameLayout {
    private TextView textShow;
    private TextView valueShow;
    private FnPriceOrderView moneyView;
    private OrderInfoModel orderInfoModel;
    public OrderDeailLineView(Context context) {
        super(context);
        initView(context);
    }

    public OrderDeailLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OrderDeailLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The layout is inflated with attachToRoot false and then added, so it becomes the single
     * child of this FrameLayout; each constructor calls this once.
     */
    public void initView(Context context){
        FrameLayout layout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.widget_order_detail_line, this, false);
        textShow = (TextView) layout.findViewById(R.id.showText);
        valueShow = (TextView) layout.findViewById(R.id.showVal);
        moneyView = (FnPriceOrderView) layout.findViewById(R.id.Money);
        addView(layout);
    }
    /**
     * Null or blank input leaves the line unchanged. Malformed JSON makes Gson throw, and nothing
     * here catches it.
     */
    public void setValue(String v){
        if(StringUtils.isNotBlank(v)){
            Gson gson = new Gson();
            orderInfoModel = gson.fromJson(v, OrderInfoModel.class);
            textShow.setText(orderInfoModel.getDesc());
            String val = orderInfoModel.getVal();
            // For example, "¥12.50" goes to the price view and "Paid" to the text view; exactly
            // one of the two is made visible.
            if(val != null){
                // Amounts carrying the currency sign use the price view
                if(val.contains("¥")){
                    valueShow.setVisibility(GONE);
                    moneyView.setVisibility(VISIBLE);
                    moneyView.setValue(orderInfoModel.getVal());
                }else{
                    valueShow.setVisibility(VISIBLE);
                    moneyView.setVisibility(GONE);
                    valueShow.setText(orderInfoModel.getVal());
                }
            }else{
                // A null val hides both value views, leaving only the label.
                moneyView.setVisibility(GONE);
                valueShow.setVisibility(GONE);
            }

        }

    }
}
