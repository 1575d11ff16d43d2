/*
 * Empty-cart row, type 6. It inflates the no-data layout and wires its go-shopping button. A tap
 * switches the home activity to page 1 when the row is hosted in HomeActivity. Otherwise it hands
 * a homepage URL, built from the build's scheme, to a new JsBridge.
 */
package cart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.base.config.bean.FNBuildConfig;
import com.fn.b2b.main.cart.R;
import com.fn.b2b.main.home.activity.HomeActivity;

import app.web.bridge.JsBridge;

public class CartEmptyAdapter extends CartBaseAdapter {

    public CartEmptyAdapter(Context context) {
        super(context);
    }

    @Override
    public int getRowType() {
        return 6;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cart_no_data, parent, false);
        return new EmptyHolder(view);
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder holder, int position) {
        EmptyHolder emptyHolder = (EmptyHolder) holder;
        emptyHolder.goShoppingView.setOnClickListener(v -> onGoShoppingClick(v));
    }

    private void onGoShoppingClick(View view) {
        // The constructor accepts any Context, so the cast below needs this instanceof check.
        if (context instanceof HomeActivity) {
            ((HomeActivity) context).selectPage(1);
        } else {
            new JsBridge().handleUrl(FNBuildConfig.scheme + "://" + "homepage");
        }
    }

    static class EmptyHolder extends RecyclerView.ViewHolder {

        TextView goShoppingView;

        public EmptyHolder(View itemView) {
            super(itemView);
            goShoppingView = itemView.findViewById(R.id.go_shopping);
        }
    }
}
