/*
 * RecyclerView adapter that shows each integer from the given list as a "+N" label, one row per
 * value, inflated from item_sign_integral_dialog_layout.
 */
package app.signdialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.common.R;

import java.util.List;

public class SignIntegralAdapter extends RecyclerView.Adapter<SignIntegralAdapter.CountViewHolder> {

    /**
     * The list is held as given, not copied, so changes appear only after the adapter is notified.
     */
    private List<Integer> values;
    private Context context;

    public SignIntegralAdapter(Context context, List<Integer> list) {
        this.values = list;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(CountViewHolder holder, int position) {
        // A value of 5 is shown as "+5".
        holder.countView.setText("+" + String.valueOf(values.get(position)));
    }

    @Override
    public CountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //绑定视图
        View view = LayoutInflater.from(context).inflate(R.layout.item_sign_integral_dialog_layout, parent, false);
        //返回ViewHolder对象
        return new CountViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; an empty list gives 0 rows, the same as size().
        return values.isEmpty() ? 0 : values.size();
    }

    @Override
    public long getItemId(int position) {
        // IDs equal positions, and they only matter if stable IDs are turned on.
        return position;
    }

    static class CountViewHolder extends RecyclerView.ViewHolder {

        private TextView countView;

        public CountViewHolder(View view) {
            super(view);
            countView = view.findViewById(R.id.tv_item_integral_center_sign_count);
        }
    }
}
