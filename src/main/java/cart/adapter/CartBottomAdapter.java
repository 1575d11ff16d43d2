/*
 * Footer row of the cart list, type 5. It inflates the bottom layout and shows or hides the
 * no-more-info view according to the flag fixed at construction. When hidden the view is GONE, so
 * it takes no space.
 */
package cart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.cart.R;

public class CartBottomAdapter extends CartBaseAdapter {

    /**
     * Fixed for the row's lifetime because no method changes it, so showing or hiding the footer
     * takes a new adapter.
     */
    private boolean showBottom;

    public CartBottomAdapter(Context context, boolean showBottom) {
        super(context);
        this.showBottom = showBottom;
    }

    @Override
    public int getRowType() {
        return 5;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cart_bottom, parent, false);
        return new BottomHolder(view);
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder holder, int position) {
        final BottomHolder bottomHolder = (BottomHolder) holder;
        if (showBottom) {
            bottomHolder.noMoreInfoView.setVisibility(View.VISIBLE);
        } else {
            bottomHolder.noMoreInfoView.setVisibility(View.GONE);
        }
    }

    static class BottomHolder extends RecyclerView.ViewHolder {

        View noMoreInfoView;

        public BottomHolder(View itemView) {
            super(itemView);
            noMoreInfoView = itemView.findViewById(R.id.no_more_info);
        }
    }
}
