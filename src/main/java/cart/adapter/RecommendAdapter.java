/*
 * Header row that shows the recommended-search keyword from the CartRecommendBean passed to the
 * constructor; it keeps no other state.
 */
package cart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.cart.R;
import com.fn.b2b.main.purchase.bean.CartRecommendBean;

/**
 * 类描述：我猜你想搜
 */
public class RecommendAdapter extends CartBaseAdapter {

    /**
     * Read on every bind, so the row shows whatever keyword the bean returns at bind time.
     */
    private CartRecommendBean recommend;

    public RecommendAdapter(Context context, CartRecommendBean recommend) {
        super(context);
        this.recommend = recommend;
    }

    @Override
    public int getItemType() {
        // View type 3 marks this header among the cart rows; the other adapters here use 14 and
        // 17.
        return 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new RecommendViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cart_recommend_head, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecommendViewHolder actualViewHolder = (RecommendViewHolder) holder;
        // The keyword is the only value bound; the row has no click handling.
        actualViewHolder.labelText.setText(recommend.getKeyword());
    }

    static class RecommendViewHolder extends RecyclerView.ViewHolder {

        TextView labelText;

        public RecommendViewHolder(View itemView) {
            super(itemView);

            labelText = itemView.findViewById(R.id.recommend_label);
        }
    }
}
