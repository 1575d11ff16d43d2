/*
 * Home-page block that shows a clickable background banner above a horizontally scrolling strip of
 * product cards. The constructor inflates the layout once and caches its child views. initView
 * then binds a CustomActivityModel each time it is called, hiding the whole block when the model
 * is null. Links and names are kept in fields that the click handlers read only when tapped, so
 * rebinding retargets listeners that are already set. Each card opens the goods detail screen on
 * tap, and its cart icon forwards to the DesktopListener. Any exception while binding is logged
 * and leaves the block partly bound.
 */
package com.fn.b2b.main.home.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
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
import com.fn.b2b.model.desktop.CustomActivityModel;
import com.fn.b2b.model.item.GoodsModel;
import com.fn.b2b.utils.FnUriUtil;
import com.fn.b2b.utils.FnUtils;
import com.fn.b2b.utils.GlideUtil;
import com.fn.b2b.utils.MDUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.widget.view.price.FnPriceView;
import com.fn.lib.view.ptr.PullToRefreshBase;
import com.fn.lib.view.ptr.PullToRefreshHorizontalScrollView;

import java.util.List;

public class CustomActivityView extends FrameLayout {
    private PullToRefreshHorizontalScrollView scrollView;
    private View upLineView;
    private View downLineView;
    private ImageView bgImageView;
    private LinearLayout goodsLayout;
    private ViewGroup bgLayout;
    private ViewGroup moreLayout;
    private ViewGroup bottomLayout;
    private DesktopListener listener;

    /**
     * The banner, "more" and pull handlers read these four fields at tap time rather than
     * capturing values at bind time.
     */
    private String see_more_url;
    private String targetUrl;
    private String modelName;
    private String picName;

    public CustomActivityView(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        // With attachToRoot true the call returns the root, which is this view itself, so the
        // lookups below search the inflated children.
        ViewGroup layout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.widget_custom_activity, this, true);
        scrollView = (PullToRefreshHorizontalScrollView) layout.findViewById(R.id.scrollView);
        upLineView = layout.findViewById(R.id.upLineView);
        downLineView = layout.findViewById(R.id.downLineView);
        bgImageView = (ImageView) layout.findViewById(R.id.bgImageView);
        goodsLayout = (LinearLayout) layout.findViewById(R.id.goodsLayout);
        bgLayout = (ViewGroup) layout.findViewById(R.id.bgLayout);


        moreLayout = (ViewGroup) layout.findViewById(R.id.moreLayout);
        bottomLayout = (ViewGroup) layout.findViewById(R.id.bottomLayout);


    }

    public void initView(CustomActivityModel model, final Activity activity, DesktopListener listener) {
        try {
            // Stored before the null check, so even a hidden block keeps the most recent listener
            // for cart taps on existing cards.
            this.listener = listener;
            if (model == null) {
                setVisibility(GONE);
                return;
            } else {
                setVisibility(VISIBLE);
            }


            // Only the value 1 shows the divider; any other value hides it.
            if (model.getSpacing_line_up() == 1) {
                upLineView.setVisibility(VISIBLE);
            } else {
                upLineView.setVisibility(GONE);
            }

            if (model.getSpacing_line_down() == 1) {
                downLineView.setVisibility(VISIBLE);
            } else {
                downLineView.setVisibility(GONE);

            }

            targetUrl = model.getTargetUrl();
            see_more_url = model.getSee_more_url();
            modelName = model.getModule_name();
            picName = model.getPic_name();

            GlideUtil.show(getContext(), model.getImgUrl(), bgImageView, R.drawable.logo_gray_2, ImageView.ScaleType.FIT_XY);
            bgImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MDUtil.linkDesktopCustomActivityBackground(modelName, picName, targetUrl);
                    FnUriUtil.redirectUri(targetUrl);

                }
            });
            moreLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MDUtil.linkDesktopCustomActivityViewMore();
                    FnUriUtil.redirectUri(see_more_url);
                }
            });

            // When a see-more link exists, pulling past the end of the strip acts like tapping
            // "more". The loading drawable is removed so no spinner appears during that pull.
            if (StringUtils.isNotBlank(see_more_url)) {
                moreLayout.setVisibility(VISIBLE);
                scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                scrollView.getLoadingLayoutProxy(false, true).setLoadingDrawable(null);
                scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<HorizontalScrollView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<HorizontalScrollView> refreshView) {
                        MDUtil.linkDesktopCustomActivityViewMore();
                        FnUriUtil.redirectUri(see_more_url);
                        // Resets the pull state straight away so the next pull triggers again.
                        scrollView.onRefreshComplete();
                    }
                });
            } else {
                moreLayout.setVisibility(GONE);
                // Without a link, pulling at the end is turned off entirely.
                scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
            }


            List<GoodsModel> goodsModelList = model.getProductList();

            if (goodsModelList != null && goodsModelList.size() > 0) {
                bottomLayout.setVisibility(VISIBLE);
                // Cleared before adding so that rebinding does not stack a second set of cards.
                goodsLayout.removeAllViews();
                int index = 0;
                for (GoodsModel goodsModel : goodsModelList) {
                    // Incremented before use, so the index is 1-based: the first card gets 1 and
                    // the third gets 3.
                    index++;
                    goodsLayout.addView(renderGoods(goodsModel, activity, index, modelName));
                }


            } else {
                bottomLayout.setVisibility(GONE);
                goodsLayout.removeAllViews();

            }
            if (StringUtils.isNotBlank(model.getBgcolor())) {
                // An unparsable colour is ignored, leaving whatever background the layout already
                // had.
                try {
                    bgLayout.setBackgroundColor(Color.parseColor(model.getBgcolor()));
                } catch (Exception e) {
                }
            } else {
                // A blank colour resets the background to white, so a reused block does not keep
                // an earlier colour.
                bgLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }


        } catch (Exception e) {
            // Any failure stops binding at that point; later steps such as the remaining cards or
            // the background colour are skipped.
            FnUtils.log(e);
        }
    }

    /**
     * Builds one product card. With a null parent, Android ignores the layout_* attributes on the
     * item's root, so the card is added with the strip's default layout params.
     */
    private ViewGroup renderGoods(final GoodsModel goodsModel, final Activity activity, final int index, final String modelName) {
        FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.widget_custom_activity_item, null);
        ImageView goodsImageView = (ImageView) frameLayout.findViewById(R.id.goodsImageView);
        ImageView tagImageView = (ImageView) frameLayout.findViewById(R.id.tagImageView);
        TextView goodsNameView = (TextView) frameLayout.findViewById(R.id.goodsName);
        FnPriceView priceView = (FnPriceView) frameLayout.findViewById(R.id.goodsPrice);
        ImageView iconShoppingCart = (ImageView) frameLayout.findViewById(R.id.iconShoppingCart);

        GlideUtil.show(getContext(), goodsModel.getImgurl(), goodsImageView, R.drawable.logo_gray_4);
        // A null goods name throws here. The exception reaches initView's catch, so this card and
        // all later ones are not added.
        goodsNameView.setText(goodsModel.getGname().trim());

        priceView.setValue(goodsModel.getPrice());

        if (StringUtils.isNotBlank(goodsModel.getCorner_icon())) {
            GlideUtil.show(getContext(), goodsModel.getCorner_icon(), tagImageView);
            tagImageView.setVisibility(VISIBLE);
        } else {
            tagImageView.setVisibility(GONE);
        }
        // The cart icon is shown only when the app allows prices and the cart to be displayed.
        if (FnUtils.showPriceAndCart()) {
            iconShoppingCart.setVisibility(VISIBLE);
            // The goods model travels on the icon's tag and is read back from the clicked view
            // when tapped.
            iconShoppingCart.setTag(goodsModel);
            iconShoppingCart.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (listener != null) {
                        // Passes the card's 1-based position; nothing happens if no listener was
                        // given.
                        listener.addShoppingCart((GoodsModel) view.getTag(), "54", index, null);
                    }
                }
            });
        } else {
            iconShoppingCart.setVisibility(GONE);
        }


        frameLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap is tracked even when the item number is blank, but the detail screen
                // opens only for a non-blank item number.
                MDUtil.linkDesktopCustomActivityGoods(index, modelName, goodsModel.getItem_no());

                if (StringUtils.isNotBlank(goodsModel.getItem_no())) {
                    Intent intent = new Intent(activity, GoodDetailActivity.class);
                    intent.putExtra("item_no", goodsModel.getItem_no());
                    activity.startActivity(intent);

                }

            }
        });
        return frameLayout;
    }
}
