/*
 * Shows the empty-cart row. Each getView call inflates a fresh layout without using convertView,
 * and wires the goShopping view to the listener's goShopping callback.
 */
package com.fn.b2b.main.purchase.adapter.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.main.purchase.adapter.listener.CartRowListener;
import com.fn.b2b.model.cart.CartModel;
import com.fn.lib.view.row.ExRowListView;

public class CartNoDataRow extends ExRowListView {

    protected Context context;
    private CartRowListener listener;
    protected CartModel cartModel;
    private boolean isEdit;

    public CartNoDataRow(Context context, CartModel cartModel, CartRowListener listener, boolean isEdit) {
        this.context = context;
        this.cartModel = cartModel;
        this.listener = listener;
        this.isEdit = isEdit;
    }

    /**
     * Fixed row type 6, which differs from the types of the other cart rows here.
     */
    @Override
    public int getViewType() {
        return 6;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Creating a new view on every call keeps this row independent of whatever view the list
        // offers for reuse.
        View view = LayoutInflater.from(context).inflate(R.layout.item_cart_no_data, parent, false);
        TextView goShopping = (TextView) view.findViewById(R.id.goShopping);
        goShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.goShopping();
            }
        });
        return view;
    }
}
