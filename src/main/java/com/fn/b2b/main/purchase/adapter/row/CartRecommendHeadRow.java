/*
 * Shows the header above the cart recommendations. Each getView call inflates a fresh header
 * layout, without using convertView, and sets its label to the keyword of the CartRecommendModel.
 */
package com.fn.b2b.main.purchase.adapter.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.main.purchase.adapter.listener.CartRowListener;
import com.fn.b2b.model.cart.CartRecommendModel;
import com.fn.lib.view.row.ExRowListView;

public class CartRecommendHeadRow extends ExRowListView {

    protected Context context;
    private CartRowListener listener;
    protected CartRecommendModel cartRecommendModel;
    private boolean isEdit;

    public CartRecommendHeadRow(Context context, CartRecommendModel cartRecommendModel, CartRowListener listener, boolean isEdit) {
        this.context = context;
        this.cartRecommendModel = cartRecommendModel;
        this.listener = listener;
        this.isEdit = isEdit;
    }

    /**
     * Fixed row type 3, which differs from the types of the other cart rows here.
     */
    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The label text is read from the model on every call, so it shows whatever keyword the
        // model holds when the list asks for the view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_cart_recommend_head, parent, false);
        TextView recommendLabel = (TextView) view.findViewById(R.id.recommendLabel);
        recommendLabel.setText(cartRecommendModel.getKeyword());
        return view;
    }
}
