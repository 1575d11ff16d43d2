/*
 * Cart row, type 13, for a package good. It reuses the goods layout and CartGoodsView but binds
 * through bindPackage, passing the good together with its product list. Like the single-goods row,
 * it enables a left swipe on the SwipeMenuLayout root that exposes a delete button.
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
import com.fn.b2b.main.purchase.bean.CartProductListBean;
import com.fn.b2b.widget.view.SwipeMenuLayout;

import cart.callback.CartActionListener;

public class CartProductAdapter extends CartBaseAdapter {

    /**
     * Passed to the goods view with the good on every bind. Nothing else in this class reads it.
     */
    private final CartProductListBean productList;
    private final boolean showBottomRadius;

    public CartProductAdapter(Activity context, CartGoodBean bean, CartProductListBean productList, CartActionListener callback, boolean showBottomRadius) {
        super(context, bean, callback);
        this.productList = productList;
        this.showBottomRadius = showBottomRadius;
    }

    @Override
    public int getRowType() {
        return 13;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(ViewGroup parent) {
        // Same layout as CartGoodsAdapter, so the itemView casts in bindHolder assume a
        // SwipeMenuLayout root.
        View view = LayoutInflater.from(context).inflate(R.layout.item_cart_good, parent, false);
        return new ProductHolder(view);
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder holder, int position) {
        final ProductHolder proHolder = (ProductHolder) holder;

        proHolder.goodsView.bindPackage(good, productList, callback, showBottomRadius);

        ((SwipeMenuLayout) proHolder.itemView).setSwipeEnable(true);
        ((SwipeMenuLayout) proHolder.itemView).setLeftSwipe(true);
        // The menu closes first, then the delete handler runs with the delete button as its view.
        proHolder.deleteButton.setOnClickListener(v -> {
            ((SwipeMenuLayout) proHolder.itemView).closeMenu();
            proHolder.goodsView.onDeleteClick(v);
        });
    }

    static class ProductHolder extends RecyclerView.ViewHolder {

        CartGoodsView goodsView;
        TextView deleteButton;

        public ProductHolder(View itemView) {
            super(itemView);
            goodsView = itemView.findViewById(R.id.goods_view);
            deleteButton = itemView.findViewById(R.id.delete_item);

        }
    }

}
