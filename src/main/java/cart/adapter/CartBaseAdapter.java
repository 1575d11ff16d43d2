/*
 * Base row for the cart list: it holds the context, an optional goods bean and an action listener
 * for subclasses, and routes RowItem's createViewHolder and bindViewHolder calls to the
 * createHolder and bindHolder hooks. A subclass overrides those two hooks. Without an override,
 * createHolder falls back to RowItem's own holder and bindHolder does nothing.
 */
package cart.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.purchase.bean.CartGoodBean;

import cart.callback.CartActionListener;

import lib.core.row.RowItem;

public abstract class CartBaseAdapter extends RowItem {
    protected Context context;
    protected CartGoodBean good;
    protected CartActionListener callback;

    /**
     * Used by rows that show no single good, so good and callback stay null unless a subclass sets
     * them.
     */
    public CartBaseAdapter(Context context) {
        this.context = context;
    }

    public CartBaseAdapter(Context context, CartGoodBean good, CartActionListener callback) {
        this.context = context;
        this.good = good;
        this.callback = callback;
    }

    /**
     * Rows that build their holder in createHolder and bind it in bindHolder.
     */
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    public RecyclerView.ViewHolder createHolder(ViewGroup parent) {
        return super.createViewHolder(parent);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(RecyclerView.ViewHolder holder, int position) {
    }
}
