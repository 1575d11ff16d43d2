package message.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.center.R;

import lib.core.row.RowItem;

/**
 * Footer row with static content, so binding does nothing.
 */
public class NoMoreDataRow extends RowItem {

    private final Context context;

    public NoMoreDataRow(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType() {
        // The view type value must not be shared with a row of another layout in the same list:
        // the message list's rows take 0 to 3.
        return 4;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_no_more_data, parent, false);
        return new NoMoreDataHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    public static class NoMoreDataHolder extends RecyclerView.ViewHolder {

        public NoMoreDataHolder(View itemView) {
            super(itemView);
        }
    }
}
