/*
 * Renders a two-column home floor from a top item and a bottom item. Each column shows a title, an
 * optional subtitle or countdown, a benefit line, and either a vertically auto-scrolling goods
 * pager or a single rounded picture. The bottom column can instead be a two-picture layout.
 * `setData` is the entry point and dispatches to `bindItem`, `setupPager` or `setPartData`. An
 * outside driver then calls `advancePagers` to step both pagers together and `resetPagers` to
 * rewind them. Clicks are reported through TrackReporter and their target URLs are handed to
 * JsBridge.
 */
package com.fn.b2b.main.home.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import home.floor.CombineGoodsAdapter;
import home.floor.GoodsAdapter;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.fn.b2b.common.R;
import com.fn.b2b.main.common.bean.GoodsBean;
import com.fn.b2b.main.home.bean.HomeCombineInfo;
import com.fn.b2b.main.home.bean.HomePicInfo;
import com.fn.b2b.main.home.bean.HomeVPUniteChildModule;
import com.fn.b2b.main.home.widget.viewpage2.ScrollSpeedManger;

import app.home.TrackReporter;
import app.pager.LoopPageCallback;
import app.pager.ZoomPageTransformer;
import app.view.binding.HomeCombineChildBinding;
import app.web.bridge.JsBridge;
import app.common.GlideUtil;

import lib.core.utils.ColorUtil;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

public class CombineView extends FrameLayout {
    /**
     * Generated binding for the inflated child layout; created once in initView and reused on
     * every setData call.
     */
    private HomeCombineChildBinding binding;
    private HomeCombineInfo.CombineItem topItem;
    private HomeCombineInfo.CombineItem bottomItem;

    public CombineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CombineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        binding = HomeCombineChildBinding.inflate(LayoutInflater.from(getContext()), this, false);
        addView(binding.getRoot());
    }

    /**
     * Reports the click with the item's type and target URL, then opens that URL through a new
     * JsBridge; the two picture handlers below do the same with the picture's URL.
     */
    private static void onTopItemClick(HomeCombineInfo.CombineItem topItem, View v) {
        TrackReporter.trackListPositionClick(topItem.type, topItem.targetUrl);
        new JsBridge().handleUrl(topItem.targetUrl);
    }

    private static void onFirstPicClick(HomeCombineInfo.CombineItem topItem, HomePicInfo imgData, View v1) {
        TrackReporter.trackListPositionClick(topItem.type, imgData.targetUrl);
        new JsBridge().handleUrl(imgData.targetUrl);
    }

    private static void onSecondPicClick(HomeCombineInfo.CombineItem topItem, HomePicInfo imgData, View v1) {
        TrackReporter.trackListPositionClick(topItem.type, imgData.targetUrl);
        new JsBridge().handleUrl(imgData.targetUrl);
    }

    /**
     * Shared by both columns: the caller passes the column's views so the same code fills the left
     * (top item) and right (bottom item) sides.
     */
    private void bindItem(HomeCombineInfo.CombineItem combineItem, TextView title, TextView subTitle, TextView benefitPoint, ImageView imageView, ViewPager2 viewPager2, View layerView) {

        title.setText(combineItem.title);
        title.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        if (StringUtils.isEmpty(combineItem.sub_title)) {
            subTitle.setVisibility(View.GONE);
        } else {
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText(combineItem.sub_title);
            subTitle.setTextColor(ColorUtil.parseColorOrWhite(combineItem.text_color));
            subTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});

            // Expects the subtitle background to be a GradientDrawable; mutate gives this view its
            // own drawable state, so recoloring it does not change other views built from the same
            // resource.
            GradientDrawable mDelegate = (GradientDrawable) subTitle.getBackground();
            mDelegate.mutate();
            if (!StringUtils.isEmpty(combineItem.bg_color)) {
                mDelegate.setColor(ColorUtil.parseColorOrWhite(combineItem.bg_color));
            }
        }

        benefitPoint.setText(combineItem.benefitPoint);
        benefitPoint.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});

        // A goods list takes priority over pictures. If both lists are empty, neither the pager's
        // nor the image's visibility is changed, so whatever the previous bind set stays.
        if (!StringUtils.isEmptyList(combineItem.list)) {
            imageView.setVisibility(View.GONE);
            viewPager2.setVisibility(View.VISIBLE);

            setupPager(combineItem, viewPager2);
        } else if (!StringUtils.isEmptyList(combineItem.picList)) {
            viewPager2.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);

            // Only the first picture is shown, rounded with a 7dp corner radius and a grey rounded
            // placeholder.
            HomePicInfo imgData = combineItem.picList.get(0);
            RoundedCorners transform = new RoundedCorners(ConvertUtil.getInstance().dpToPxWithContext(getContext(), 7));
            GlideUtil.displayImageWithOptions(getContext(), imgData.imgurl, imageView, R.drawable.bg_gray_corner_6, transform, null);
            GlideUtil.setCornerRadius(imageView, 7);
        }

        // The whole layer view is the column's tap target and routes to the item's own targetUrl.
        layerView.setOnClickListener(v -> onTopItemClick(combineItem, v));
    }

    /**
     * Returns true when this pager cannot advance: no adapter, adapter not expanded, or fewer than
     * two items. It returns false after moving one page. It expects the adapter to be a
     * GoodsAdapter.
     */
    private boolean advancePage(ViewPager2 viewPager2) {
        GoodsAdapter pagerAdapter = (GoodsAdapter) viewPager2.getAdapter();
        if (StringUtils.isNull(pagerAdapter)) {
            return true;
        }

        boolean isExpanded = pagerAdapter.isExpanded();
        if (!isExpanded) {
            return true;
        }

        int count = pagerAdapter.getItemCount();
        if (count == 0 || count == 1) {
            return true;
        }
        // Wraps to the start; with count 4 and current 3, next is (3+1)%4 = 0.
        int next = (viewPager2.getCurrentItem() + 1) % count;
        viewPager2.setCurrentItem(next);
        return false;
    }

    /**
     * Builds a fresh adapter on each bind and makes the pager vertical and not swipeable, so pages
     * move only through advancePage.
     */
    private void setupPager(HomeCombineInfo.CombineItem combineItem, ViewPager2 viewPager2) {
        CombineGoodsAdapter pagerAdapter = new CombineGoodsAdapter(getContext());
        // The second argument is true only when the list has more than two goods.
        pagerAdapter.setGoodsList(combineItem.list, combineItem.list.size() > 2);

        viewPager2.setAdapter(pagerAdapter);
        viewPager2.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        viewPager2.setUserInputEnabled(false);
        // Starts on position 1 without animation.
        viewPager2.setCurrentItem(1, false);

        ScrollSpeedManger.applyScrollSpeed(viewPager2, 600L);

        viewPager2.setPageTransformer(new ZoomPageTransformer());

        // The pager's tag holds the callback registered by the previous bind; unregistering it
        // first keeps rebinds from stacking several LoopPageCallbacks on one pager.
        Object tag = viewPager2.getTag();
        if (!StringUtils.isNull(tag)) {
            viewPager2.unregisterOnPageChangeCallback((ViewPager2.OnPageChangeCallback) tag);
        }

        LoopPageCallback callback = new LoopPageCallback(viewPager2);
        viewPager2.registerOnPageChangeCallback(callback);
        viewPager2.setTag(callback);

        pagerAdapter.setClickListener(new GoodsAdapter.GoodsActionListener() {
            @Override
            public void onGoodsClick(HomeVPUniteChildModule pageModule, GoodsBean goodsBean) {
            }

            // Sizes the pager to the reported goods height and returns true.
            @Override
            public boolean onGoodsExposed(int goodsHeight) {
                viewPager2.getLayoutParams().height = goodsHeight;
                return true;
            }
        });
    }

    /**
     * Fills the right column's two-picture layout. Tap handling moves to the two images, so the
     * background's listener is cleared.
     */
    private void setPartData(HomeCombineInfo.CombineItem topItem) {
        binding.vBgRight.setOnClickListener(null);

        // Reads index 0 and index 1 of picList; setData only calls this when the list has more
        // than one element.
        HomePicInfo item = topItem.picList.get(0);
        binding.tvTitle2.setText(item.name);
        binding.tvTitleHint2.setText(item.sub_name);
        binding.tvTitle2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        binding.tvTitleHint2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        GlideUtil.displayImage(getContext(), item.imgurl, binding.ivRight);
        GlideUtil.setCornerRadius(binding.ivRight, 7);
        binding.ivRight.setOnClickListener(v1 -> onFirstPicClick(topItem, item, v1));

        HomePicInfo secondPic = topItem.picList.get(1);
        binding.tvTitle3.setText(secondPic.name);
        binding.tvTitleHint3.setText(secondPic.sub_name);
        binding.tvTitle3.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        binding.tvTitleHint3.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        GlideUtil.displayImage(getContext(), secondPic.imgurl, binding.ivRightPart2);
        GlideUtil.setCornerRadius(binding.ivRightPart2, 7);
        binding.ivRightPart2.setOnClickListener(v -> onSecondPicClick(topItem, secondPic, v));
    }

    /**
     * True when the top item has goods, or when the bottom item has goods and brPartitions is 2;
     * picture-only content does not count.
     */
    public boolean hasData() {
        return (!StringUtils.isNull(topItem) && !StringUtils.isEmptyList(topItem.list))
                || ((!StringUtils.isNull(bottomItem) && !StringUtils.isEmptyList(bottomItem.list) && 2 == bottomItem.brPartitions));
    }

    /**
     * Jumps both pagers to the first page without animation.
     */
    public void resetPagers() {
        binding.vpLeft.setCurrentItem(0, false);
        binding.vpRight.setCurrentItem(0, false);
    }

    /**
     * Uses the non-short-circuit & so both pagers always advance; the result is true only when
     * neither pager moved.
     */
    public boolean advancePagers() {
        return advancePage(binding.vpLeft) & advancePage(binding.vpRight);
    }

    /**
     * The items are stored before the null check, so hasData reflects this call even when nothing
     * is bound.
     */
    public void setData(HomeCombineInfo.CombineItem topItem, HomeCombineInfo.CombineItem bottomItem) {
        this.topItem = topItem;
        this.bottomItem = bottomItem;

        if (StringUtils.isNull(topItem)) {
            return;
        }

        bindItem(topItem, binding.tvTitle1, binding.tvSubTitle1, binding.tvTitleHint1, binding.ivLeft, binding.vpLeft, binding.vBgLeft);

        // subTitleType "2" hides the subtitle and shows a countdown, and "1" stops the countdown
        // and shows the subtitle. Any other value leaves both as they were.
        if ("2".equals(topItem.subTitleType)) {
            binding.tvSubTitle1.setVisibility(View.GONE);
            if (StringUtils.isEmptyNumber(topItem.deadlineTime) || topItem.deadlineTime <= 0) {
                binding.clockView.stopCountDown();
            } else {
                // deadlineTime is in seconds and is converted to a remaining duration in
                // milliseconds. A deadline one hour ahead gives 3,600,000.
                long endTime = topItem.deadlineTime * 1000L - System.currentTimeMillis();
                binding.clockView.setEndTime(endTime);
                binding.clockView.refresh();
            }
        } else if ("1".equals(topItem.subTitleType)) {
            binding.clockView.stopCountDown();
            binding.tvSubTitle1.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isNull(bottomItem)) {
            return;
        }
        // The normal goods/picture column is used unless brPartitions is 1 and there are at least
        // two pictures.
        if (bottomItem.brPartitions != 1 || StringUtils.isEmptyList(bottomItem.picList) || bottomItem.picList.size() <= 1) {
            binding.ivRightPart1.setVisibility(View.VISIBLE);
            binding.vpRight.setVisibility(View.VISIBLE);
            binding.tvSubTitle2.setVisibility(View.VISIBLE);
            binding.groupView.setVisibility(View.GONE);
            bindItem(bottomItem, binding.tvTitle2, binding.tvSubTitle2, binding.tvTitleHint2, binding.ivRightPart1, binding.vpRight, binding.vBgRight);
        } else {
            binding.ivRightPart1.setVisibility(View.GONE);
            binding.vpRight.setVisibility(View.GONE);
            binding.tvSubTitle2.setVisibility(View.GONE);
            binding.groupView.setVisibility(View.VISIBLE);
            setPartData(bottomItem);
        }
    }
}
