/*
 * Supplies a footer section of zero or one row that shows a loading view or a no-more-data view,
 * driven by a single integer state. State 0 hides the footer by reporting no rows, 1 shows the
 * loading view and 2 shows the no-more view. setLoadState changes the state and refreshes the
 * section.
 */
package app.cart.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.cart.R;

public class LoadMoreAdapter extends RecyclerView.Adapter<LoadMoreAdapter.LoadMoreViewHolder> {

    private Context context;
    /**
     * Defaults to 0 through the one-argument constructor, so a new footer starts hidden.
     */
    private int loadState;

    public LoadMoreAdapter(Context context) {
        this(context, 0);
    }

    public LoadMoreAdapter(Context context, int loadState) {
        this.context = context;
        this.loadState = loadState;
    }

    @Override
    public LoadMoreAdapter.LoadMoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_load_more, parent, false);
        return new LoadMoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LoadMoreAdapter.LoadMoreViewHolder holder, int position) {
        // Each known state sets both views, so a recycled holder never keeps the other state's
        // visibility; a value other than 0, 1 or 2 still yields one row but leaves both views as
        // they were last set.
        if (loadState == 1) {
            holder.loadingView.setVisibility(View.VISIBLE);
            holder.noMoreView.setVisibility(View.GONE);
        } else if (loadState == 2) {
            holder.loadingView.setVisibility(View.GONE);
            holder.noMoreView.setVisibility(View.VISIBLE);
        } else if (loadState == 0) {
            holder.loadingView.setVisibility(View.GONE);
            holder.noMoreView.setVisibility(View.GONE);
        }
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: state 2 gives a count of 1, and the bound row shows only noMoreView.
        return loadState == 0 ? 0 : 1;
    }

    static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        View loadingView;
        View noMoreView;

        public LoadMoreViewHolder(@NonNull View itemView) {
            super(itemView);
            loadingView = itemView.findViewById(R.id.ll_loading);
            noMoreView = itemView.findViewById(R.id.ll_no_more);
        }
    }
}
