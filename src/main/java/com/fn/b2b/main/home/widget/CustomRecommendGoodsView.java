/*
 * Builds a titled, horizontally scrolling row of recommended goods from a
 * CustomRecommendGoodsModel. init inflates the layout hidden and wires the "more" controls and a
 * pull-from-end gesture to viewMore. initView shows the row only when at least MIN_GOODS_NUM goods
 * exist, applies the title and color, stores targetUrl and fills goodsLayout with item views from
 * renderGoods separated by renderDivide strips. Item taps open GoodDetailActivity, cart taps go to
 * the DesktopListener passed in, and every "more" path goes through viewMore, which reads the
 * stored targetUrl. Binding errors are logged and swallowed.
 */
package com.fn.b2b.main.home.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.main.home.adapter.listener.DesktopListener;
import com.fn.b2b.main.purchase.activity.GoodDetailActivity;
import com.fn.b2b.model.desktop.CustomRecommendGoodsModel;
import com.fn.b2b.model.item.GoodsModel;
import com.fn.b2b.utils.FnUriUtil;
import com.fn.b2b.utils.FnUtils;
import com.fn.b2b.utils.GlideUtil;
import com.fn.b2b.utils.MDUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.widget.view.price.FnPriceView;
import com.fn.lib.core.xutils.common.util.DensityUtil;
import com.fn.lib.view.ptr.PullToRefreshBase;
import com.fn.lib.view.ptr.PullToRefreshHorizontalScrollView;

import java.util.List;

public class CustomRecommendGoodsView extends FrameLayout {

    private ViewGroup rootLayout;
    private TextView titleView;
    private PullToRefreshHorizontalScrollView scrollView;
    private View leftLine;
    private View rightLine;
    private LinearLayout goodsLayout;
    private ViewGroup moreView;
    private ViewGroup moreLayout;
    /**
     * Set on each initView and read later by viewMore, so it reflects the most recent bind.
     */
    private String targetUrl;

    /**
     * Replaced on every initView; cart clicks read it at click time, so a null listener turns
     * those clicks into no-ops.
     */
    private DesktopListener listener;

    private final int MIN_GOODS_NUM = 4; //商品数量最小为4个，否则不展示

    public CustomRecommendGoodsView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // initView toggles visibility on rootLayout rather than on this FrameLayout; the row
        // starts hidden until a bind has enough goods.
        rootLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.widget_custom_recommend, null);
        rootLayout.setVisibility(View.GONE);
        titleView = (TextView) rootLayout.findViewById(R.id.titleView);
        scrollView = (PullToRefreshHorizontalScrollView) rootLayout.findViewById(R.id.scrollView);
        leftLine = rootLayout.findViewById(R.id.leftLine);
        rightLine = rootLayout.findViewById(R.id.rightLine);
        leftLine.setAlpha(0.4f);
        rightLine.setAlpha(0.4f);
        goodsLayout = (LinearLayout) rootLayout.findViewById(R.id.goodsLayout);
        moreView = (ViewGroup) rootLayout.findViewById(R.id.moreView);
        moreLayout = (ViewGroup) rootLayout.findViewById(R.id.moreLayout);
        moreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewMore();
            }
        });
        moreLayout.setVisibility(View.VISIBLE);
        // Pulling past the end of the row counts as a "more" request; the end loading layout gets
        // no drawable.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        scrollView.getLoadingLayoutProxy(false, true).setLoadingDrawable(null);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<HorizontalScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<HorizontalScrollView> refreshView) {
                viewMore();
                // Completing the refresh right after viewMore returns the pull gesture to its idle
                // state.
                scrollView.onRefreshComplete();
            }
        });
        addView(rootLayout);
    }

    public void initView(CustomRecommendGoodsModel customRecommendModel, final Activity activity, final DesktopListener desktopListener) {
        try {
            // Cleared before the size check, so a model with too few goods also drops the items
            // from an earlier bind.
            goodsLayout.removeAllViews();
            listener = desktopListener;
            if (customRecommendModel != null && customRecommendModel.getProductList() != null && customRecommendModel.getProductList().size() >= MIN_GOODS_NUM) {
                rootLayout.setVisibility(View.VISIBLE);
                titleView.setText(StringUtils.trim(customRecommendModel.getName()));

                // An unparsable color is ignored, leaving the title and lines with whatever color
                // they had before.
                if (StringUtils.isNotBlank(customRecommendModel.getColor())) {
                    try {
                        int color = Color.parseColor(customRecommendModel.getColor());
                        titleView.setTextColor(color);
                        leftLine.setBackgroundColor(color);
                        rightLine.setBackgroundColor(color);
                    } catch (Exception ex) {
                    }
                }
                targetUrl = customRecommendModel.getTargetUrl();
                if (StringUtils.isNotBlank(targetUrl)) {
                    moreLayout.setVisibility(View.VISIBLE);
                    moreView.setVisibility(View.VISIBLE);
                    // The mode is set again here because a previous bind with no target URL may
                    // have disabled it.
                    scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    scrollView.getLoadingLayoutProxy(false, true).setLoadingDrawable(null);
                } else {
                    moreLayout.setVisibility(View.GONE);
                    moreView.setVisibility(View.GONE);
                    scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                List<GoodsModel> goodsModelList = customRecommendModel.getProductList();
                //添加推荐商品
                if (goodsModelList != null) {
                    // Positions passed on are the list index plus 1, counting null entries: goods
                    // at indices 0 and 2 around a null get 1 and 3. A divider follows each item
                    // except the one at the last index.
                    for (int i = 0; i < goodsModelList.size(); i++) {
                        if (goodsModelList.get(i) != null) {
                            goodsLayout.addView(renderGoods(goodsModelList.get(i), activity, i + 1));
                            if (i != goodsModelList.size() - 1) {
                                goodsLayout.addView(renderDivide());
                            }
                        }
                    }
                }
                // moreView gets the same handler as moreLayout, so both controls and the pull
                // gesture end in viewMore.
                moreView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewMore();
                    }
                });
            } else {
                rootLayout.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            FnUtils.log(ex);
        }
    }

    private ViewGroup renderGoods(final GoodsModel goodsModel, final Activity activity, final int index) {
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.widget_custom_recommend_item, null);
        ImageView goodsImageView = (ImageView) rootView.findViewById(R.id.goodsImageView);
        ImageView tagImageView = (ImageView) rootView.findViewById(R.id.tagImageView);
        TextView goodsNameView = (TextView) rootView.findViewById(R.id.goodsName);
        TextView goodsSpecView = (TextView) rootView.findViewById(R.id.goodsSpec);
        FnPriceView priceView = (FnPriceView) rootView.findViewById(R.id.goodsPrice);
        ImageView iconShoppingCart = (ImageView) rootView.findViewById(R.id.iconShoppingCart);

        GlideUtil.show(getContext(), goodsModel.getImgurl(), goodsImageView, R.drawable.logo_gray_4);
        goodsNameView.setText(StringUtils.trim(goodsModel.getGname()));
        goodsSpecView.setText(StringUtils.trim(goodsModel.getSpec()));

        // The price text is limited to the width of 110 dp minus 45 dp, each converted to pixels
        // separately.
        priceView.setMaxLength(DensityUtil.dip2px(110) - DensityUtil.dip2px(45));
        priceView.setValue(goodsModel.getPrice());

        if (StringUtils.isNotBlank(goodsModel.getCorner_icon())) {
            GlideUtil.show(getContext(), goodsModel.getCorner_icon(), tagImageView);
            tagImageView.setVisibility(View.VISIBLE);
        } else {
            tagImageView.setVisibility(View.GONE);
        }

        // The cart icon is shown only when FnUtils.showPriceAndCart() is true; the goods model
        // travels as the view tag and is read back from the clicked view.
        if (FnUtils.showPriceAndCart()) {
            iconShoppingCart.setVisibility(View.VISIBLE);
            iconShoppingCart.setTag(goodsModel);
            iconShoppingCart.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes the fixed value "53", the 1-based position and a null final
                        // argument to the listener.
                        listener.addShoppingCart((GoodsModel) v.getTag(), "53", index, null);
                    }
                }
            });
        } else {
            iconShoppingCart.setVisibility(View.GONE);
        }

        // The tap is always passed to MDUtil, but navigation needs a non-blank item number, which
        // is sent to GoodDetailActivity under the key item_no.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MDUtil.linkDesktopCustomRecommendGoods(index, goodsModel.getItem_no());
                if (StringUtils.isNotBlank(goodsModel.getItem_no())) {
                    Intent intent = new Intent(activity, GoodDetailActivity.class);
                    intent.putExtra("item_no", goodsModel.getItem_no());
                    activity.startActivity(intent);
                }
            }
        });

        return rootView;
    }

    private View renderDivide() {
        View divide = new View(getContext());
        divide.setBackgroundColor(0xffd5d5d5);
        // 1 pixel wide with a height of -1, which is ViewGroup.LayoutParams.MATCH_PARENT.
        divide.setLayoutParams(new ViewGroup.LayoutParams(1, -1));
        return divide;
    }

    /**
     * MDUtil is called on every request; the redirect happens only when the stored targetUrl is
     * non-blank, so with no URL only the MDUtil call runs.
     */
    private void viewMore() {
        MDUtil.linkDesktopCustomRecommendMore();
        if (StringUtils.isNotBlank(targetUrl)) {
            FnUriUtil.redirectUri(targetUrl);
        }
    }
}
