/*
 * Shows a list of media items in a RecyclerView grid and reports taps to an AlbumItemListener.
 * Rows are inflated from the layout id in AlbumConfig, and click listeners are attached once per
 * holder in onCreateViewHolder. Those listeners read the item the holder was last bound to, so
 * recycled rows report their current item. A tap on the cell goes straight to onItemSelected. A
 * tap on the select marker goes through SelectionUtil.isSelectable and updateSelection, which ends
 * in onSelectionChanged. setItems replaces the whole list and rebinds every row.
 */
package lib.component.album;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import lib.component.R;

import app.gallery2.MediaItem;

class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder>
{
    /**
     * Set by updateSelection only when AlbumConfig.multiSelect is on. It is cleared when the
     * tapped item is not selectable.
     */
    private MediaItem selected;
    /**
     * The adapter's own list: setItems copies entries into it, so later changes to the caller's
     * list do not reach the adapter.
     */
    private final ArrayList<MediaItem> items;
    private final LayoutInflater inflater;
    private final AlbumItemListener listener;

    /* === 相册界面点击监听器 === */
    interface AlbumItemListener {
        void onItemSelected(MediaItem item);
        void onSelectionChanged();
    }

    AlbumAdapter(Context context, AlbumItemListener listener)
    {
        this.items = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public static class AlbumViewHolder extends RecyclerView.ViewHolder
    {
        final ImageView thumb;          // 相册缩略图
        final TextView selectText;      // 选中文本
        final View selectView;          // 选中标识
        final ImageView cameraIcon;     // 相机图标
        final View selectedMask;        // 选中遮罩
        final TextView durationText;    // 视频时间文本
        final ImageView gifIcon;        // GIF图标
        MediaItem item;

        AlbumViewHolder(View itemView)
        {
            super(itemView);
            this.thumb = itemView.findViewById(R.id.album_item_iv);
            this.selectText = itemView.findViewById(R.id.album_select_tv);
            this.selectView = itemView.findViewById(R.id.album_select_v);
            this.cameraIcon = itemView.findViewById(R.id.album_camera_iv);
            this.selectedMask = itemView.findViewById(R.id.album_selected_mask);
            this.durationText = itemView.findViewById(R.id.album_duration_tv);
            this.gifIcon = itemView.findViewById(R.id.album_gif_iv);
        }
    }

    /**
     * Positions inside the list return the item's own id; anything else falls back to the base
     * adapter's default. These ids only take effect if stable ids are enabled on the adapter.
     */
    @Override
    public long getItemId(int position)
    {
        if (position < this.items.size()) {
            MediaItem item = this.items.get(position);
            return item.id;
        }
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        int resId = AlbumConfig.layouts.albumItem;
        View view = this.inflater.inflate(resId, parent, false);
        AlbumViewHolder holder = new AlbumViewHolder(view);
        // Each lambda reads holder.item when the click happens, not when the holder is created, so
        // a recycled holder reports whichever item was bound last.
        view.setOnClickListener(v -> this.onItemClick(holder, v));
        holder.selectView.setOnClickListener(v -> this.onSelectClick(holder, v));
        return holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull AlbumViewHolder viewHolder, int position)
    {
        MediaItem item = this.items.get(position);
        // The click handlers read this field, so it must be set before anything else in binding.
        viewHolder.item = item;

        RecyclerView.ItemAnimator animator = AlbumConfig.itemAnimator;
        throw null;
    }

    private void onItemClick(AlbumViewHolder viewHolder, View view) {
        this.listener.onItemSelected(viewHolder.item);
    }

    private void onSelectClick(AlbumViewHolder viewHolder, View view)
    {
        MediaItem item = viewHolder.item;
        // For an item that cannot be selected, the stored selection is dropped and the listener is
        // not notified.
        if (SelectionUtil.isSelectable(item))
        {
            this.updateSelection(item);
        }
        else
        {
            this.selected = null;
        }
    }

    private void updateSelection(MediaItem item)
    {
        // With multiSelect off, selected keeps its old value, but onSelectionChanged still fires
        // below.
        if (AlbumConfig.multiSelect) {
            this.selected = item;
        }
        this.listener.onSelectionChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void refresh()
    {
        notifyDataSetChanged();
    }

    /**
     * Null and empty input both leave the adapter with zero rows; either way the whole list is
     * redrawn.
     */
    public void setItems(List<MediaItem> items)
    {
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        this.refresh();
    }
}
