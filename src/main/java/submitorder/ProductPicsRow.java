/*
 * Shows a strip of product pictures. Binding passes the GroupProduct list to an
 * OrderSubmitProductPicsView. Tapping the strip opens the product detail screen with the full
 * OrderSubmitProductBean list. The two lists are supplied separately, so what is drawn and what
 * the detail screen receives come from different sources.
 */
package submitorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.purchase.activity.ProductDetailActivity;
import com.fn.b2b.main.purchase.bean.OrderSubmitProductBean;
import com.fn.b2b.main.purchase.view.OrderSubmitProductPicsView;
import com.fn.b2b.main.submitorder.R;

import java.util.ArrayList;
import java.util.List;

public class ProductPicsRow extends SubmitRow {

    /**
     * Passed whole to ProductDetailActivity on a tap and never read during binding.
     */
    private final ArrayList<OrderSubmitProductBean> products;
    /**
     * Only these group products are drawn in the pictures view.
     */
    private final List<OrderSubmitProductBean.GroupProduct> groupProducts;

    public ProductPicsRow(Context context, ArrayList<OrderSubmitProductBean> products,
                          List<OrderSubmitProductBean.GroupProduct> groupProducts) {
        super(context);

        this.products = products;
        this.groupProducts = groupProducts;
    }

    @Override
    public int getRowType() {
        return 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout
                .item_submit_goods_list, parent, false);

        return new PicsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PicsViewHolder picsViewHolder = (PicsViewHolder) holder;

        picsViewHolder.picsView.bindProducts(groupProducts);
        // The listener is set on each bind. The click ignores the tapped view and uses the row's
        // own context and products list.
        picsViewHolder.picsView.setOnClickListener(v -> openProductDetail(v));
    }

    private void openProductDetail(View v) {
        ProductDetailActivity.start(context, products);
    }

    /**
     * Caches the pictures view, found by id once per inflated item.
     */
    public static class PicsViewHolder extends RecyclerView.ViewHolder {

        private OrderSubmitProductPicsView picsView;

        public PicsViewHolder(View itemView) {
            super(itemView);

            picsView = itemView.findViewById(R.id.v_pics);
        }
    }
}
