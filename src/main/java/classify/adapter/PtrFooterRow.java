/*
 * Footer row with no bound data. Each time it is bound, for instance when it scrolls into view, it
 * asks its listener to refresh.
 */
package classify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.common.R;

import lib.core.row.RowItem;

public class PtrFooterRow extends RowItem {

    private Context context;
    private RefreshListener listener;

    public PtrFooterRow(Context context, RefreshListener listener){
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemType() {
        return -300;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.ptr_footer, parent, false);
        return new PtrFooterHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The call happens on every bind, not just once, so the listener gets one call for each
        // bind. A null listener is skipped.
        if (listener != null){
            listener.onRefresh();
        }
    }

    private static class PtrFooterHolder extends RecyclerView.ViewHolder {

        public PtrFooterHolder(View itemView) {
            super(itemView);
        }
    }

    public interface RefreshListener{
        void onRefresh();
    }
}
