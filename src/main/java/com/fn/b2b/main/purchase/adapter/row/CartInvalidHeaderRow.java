/*
 * Renders the header above the invalid cart items. Its single button asks the CartRowListener to
 * delete the invalid goods of the whole CartModel. getView inflates or recycles the layout,
 * keeping a one-field ViewHolder in the view tag.
 */
package com.fn.b2b.main.purchase.adapter.row;

import com.fn.b2b.R;

public class CartInvalidHeaderRow extends com.fn.lib.view.row.ExRowListView {
    private com.fn.b2b.main.purchase.adapter.listener.CartRowListener listener;

    protected android.content.Context context;

    protected com.fn.b2b.model.cart.CartModel cartModel;

    private boolean isEdit;

    public CartInvalidHeaderRow(android.content.Context context, com.fn.b2b.model.cart.CartModel cartModel, com.fn.b2b.main.purchase.adapter.listener.CartRowListener listener, boolean isEdit) {
        this.context = context;
        this.cartModel = cartModel;
        this.listener = listener;
        this.isEdit = isEdit;
    }

    @java.lang.Override
    public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
        // Any exception while binding is printed and swallowed, so the caller still gets
        // convertView, which is null if inflation itself failed.
        try {
            CartInvalidHeaderRow.ViewHolder holder = null;
            if (convertView == null) {
                convertView = android.view.LayoutInflater.from(context).inflate(R.layout.item_cart_invalid_header, parent, false);
                holder = new CartInvalidHeaderRow.ViewHolder();
                holder.deleteInvalidGood = ((android.widget.TextView) (convertView.findViewById(R.id.deleteInvalidGood)));
                convertView.setTag(holder);
            } else {
                holder = ((CartInvalidHeaderRow.ViewHolder) (convertView.getTag()));
            }
            // A new listener is set on every bind, so a recycled header sends the CartModel of the
            // row that bound it last.
            holder.deleteInvalidGood.setOnClickListener(new android.view.View.OnClickListener() {
                @java.lang.Override
                public void onClick(android.view.View view) {
                    listener.deleteInvalidGood(cartModel);
                }
            });
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Row kind 1; the item rows in this package use 2 and 11.
     */
    @java.lang.Override
    public int getViewType() {
        return 1;
    }

    public class ViewHolder {
        android.widget.TextView deleteInvalidGood;
    }
}
