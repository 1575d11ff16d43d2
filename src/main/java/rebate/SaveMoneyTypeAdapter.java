/*
 * Shows a list of rebate details in a RecyclerView, one row per RebateDetail with its title and
 * amount, each inflated from a fixed item layout.
 */
package rebate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.center.R;
import com.fn.b2b.main.center.bean.RebateDetail;

import java.util.ArrayList;

public class SaveMoneyTypeAdapter extends RecyclerView.Adapter<SaveMoneyTypeAdapter.SaveMoneyTypeViewHolder> {

    private Context context;
    private ArrayList<RebateDetail> items;

    public SaveMoneyTypeAdapter(Context context, ArrayList<RebateDetail> items) {
        this.context = context;
        this.items = items;

    }

    @Override
    public void onBindViewHolder( SaveMoneyTypeViewHolder holder, int position) {
        RebateDetail item = items.get(position);
        holder.titleView.setText(item.title);
        holder.amountView.setText(item.amount);
    }

    @Override
    public SaveMoneyTypeViewHolder onCreateViewHolder( ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_save_money_type,viewGroup,false);
        return new SaveMoneyTypeViewHolder(view);
    }

    /**
     * Replaces only the list reference; the caller must notify the adapter itself, or the
     * RecyclerView keeps showing the old rows.
     */
    public void setItems(ArrayList<RebateDetail> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Requires items to be non-null, since its size is read directly.
        return items.size();
    }

    /**
     * Looks up the title and amount views once per inflated row, so binding only sets text.
     */
    static class SaveMoneyTypeViewHolder extends RecyclerView.ViewHolder{

        AppCompatTextView titleView;
        AppCompatTextView amountView;

        public SaveMoneyTypeViewHolder( View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_report_type_title);
            amountView = itemView.findViewById(R.id.tv_report_type_money);

        }
    }
}
