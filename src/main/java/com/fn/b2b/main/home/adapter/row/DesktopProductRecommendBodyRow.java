/*
 * Renders one recommend floor: a colored title with side lines, a more button, and up to six goods
 * cells in two rows. The row keeps its floor model, whether it is the final row of its batch, and
 * the listener it forwards clicks to. getView reuses the cached ViewHolder and then rebinds every
 * cell on each call, showing a cell only when the floor has a goods item for its slot and leaving
 * the rest invisible. Row and divider visibility are then derived from the goods count, and the
 * bottom view is dropped for the last row.
 */
package com.fn.b2b.main.home.adapter.row;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.main.home.adapter.listener.DesktopListener;
import com.fn.b2b.model.desktop.DesktopProductRecommendModel;
import com.fn.b2b.model.item.GoodsModel;
import com.fn.b2b.utils.FnUtils;
import com.fn.b2b.utils.GlideUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.widget.view.price.FnPriceView;
import com.fn.lib.core.xutils.common.util.DensityUtil;
import com.fn.lib.core.xutils.x;
import com.fn.lib.view.row.ExRowListView;

import java.util.ArrayList;
import java.util.List;

public class DesktopProductRecommendBodyRow extends ExRowListView {

    private DesktopListener listener;
    protected Context context;
    protected DesktopProductRecommendModel model;
    /**
     * Set by DesktopListAdapter for the final model of each addList call; it hides bottomView.
     */
    private boolean isLast;

    public DesktopProductRecommendBodyRow(Context context, DesktopProductRecommendModel model, boolean isLast, DesktopListener listener) {
        this.context = context;
        this.model = model;
        this.isLast = isLast;
        this.listener = listener;
    }

    @Override
    public int getViewType() {
        // Must stay below the adapter's view type count of 5 and differ from the other rows'
        // types.
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_desktop_product_recommend, parent, false);

            holder = new ViewHolder();

            holder.recommendTitle = (TextView) convertView.findViewById(R.id.recommendTitle);
            holder.leftLine = convertView.findViewById(R.id.leftLine);
            holder.rightLine = convertView.findViewById(R.id.rightLine);
            holder.moreView = convertView.findViewById(R.id.moreView);

            holder.layout_1 = (ViewGroup) convertView.findViewById(R.id.layout_1);
            holder.layout_2 = (ViewGroup) convertView.findViewById(R.id.layout_2);
            holder.layout_3 = (ViewGroup) convertView.findViewById(R.id.layout_3);
            holder.layout_4 = (ViewGroup) convertView.findViewById(R.id.layout_4);
            holder.layout_5 = (ViewGroup) convertView.findViewById(R.id.layout_5);
            holder.layout_6 = (ViewGroup) convertView.findViewById(R.id.layout_6);
            holder.row_1 = (ViewGroup) convertView.findViewById(R.id.row_1);
            holder.row_2 = (ViewGroup) convertView.findViewById(R.id.row_2);
            holder.line_1 = (View) convertView.findViewById(R.id.line_1);
            holder.line_2 = (View) convertView.findViewById(R.id.line_2);
            holder.bottomView = (View) convertView.findViewById(R.id.bottomView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The order here fixes slot order: slot i shows goodsList entry i, so layout_4 to layout_6
        // only fill when there are more than three goods, the same count that shows row_2.
        List<ViewGroup> layoutList = new ArrayList<>();
        layoutList.add(holder.layout_1);
        layoutList.add(holder.layout_2);
        layoutList.add(holder.layout_3);
        layoutList.add(holder.layout_4);
        layoutList.add(holder.layout_5);
        layoutList.add(holder.layout_6);

        final List<GoodsModel> goodsList = model.getProductList();

        // The model rides on moreView as a tag and the click reads it back from the view; position
        // is the list position given to this getView call.
        holder.moreView.setTag(model);
        holder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.showMore((DesktopProductRecommendModel) v.getTag(), position);
                }
            }
        });

        holder.recommendTitle.setText(model.getName());

        // A non-blank color must be a string Color.parseColor accepts, such as #RRGGBB, or it
        // throws IllegalArgumentException; a blank color falls back to black for the title and
        // both lines.
        if (StringUtils.isNotBlank(model.getColor())) {
            holder.recommendTitle.setTextColor(Color.parseColor(model.getColor()));
            holder.leftLine.setBackgroundColor(Color.parseColor(model.getColor()));
            holder.rightLine.setBackgroundColor(Color.parseColor(model.getColor()));
        } else {
            holder.recommendTitle.setTextColor(Color.parseColor("#000000"));
            holder.leftLine.setBackgroundColor(Color.parseColor("#000000"));
            holder.rightLine.setBackgroundColor(Color.parseColor("#000000"));
        }

        for (int i = 0; i < layoutList.size(); i++) {

            final int index = i;
            ViewGroup layout = layoutList.get(i);

            // Slots past the end of goodsList, or every slot when it is null, are made INVISIBLE
            // so they keep their space and the filled cells stay in place.
            if ((goodsList != null) && (goodsList.size() > i)) {

                final GoodsModel goodsModel = goodsList.get(i);

                layout.setVisibility(View.VISIBLE);
                // Listeners are set on every bind so a recycled view reports this row's goods; the
                // 1-based slot number index + 1 goes to the listener with the floor name.
                layout.setTag(goodsModel);
                layout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.showDetail((GoodsModel) v.getTag(), index + 1, model.getName());
                        }
                    }
                });

                ImageView picView = (ImageView) layout.findViewById(R.id.picView);
                TextView goodsTitle = (TextView) layout.findViewById(R.id.goodsTitle);
                TextView goodsSpec = (TextView) layout.findViewById(R.id.goodsSpec);
                FnPriceView goodsPrice = (FnPriceView) layout.findViewById(R.id.goodsPrice);
                ImageView iconShoppingCart = (ImageView) layout.findViewById(R.id.iconShoppingCart);
                ImageView tagImageView = (ImageView) layout.findViewById(R.id.tagImageView);

                if (StringUtils.isNotBlank(goodsModel.getCorner_icon())) {
                    GlideUtil.show(context, goodsModel.getCorner_icon(), tagImageView);
                    tagImageView.setVisibility(View.VISIBLE);
                } else {
                    tagImageView.setVisibility(View.GONE);
                }

                // The cart icon and its click exist only when FnUtils.showPriceAndCart() allows;
                // the action string "55" is passed through unchanged.
                if (FnUtils.showPriceAndCart()) {
                    iconShoppingCart.setVisibility(View.VISIBLE);
                    iconShoppingCart.setTag(goodsModel);
                    iconShoppingCart.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (null != listener) {
                                listener.addShoppingCart((GoodsModel) v.getTag(), "55", index + 1, model.getName());
                            }
                        }
                    });
                } else {
                    iconShoppingCart.setVisibility(View.GONE);
                }

                DisplayMetrics displayMetrics = x.app().getResources().getDisplayMetrics();
                int marginPx = DensityUtil.dip2px(10);
                // The image is a square a third of the screen width minus two margins: on a 1080
                // px wide screen where dip2px(10) gives 30, the side is 1080 / 3 - 60 = 300 px.
                int imageWidth = displayMetrics.widthPixels / 3 - marginPx * 2;
                // This cast holds only while picView's parent in the layout is a FrameLayout;
                // otherwise it throws ClassCastException.
                FrameLayout.LayoutParams imageLayoutParams = (FrameLayout.LayoutParams) picView.getLayoutParams();
                imageLayoutParams.height = imageWidth;
                imageLayoutParams.width = imageWidth;
                picView.setLayoutParams(imageLayoutParams);
                GlideUtil.show(context, goodsModel.getImgurl(), picView, R.drawable.logo_gray_4);

                goodsTitle.setText(StringUtils.trim(goodsModel.getGname()).trim());
                goodsSpec.setText(goodsModel.getSpec());
                goodsPrice.setValue(String.valueOf(goodsModel.getPrice()));

            } else {
                layout.setVisibility(View.INVISIBLE);
            }

        }

        // More than three goods show both rows, one to three show only row_1, and none or a null
        // list hide both.
        if ((goodsList != null) && (goodsList.size() > 3)) {
            holder.row_1.setVisibility(View.VISIBLE);
            holder.row_2.setVisibility(View.VISIBLE);
        } else if ((goodsList != null) && (goodsList.size() > 0)) {
            holder.row_1.setVisibility(View.VISIBLE);
            holder.row_2.setVisibility(View.GONE);
        } else {
            holder.row_1.setVisibility(View.GONE);
            holder.row_2.setVisibility(View.GONE);
        }

        // Both lines are reset to visible first, because a recycled view may still carry the
        // INVISIBLE state set for another floor.
        holder.line_1.setVisibility(View.VISIBLE);
        holder.line_2.setVisibility(View.VISIBLE);

        // Exactly one goods hides line_1 and exactly four hides line_2; every other count keeps
        // both.
        if ((goodsList != null) && (goodsList.size() == 1)) {
            holder.line_1.setVisibility(View.INVISIBLE);
        } else if ((goodsList != null) && (goodsList.size() == 4)) {
            holder.line_2.setVisibility(View.INVISIBLE);
        }

        // Set both ways on each bind, since a recycled view may come from a row with the other
        // isLast value.
        if (isLast) {
            holder.bottomView.setVisibility(View.GONE);
        } else {
            holder.bottomView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public class ViewHolder {
        TextView recommendTitle;
        View leftLine;
        View rightLine;
        View moreView;
        ViewGroup layout_1;
        ViewGroup layout_2;
        ViewGroup layout_3;
        ViewGroup layout_4;
        ViewGroup layout_5;
        ViewGroup layout_6;
        ViewGroup row_1;
        ViewGroup row_2;
        View line_1;
        View line_2;
        View bottomView;
    }

}
