/*
 * Base for RecyclerView rows in which each callback forwards to a second, simpler name and ends in
 * a no-op, a default value or a throw. A subclass that overrides an outer link in a chain skips
 * the inner ones.
 */
package lib.core.row;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView中的一行，由ExRowRecyclerViewAdapter创建并绑定视图。
 * <p>
 * 行类型、创建视图、绑定视图等回调各有几个名字，子类重写其中任意一个即可：
 * getViewType → getItemType → getItemViewType → getRowType；
 * onCreateViewHolder → createViewHolder；onBindViewHolder → bindViewHolder；
 * canBindViewHolder → matchesHolder；onViewAttached → onAttach；onViewDetached → onDetach；
 * onUnbind → onRecycle。
 */
public abstract class RowItem implements Row {

    @Override
    public int getViewType() {
        // With no override the chain ends at 0, so every such row shares view type 0.
        return getItemType();
    }

    public int getItemType() {
        return getItemViewType();
    }

    public int getItemViewType() {
        return getRowType();
    }

    public int getRowType() {
        return 0;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    /**
     * 子类重写此方法或onCreateViewHolder创建视图
     */
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // Reached only when neither creation method is overridden; the adapter calls it on the
        // first row of each view type.
        throw new IllegalStateException(getClass().getName() + " creates no view holder");
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder(holder, position);
    }

    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * 同类型的行共用视图缓存，绑定前确认视图是本行创建的那种
     */
    public boolean canBindViewHolder(RecyclerView.ViewHolder holder) {
        return matchesHolder(holder);
    }

    public boolean matchesHolder(RecyclerView.ViewHolder holder) {
        // By default any holder of the row's view type is accepted.
        return true;
    }

    /**
     * 本行的视图显示到窗口上
     */
    public void onViewAttached(RecyclerView.ViewHolder holder) {
        onAttach(holder);
    }

    public void onAttach(RecyclerView.ViewHolder holder) {
    }

    /**
     * 本行的视图离开窗口
     */
    public void onViewDetached(RecyclerView.ViewHolder holder) {
        onDetach(holder);
    }

    public void onDetach(RecyclerView.ViewHolder holder) {
    }

    /**
     * 本行的视图被回收，改绑到其他行
     */
    public void onUnbind() {
        // ExRowRecyclerViewAdapter calls this when the holder is recycled or bound to a different
        // row.
        onRecycle();
    }

    public void onRecycle() {
    }
}
