/*
 * Shows a two-panel brand zone floor; each panel has a title, a subtitle and an auto-scrolling
 * pager of goods. Paging, the holder and the data fields come from AnimatorVPUniteRow. This
 * subclass accepts data only when both modules exist with non-empty goods lists. On bind it builds
 * a BrandGoodsAdapter for each panel, caps the title lengths, binds each module to its pager and
 * then starts auto-scrolling. Tapping a goods item records the module's CMS id and item number and
 * opens the module's target URL through the JS bridge.
 */
package com.fn.b2b.main.home.adapter.row;

import android.content.Context;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.home.TrackReporter;
import app.web.bridge.JsBridge;

import home.floor.BrandGoodsAdapter;
import home.floor.GoodsAdapter;

import com.fn.b2b.main.common.bean.GoodsBean;
import com.fn.b2b.main.home.bean.HomeBrandZoneInfo;
import com.fn.b2b.main.home.bean.HomeVPUniteChildModule;

import lib.core.row.RowAdapter;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

/**
 * 品牌馆二拼
 * 
 */
public class HomeBrandZoneRow extends AnimatorVPUniteRow<HomeBrandZoneInfo, HomeVPUniteChildModule> {

    public HomeBrandZoneRow(final RowAdapter rowAdapter, final Context context,
                            final LifecycleOwner lifecycleOwner, final int floorIndex,
                            final int viewType) {
        super(rowAdapter, context, lifecycleOwner, floorIndex, viewType);
    }

    @Override
    protected boolean isDataValid(final HomeBrandZoneInfo homeBrandZoneInfo) {
        // Both modules and both goods lists must be present, so one empty side rejects the whole
        // floor.
        return  !StringUtils.isNull(homeBrandZoneInfo.module1) && !StringUtils.isEmptyList(homeBrandZoneInfo.module1.list) &&
                !StringUtils.isNull(homeBrandZoneInfo.module2) && !StringUtils.isEmptyList(homeBrandZoneInfo.module2.list);
    }

    @Override
    public int getViewType() {
        return 10;
    }

    @Override
    public void bindViewHolder(final RecyclerView.ViewHolder viewHolder, final int index) {
        super.bindViewHolder(viewHolder, index);
        // Each side gets its own adapter, built on every bind. Both callbacks use the inherited
        // currentHolder and data fields rather than the viewHolder argument.
        GoodsAdapter leftAdapter = new BrandGoodsAdapter(context, false);
        leftAdapter.setClickListener(new GoodsAdapter.GoodsActionListener() {
            @Override
            public void onGoodsClick(final HomeVPUniteChildModule module, final GoodsBean bean) {
                // The module is cast to HomeBrandZoneInfo.HomeModule to read its CMS id, so the
                // adapter must be given modules of that type.
                TrackReporter.trackTagWord(((HomeBrandZoneInfo.HomeModule) module).cmsId, bean.item_no);
                JsBridge jsBridge = new JsBridge();
                jsBridge.handleUrl(module.targetUrl);
            }

            @Override
            public boolean onGoodsExposed(final int imgHeight) {
                // The left pager is sized to the reported image height, and the callback returns
                // true.
                currentHolder.leftPager.getLayoutParams().height = imgHeight;
                return true;
            }
        });

        GoodsAdapter rightAdapter = new BrandGoodsAdapter(context, false);
        rightAdapter.setClickListener(new GoodsAdapter.GoodsActionListener() {
            @Override
            public void onGoodsClick(final HomeVPUniteChildModule module, final GoodsBean bean) {
                TrackReporter.trackTagWord(((HomeBrandZoneInfo.HomeModule) module).cmsId, bean.item_no);
                JsBridge jsBridge = new JsBridge();
                jsBridge.handleUrl(module.targetUrl);
            }

            @Override
            public boolean onGoodsExposed(final int imgHeight) {
                // Same sizing as the left side, applied to the right pager.
                currentHolder.rightPager.getLayoutParams().height = imgHeight;
                return true;
            }
        });

        // Filters are set before bindModule because TextView applies input filters to text passed
        // to setText. Titles and subtitles longer than five characters are therefore cut to five.
        currentHolder.titleView1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });
        currentHolder.titleView2.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });

        currentHolder.subTitleView1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });
        currentHolder.subTitleView2.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });

        HomeBrandZoneInfo.HomeModule module1 = data.module1;
        bindModule(module1, currentHolder.titleView1, currentHolder.subTitleView1,
                   currentHolder.leftPager, leftAdapter, false);
        HomeBrandZoneInfo.HomeModule module2 = data.module2;
        bindModule(module2, currentHolder.titleView2, currentHolder.subTitleView2,
                   currentHolder.rightPager, rightAdapter, true);
        // Auto-scroll starts only after both pagers have their adapters.
        startAutoScroll(currentHolder);
    }

    @Override
    protected String trackCode() {
        return "150013";
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder() {
        return new BrandZoneHolder(rowView);
    }

    public static class BrandZoneHolder extends VPUniteViewHolder {

        public BrandZoneHolder(final View itemView) {
            super(itemView);
            // Both titles are set to 16 dip text.
            titleView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            titleView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

            int padding =
                ConvertUtil.getInstance().dpToPxWithContext(itemView.getContext(), 8);
            // The cast requires the subtitles to sit directly in a ConstraintLayout. Both
            // subtitles get an 8dp left margin.
            ConstraintLayout.LayoutParams lp1 =
                (ConstraintLayout.LayoutParams) subTitleView1.getLayoutParams();
            lp1.leftMargin = padding;
            ConstraintLayout.LayoutParams lp2 =
                (ConstraintLayout.LayoutParams) subTitleView2.getLayoutParams();
            lp2.leftMargin = padding;
        }
    }
}
