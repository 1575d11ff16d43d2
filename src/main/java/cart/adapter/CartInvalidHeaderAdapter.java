/*
 * Header row, type 1, above the invalid goods in the cart list. Its delete button passes the whole
 * cart bean to the listener's onDeleteInvalidClick. The bean and the listener are fixed at
 * construction and held in this class's own fields, not the inherited ones.
 */
package cart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.cart.R;
import com.fn.b2b.main.purchase.bean.CartBean;

import cart.callback.CartActionListener;

public class CartInvalidHeaderAdapter extends CartBaseAdapter {

    private CartBean cartBean;
    private CartActionListener listener;

    public CartInvalidHeaderAdapter(Context context, CartBean cartBean, CartActionListener listener) {
        super(context);
        this.cartBean = cartBean;
        this.listener = listener;
    }

    @Override
    public int getRowType() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cart_invalid_header, parent, false);
        return new InvalidHolder(view);
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder holder, int position) {
        InvalidHolder invalidHolder = (InvalidHolder) holder;
        invalidHolder.deleteView.setOnClickListener(v -> onDeleteInvalidClick(v));
    }

    private void onDeleteInvalidClick(View v) {
        // The listener must be non-null, or a tap throws NullPointerException.
        listener.onDeleteInvalidClick(cartBean);
    }

    static class InvalidHolder extends RecyclerView.ViewHolder {

        TextView deleteView;

        public InvalidHolder(View itemView) {
            super(itemView);
            deleteView = itemView.findViewById(R.id.delete_invalid_good);
        }
    }
}
