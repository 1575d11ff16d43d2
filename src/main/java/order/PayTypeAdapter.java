/*
 * Lists payment methods with one checkbox each, in one of two modes fixed at construction. In
 * select mode the check reads and writes each PayModel's is_selected; otherwise it uses
 * is_default. A row click makes that model the only checked one: the flag is zeroed on every
 * model, set on the clicked one, the list is refreshed and the model is reported to the listener.
 * Binding reads the same flag back, so the selection lives in the models themselves across
 * rebinds.
 */
package order;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.common.R;
import com.fn.b2b.main.order.bean.PayModel;

import java.util.ArrayList;

import lib.core.utils.StringUtils;

public class PayTypeAdapter extends RecyclerView.Adapter<PayTypeAdapter.PayViewHolder> {
    private Context                     context;
    private ArrayList<PayModel>         payModels;
    /**
     * When true, is_selected is the check flag and all dividers are hidden; when false, is_default
     * is used.
     */
    private boolean                     selectMode;
    private OnPayModelSelectedListener  listener;

    public PayTypeAdapter(Context context, boolean isSelectMode, OnPayModelSelectedListener listener) {
        this.context    = context;
        this.selectMode = isSelectMode;
        this.listener   = listener;
    }

    /**
     * Sets one model's flag to 1 and all others to 0, then redraws every row. position must lie
     * within the list.
     */
    private void setCheckedPosition(int position) {
        if (StringUtils.isEmptyList(payModels))
            return;
        for (PayModel item : payModels) {
            if (selectMode)
                item.is_selected = 0;
            else
                item.is_default  = 0;
        }
        if (selectMode)
            payModels.get(position).is_selected = 1;
        else
            payModels.get(position).is_default  = 1;
        notifyDataSetChanged();
    }

    private boolean isChecked(PayModel model) {
        if (selectMode)
            return model.is_selected == 1;
        else
            return model.is_default  == 1;
    }

    private void onItemClicked(PayViewHolder viewHolder, int position, PayModel model, View view) {
        // Clicking an already checked row skips the reset. The flag is set again below either way,
        // and the listener is called even when the choice is unchanged.
        if (!viewHolder.checkBox.isChecked())
            setCheckedPosition(position);

        if (selectMode)
            model.is_selected = 1;
        else
            model.is_default  = 1;

        if (listener != null)
            listener.onPayModelSelected(model);
    }

    private void setDrawableLeft(TextView textView, int drawableId) {
        // A negative id means no icon, and any icon from an earlier bind is removed.
        if (drawableId < 0) {
            textView.setCompoundDrawables(null, null, null, null);
            return;
        }
        Drawable drawable = context.getResources().getDrawable(drawableId);
        // setCompoundDrawables needs bounds set first. The width comes from the intrinsic width
        // and the height from the minimum height.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void onBindViewHolder(PayViewHolder holder, int position) {
        PayModel model   = payModels.get(position);
        holder.nameText.setText(model.pay_mode_desc);
        setDrawableLeft(holder.nameText, model.drawableId());
        holder.checkBox.setChecked(isChecked(model));
        // Dividers show only between rows, and only outside select mode. With 3 rows, rows 0 and 1
        // show one and row 2 does not.
        boolean isLast = position == payModels.size() - 1;
        holder.dividerView.setVisibility(selectMode || isLast ? View.GONE : View.VISIBLE);
        // The click handler captures the position and model as they were at bind time.
        holder.itemView.setOnClickListener(view -> onItemClicked(holder, position, model, view));
    }

    @Override
    public PayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_pay_type, parent, false);
        return new PayViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return StringUtils.isEmptyList(payModels) ? 0 : payModels.size();
    }

    public void setPayModels(ArrayList<PayModel> payModels) {
        // The list is kept by reference, so flags written on click also change the caller's
        // models.
        this.payModels = payModels;
        notifyDataSetChanged();
    }

    static class PayViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        CheckBox checkBox;
        View     dividerView;

        public PayViewHolder(View itemView) {
            super(itemView);
            nameText    = itemView.findViewById(R.id.tv_pay_name);
            checkBox    = itemView.findViewById(R.id.cb_pay);
            dividerView = itemView.findViewById(R.id.view_line);
        }
    }

    public interface OnPayModelSelectedListener {
        void onPayModelSelected(PayModel model);
    }
}
