/*
 * Adapter for a square image grid whose first cell is a camera entry and whose other cells show
 * image paths with optional checkboxes. getView reuses rows through a tagged ViewHolder and sizes
 * each image to the inherited size field. It copies each Image's isSelected into the checkbox and
 * forwards taps to one external OnClickListener with a type code: 2 for the image, 1 for the
 * checkbox. Whether checkboxes show at all depends on the static Constants.isCheck flag. The
 * overMax flag is only stored and exposed.
 */
package com.fn.b2b.widget.multipleimageselect.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fn.b2b.R;
import com.fn.b2b.utils.GlideUtil;
import com.fn.b2b.widget.multipleimageselect.helpers.Constants;
import com.fn.b2b.widget.multipleimageselect.models.Image;

import java.util.ArrayList;

/**
 * This class is responsible for showing the GridView with images and checkBoxes for selecting the image.
 */
public class CustomImageSelectAdapter extends CustomGenericAdapter<Image> {

    /**
     * Single receiver for image and checkbox taps; when it is null, taps are ignored.
     */
    private OnClickListener clickListener;
    private boolean overMax = false;

    /**
     * type is 1 for a checkbox click and 2 for an image click; position is the cell index at the
     * time getView last bound the row.
     */
    public interface OnClickListener {
         void onClick(View v, int position, int type);
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public CustomImageSelectAdapter(Context context, ArrayList<Image> images) {

        super(context,images);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A null convertView means no row to reuse: inflate one and keep its views in a ViewHolder
        // tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.multipleimageselect_grid_view_item_image_select, null);
            // Configure the view holder
            viewHolder = new ViewHolder();

            viewHolder.imageView = ((ImageView) convertView.findViewById(R.id.image_view_image_select));
            viewHolder.checkBox = ((CheckBox) convertView.findViewById(R.id.image_checkBox));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Context context = convertView.getContext();

        // Width and height are both set to size, so every cell is square.
        viewHolder.imageView.getLayoutParams().width = size;
        viewHolder.imageView.getLayoutParams().height = size;

        // Set on every bind because a reused row still carries the checked state of the item it
        // showed before.
        if (arrayList.get(position).isSelected) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }


        // The first cell is the camera entry
        if (position == 0) {
            viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            Glide.with(context).load(R.drawable.camera).into(viewHolder.imageView);
        } else {
            viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtil.show(context, arrayList.get(position).path, viewHolder.imageView, R.drawable.erro_image);
        }

        // The listener is rebuilt on each bind so it captures this call's position; a reused row
        // therefore reports its current index, not the old one.
        viewHolder.imageView.setOnClickListener(null);
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener!=null){
                    clickListener.onClick(v,position,2);
                }

            }
        });


        // The camera cell never shows a checkbox, and when isCheck is false no cell does.
        if (Constants.isCheck) {
            if (position == 0) {
                viewHolder.checkBox.setVisibility(View.GONE);
            } else {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }
        // The checkbox is driven by a click listener, and the adapter never writes isSelected; the
        // next bind restores the checked state from the Image list, whatever the tap toggled.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener!=null){
                    clickListener.onClick(v,position,1);
                }
            }
        });


        return convertView;
    }

    /**
     * Only read and written through this getter and setter; getView does not consult it.
     */
    public boolean isOverMax() {
        return overMax;
    }

    public void setOverMax(boolean overMax) {
        this.overMax = overMax;
    }

    private static class ViewHolder {
        public ImageView imageView;
        public CheckBox checkBox;
    }
}
