/*
 * A RecyclerView adapter that keeps its own copy of image URLs, loads each one into a cell and
 * opens GoodPicsViewActivity on a tap. setPics replaces the whole copy and refreshes every item.
 * openPreview sends the full list and the tapped position as the "pics" and "position" extras, and
 * does nothing when the list is empty.
 */
package picpreview;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.appraisal.R;
import com.fn.b2b.main.purchase.activity.GoodPicsViewActivity;

import java.util.ArrayList;
import java.util.List;

import app.common.GlideUtil;
import lib.core.utils.StringUtils;

public class PicRecyclerAdapter extends RecyclerView.Adapter<PicRecyclerAdapter.PicViewHolder> {

    /**
     * An owned copy, so later changes to the list given to setPics do not reach it. 10 is only the
     * starting capacity.
     */
    private final ArrayList<String> pics = new ArrayList<>(10);
    private final Context context;

    public PicRecyclerAdapter(Context c) {
        context = c;
    }


    private void onItemClick(int position, View view) {
        openPreview(position);
    }

    private void openPreview(int position) {
        if (!StringUtils.isEmptyList(pics)) {
            Intent intent = new Intent(context, GoodPicsViewActivity.class);
            intent.putStringArrayListExtra("pics", pics);
            intent.putExtra("position", position);
            context.startActivity(intent);
        }
    }

    @Override
    public void onBindViewHolder(PicViewHolder holder, final int position) {
        // String.valueOf turns a null entry into the text "null" instead of throwing.
        String url = String.valueOf(pics.get(position));
        GlideUtil.displayImagePlaceholder(context, url, holder.image, R.drawable.bg_gray_corner_6);

        // The captured position is the one at bind time and stays until the item is bound again.
        holder.image.setOnClickListener((view) -> {
            onItemClick(position, view);
        });
    }

    @Override
    public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PicViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image_simple, parent, false));
    }

    public void setPics(List<String> source) {
        pics.clear();
        pics.addAll(source);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return pics.size();
    }

    static class PicViewHolder extends RecyclerView.ViewHolder {

        private final ImageView image;

        public PicViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.item_image_one);
        }
    }
}
