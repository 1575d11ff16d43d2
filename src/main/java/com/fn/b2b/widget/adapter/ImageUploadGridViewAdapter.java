/*
 * Renders ImageUploadGridViewItem entries as grid cells, each either an add button or a picture
 * with a delete control, and forwards every user action to an
 * ImageUploadGridView.ImageUploadViewlistener. The adapter never changes its list. The list passed
 * in is kept by reference, so its owner must change it and notify the adapter, for example after
 * deletePic.
 */
package com.fn.b2b.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fn.b2b.R;
import com.fn.b2b.utils.GlideUtil;
import com.fn.b2b.widget.model.ImageUploadGridViewItem;
import com.fn.b2b.widget.view.ImageUploadGridView;

import java.util.ArrayList;
import java.util.List;

public class ImageUploadGridViewAdapter extends BaseAdapter {


    private Context mContext;
    private List<ImageUploadGridViewItem> datas;
    private ImageUploadGridView.ImageUploadViewlistener listener;

    public ImageUploadGridViewAdapter(Context mContext, List<ImageUploadGridViewItem> datas, ImageUploadGridView.ImageUploadViewlistener listener) {
        this.mContext = mContext;
        this.datas = datas;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Each call inflates a new cell from one of two layouts depending on isAddBtn. convertView
        // is ignored, so a view built for the other cell type is never reused.
        final ImageUploadGridViewItem item = datas.get(position);

        if (item.isAddBtn()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_image_upload_btn, parent, false);
            ImageView addBtnIv = (ImageView) view.findViewById(R.id.iv_add_btn);
            addBtnIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener may be null, in which case clicks are ignored.
                    if (listener != null) {
                        listener.addPic();
                    }
                }
            });
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_image_upload_view, parent, false);
            ImageView picIv = (ImageView) view.findViewById(R.id.iv_pic);
            GlideUtil.show(mContext, item.getPicUrl(), picIv);
            picIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Preview URLs are gathered at click time and skip add-button items, so they
                    // reflect the list as it is now. position is the adapter position over all
                    // items, and it matches the index in imgs only when no add button comes before
                    // the picture.
                    ArrayList<String> imgs = new ArrayList<>();
                    ImageUploadGridViewItem tempItem;
                    for(int i = 0 ; i < datas.size() ; i++){
                        tempItem = datas.get(i);
                        if(!tempItem.isAddBtn()){
                            imgs.add(tempItem.getPicUrl());
                        }
                    }
                    if (listener != null) {
                        listener.previewPic(position, imgs);
                    }
                }
            });
            View deleteBtn = view.findViewById(R.id.ll_del_btn);
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes the item itself rather than its position; removing it and
                        // refreshing the grid is left to the listener.
                        listener.deletePic(item);
                    }
                }
            });
        }
        return view;
    }

}
