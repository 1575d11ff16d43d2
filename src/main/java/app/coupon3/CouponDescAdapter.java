/*
 * Shows an optional description as its own list row, with view type 3. The text is fixed at
 * construction. Binding hides the text view when the text is null or zero-length; otherwise it
 * sets the text and makes the view visible.
 */
package app.coupon3;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.submitorder.R;

public class CouponDescAdapter extends GrayscaleBaseAdapter {

    private String desc;

    public CouponDescAdapter(Context ctx, String desc) {
        super(ctx);
        this.desc = desc;
    }

    @Override
    public int getItemViewType() {
        return 3;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_coupon_desc, parent, false);
        return new DescHolder(v);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DescHolder realHolder = (DescHolder) holder;
        // Visibility is set in both branches because the holder may be reused, and a view hidden
        // by an earlier bind would otherwise stay hidden.
        if (TextUtils.isEmpty(desc)) {
            realHolder.descText.setVisibility(View.GONE);
        } else {
            realHolder.descText.setText(desc);
            realHolder.descText.setVisibility(View.VISIBLE);
        }
    }

    static class DescHolder extends RecyclerView.ViewHolder {
        TextView descText;

        DescHolder(View itemView) {
            super(itemView);
            descText = itemView.findViewById(R.id.tv_coupon_desc);
        }
    }
}
