/*
 * Shows a promotion title and countdown row for one cart good. Binding sets the title and the
 * remaining seconds on the row's countdown view and keeps a reference to that view.
 * refreshCountDown can then reset it from the good's current prom_surplus_seconds without a full
 * rebind.
 */
package cart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cart.callback.CartActionListener;
import com.fn.b2b.main.cart.R;
import com.fn.b2b.main.purchase.bean.CartGoodBean;
import com.fn.b2b.main.purchase.view.CartCountDownView;
import lib.core.utils.StringUtils;

public class CountDownAdapter extends CartBaseAdapter {

    /**
     * Last countdown view bound; it stays null until the first bind, so refreshCountDown does
     * nothing before then.
     */
    private CartCountDownView countDownView;

    public CountDownAdapter(Context context, CartGoodBean good, CartActionListener callback) {
        super(context, good, callback);
    }

    @Override
    public int getItemType() {
        // View type for countdown rows, distinct from the 14 and 3 used by the other cart adapters
        // here.
        return 17;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new CountDownViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cart_prom_count_down, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null good leaves the holder and countDownView unchanged.
        if (good == null) {
            return;
        }

        CountDownViewHolder wrapHolder = (CountDownViewHolder) holder;
        // A null title is shown as empty text.
        wrapHolder.promotionText.setText(StringUtils.nullToEmpty(good.prom_time_tag_title));
        countDownView = wrapHolder.countDownView;
        countDownView.setRemainingTime(good.prom_surplus_seconds);
    }

    /**
     * 刷新倒计时
     */
    public void refreshCountDown() {
        if (countDownView == null) {
            return;
        }
        countDownView.setRemainingTime(good.prom_surplus_seconds);
    }

    static class CountDownViewHolder extends RecyclerView.ViewHolder {

        TextView promotionText;
        CartCountDownView countDownView;

        public CountDownViewHolder(View itemView) {
            super(itemView);

            promotionText = itemView.findViewById(R.id.tv_promotion_desc);
            countDownView = itemView.findViewById(R.id.count_down);
        }
    }
}
