/*
 * Renders one line of the cart's recommendation grid, holding up to two GoodsModel entries side by
 * side: index 0 fills the left cell and index 1 the right. getView binds pictures, names, specs,
 * prices and corner icons into a recycled ViewHolder and sets this row as the click handler. A
 * click on a cell sends a tracking record, whose position is rowNum plus the cell index, and then
 * opens the goods detail page. A click on a cart icon opens the add-to-cart popup.
 */
package com.fn.b2b.main.purchase.adapter.row;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.http.TaskHttpFacade;
import com.fn.b2b.main.purchase.activity.GoodDetailActivity;
import com.fn.b2b.main.purchase.adapter.listener.CartRowListener;
import com.fn.b2b.model.MdModel;
import com.fn.b2b.model.item.GoodsModel;
import com.fn.b2b.utils.GlideUtil;
import com.fn.b2b.utils.ShoppingCartUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.widget.view.price.FnPriceView;
import com.fn.lib.view.row.ExRowListView;

import java.util.List;

/**
 * description:购物车为你推荐Item
 */
public class CartRecommendGoodRow extends ExRowListView implements View.OnClickListener {

    private Activity activity;
    protected Context context;
    private CartRowListener listener;
    protected List<GoodsModel> goodsModels;
    private boolean isEdit;
    /**
     * Position offset for tracking: the left cell reports rowNum + 1 and the right cell rowNum +
     * 2.
     */
    private int rowNum;

    public CartRecommendGoodRow(Activity activity, Context context, List<GoodsModel> goodsModels, CartRowListener listener,
                                boolean isEdit, int rowNum) {
        this.activity = activity;
        this.context = context;
        this.goodsModels = goodsModels;
        this.listener = listener;
        this.isEdit = isEdit;
        this.rowNum = rowNum;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder finalHolder;
        // On first use the child views are inflated and cached; recycled views reuse the holder
        // stored in their tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cart_recommend_good, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.leftItem = convertView.findViewById(R.id.leftItem);
            holder.leftGoodPic = (ImageView) convertView.findViewById(R.id.leftGoodPic);
            holder.leftGoodName = (TextView) convertView.findViewById(R.id.leftGoodName);
            holder.leftGoodSpec = (TextView) convertView.findViewById(R.id.leftGoodSpec);
            holder.leftGoodPrice = (FnPriceView) convertView.findViewById(R.id.leftGoodPrice);
            holder.leftGoodCart = (ImageView) convertView.findViewById(R.id.leftGoodCart);
            holder.rightItem = convertView.findViewById(R.id.rightItem);
            holder.rightGoodPic = (ImageView) convertView.findViewById(R.id.rightGoodPic);
            holder.rightGoodName = (TextView) convertView.findViewById(R.id.rightGoodName);
            holder.rightGoodSpec = (TextView) convertView.findViewById(R.id.rightGoodSpec);
            holder.rightGoodPrice = (FnPriceView) convertView.findViewById(R.id.rightGoodPrice);
            holder.rightGoodCart = (ImageView) convertView.findViewById(R.id.rightGoodCart);
            holder.tag1ImageView = (ImageView) convertView.findViewById(R.id.tag1ImageView);
            holder.tag2ImageView = (ImageView) convertView.findViewById(R.id.tag2ImageView);
            convertView.setTag(holder);
            finalHolder = holder;
        } else {
            finalHolder = (ViewHolder) convertView.getTag();
        }

        // Cells are bound only when the list holds at least one goods.
        if (goodsModels.size() > 0) {
            GoodsModel leftGoodsModel = goodsModels.get(0);
            GlideUtil.show(context, leftGoodsModel.getImgurl(), finalHolder.leftGoodPic, R.drawable.logo_gray_4);
            finalHolder.leftGoodName.setText(leftGoodsModel.getGname());
            finalHolder.leftGoodSpec.setText(leftGoodsModel.getSpec());
            finalHolder.leftGoodPrice.setValue(leftGoodsModel.getPrice());
            finalHolder.leftItem.setOnClickListener(this);
            finalHolder.leftGoodCart.setOnClickListener(this);
            // The corner icon is loaded only from a non-blank address. Otherwise the tag image is
            // hidden, so a recycled view does not show the icon of the goods it held before.
            if (StringUtils.isNotBlank(leftGoodsModel.getCorner_icon())) {
                GlideUtil.show(context, leftGoodsModel.getCorner_icon(), finalHolder.tag1ImageView);
                finalHolder.tag1ImageView.setVisibility(View.VISIBLE);
            } else {
                finalHolder.tag1ImageView.setVisibility(View.GONE);
            }

            // With one goods the right cell becomes INVISIBLE rather than GONE, so it keeps its
            // space. With two it is made visible again, because a recycled view may have been
            // hidden by a one-item row.
            if (goodsModels.size() == 1) {
                finalHolder.rightItem.setVisibility(View.INVISIBLE);
            } else if (goodsModels.size() == 2) {
                finalHolder.rightItem.setVisibility(View.VISIBLE);
                GoodsModel rightGoodsModel = goodsModels.get(1);
                GlideUtil.show(context, rightGoodsModel.getImgurl(), finalHolder.rightGoodPic, R.drawable.logo_gray_4);
                finalHolder.rightGoodName.setText(rightGoodsModel.getGname());
                finalHolder.rightGoodSpec.setText(rightGoodsModel.getSpec());
                finalHolder.rightGoodPrice.setValue(rightGoodsModel.getPrice());
                finalHolder.rightItem.setOnClickListener(this);
                finalHolder.rightGoodCart.setOnClickListener(this);
                if (StringUtils.isNotBlank(rightGoodsModel.getCorner_icon())) {
                    GlideUtil.show(context, rightGoodsModel.getCorner_icon(), finalHolder.tag2ImageView);
                    finalHolder.tag2ImageView.setVisibility(View.VISIBLE);
                } else {
                    finalHolder.tag2ImageView.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    /**
     * Fixed row type 4, which differs from the types of the other cart rows here.
     */
    @Override
    public int getViewType() {
        return 4;
    }

    public class ViewHolder {
        View leftItem;
        ImageView leftGoodPic;
        TextView leftGoodName;
        TextView leftGoodSpec;//商品规格
        FnPriceView leftGoodPrice;
        ImageView leftGoodCart;

        View rightItem;
        ImageView rightGoodPic;
        TextView rightGoodName;
        TextView rightGoodSpec;//商品规格
        FnPriceView rightGoodPrice;
        ImageView rightGoodCart;

        ImageView tag1ImageView;
        ImageView tag2ImageView;
    }

    /**
     * Each case checks the list size before indexing, so a tap on a cell with no goods behind it
     * does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftItem:
                if (goodsModels.size() > 0) {
                    viewGoodDetail(goodsModels.get(0).getItem_no(), 1);
                }
                break;
            case R.id.leftGoodCart:
                if (goodsModels.size() > 0) {
                    addCart(goodsModels.get(0));
                }
                break;
            case R.id.rightItem:
                if (goodsModels.size() > 1) {
                    viewGoodDetail(goodsModels.get(1).getItem_no(), 2);
                }
                break;
            case R.id.rightGoodCart:
                if (goodsModels.size() > 1) {
                    addCart(goodsModels.get(1));
                }
                break;
        }
    }

    //查看商品详情
    private void viewGoodDetail(String item_no, int index) {
        // Tracking failures are caught and printed so that the detail page still opens. Example:
        // with rowNum 4, tapping the right cell sends position "6".
        try {
            MdModel mdModel = new MdModel("2", "19", "109101", String.valueOf(rowNum + index),
                    item_no);
            TaskHttpFacade.sendMD(mdModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // GoodDetailActivity receives the goods number under the extra key "item_no".
        Intent toDetail = new Intent(activity, GoodDetailActivity.class);
        toDetail.putExtra("item_no", item_no);
        activity.startActivity(toDetail);
    }

    //添加到购物车
    private void addCart(GoodsModel goodsModel) {
        // Adding to cart goes through the shared popup, not the listener. The "19" passed here
        // matches the second argument of the tracking record above.
        ShoppingCartUtil.showPopupWindow(activity, goodsModel, "19");
    }
}
