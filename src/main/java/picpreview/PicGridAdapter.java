/*
 * A grid adapter that loads image URLs into recycled cells and opens GoodPicsViewActivity on a
 * tap. getView reuses the holder stored in a recycled view's tag and loads the URL with a
 * placeholder. It also sets a click listener that passes the whole list and the tapped position as
 * the "pics" and "position" extras. getItem and getItemId return fixed values, so callers cannot
 * look items up through them.
 */
package picpreview;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fn.b2b.main.appraisal.R;
import com.fn.b2b.main.purchase.activity.GoodPicsViewActivity;

import java.util.ArrayList;

import app.common.GlideUtil;

public class PicGridAdapter extends BaseAdapter {

    private ArrayList<String> pics;
    private LayoutInflater inflater;
    private Context context;

    public PicGridAdapter(Context context, ArrayList<String> list) {
        pics = list;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a position.
        return pics == null ? 0 : pics.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GridItemHolder itemHolder;
        View item = convertView;

        if (item == null) {
            itemHolder = new GridItemHolder();
            item = inflater.inflate(R.layout.item_grid_image_view, parent, false);

            itemHolder.imageView = (ImageView) item.findViewById(R.id.iv_pic);
            item.setTag(itemHolder);
        } else {
            // Recycled views carry their holder in the tag, which saves a findViewById on each
            // bind.
            itemHolder = (GridItemHolder) item.getTag();
        }


        String url = pics.get(position);
        GlideUtil.displayImagePlaceholder(context, url, itemHolder.imageView, R.drawable.bg_gray_corner_6);
        // The listener is replaced on each bind so it captures this call's position.
        itemHolder.imageView.setOnClickListener(view -> onItemClick(position, view));
        return item;
    }


    private void onItemClick(int position, View view) {
        openPreview(position, pics);
    }

    private void openPreview(int start, ArrayList<String> pics) {
        Intent intent = new Intent(context, GoodPicsViewActivity.class);
        intent.putStringArrayListExtra("pics", pics);
        intent.putExtra("position", start);
        context.startActivity(intent);
    }



    public static final class GridItemHolder {
        public ImageView imageView;
    }
}
