/*
 * Lays out one equal-width picture tile per entry in a map of title to image URL. Each tile loads
 * its image through GlideUtil and shows the title beneath it. Tapping a picture passes that
 * entry's title and URL to the registered PictureClickListener.
 */
package com.fn.b2b.main.center.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fn.b2b.common.R;

import java.util.Map;

import collection.ParamMap;
import app.common.GlideUtil;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

/**
 * 店铺首页 -> 图片展示控件
 */

public class StorePictureView extends LinearLayout {
    private PictureClickListener listener;

    public StorePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public StorePictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The click is dropped when no listener has been set.
     */
    private void dispatchClick(String k, String v, View p) {
        // 判断参加点击的图片是否有事件监听，有则触发点击事件
        if (!StringUtils.isNull(listener)) {
            listener.onPictureClick(k, v);
        }
    }

    /**
     * 设置图片展示布局的点击事件的监听
     */
    public void setPictureClickListener(PictureClickListener l) {
        listener = l;
    }

    /**
     * 将获取到的图片设置到此View中进行展示
     * @param pictures 要设置的图片数据，键为图片标题，值为图片url地址
     */
    public void setPictures(ParamMap<String, String> pictures) {
        // Existing tiles are removed first, so each call replaces the previous set.
        removeAllViews();
        boolean isFirst = true;
        for (Map.Entry<String, String> val : pictures.entrySet()) {
            LinearLayout.LayoutParams lp;
            // Zero width with weight 1 splits the row equally. For example, three entries each get
            // a third of the width left after the two 10dp gaps.
            lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            if (!isFirst) {
                // Every tile except the first gets a 10dp left gap, so gaps appear only between
                // tiles.
                lp.leftMargin = ConvertUtil.getInstance().dpToPx(10f);
            }
            // Inflating against this view without attaching lets the root's attributes resolve,
            // and the tile is then added with lp.
            final View v = LayoutInflater.from(getContext()).inflate(R.layout.view_store_picture, this, false);
            final ImageView picture = v.findViewById(R.id.iv_store_picture);
            // Per-entry final copies let each click lambda report its own title and URL.
            final String k = val.getKey();
            final String vk = val.getValue();
            picture.setOnClickListener(p -> dispatchClick(k, vk, p));
            GlideUtil.displayImagePlaceholder(getContext(), vk, picture, R.drawable.bg_gray_corner_6);
            TextView name = v.findViewById(R.id.tv_picture_title);
            name.setText(k);
            addView(v, lp);
            isFirst = false;
        }
    }

    /**
     * The key is the tile title and the value is the image URL.
     */
    public abstract static class PictureClickListener {
        protected abstract void onPictureClick(String k, String v);
    }
}
