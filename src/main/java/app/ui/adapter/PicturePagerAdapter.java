/*
 * Backs a goods picture pager with one ImageView per URL, built in setPictures. An empty list
 * yields a single centered placeholder without a click handler. Tapping a picture opens
 * GoodPicsViewActivity with the full URL list and the tapped index. getItemPosition reports a
 * view's index, or POSITION_NONE once setPictures has replaced it, so ViewPager drops pages that
 * are no longer current.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.fn.b2b.main.goodsdetail.R;
import com.fn.b2b.main.purchase.activity.GoodPicsViewActivity;

import java.util.ArrayList;
import java.util.List;

import app.common.GlideUtil;
import lib.core.utils.StringUtils;

/**
 * PagerAdapter for goods pictures
 */
public class PicturePagerAdapter extends PagerAdapter {

    private ArrayList<ImageView> imageViews;
    private Context context;

    public PicturePagerAdapter(Context context) {
        this.context = context;
        // Initial capacity 10; the list grows past it as needed.
        imageViews = new ArrayList<>(10);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            // Views are detached when paged out and re-added by instantiateItem later.
            container.removeView((View) object);
        }
    }

    @Override
    public int getCount() {
        return imageViews == null ? 0 : imageViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(imageViews.get(position));
        return imageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // After setPictures clears the list, old views are not found, so ViewPager destroys them
        // and asks for new pages.
        int index = imageViews.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    public void setPictures(final List<String> pictures) {
        imageViews.clear();
        // A null or empty list still produces one placeholder page, so the pager is never empty
        // after this call.
        if (StringUtils.isEmpty(pictures)) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setImageResource(R.drawable.bg_gray_corner_6);
            imageViews.add(imageView);
        } else {
            int size = pictures.size();
            for (int i = 0; i < size; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The index is copied into a final local so the click listener reports this
                // picture's position.
                final int position = i;
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //打开大图模式
                        Intent intent = new Intent(context, GoodPicsViewActivity.class);
                        // The cast requires the caller to pass an ArrayList.
                        intent.putStringArrayListExtra("pics", (ArrayList<String>) pictures);
                        intent.putExtra("position", position);
                        context.startActivity(intent);
                    }
                });
                // The same gray drawable used for the empty placeholder serves as the loading
                // placeholder.
                GlideUtil.displayImageSized(context, pictures.get(i), imageView, R.drawable.bg_gray_corner_6, 3);
                imageViews.add(imageView);
            }
        }
        // Triggers getItemPosition checks so that stale pages are replaced.
        notifyDataSetChanged();
    }
}
