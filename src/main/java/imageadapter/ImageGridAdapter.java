/*
 * Backs the picker grid on CustomGenericAdapter's list: setImages replaces the list, addImages
 * appends a page, and getView binds each cell. Position 0 is drawn as the camera icon with no
 * check box. Other cells load their image path with an error placeholder, show the check box only
 * in GalleryConfig.multiMode, and dim unselected images after setSelectionFull(true). Taps go to
 * OnItemActionListener with the position and a flag, and binding a cell near the end calls
 * OnLoadMoreListener.
 */
package imageadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fn.b2b.common.R;
import com.fn.b2b.widget.multipleimageselect.adapters.CustomGenericAdapter;
import com.fn.b2b.widget.multipleimageselect.bean.Image;

import java.util.ArrayList;
import java.util.List;

import app.common.GlideUtil;
import app.gallery.GalleryConfig;

/**
 * 选图网格：第 0 格是拍照入口，其余为相册图片；勾选框只在多选模式显示。
 * 滑到最后一屏时请求加载下一页。
 */
public class ImageGridAdapter extends CustomGenericAdapter<Image> {

    /**
     * flag 1：点击了勾选框；flag 2：点击了格子本身
     */
    public interface OnItemActionListener {
        void onItemAction(View view, int position, int flag);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnItemActionListener onItemActionListener;
    private OnLoadMoreListener onLoadMoreListener;
    // 已选满时未选中的图片置灰
    private boolean selectionFull;

    public ImageGridAdapter(Context context) {
        super(context, new ArrayList<>(10));
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.onItemActionListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setImages(List<Image> images) {
        arrayList.clear();
        arrayList.addAll(images);
        notifyDataSetChanged();
    }

    public void addImages(List<Image> images) {
        arrayList.addAll(images);
        notifyDataSetChanged();
    }

    public void setSelectionFull(boolean full) {
        if (selectionFull != full) {
            selectionFull = full;
            // The grid is redrawn only when the flag actually changes, so repeated calls with the
            // same value do nothing.
            notifyDataSetChanged();
        }
    }

    public void release() {
        // Dropping both listeners stops click and load-more callbacks from reaching the page after
        // release.
        onItemActionListener = null;
        onLoadMoreListener = null;
        arrayList.clear();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.multipleimageselect_grid_view_item_image_select, parent, false);
            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.image_view_image_select);
            holder.checkBox = convertView.findViewById(R.id.image_checkBox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The image is set to the base adapter's size value in both width and height, which makes
        // each cell square.
        holder.imageView.getLayoutParams().width = size;
        holder.imageView.getLayoutParams().height = size;

        Image image = arrayList.get(position);
        holder.checkBox.setChecked(image.isSelected);
        if (position == 0) {
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            Glide.with(context).load(R.drawable.camera).into(holder.imageView);
            holder.checkBox.setVisibility(View.GONE);
            // Alpha and scale type are reset on every bind, because convertView may come from a
            // cell of the other kind.
            holder.imageView.setAlpha(1.0f);
        } else {
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtil.displayImagePlaceholder(context, image.path, holder.imageView, R.drawable.erro_image);
            holder.checkBox.setVisibility(GalleryConfig.multiMode ? View.VISIBLE : View.GONE);
            holder.imageView.setAlpha(selectionFull && !image.isSelected ? 0.5f : 1.0f);
        }

        // Listeners are reattached on each bind, so a recycled view reports the position it shows
        // now and not the one it showed before.
        holder.imageView.setOnClickListener(v -> {
            if (onItemActionListener != null) onItemActionListener.onItemAction(v, position, 2);
        });
        holder.checkBox.setOnClickListener(v -> {
            if (onItemActionListener != null) onItemActionListener.onItemAction(v, position, 1);
        });

        // 最后一行附近时加载下一页
        if (position >= getCount() - 8 && onLoadMoreListener != null) {
            // With getCount() at 40, binding any of positions 32 to 39 calls onLoadMore. The
            // listener is therefore called once for each such bind, not once per page.
            onLoadMoreListener.onLoadMore();
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView imageView;
        CheckBox checkBox;
    }
}
