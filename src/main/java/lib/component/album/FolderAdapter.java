/*
 * Lists media folders in a RecyclerView, with each row showing the folder name, its item count as
 * "(n)", and a check mark. Whether the check mark shows is decided by a FolderSelectionChecker on
 * every bind. A tap passes the folder to FolderClickListener and then redraws all rows, so any
 * change in the checker's answers shows up at once. setFolders copies the given list and redraws.
 * formatCount builds its text in one shared StringBuilder instead of allocating a new one per row.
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

import app.gallery2.MediaFolder;
import app.gallery2.MediaItem;

final class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder>
{
    private final ArrayList<MediaFolder> folders;
    private final LayoutInflater inflater;
    private final FolderSelectionChecker selectionChecker;
    private final FolderClickListener clickListener;
    /**
     * Shared by every formatCount call, and each call resets it first. toString copies the text
     * out, so strings already returned stay intact.
     */
    private final StringBuilder countText;

    /* === MediaFolder目录点击监听器 === */
    interface FolderClickListener {
        void onFolderClick(MediaFolder folder);
    }

    /* === 判断MediaFolder是否选中 === */
    interface FolderSelectionChecker
    {
        boolean isSelected(MediaFolder folder);
    }

    FolderAdapter(Context context, FolderSelectionChecker checker, FolderClickListener listener)
    {
        this.folders = new ArrayList<>();
        this.countText = new StringBuilder();
        this.inflater = LayoutInflater.from(context);
        this.selectionChecker = checker;
        this.clickListener = listener;
    }

    public static class FolderViewHolder extends RecyclerView.ViewHolder
    {
        final ImageView cover;          // 目录封面
        final TextView title;           // 目录标题文本
        final TextView count;           // 照片数量
        final ImageView check;          // 选中标识
        MediaFolder folder;

        FolderViewHolder(View itemView)
        {
            super(itemView);
            this.cover = itemView.findViewById(R.id.folder_cover_iv);
            this.title = itemView.findViewById(R.id.folder_title_tv);
            this.count = itemView.findViewById(R.id.media_count_tv);
            this.check = itemView.findViewById(R.id.check_folder_iv);
        }
    }

    @Override
    public int getItemCount() {
        return this.folders.size();
    }

    @NonNull
    @Override
    public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        int resId = AlbumConfig.layouts.folderItem;
        View view = this.inflater.inflate(resId, parent, false);
        FolderViewHolder holder = new FolderViewHolder(view);
        // The lambda reads holder.folder when the click happens, so a recycled row reports the
        // folder it currently shows.
        view.setOnClickListener(v -> this.onItemClick(holder, v));
        return holder;
    }

    private void onItemClick(FolderViewHolder viewHolder, View view)
    {
        MediaFolder folder = viewHolder.folder;
        this.clickListener.onFolderClick(folder);
        // Redraws every row after the listener runs, so check marks are asked for again and follow
        // whatever the click changed.
        this.refresh();
    }

    @Override
    public void onBindViewHolder(@NonNull FolderViewHolder viewHolder, int position)
    {
        MediaFolder folder = folders.get(position);
        viewHolder.folder = folder;

        MediaItem cover;
        List<MediaItem> items = folder.items;
        if (!items.isEmpty()) {
            RecyclerView.ItemAnimator animator = AlbumConfig.itemAnimator;
            cover = items.get(0);
            throw null;
        }
        // An empty folder has no cover item, so its image is cleared. Without this, a recycled row
        // would keep the previous folder's cover.
        ImageView coverView = viewHolder.cover;
        coverView.setImageDrawable(null);

        viewHolder.title.setText(folder.name);
        // For example, a folder holding 12 items shows "(12)", and an empty folder shows "(0)".
        viewHolder.count.setText(this.formatCount(items.size()));

        // GONE rather than INVISIBLE, so a hidden check mark takes no space in the row.
        int visibility = this.selectionChecker.isSelected(folder) ? View.VISIBLE : View.GONE;
        viewHolder.check.setVisibility(visibility);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void refresh()
    {
        notifyDataSetChanged();
    }

    /**
     * 设置MediaFolder
     */

    public void setFolders(List<MediaFolder> folders)
    {
        // Null and empty input both leave zero rows; the list is cleared before copying, so old
        // folders never remain.
        this.folders.clear();
        if (folders != null && !folders.isEmpty()) {
            this.folders.addAll(folders);
        }
        this.refresh();
    }

    /**
     * 格式化照片数量
     */

    private String formatCount(int count)
    {
        // Trace: the length is reset to 0, then '(' , the count and ')' are appended, so 7 yields
        // "(7)".
        StringBuilder text = this.countText;
        text.setLength(0);
        text.append('(');
        text.append(count);
        text.append(')');
        return text.toString();
    }
}
