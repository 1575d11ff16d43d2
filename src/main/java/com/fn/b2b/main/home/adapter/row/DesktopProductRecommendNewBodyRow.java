/*
 * Renders one line of two goods cells side by side, built by DesktopListAdapter.addNewList from
 * consecutive goods of one floor. The row holds the two goods, the offset of the first within the
 * floor, the floor name and the listener; model2 is null for the final pair of a floor with an odd
 * goods count. getView caches both halves' subviews in a ViewHolder and sizes both images to half
 * the screen width. It then binds each half independently, making a half INVISIBLE when its goods
 * is missing.
 */
package com.fn.b2b.main.home.adapter.row;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.main.home.adapter.listener.DesktopListener;
import com.fn.b2b.model.item.GoodsModel;
import com.fn.b2b.utils.FnUtils;
import com.fn.b2b.utils.GlideUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.widget.view.price.FnPriceView;
import com.fn.lib.core.xutils.common.util.DensityUtil;
import com.fn.lib.core.xutils.x;
import com.fn.lib.view.row.ExRowListView;

public class DesktopProductRecommendNewBodyRow extends ExRowListView {

    private DesktopListener listener;
    protected Context context;
    protected GoodsModel model1, model2;
    /**
     * Offset of model1 in the floor's goods list, always even when built by addNewList; clicks
     * report index + 1 for the left cell and index + 2 for the right.
     */
    private int index;
    private String floorName;

    public DesktopProductRecommendNewBodyRow(Context context, GoodsModel model1, GoodsModel model2, int index, String floorName, DesktopListener listener) {
        this.context = context;
        this.model1 = model1;
        this.model2 = model2;
        this.index = index;
        this.floorName = floorName;
        this.listener = listener;
    }

    @Override
    public int getViewType() {
        // Type 3 keeps these views apart from the six-cell rows (2) and the placeholder (4).
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_desktop_product_recommend_new, parent, false);

            holder = new ViewHolder();
            holder.goodsLayout1 = (View) convertView.findViewById(R.id.goodsLayout1);
            // Lookups are scoped to each goods layout because both halves use the same child ids,
            // so a search from convertView would find only the first half's views.
            holder.picView1 = (ImageView) holder.goodsLayout1.findViewById(R.id.picView);
            holder.goodsTitle1 = (TextView) holder.goodsLayout1.findViewById(R.id.goodsTitle);
            holder.goodsSpec1 = (TextView) holder.goodsLayout1.findViewById(R.id.goodsSpec);
            holder.goodsPrice1 = (FnPriceView) holder.goodsLayout1.findViewById(R.id.goodsPrice);
            holder.iconShoppingCart1 = (ImageView) holder.goodsLayout1.findViewById(R.id.iconShoppingCart);
            holder.tagImageView1 = (ImageView) holder.goodsLayout1.findViewById(R.id.tagImageView);
            holder.goodsLayout2 = (View) convertView.findViewById(R.id.goodsLayout2);
            holder.picView2 = (ImageView) holder.goodsLayout2.findViewById(R.id.picView);
            holder.goodsTitle2 = (TextView) holder.goodsLayout2.findViewById(R.id.goodsTitle);
            holder.goodsSpec2 = (TextView) holder.goodsLayout2.findViewById(R.id.goodsSpec);
            holder.goodsPrice2 = (FnPriceView) holder.goodsLayout2.findViewById(R.id.goodsPrice);
            holder.iconShoppingCart2 = (ImageView) holder.goodsLayout2.findViewById(R.id.iconShoppingCart);
            holder.tagImageView2 = (ImageView) holder.goodsLayout2.findViewById(R.id.tagImageView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both square images share this side: on a 1080 px wide screen where dip2px(2) gives 5,
        // (1080 - 5) / 2 = 537 px, with integer division dropping the half pixel.
        DisplayMetrics displayMetrics = x.app().getResources().getDisplayMetrics();
        int marginPx = DensityUtil.dip2px(2);
        int imageWidth = (displayMetrics.widthPixels - marginPx) / 2;

        if (model1 != null) {
            // This click reads model1 from the field, while the cart click below reads it from the
            // icon's tag; both point at this row's left goods.
            holder.goodsLayout1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                        listener.showDetail(model1, index + 1, floorName);
                    }
                }
            });
            if (StringUtils.isNotBlank(model1.getCorner_icon())) {
                GlideUtil.show(context, model1.getCorner_icon(), holder.tagImageView1);
                holder.tagImageView1.setVisibility(View.VISIBLE);
            } else {
                holder.tagImageView1.setVisibility(View.GONE);
            }
            // The cart icon is shown and wired only when FnUtils.showPriceAndCart() allows;
            // otherwise it is GONE.
            if (FnUtils.showPriceAndCart()) {
                holder.iconShoppingCart1.setVisibility(View.VISIBLE);
                holder.iconShoppingCart1.setTag(model1);
                holder.iconShoppingCart1.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.addShoppingCart((GoodsModel) v.getTag(), "55", index + 1, floorName);
                        }
                    }
                });
            } else {
                holder.iconShoppingCart1.setVisibility(View.GONE);
            }
            // The cast needs picView1's parent to be a FrameLayout, or getView throws
            // ClassCastException.
            FrameLayout.LayoutParams imageLayoutParams = (FrameLayout.LayoutParams) holder.picView1.getLayoutParams();
            imageLayoutParams.height = imageWidth;
            imageLayoutParams.width = imageWidth;
            holder.picView1.setLayoutParams(imageLayoutParams);
            GlideUtil.show(context, model1.getImgurl(), holder.picView1, R.drawable.logo_gray_4);
            // The name is trimmed before display, the spec is shown as given, and the price goes
            // in as its String.valueOf text.
            holder.goodsTitle1.setText(StringUtils.trim(model1.getGname()).trim());
            holder.goodsSpec1.setText(model1.getSpec());
            holder.goodsPrice1.setValue(String.valueOf(model1.getPrice()));
        } else {
            // INVISIBLE rather than GONE keeps the left slot's space, so a present right cell does
            // not shift.
            holder.goodsLayout1.setVisibility(View.INVISIBLE);
        }

        if (model2 != null) {
            // Made visible again because a recycled view may have been hidden by an earlier row
            // whose model2 was null.
            holder.goodsLayout2.setVisibility(View.VISIBLE);
            holder.goodsLayout2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                        // The right cell is one step further into the floor: for a row built at
                        // index 2 it reports 4.
                        listener.showDetail(model2, index + 2, floorName);
                    }
                }
            });
            if(StringUtils.isNotBlank(model2.getCorner_icon())){
                GlideUtil.show(context, model2.getCorner_icon(), holder.tagImageView2);
                holder.tagImageView2.setVisibility(View.VISIBLE);
            } else {
                holder.tagImageView2.setVisibility(View.GONE);
            }
            if (FnUtils.showPriceAndCart()) {
                holder.iconShoppingCart2.setVisibility(View.VISIBLE);
                holder.iconShoppingCart2.setTag(model2);
                holder.iconShoppingCart2.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.addShoppingCart((GoodsModel) v.getTag(), "55", index + 2, floorName);
                        }
                    }
                });
            } else {
                holder.iconShoppingCart2.setVisibility(View.GONE);
            }
            FrameLayout.LayoutParams imageLayoutParams2 = (FrameLayout.LayoutParams) holder.picView2.getLayoutParams();
            imageLayoutParams2.height = imageWidth;
            imageLayoutParams2.width = imageWidth;
            holder.picView2.setLayoutParams(imageLayoutParams2);
            GlideUtil.show(context, model2.getImgurl(), holder.picView2, R.drawable.logo_gray_4);
            holder.goodsTitle2.setText(StringUtils.trim(model2.getGname()).trim());
            holder.goodsSpec2.setText(model2.getSpec());
            holder.goodsPrice2.setValue(String.valueOf(model2.getPrice()));
        } else {
            // Reached for the final pair of a floor with an odd goods count.
            holder.goodsLayout2.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    public class ViewHolder {
        View goodsLayout1, goodsLayout2;
        ImageView picView1, picView2;
        TextView goodsTitle1, goodsTitle2;
        TextView goodsSpec1, goodsSpec2;
        FnPriceView goodsPrice1, goodsPrice2;
        ImageView iconShoppingCart1, iconShoppingCart2;
        ImageView tagImageView1, tagImageView2;
    }

}
