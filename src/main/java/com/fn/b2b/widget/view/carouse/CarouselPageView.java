/*
 * Shows a paging image carousel built on a ViewPager. Callers set the image list, listeners and
 * starting position, then call show() with a page size, which inflates the layout, builds page
 * ImageViews and indicator dots, and installs an adapter. With more than one image the adapter
 * reports an effectively endless count and maps each position onto the shared ImageView array by
 * modulo, so the same views move between pages. Each page's background image is downloaded,
 * scaled, cropped to the page size and shown with rounded corners. Page selection updates the dots
 * and reports the page's view, background URL and scaled size to the selected-page listener.
 */
package com.fn.b2b.widget.view.carouse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.common.GlideUtil;
import app.home.TrackReporter;
import app.image3.RoundedCornerTransform;

import com.bumptech.glide.request.transition.Transition;
import com.fn.b2b.common.R;
import com.fn.b2b.main.home.bean.HomeImageInfo;

import lib.core.utils.AppUtil;
import lib.core.utils.BitmapLoader;
import lib.core.utils.ConvertUtil;
import lib.core.utils.DeviceUtil;
import lib.core.utils.StringUtils;

import java.util.List;

public class CarouselPageView extends FrameLayout implements ViewPager.OnPageChangeListener {

    protected ViewPager viewPager;
    protected ImageView[] imageViews;
    private View rootView;
    /**
     * Crop offset in pixels as {x, y}; setupImages keeps a positive pair and otherwise replaces it
     * with 12dp and the vertical offset passed to show.
     */
    private Integer[] imagePadding;//向右，向下偏移
    private ImageView[] spotViews;
    private List<HomeImageInfo> imageInfos;
    private OnItemClickListener clickListener;
    private OnPageSelectedListener pageSelectedListener;
    /**
     * Starting page index set by setPosition; it also picks which page reports its background once
     * downloaded, and swipes do not update it.
     */
    private int currentPosition = 0;

    public CarouselPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarouselPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Scales the bitmap by the integer quotient of screen width over bitmap width, so a 540 px
     * wide image on a 1080 px screen is doubled. It records the scaled size on the info, then
     * copies a width-by-height window starting at the imagePadding offset into a new transparent
     * bitmap.
     */
    private Bitmap cropBgBitmap(Bitmap bit, HomeImageInfo info, int width, int height) {

        Bitmap resize = BitmapLoader.getInstance().scale(bit, DeviceUtil.getInstance().getScreenWidth() / bit.getWidth());

        // These are the sizes loadPageBackground later passes to the listener.
        info.bgImgReSizeW = resize.getWidth();
        info.bgImgReSizeH = resize.getHeight();

        Rect srcRect = new Rect(imagePadding[0], imagePadding[1], imagePadding[0] + width, imagePadding[1] + height);
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        //ARGB_8888表示每个像素4字节存储  4byte=32bit 即32位存储一个像素
        output.setHasAlpha(true);

        Rect returnRect = new Rect(0, 0, width, height);
        Canvas canvas = new Canvas(output);
        // Clears the new bitmap to fully transparent before the crop is drawn over it.
        canvas.drawColor(-1, PorterDuff.Mode.CLEAR);

        canvas.drawBitmap(resize, srcRect, returnRect, null);
        return output;
    }

    /**
     * 获取 ImageView
     */
    private ImageView[] obtainImageViews(int biggerCopy) {
        ImageView[] images;
        // Exactly two images get four views, so each image appears twice. With only two views and
        // modulo mapping, the pages on both sides of the current one would be the same view, and a
        // view can sit at only one page at a time.
        if (biggerCopy == 2) {
            images = new ImageView[biggerCopy * 2];
        } else {
            images = new ImageView[biggerCopy];
        }
        for (int i = 0; i < images.length; i++) {
            ImageView imageView = null;
            // Views from an earlier show are reused by index with their old images cleared; only
            // missing slots get a new view.
            ImageView[] im = this.imageViews;
            if (im != null && im.length > i) {
                imageView = imageViews[i];
            }

            if (StringUtils.isNull(imageView)) {
                imageView = createImageView();
                images[i] = imageView;
            } else {
                imageView.setBackground(null);
                imageView.setImageDrawable(null);
                images[i] = imageView;
            }
        }
        return images;
    }

    /**
     * 轮播图片初始化
     */
    private void setupImages(int width, int height, int vPad) {

        // Precondition: imageInfos is non-empty, which show checks before calling this.
        imageViews = obtainImageViews(imageInfos.size());
        RoundedCornerTransform rounded = new RoundedCornerTransform(ConvertUtil.getInstance().dpToPxWithContext(getContext(), 10f));
        rounded.setTargetSize(width, height);

        // Keeps an existing positive offset pair; otherwise uses 12dp horizontally and vPad
        // vertically.
        if (!StringUtils.isArrayEmpty(imagePadding)) {
            if (imagePadding.length == 0 || imagePadding[0] <= 0 || imagePadding[1] <= 0) {
                imagePadding = new Integer[]{ConvertUtil.getInstance().dpToPxWithContext(getContext(), 12f), vPad};
            }
        } else {
            imagePadding = new Integer[]{ConvertUtil.getInstance().dpToPxWithContext(getContext(), 12f), vPad};
        }

        for (int i = 0; i < imageViews.length; i++) {
            final int index = i;
            // Maps view index to image index; with two images, views 0 to 3 use images 0, 1, 0, 1.
            int newPosition = index % imageInfos.size();
            final HomeImageInfo info = imageInfos.get(newPosition);
            final String targetUrl = info.targetUrl;
            final String name = info.name;
            final String bgImg = info.bgImg;

            GlideUtil.downloadBitmap(getContext(), bgImg, new GlideUtil.ImageTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                    Bitmap bgImgRes = cropBgBitmap(resource, info, width, height);

                    // The download finishes asynchronously, and a later show may have replaced
                    // imageViews with a shorter array, so out-of-range indexes are dropped.
                    if (index >= imageViews.length) {
                        return;
                    }

                    GlideUtil.displayObjectImageWithOptions(getContext(), bgImgRes, imageViews[index], rounded, R.drawable.bg_gray_corner_6);

                    // Only the page at currentPosition reports here, so its first report carries
                    // the size cropBgBitmap just recorded.
                    if (index == currentPosition) {
                        loadPageBackground(index);
                    }
                }

                @Override
                public void onLoadFailed(Drawable placeholder) {
                    super.onLoadFailed(placeholder);
                    if (index >= imageViews.length) {
                        return;
                    }
                    imageViews[index].setImageResource(R.drawable.bg_gray_corner_6);
                }
            });
            // The click handler captures the view index, not the image index.
            imageViews[index].setOnClickListener(v -> handleItemClick(name, targetUrl, index, v));
        }
    }

    /**
     * 轮播点
     */
    private void setupSpots(LinearLayout layout) {
        // Dots are rebuilt on every show; a single image hides the dot row.
        layout.removeAllViews();
        if (imageInfos.size() <= 1) {
            layout.setVisibility(GONE);
            return;
        }
        layout.setVisibility(VISIBLE);

        // One dot per image, each 5dp square with 2.5dp margins on both sides, so neighbouring
        // dots sit 5dp apart.
        spotViews = new ImageView[imageInfos.size()];
        int dpSize = ConvertUtil.getInstance().dpToPxWithContext(AppUtil.getAppContext(), 5f);
        int dpMargin = ConvertUtil.getInstance().dpToPxWithContext(AppUtil.getAppContext(), 2.5f);
        for (int i = 0; i < spotViews.length; i++) {
            spotViews[i] = new ImageView(getContext());
            setSpotSelected(spotViews[i], i == currentPosition);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dpSize, dpSize);
            lp.leftMargin = dpMargin;
            lp.rightMargin = dpMargin;
            layout.addView(spotViews[i], lp);
        }
    }

    /**
     * 内容点击处理
     */
    private void handleItemClick(String name, String targetUrl, int pos, View v) {
        // Passes a 1-based view index to the tracker, so with two images the values run from 1 to
        // 4.
        int nId = pos + 1;
        TrackReporter.trackPicExpose(name, targetUrl, nId);
        if (clickListener != null) {
            clickListener.onItemClick(v, targetUrl);
        }
    }

    /**
     * 创建ImageView
     */
    private ImageView createImageView() {
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        return image;
    }

    /**
     * 加载当前idx对应的 background
     *
     * @param idx 当前页下标
     */
    private void loadPageBackground(int idx) {
        // Does nothing without a listener; idx must be an image index below imageInfos.size().
        if (!StringUtils.isNull(pageSelectedListener)) {
            HomeImageInfo info = imageInfos.get(idx);
            pageSelectedListener.onPageSelected(imageViews[idx], info.bgImg, info.bgImgReSizeW, info.bgImgReSizeH);
        }
    }

    /**
     * 设置spot为选中或非选中状态
     */
    private void setSpotSelected(ImageView spot, boolean isSelected) {
        if (spot == null) {
            return;
        }
        if (isSelected) {
            spot.setBackgroundResource(R.drawable.circle_e60012);
        } else {
            spot.setBackgroundResource(R.drawable.circle_white);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 下标触发
     */
    @Override
    public void onPageSelected(int position) {
        // Before any dots exist there is nothing to update.
        if (StringUtils.isArrayEmpty(spotViews)) {
            return;
        }
        // Reduces the adapter position to an image index; for example, position 298 with three
        // images gives 1.
        position = position % spotViews.length;
        for (int i = 0; i < spotViews.length; i++) {
            setSpotSelected(spotViews[i], i == position);
        }

        //加载背景图
        loadPageBackground(position);
    }

    /**
     * 获取当前页位置
     */
    public int getPosition() {
        // Returns the image index of the pager's current item; item 0, or a carousel not yet
        // shown, gives 0.
        if (spotViews != null && viewPager != null && viewPager.getCurrentItem() != 0) {
            return viewPager.getCurrentItem() % spotViews.length;
        }

        //第一页为0
        return 0;
    }

    /**
     * 初始化轮播
     *
     * @param width          图片宽度
     * @param height         图片高度
     * @param verticalOffset 背景图裁剪的向下偏移
     */
    public void show(int width, int height, int verticalOffset) {
        // Precondition: setImageResource has been called with a non-empty list; otherwise the view
        // is hidden and nothing else is set up.
        if (StringUtils.isListEmpty(imageInfos)) {
            setVisibility(GONE);
            return;
        }

        if (rootView == null) {
            // Inflated once into this view; later calls reuse the same layout and its child views.
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.widget_carousel, this);
        }
        viewPager = (ViewPager) rootView.findViewById(R.id.images_view);
        //设置页边距
        viewPager.setPageMargin(ConvertUtil.getInstance().dpToPxWithContext(getContext(), 12f));
        setupSpots((LinearLayout) rootView.findViewById(R.id.spot_view));

        //设置宽高
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Assumes the view already has layout params from its parent, and sets them to the page
        // size.
        lp.height = height;
        lp.width = width;

        //图片初始化
        setupImages(width, height, verticalOffset);
        CarouselPagerAdapter adapter = new CarouselPagerAdapter();

        viewPager.setAdapter(adapter);
        // Removing first keeps this view registered only once when show is called again.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);

        if (imageViews != null && imageViews.length > 0) {
            //设置当前页数
            if (imageInfos.size() > 1) {
                // Starts far from position 0 so the user can also swipe backwards. With three
                // views and currentPosition 1, the pager opens at item 298, which maps back to
                // view 1.
                viewPager.setCurrentItem(currentPosition + imageViews.length * 99);
            } else {
                viewPager.setCurrentItem(currentPosition);
            }
        }

        setVisibility(VISIBLE);
    }

    public void setImageResource(List<HomeImageInfo> imageInfos) {
        this.imageInfos = imageInfos;
    }

    public void setListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        this.pageSelectedListener = listener;
    }

    /**
     * 设置图片位置
     */
    public void setPosition(int position) {
        currentPosition = position;
    }

    /**
     * 轮播适配器
     */
    public class CarouselPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            if (imageInfos == null) {
                return 0;
            }

            if (imageInfos.size() == 1) {
                return 1;
            }
            // Effectively endless, so paging never reaches an end; instantiateItem maps positions
            // back to views by modulo.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Wraps the position into the view array, adding the length when the remainder is
            // negative.
            ImageView imageView = imageViews[position % imageViews.length < 0 ? position % imageViews.length + imageViews.length : position % imageViews.length];
            // Views are shared across positions and destroyItem leaves them attached, so each view
            // is first detached from its current parent before being added.
            ViewParent vp = imageView.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(imageView);
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    /**
     * 图片点击回调
     */
    public interface OnItemClickListener {

        /**
         * 图片点击回调
         */
        void onItemClick(View view, String target);

    }

    /**
     * 页面选中后的回调
     */
    public interface OnPageSelectedListener {

        /**
         * 更新背景图数据
         *
         * @param view  切换触发view
         * @param url   背景图url
         * @param sizeW 背景图宽度
         * @param sizeH 背景图高度
         */
        void onPageSelected(View view, String url, int sizeW, int sizeH);
    }
}
