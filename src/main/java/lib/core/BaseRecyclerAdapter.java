/*
 * Adapts a list of items to a RecyclerView, with optional header, footer, load-more and empty
 * rows, each enabled by a subclass returning a nonzero layout resource, where 0 means absent.
 * getItemCount and getItemViewType map positions to row kinds, onCreateViewHolder inflates the
 * matching layout into an ItemViewHolder, and onBindViewHolder routes each row to its hook,
 * shifting item indexes by one when a header exists. setData and applyData replace or append items
 * and set hasMore, which the load-more row reports to the FooterListener.
 */
package lib.core;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {
    protected Context context;
    protected final List<T> items = new ArrayList<>(20);
    /**
     * True when the last batch filled a page; decides whether the load-more row calls
     * onFooterLoadMore or onFooterEnd.
     */
    protected boolean hasMore;
    protected FooterListener listener;

    private final int offset = 0;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_LOAD_MORE = 3;
    private static final int TYPE_EMPTY = 4;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // With both a footer and a load-more layout set, the adapter reports no rows at all, items
        // included.
        if (getFooterLayoutRes() != 0 && getLoadMoreLayoutRes() != 0) {
            return 0;
        }
        // An empty list shows one empty-state row when that layout exists; without it the count
        // below stays 0, so no header or footer appears either.
        if (isListEmpty(items) && (getEmptyLayoutRes() != 0)) {
            return 1;
        }
        // Extra rows are only counted when items exist; for example 5 items with a header and a
        // load-more row give 5 + 1 + 1 = 7.
        int count = 0;
        if (!isListEmpty(items)) {
            count = items.size();
            if (getHeaderLayoutRes() != 0) {
                count++;
            }
            if (getLoadMoreLayoutRes() != 0) {
                count++;
            }
            if (getFooterLayoutRes() != 0) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // While the list is empty and an empty layout exists, every position is the empty row.
        if ((getEmptyLayoutRes() != 0) && isListEmpty(items)) {
            return TYPE_EMPTY;
        }
        if (getHeaderLayoutRes() != 0 && position == 0) {
            return TYPE_HEADER;
        }
        // The footer check comes first, so the last position is TYPE_FOOTER whenever a footer
        // exists; load-more takes the last row only when no footer is set.
        if (getFooterLayoutRes() != 0 && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        if (getLoadMoreLayoutRes() != 0 && position == getItemCount() - 1) {
            return TYPE_LOAD_MORE;
        }
        return TYPE_ITEM;
    }

    private boolean isListEmpty(List list) {
        return list == null || list.isEmpty();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_EMPTY:
                onBindEmpty((ItemViewHolder) holder);
                break;
            case TYPE_HEADER:
                onBindHeader((ItemViewHolder) holder);
                break;
            case TYPE_FOOTER:
                onBindFooter((ItemViewHolder) holder);
                break;
            case TYPE_ITEM:
                // A header occupies position 0, so item rows shift by one: with a header, position
                // 3 binds items.get(2) and passes 2 as the item position.
                bindItem((ItemViewHolder) holder, items.get(getHeaderLayoutRes() == 0 ? position : position - 1), getHeaderLayoutRes() != 0 ? position - 1 : position);
                break;
            case TYPE_LOAD_MORE: {
                dispatchFooterBound((ItemViewHolder) holder);
            }
            break;
        }
    }

    /**
     * The listener, if set, learns whether more pages exist before the subclass hook runs; without
     * a listener only onLoadMoreBound is called.
     */
    private void dispatchFooterBound(ItemViewHolder holder) {
        if (listener != null) {
            if (hasMore) {
                listener.onFooterLoadMore(holder);
            } else {
                listener.onFooterEnd(holder);
            }
        }
        onLoadMoreBound(holder);
    }

    protected void onLoadMoreBound(ItemViewHolder baseViewHolder) {
    }

    protected void onBindFooter(ItemViewHolder baseViewHolder) {
    }

    protected int getFooterLayoutRes() {
        return 0;
    }

    protected void onBindHeader(ItemViewHolder baseViewHolder) {
    }

    protected int getHeaderLayoutRes() {
        return 0;
    }

    protected void onBindEmpty(ItemViewHolder baseViewHolder) {
    }

    protected int getEmptyLayoutRes() {
        return 0;
    }

    protected int getLoadMoreLayoutRes() {
        return 0;
    }

    public abstract void bindItem(ItemViewHolder holder, T data, int position);


    public abstract int getItemLayoutRes();

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row kind is inflated from its layout against parent without attaching, so the
        // parent's layout params apply; a kind whose layout is 0 falls through to null, but
        // getItemViewType only returns a kind when its layout is nonzero.
        switch (viewType) {
            case TYPE_EMPTY: {
                if (getEmptyLayoutRes() != 0) {
                    return createEmptyViewHolder(parent);
                }
            }
            break;
            case TYPE_HEADER: {
                if (getHeaderLayoutRes() != 0) {
                    return createHeaderViewHolder(parent);
                }
            }
            break;
            case TYPE_FOOTER: {
                if (getFooterLayoutRes() != 0) {
                    return createFooterViewHolder(parent);
                }
            }
            break;
            case TYPE_ITEM: {
                return createContentViewHolder(parent);
            }
            case TYPE_LOAD_MORE: {
                if (getLoadMoreLayoutRes() != 0) {
                    return createLoadMoreViewHolder(parent);
                }
            }
            break;
        }
        return null;
    }

    private RecyclerView.ViewHolder createEmptyViewHolder(ViewGroup parent) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(getEmptyLayoutRes(), parent, false));
    }

    private RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(getFooterLayoutRes(), parent, false));
    }

    private RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(getHeaderLayoutRes(), parent, false));
    }

    private RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(getItemLayoutRes(), parent, false));
    }

    private RecyclerView.ViewHolder createLoadMoreViewHolder(ViewGroup parent) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(getLoadMoreLayoutRes(), parent, false));
    }

    /**
     * A batch of 10 or more counts as a full page, so hasMore becomes true; 10 items set it true
     * and 7 set it false.
     */
    public boolean isFullPage(Collection<T> data) {
        return data.size() >= 10;
    }

    public void replaceData(List<T> newData) {
        setData(newData, true);
    }

    public void setData(List<T> data, boolean reset) {
        // A null list is treated as empty; with reset true this clears all items and sets hasMore
        // false.
        if (data == null) {
            data = new ArrayList<>(16);
        }
        applyData(data, reset, isFullPage(data));
    }

    public void applyData(List<T> data, boolean reset, boolean isFull) {
        if (data == null) {
            data = new ArrayList<>(16);
        }
        // Without reset the new items are appended after the existing ones; hasMore always takes
        // the flag passed for this batch.
        if (reset) {
            items.clear();
        }
        items.addAll(data);
        hasMore = isFull;
        notifyDataSetChanged();
    }

    public void setListener(FooterListener listener) {
        this.listener = listener;
    }

    public interface FooterListener {
        void onFooterLoadMore(ItemViewHolder baseViewHolder);

        void onFooterEnd(ItemViewHolder baseViewHolder);
    }

    /**
     * Serves every row kind, with fluent setters that look views up by id and return the holder
     * for chaining.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        // caches views by id after the first lookup
        private final SparseArray<View> views = new SparseArray<>();
        private final View root;

        public ItemViewHolder(View itemView) {
            super(itemView);
            root = itemView;
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T getView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = root.findViewById(viewId);
                views.put(viewId, view);
            }
            return (T) view;
        }

        public ItemViewHolder setText(int viewId, String value) {
            TextView textView = getView(viewId);
            textView.setText(value);
            return this;
        }

        public ItemViewHolder setTextColor(int viewId, int color) {
            ((TextView) getView(viewId)).setTextColor(color);
            return this;
        }

        public ItemViewHolder setImageRes(int viewId, int resId) {
            ((ImageView) getView(viewId)).setImageResource(resId);
            return this;
        }


        public ItemViewHolder setVisible(int viewId, boolean visible) {
            View view = getView(viewId);
            // Hiding uses GONE, so the view also gives up its space in the layout.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
            return this;
        }

        public ItemViewHolder setBackgroundRes(int viewId, int backgroundRes) {
            View view = getView(viewId);
            view.setBackgroundResource(backgroundRes);
            return this;
        }

        public ItemViewHolder setOnClick(int viewId, View.OnClickListener listener) {
            View view = getView(viewId);
            view.setOnClickListener(listener);
            return this;
        }


    }
}
