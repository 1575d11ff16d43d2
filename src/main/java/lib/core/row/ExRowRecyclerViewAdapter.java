/*
 * Drives a RecyclerView from the rows held in a RowAdapter, each of which must be a RowItem. View
 * types and holder creation come from the rows. boundRows records which row each holder was last
 * bound to, so attach, detach, rebind and recycle callbacks reach that row rather than whatever is
 * now at the holder's position. The map holds holders weakly, so a discarded holder does not keep
 * its row reachable through it.
 */
package lib.core.row;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.WeakHashMap;

/**
 * 由一行行RowItem组成的RecyclerView适配器：行存放在mExRowRepo中，视图类型取自各行的getViewType，
 * 创建、绑定及显示、离开、回收的回调交给对应的行。
 */
public class ExRowRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected RowAdapter mExRowRepo;
    /**
     * 每个视图最近绑定到的行
     */
    private final WeakHashMap<RecyclerView.ViewHolder, RowItem> boundRows = new WeakHashMap<>();

    public ExRowRecyclerViewAdapter(Context context) {
        this.mContext = context;
        this.mExRowRepo = new RowAdapter(context);
    }

    /**
     * 移除所有行并刷新
     */
    public void clearRows() {
        // Rows are dropped without onUnbind; rows still mapped in boundRows receive it only when
        // RecyclerView recycles their holders.
        mExRowRepo.clear();
        notifyDataSetChanged();
    }

    /**
     * 页面销毁时释放所有行
     */
    public void release() {
        clearRows();
    }

    @Override
    public int getItemCount() {
        return mExRowRepo.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mExRowRepo.get(position).getViewType();
    }

    /**
     * 由第一个该类型的行创建视图
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The first row with this type creates the holder, but any row of that type may later be
        // bound to it, so rows sharing a type must accept each other's holders or refuse them
        // through canBindViewHolder.
        for (int i = 0; i < mExRowRepo.size(); i++) {
            Row row = mExRowRepo.get(i);
            if (row.getViewType() == viewType) {
                return ((RowItem) row).onCreateViewHolder(parent);
            }
        }
        throw new IllegalStateException("no row of view type " + viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RowItem row = (RowItem) mExRowRepo.get(position);
        // A refused holder keeps its old boundRows entry and its old content.
        if (!row.canBindViewHolder(holder)) {
            return;
        }
        RowItem previous = boundRows.put(holder, row);
        // Rebinding the same row skips onUnbind; e.g. a holder moving from row A to row B calls
        // A.onUnbind before B binds.
        if (previous != null && previous != row) {
            previous.onUnbind();
        }
        row.onBindViewHolder(holder, position);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        RowItem row = boundRows.get(holder);
        if (row != null) {
            row.onViewAttached(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        RowItem row = boundRows.get(holder);
        if (row != null) {
            row.onViewDetached(holder);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        RowItem row = boundRows.remove(holder);
        if (row != null) {
            row.onUnbind();
        }
    }
}
