/*
 * Shows the chosen image paths in a RecyclerView grid, with one extra add cell while fewer than
 * maxCount are held. Taps on a picture open a full-screen preview of all paths. Taps on the delete
 * icon remove that path. Taps on the add cell hide the keyboard and start ImagePickHelper for the
 * remaining slots. Paths enter through addPics, and every change made by addPics or removePic
 * rebinds the grid and then calls OnChangeListener.
 */
package app.imageupload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.common.R;
import com.fn.b2b.main.purchase.activity.GoodPicsViewActivity;

import java.util.ArrayList;
import java.util.List;

import lib.core.utils.StringUtils;

import app.common.ImagePickHelper;
import app.common.GlideUtil;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.GridViewHolder> {

    /**
     * Holds the image paths in display order; addPics never grows it past maxCount.
     */
    private final ArrayList<String> picPaths = new ArrayList<>(10);
    private final OnChangeListener listener;
    private final Activity activity;
    private final int pickMode;
    private final int maxCount;
    private final ImagePickHelper picker = new ImagePickHelper();

    public ImageGridAdapter(Activity activity, int pickMode, int maxCount, OnChangeListener listener) {
        this.activity = activity;
        this.maxCount = maxCount;
        this.pickMode = pickMode;
        this.listener = listener;
    }

    private void openPicker() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
        // The last argument is the number of images still allowed: with maxCount 9 and 3 pictures,
        // getItemCount is 4 and 9 + 1 - 4 gives 6. The add cell only exists below maxCount, so
        // this is at least 1 when reached from it.
        picker.showPicker(activity, pickMode, 200, maxCount + 1 - getItemCount());
    }

    private void onDeleteClick(int position, View view) {
        removePic(position);
    }

    private void onPreviewClick(int position, View view) {
        openPreview(position);
    }

    private void onAddClick(View view) {
        openPicker();
    }


    /**
     * Out-of-range positions are ignored. The whole grid is rebound because each cell's click
     * handlers hold the position they were bound with, and those positions shift after a removal.
     */
    private void removePic(int position) {
        if (position < picPaths.size() && position >= 0) {
            picPaths.remove(position);
            notifyDataSetChanged();
            listener.onChanged();
        }
    }

    private void openPreview(int position) {
        // Passes the whole path list and the tapped index under the keys pics and position, and
        // opens only when StringUtils.isEmpty says the list is not empty.
        if (!StringUtils.isEmpty(picPaths)) {
            Intent intent = new Intent(activity, GoodPicsViewActivity.class);
            intent.putStringArrayListExtra("pics", picPaths);
            intent.putExtra("position", position);
            activity.startActivity(intent);
        }
    }

    /**
     * Appends only as many paths as fit: with maxCount 9 and 7 held, a list of 5 adds its first 2.
     * When the list is already full, nothing changes and the listener is not called.
     */
    public void addPics(List<String> detailUrls) {
        int space = maxCount - picPaths.size();
        if (space > 0) {
            for (int i = 0; i < Math.min(space, detailUrls.size()); i++) {
                picPaths.add(detailUrls.get(i));
            }
            notifyDataSetChanged();
            listener.onChanged();
        }
    }

    public ImagePickHelper getPicker() {
        return picker;
    }

    @Override
    public int getItemCount() {
        // Pictures plus one add cell, capped at maxCount: 3 of 9 gives 4 cells, 8 of 9 gives 9
        // with the last as the add cell, and 9 of 9 gives 9 picture cells.
        return Math.min(picPaths.size() + 1, maxCount);
    }

    /**
     * Returns the backing list itself, so changes made through it skip the rebind and the
     * listener.
     */
    public ArrayList<String> getPicPaths() {
        return picPaths;
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {
        try {
            int count = getItemCount();
            // The last cell is the add button unless the list is already full
            boolean addImg = !((position == count - 1) && !(position == getItemCount() - 1 && picPaths.size() == maxCount));
            holder.backgroundLayout.setBackground(addImg ? null : activity.getResources().getDrawable(R.drawable.abc_bg_off_on_corner));
            holder.addLayout.setVisibility(addImg ? View.GONE : View.VISIBLE);
            holder.imageView.setVisibility(addImg ? View.VISIBLE : View.GONE);
            holder.deleteIcon.setVisibility(addImg ? View.VISIBLE : View.GONE);
            // These handlers capture this bind's position, which is why removePic rebinds every
            // cell.
            holder.deleteIcon.setOnClickListener(view -> onDeleteClick(position, view));
            holder.imageView.setOnClickListener(view -> onPreviewClick(position, view));
            holder.addLayout.setOnClickListener(this::onAddClick);
            if (addImg) {
                GlideUtil.displayImage(activity, String.valueOf(picPaths.get(position)), holder.imageView);
            } else {
                holder.imageView.setImageDrawable(null);
            }


        } catch (Exception e) {
            // Any exception while binding is printed, and the cell keeps whatever state was set
            // before it.
            e.printStackTrace();
        }

    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GridViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_image_add_del, parent, false));
    }

    static class GridViewHolder extends RecyclerView.ViewHolder {

        private final FrameLayout backgroundLayout;
        private final ImageView deleteIcon;
        private final FrameLayout addLayout;
        private final ImageView imageView;

        public GridViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder, so rebinding does no searches.
            backgroundLayout = (FrameLayout) itemView.findViewById(R.id.fl_item_background);
            deleteIcon = (ImageView) itemView.findViewById(R.id.item_del_image);
            addLayout = (FrameLayout) itemView.findViewById(R.id.fl_add_image);
            imageView = (ImageView) itemView.findViewById(R.id.item_image_one);
        }
    }


    /**
     * Called after addPics or removePic has changed the path list and asked the grid to rebind.
     */
    public interface OnChangeListener {
        void onChanged();
    }
}
