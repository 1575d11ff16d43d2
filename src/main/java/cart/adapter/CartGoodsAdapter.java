/*
 * Cart row, type 0, for one goods item. It inflates the goods layout, whose root is a
 * SwipeMenuLayout, and leaves the drawing to CartGoodsView, passing the mode, good, callback and
 * flags given at construction. It also enables a left swipe that exposes a delete button.
 * getItemNo lets callers tell rows apart by the good's item number.
 */
package cart.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.cart.R;
import com.fn.b2b.main.purchase.adapter.row.cart.CartGoodsView;
import com.fn.b2b.main.purchase.bean.CartGoodBean;
import com.fn.b2b.widget.view.SwipeMenuLayout;

import cart.callback.CartActionListener;

public class CartGoodsAdapter extends CartBaseAdapter {

    private final boolean editMode, showBottomRadius;
    /**
     * The goods view's mode given at construction. bindHolder passes this value, not the adapter
     * position argument.
     */
    private final int mode;

    public CartGoodsAdapter(Activity context, int mode, CartGoodBean good, CartActionListener callback, boolean editMode, boolean showBottomRadius) {
        super(context, good, callback);
        this.mode = mode;
        this.editMode = editMode;
        this.showBottomRadius = showBottomRadius;
    }

    @Override
    public int getRowType() {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cart_good, parent, false);
        return new GoodsHolder(view);
    }

    @Override
    public void bindHolder(final RecyclerView.ViewHolder holder, int position) {
        final GoodsHolder goodsHolder = (GoodsHolder) holder;
        // The itemView casts below assume the inflated layout's root is a SwipeMenuLayout, and any
        // other root type would throw ClassCastException.
        goodsHolder.goodsView.bind(this.mode, good, callback, editMode, showBottomRadius);
        ((SwipeMenuLayout) goodsHolder.itemView).setSwipeEnable(true);
        ((SwipeMenuLayout) goodsHolder.itemView).setLeftSwipe(true);
        // The menu is closed before the delete handler runs, and the handler receives the
        // delete button as its view.
        goodsHolder.deleteButton.setOnClickListener(v -> {
            ((SwipeMenuLayout) goodsHolder.itemView).closeMenu();
            goodsHolder.goodsView.onDeleteClick(v);
        });
    }

    /**
     * Returns the stored item_no, or an empty string when the adapter was built without a good.
     */
    public String getItemNo() {
        if (good != null) {
            return good.item_no;
        }
        return "";
    }

    /**
     * Public, unlike the other holders in this package, so code outside the adapter can refer to
     * it.
     */
    public static class GoodsHolder extends RecyclerView.ViewHolder {

        CartGoodsView goodsView;
        TextView deleteButton;

        public GoodsHolder(View itemView) {
            super(itemView);
            goodsView = itemView.findViewById(R.id.goods_view);
            deleteButton = itemView.findViewById(R.id.delete_item);

        }
    }

}
