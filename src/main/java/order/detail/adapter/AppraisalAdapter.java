/*
 * Builds one list row that shows whether the order has already been commented on and passes taps
 * on the row to the order action listener. createViewHolder inflates the row layout.
 * bindViewHolder then adds an arrow icon, picks one of two strings from the order's
 * is_already_comment flag and sets the click handler. The order info and listener captured by the
 * constructor are read again on every bind.
 */
package order.detail.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.order.callback.OrderActionListener;

import com.fn.b2b.main.order.R;
import com.fn.b2b.main.order.bean.OrderDetailInfo;

import lib.core.utils.ConvertUtil;

/**
 * Desc: 评价
 */
public class AppraisalAdapter extends BaseRow {
    private OrderActionListener listener;
    private OrderDetailInfo orderInfo;
    public AppraisalAdapter(Context context, OrderDetailInfo orderInfo, OrderActionListener listener) {
        super(context);
        this.orderInfo = orderInfo;
        this.listener = listener;
    }

    @Override
    public int getItemType() {
        // Each row class in this package returns its own constant from getItemType (7 here; 8, 5,
        // 9, 10, 0 and 3 in the others).
        return 7;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_order_detail_appraisal, parent, false);
        return new AppraisalHolder(itemView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppraisalHolder appraisalHolder = (AppraisalHolder) holder;
        if (appraisalHolder == null) {
            return;
        }
        setArrowIcon(appraisalHolder.appraisalText, R.drawable.icon_jiantou);
        // Only the exact string "1" selects the already-commented text. Null, empty or any other
        // value falls to the not-yet text, and putting the literal first keeps a null flag from
        // throwing.
        if ("1".equals(orderInfo.is_already_comment)) {
            appraisalHolder.appraisalText.setText(context.getString(R.string.order_detail_appraisal_yes));
        } else {
            appraisalHolder.appraisalText.setText(context.getString(R.string.order_detail_appraisal_no));
        }
        // The click handler is set on every bind, so a reused holder calls back with this row's
        // order info.
        appraisalHolder.itemView.setOnClickListener(view -> onAppraisalClick(view));
    }

    private void onAppraisalClick(View view){
        if (listener != null) {
            listener.onAppraisalClick(orderInfo);
        }
    }

    private void setArrowIcon(TextView textView, int resId) {
        Drawable drawable = context.getResources().getDrawable(resId);
        // setCompoundDrawables draws the drawable at the bounds set on it, so they are given here:
        // 5 dp wide by 10 dp high, converted to pixels for the current screen.
        drawable.setBounds(0, 0, ConvertUtil.getInstance().dpToPxWithContext(context, 5), ConvertUtil.getInstance().dpToPxWithContext(context, 10));
        // Only the right slot is filled, so any start, top or bottom drawable on this text view is
        // cleared.
        textView.setCompoundDrawables(null, null, drawable, null);
        textView.setCompoundDrawablePadding(ConvertUtil.getInstance().dpToPxWithContext(context, 7));
    }

    /**
     * Looks up the text view once per inflated view, so binds do not repeat findViewById.
     */
    private static class AppraisalHolder extends RecyclerView.ViewHolder {
        TextView appraisalText;

        AppraisalHolder(View itemView) {
            super(itemView);
            appraisalText = itemView.findViewById(R.id.tv_appraisal);
        }
    }
}
