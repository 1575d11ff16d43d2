/*
 * Shows the product pictures in a pager with a row of dot indicators. setPictures hands the list
 * to the adapter, builds one dot per picture and starts at page 0. Page changes come back through
 * onPageSelected, which highlights the matching dot. A list of one picture gets no dots, and an
 * empty or null list clears them.
 */
package app.goodsdetail.holder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.fn.b2b.main.goodsdetail.R;
import com.fn.b2b.widget.multipleimageselect.adapters.HackyViewPager;

import java.util.ArrayList;

import app.ui.adapter.PicturePagerAdapter;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

/**
 * Image Banner
 * Handle image display and dot indicators for product images
 */
class ImageBanner extends DetailBlock implements ViewPager.OnPageChangeListener {
    private PicturePagerAdapter adapter;
    private ArrayList<String> pictures;
    private HackyViewPager pager;
    private LinearLayout dotContainer;
    /**
     * One entry per picture, or null when there are fewer than two, which makes selectDot do
     * nothing.
     */
    private ImageView[] dots;

    ImageBanner(Context context) {
        super(context);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // No-op
    }

    @Override
    public void onPageSelected(int position) {
        selectDot(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // No-op
    }

    /**
     * Update dot indicator selection
     */
    private void selectDot(int index) {
        if (dots == null || dots.length <= 1) {
            return;
        }
        // The selected dot gets banner_icon_1 and every other dot gets banner_icon_2.
        for (int i = 0; i < dots.length; i++) {
            if (i == index) {
                dots[i].setBackgroundResource(R.drawable.banner_icon_1);
            } else {
                dots[i].setBackgroundResource(R.drawable.banner_icon_2);
            }
        }
    }

    /**
     * Create dot indicators
     */
    private void createDots(int size) {
        // Old dots are removed first, so a new list never adds to them.
        dotContainer.removeAllViews();
        // A single picture gets no indicator.
        if (size <= 1) {
            this.dots = null;
            return;
        }
        this.dots = new ImageView[size];
        for (int i = 0; i < this.dots.length; i++) {
            ImageView pointer = new ImageView(context);
            // Each dot is 4dp square with 2.5dp on each side. The first dot starts selected to
            // match page 0.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(lib.core.utils.ConvertUtil.getInstance().dpToPxWithContext(context, 4f), lib.core.utils.ConvertUtil.getInstance().dpToPxWithContext(context, 4f));
            params.leftMargin = lib.core.utils.ConvertUtil.getInstance().dpToPxWithContext(context, 2.5f);
            params.rightMargin = ConvertUtil.getInstance().dpToPxWithContext(context, 2.5f);
            pointer.setLayoutParams(params);
            dots[i] = pointer;
            if (i == 0) {
                pointer.setBackgroundResource(R.drawable.banner_icon_1);
            } else {
                pointer.setBackgroundResource(R.drawable.banner_icon_2);
            }
            dotContainer.addView(pointer);
        }
    }

    void bindViews(ViewGroup root) {
        root.findViewById(R.id.fl_pics).getLayoutParams();
        pager = (HackyViewPager) root.findViewById(R.id.good_pics);
        // Keeps up to 4 pages on each side of the current one alive.
        pager.setOffscreenPageLimit(4);
        dotContainer = (LinearLayout) root.findViewById(R.id.pic_location);
        adapter = new PicturePagerAdapter(context);
        pager.setAdapter(adapter);
    }

    /**
     * Update gallery with new images
     */
    void setPictures(ArrayList<String> data, String goodName) {
        // Example: old [a, b] and new [a, b] are the same size (2) and equal, so nothing is
        // rebuilt and the current page stays. New [a, b, c] gets three dots and goes to page 0. A
        // null or empty list clears the dots and is still passed to the adapter.
        int preSize = 0;
        if (pictures != null) {
            preSize = pictures.size();
        }
        int postSize = 0;
        if (data != null) {
            postSize = data.size();
        }
        // preSize != 0 with equal sizes means data is non-null before equals is called on it.
        if (preSize == postSize && preSize != 0 && data.equals(pictures)) {
            return;
        }
        this.pictures = data;
        if (StringUtils.isEmptyList(data)) {
            dotContainer.removeAllViews();
            adapter.setPictures(data);
            return;
        }
        createDots(postSize);
        adapter.setPictures(data);
        pager.setCurrentItem(0);
        pager.addOnPageChangeListener(this);
    }
}
