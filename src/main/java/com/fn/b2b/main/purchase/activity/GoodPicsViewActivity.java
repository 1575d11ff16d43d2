/*
 * Shows a swipeable gallery of image URLs from the "pics" extra, opening at the "position" extra.
 * setupPictures builds one zoomable PhotoView per URL for a PhotoPagerAdapter, plus a row of dot
 * indicators when there are two or more images. onPageSelected repaints the dots so that the
 * current page's dot uses icon_jindu5. exInitView calls setupPictures, which reads the fields set
 * in exInitBundle.
 */
package com.fn.b2b.main.purchase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.common.R;
import com.fn.b2b.widget.multipleimageselect.adapters.HackyViewPager;

import java.util.List;

import app.ui.adapter.PhotoPagerAdapter;
import app.common.GlideUtil;

import lib.component.photoview.PhotoView;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

public class GoodPicsViewActivity extends FNBaseActivity implements ViewPager.OnPageChangeListener {


    private HackyViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * Stays null for a single image, so updateIndicator skips it.
     */
    private ImageView[] indicators;
    private List<String> picUrls;
    private int startPosition;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageSelected(int position) {
        updateIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) { }

    /**
     * Example: with 3 images and position 1, dot 1 gets icon_jindu5 and dots 0 and 2 get
     * icon_jindu4.
     */
    private void updateIndicator(int position) {
        if (indicators != null && indicators.length > 1) {
            for (int i = 0; i < indicators.length; i++) {
                if (i == position) {
                    indicators[i].setBackgroundResource(R.drawable.icon_jindu5);
                } else {
                    indicators[i].setBackgroundResource(R.drawable.icon_jindu4);
                }
            }
        }
    }

    private void setupPictures() {
        List<String> list = picUrls;
        // A null or empty list returns before any adapter is set, which leaves the pager empty.
        if (StringUtils.isEmpty(list)) return;
        int size = list.size();
        if (size > 1) {
            indicators = new ImageView[list.size()];
            for (int i = 0; i < indicators.length; i++) {
                ImageView imageView = new ImageView(this);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(params);
                indicators[i] = imageView;

                // The first dot starts highlighted; when startPosition is not 0, the
                // setCurrentItem call below repaints the dots.
                if (i == 0) {
                    imageView.setBackgroundResource(R.drawable.icon_jindu5);
                } else {
                    imageView.setBackgroundResource(R.drawable.icon_jindu4);
                }
                LinearLayout.LayoutParams ll_Params = new LinearLayout.LayoutParams(
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Each dot gets 7 dp on both sides, so neighbouring dots are 14 dp apart.
                ll_Params.leftMargin = ConvertUtil.getInstance().dpToPxWithContext(this, 7.0F);
                ll_Params.rightMargin = ConvertUtil.getInstance().dpToPxWithContext(this, 7.0F);
                indicatorLayout.addView(imageView, ll_Params);
            }
        }

        PhotoView[] views = new PhotoView[size];
        for (int i = 0; i < size; i++) {
            PhotoView pic = new PhotoView(this);
            GlideUtil.displayImagePlaceholder(this, list.get(i), pic, R.drawable.bg_gray_corner_6);
            pic.setAdjustViewBounds(true);
            pic.setZoomable(true);
            // Each picture is full width with a fixed height of 375 dp.
            pic.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ConvertUtil.getInstance().dpToPxWithContext(this, 375.0F)));
            views[i] = pic;
        }
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(views, this);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // Called after the listener is added, so a non-zero start position fires onPageSelected
        // and moves the highlighted dot.
        viewPager.setCurrentItem(startPosition);
    }

    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
        super.exInitBundle(savedInstanceState, intent);
        picUrls = getIntent().getStringArrayListExtra("pics");
        startPosition = getIntent().getIntExtra("position", 0);
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_pics_view;
    }

    @Override
    protected void exInitView() {
        viewPager = (HackyViewPager) findViewById(R.id.good_pics);
        indicatorLayout = (LinearLayout) findViewById(R.id.pic_view_location);
        setupPictures();
    }
}
