/*
 * Feeds a GridView from a caller-owned list of ImageUploadGridViewItem, where each item is either
 * an add button or an uploaded picture. getItemViewType splits the items into two layouts, each
 * with its own cached holder. Taps are not handled here but passed to
 * ImageUploadGridView.ImageActionListener as add, picture and delete events, and are dropped when
 * no listener was given.
 */
package app.imageupload;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fn.b2b.common.R;
import com.fn.b2b.widget.bean.ImageUploadGridViewItem;
import com.fn.b2b.widget.view.ImageUploadGridView;

import java.util.ArrayList;
import java.util.List;

import app.common.GlideUtil;

/**
 * 图片上传GridView的适配器
 */
public class ImageUploadAdapter extends BaseAdapter {
    private Context context;
    /**
     * The reference is stored as given, so changes the owner makes to this list appear the next
     * time the grid asks for views.
     */
    private List<ImageUploadGridViewItem> items;
    private ImageUploadGridView.ImageActionListener listener;   // 图片操作监听器

    public ImageUploadAdapter(Context context, List<ImageUploadGridViewItem> items, ImageUploadGridView.ImageActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid. The other methods read the list without a null check
        // and are only reached for positions below this count.
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position).isAddBtn()) {
            // 添加按钮的类型
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Declaring exactly two types makes the GridView reuse a convertView only for a row of the
        // same type, so the getTag casts in getView match the holder class.
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == 0) {
            // 添加按钮的类型，是个TextView
            AddButtonViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_image_upload_btn, parent, false);
                holder = new AddButtonViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (AddButtonViewHolder) convertView.getTag();
            }

            // The click listener is set on every call, because a recycled view keeps its old
            // holder.
            holder.addButton.setOnClickListener(view->onAddButtonClick(view));
        } else {

            UploadViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_image_upload_view, parent, false);
                holder = new UploadViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (UploadViewHolder) convertView.getTag();
            }
            holder.bind(context, position, items, listener);
        }

        return convertView;
    }

    private void onAddButtonClick(View v){
        if (listener != null) {
            listener.onAddClick();
        }
    }

    /**
     * 用来显示已上传的图片
     */
    private static class UploadViewHolder {
        ImageView imageView;
        View deleteButton;

        UploadViewHolder(View itemView) {
            imageView = itemView.findViewById(R.id.iv_pic);
            deleteButton = itemView.findViewById(R.id.item_del_image);
        }

        void bind(Context context, int position, List<ImageUploadGridViewItem> items, ImageUploadGridView.ImageActionListener listener) {
            final ImageUploadGridViewItem item = items.get(position);
            // The image is loaded on every bind, so a recycled view shows the current item's
            // picture.
            GlideUtil.displayImage(context, item.getPicUrl(), imageView);
            imageView.setOnClickListener(v->{
                onImageClick(items,listener,position,v);
            });

            deleteButton.setOnClickListener(v -> {
                onDeleteClick(listener,item,position,v);
            });
        }
        private static void onImageClick(List<ImageUploadGridViewItem> items,ImageUploadGridView.ImageActionListener listener,int position,View v){
            // Collects the URLs of the non-add-button items in list order. The position passed on
            // is still the index within items, counting any add-button entries.
            ArrayList<String> picPaths = new ArrayList<String>(10);
            for (int i = 0; i < items.size(); i++) {
                ImageUploadGridViewItem item = items.get(i);
                if (!item.isAddBtn()) {
                    picPaths.add(item.getPicUrl());
                }
            }

            if (listener != null) {
                listener.onPicClick(position, picPaths);
            }
        }
        private static void onDeleteClick(ImageUploadGridView.ImageActionListener listener,final ImageUploadGridViewItem item,final int position,View view){
            if (listener != null) {
                // The bound item and its position are both passed on; with a null listener the tap
                // does nothing.
                listener.onDeleteClick(item, position);
            }
        }
    }

    /**
     * 用来显示添加按钮
     */
    private static class AddButtonViewHolder {
        TextView addButton;
        AddButtonViewHolder(View itemView) {
            addButton = itemView.findViewById(R.id.tv_add_btn);
        }
    }
}
