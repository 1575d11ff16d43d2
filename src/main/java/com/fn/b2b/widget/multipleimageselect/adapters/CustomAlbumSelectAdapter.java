/*
 * Adapter that fills a grid of album rows from the inherited list of Album objects, using the
 * layoutInflater, context and size fields it gets from CustomGenericAdapter. getView reuses rows
 * through a ViewHolder kept in the row's tag and writes the image count. It then measures the
 * count and arrow views to work out how wide the album name may be, and loads the cover through
 * GlideUtil with a placeholder.
 */
package com.fn.b2b.widget.multipleimageselect.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fn.b2b.R;
import app.common.GlideUtil;
import com.fn.b2b.widget.multipleimageselect.models.Album;

import java.util.ArrayList;

/**
 * This class is responsible for showing the GridView with albums, their cover and image count.
 */
public class CustomAlbumSelectAdapter extends CustomGenericAdapter<Album> {


    public CustomAlbumSelectAdapter( Context context, ArrayList<Album> albums) {

        super(context, albums);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A null convertView means there is no row to reuse, so one is inflated and its child
        // views are cached in a ViewHolder tag; later calls then skip findViewById.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.multipleimageselect_grid_view_item_album_select, null);
            // Configure the view holder
            viewHolder = new ViewHolder();

            viewHolder.imageView = ((ImageView) convertView.findViewById(R.id.image_view_album_image));
            viewHolder.textView = ((TextView) convertView.findViewById(R.id.text_view_album_name));
            viewHolder.numView = ((TextView) convertView.findViewById(R.id.text_view_album_num));
            viewHolder.rigntImg = (ImageView) convertView.findViewById(R.id.rigntImg);
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The count is wrapped in parentheses, so num 12 shows as "(12)".
        viewHolder.numView.setText("(" + arrayList.get(position).num+")");

        // measure(0, 0) passes UNSPECIFIED specs, so getMeasuredWidth returns the content width,
        // which is subtracted from the name's width budget below.
        viewHolder.numView.measure(0, 0);
        int num_width = viewHolder.numView.getMeasuredWidth();

        viewHolder.rigntImg.measure(0, 0);
        int rightImg_Width = viewHolder.rigntImg.getMeasuredWidth();

        viewHolder.imageView.measure(0, 0);
        viewHolder.imageView.getMeasuredWidth();

        // Space left for the album name after the count, arrow and margins
        int text_max = size-dp2px(20)-num_width-rightImg_Width-dp2px(65);

        if(arrayList.get(position).name.equals("Download")){
            System.out.print("");
        }

        // Worked example with size 1080 at density 3: 20dp=60, 65dp=195 and 30dp=90. With a count
        // 60px wide and an arrow 30px wide, text_max = 1080-60-60-30-195 = 735, so the name is
        // capped at 645px.
        viewHolder.textView.setMaxWidth(text_max-dp2px(30));
        viewHolder.textView.setText(arrayList.get(position).name);
        viewHolder.textView.measure(0, 0);
        viewHolder.textView.getMeasuredWidth();



        // The placeholder drawable shows while the cover path loads or if it fails.
        GlideUtil.displayImagePlaceholder(context, arrayList.get(position).cover, viewHolder.imageView, R.drawable.abc_image_placeholder);

        return convertView;
    }

    /**
     * Converts dp to whole pixels with the current display density, truncating the result; at
     * density 2.5, 65dp gives 162.
     */
    protected int dp2px(int dp)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Caches one row's child views so a reused row needs no new lookups.
     */
    private static class ViewHolder {
        public TextView textView;
        public ImageView imageView;

        public TextView numView;
        public ImageView rigntImg;
    }
}
