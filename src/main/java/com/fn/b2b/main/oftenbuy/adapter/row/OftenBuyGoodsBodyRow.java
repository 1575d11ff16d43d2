/*
 * Renders one purchasable often-bought item. getView inflates or recycles the item layout and
 * fills the name, count, specs, price, tags and images from goodsModel. Row taps go to showDetail
 * and cart taps go to addShoppingCart on the shared listener. The two spec texts are measured and
 * their max widths capped so both fit side by side. The cart icon or stock message is chosen from
 * the price-display switch and the stock rules.
 */
package com.fn.b2b.main.oftenbuy.adapter.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.main.oftenbuy.adapter.listener.OftenBuyGoodsListener;
import com.fn.b2b.model.item.GoodsModel;
import com.fn.b2b.model.often.OftenGoodModel;
import com.fn.b2b.utils.FnUtils;
import com.fn.b2b.utils.GlideUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.widget.view.TagsView;
import com.fn.b2b.widget.view.price.FnPriceView;
import com.fn.lib.core.xutils.common.util.DensityUtil;
import com.fn.lib.view.row.ExRowListView;

public class OftenBuyGoodsBodyRow extends ExRowListView {

      protected Context context;
      protected OftenGoodModel goodsModel;
      private OftenBuyGoodsListener listener;

      public OftenBuyGoodsBodyRow(Context context, OftenGoodModel data, OftenBuyGoodsListener listener) {
            this.context = context;
            this.goodsModel = data;
            this.listener = listener;
      }

      @Override
      public int getViewType() {
            // Differs from the 3 of OftenBuyGoodsValidRow; each type's views carry their own
            // ViewHolder class, so a view of the other type reaching the else branch below would
            // fail the cast.
            return 2;
      }

      @Override
      public View getView(int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            // A new view is inflated and its child views are cached in a ViewHolder on the view's
            // tag; a recycled convertView reuses that holder.
            if (convertView == null) {
                  convertView = LayoutInflater.from(context).inflate(R.layout.item_offten_buy_list, parent, false);
                  holder = new ViewHolder();
                  holder.goodsNameView = (TextView) convertView.findViewById(R.id.goodsName);
                  holder.goodsSpecView = (TextView) convertView.findViewById(R.id.goodsSpec);
                  holder.boxSpecView = (TextView) convertView.findViewById(R.id.boxSpec);
                  holder.specDivideView = (View) convertView.findViewById(R.id.specDivide);
                  holder.goodsImageView = (ImageView) convertView.findViewById(R.id.goodsImageView);
                  holder.goodsPrice = (FnPriceView) convertView.findViewById(R.id.goodsPrice);
                  holder.butTimeView = (TextView) convertView.findViewById(R.id.buyTimeValue);
                  holder.iconShoppingCart = (ImageView) convertView.findViewById(R.id.iconShoppingCart);
                  holder.goodsLayout = (LinearLayout) convertView.findViewById(R.id.goodsLayout);
                  holder.stockMsg = (ImageView) convertView.findViewById(R.id.stockMsg);
                  // The right margin is 13% of the parent's measured width and the bottom margin
                  // is 10dp. For example, a 1080px parent gives (int) 140.4 = 140px. This is set
                  // only at inflation, so a recycled view keeps the width seen when it was
                  // created.
                  RelativeLayout.LayoutParams stockMsgLP = (RelativeLayout.LayoutParams) holder.stockMsg.getLayoutParams();
                  stockMsgLP.setMargins(0, 0, (int) (parent.getMeasuredWidth() * 0.13), DensityUtil.dip2px(10));
                  holder.stockMsg.setLayoutParams(stockMsgLP);
                  holder.tagsView = (TagsView) convertView.findViewById(R.id.tagsView);
                  holder.tagImageView = (ImageView) convertView.findViewById(R.id.tagImageView);
                  convertView.setTag(holder);
            } else {
                  holder = (ViewHolder) convertView.getTag();
            }

            // Set again on every bind because a recycled view may still hold the listener of
            // another row.
            convertView.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                        if (listener != null)
                              listener.showDetail(goodsModel);
                  }
            });

            if (null != goodsModel) {
                  if (StringUtils.isNotBlank(goodsModel.getCorner_icon())) {
                        GlideUtil.show(context, goodsModel.getCorner_icon(), holder.tagImageView);
                        holder.tagImageView.setVisibility(View.VISIBLE);
                  } else {
                        holder.tagImageView.setVisibility(View.GONE);
                  }
                  holder.goodsNameView.setText(goodsModel.getGname());
                  holder.butTimeView.setText(goodsModel.getCount());

                  holder.boxSpecView.measure(0, 0);
                  holder.goodsSpecView.measure(0, 0);
                  if (StringUtils.isNotBlank(goodsModel.getSpec())) {
                        holder.goodsSpecView.setVisibility(View.VISIBLE);
                        holder.goodsSpecView.setText(goodsModel.getSpec());
                  } else {
                        holder.goodsSpecView.setText("");
                        holder.goodsSpecView.setVisibility(View.GONE);
                  }
                  if (StringUtils.isNotBlank(goodsModel.getBox_spec())) {
                        holder.boxSpecView.setVisibility(View.VISIBLE);
                        holder.boxSpecView.setText(goodsModel.getBox_spec());
                  } else {
                        holder.boxSpecView.setText("");
                        holder.boxSpecView.setVisibility(View.GONE);
                  }

                  // The divider shows only when both spec texts are present.
                  if (StringUtils.isNotBlank(goodsModel.getBox_spec()) && StringUtils.isNotBlank(goodsModel.getSpec())) {
                        holder.specDivideView.setVisibility(View.VISIBLE);
                  } else {
                        holder.specDivideView.setVisibility(View.GONE);
                  }

                  // Max widths are reset before measuring because a recycled view may still carry
                  // the cap set for a previous item. measure(0, 0) uses unspecified specs, so the
                  // measured width is the full text width.
                  holder.boxSpecView.setMaxWidth(Integer.MAX_VALUE);
                  holder.goodsSpecView.setMaxWidth(Integer.MAX_VALUE);
                  holder.boxSpecView.measure(0, 0);
                  holder.goodsSpecView.measure(0, 0);
                  int boxSpecViewWidth = holder.boxSpecView.getMeasuredWidth();
                  int goodsSpecViewWidth = holder.goodsSpecView.getMeasuredWidth();
                  // The space left for the specs is the parent width minus 110dp and 24dp, and
                  // 20dp more when the divider shows. For example, at 3px per dp with a 1080px
                  // parent: 1080 - 330 - 72 = 678, minus 60 = 618, half 309.
                  int maxSpecWidth = parent.getMeasuredWidth() - DensityUtil.dip2px(110) - DensityUtil.dip2px(24);
                  if (holder.specDivideView.getVisibility() == View.VISIBLE)
                        maxSpecWidth -= DensityUtil.dip2px(20);

                  // Capping happens only when both widths together reach the limit. If both are at
                  // least half, each is capped at half; otherwise the wider one gets what the
                  // other leaves. With a limit of 618, widths 400 and 350 both become 309. Goods
                  // 500 with box 200 caps goods at 418 and leaves box unchanged.
                  if ((boxSpecViewWidth + goodsSpecViewWidth) >= maxSpecWidth) {
                        if (boxSpecViewWidth >= (maxSpecWidth / 2) && goodsSpecViewWidth >= (maxSpecWidth / 2)) {
                              holder.goodsSpecView.setMaxWidth((maxSpecWidth / 2));
                              holder.boxSpecView.setMaxWidth((maxSpecWidth / 2));
                        } else if ((goodsSpecViewWidth >= (maxSpecWidth / 2))) {
                              holder.goodsSpecView.setMaxWidth(maxSpecWidth - boxSpecViewWidth);
                        } else if ((boxSpecViewWidth >= (maxSpecWidth / 2))) {
                              holder.boxSpecView.setMaxWidth(maxSpecWidth - goodsSpecViewWidth);
                        }
                  }

                  holder.goodsPrice.setValue(String.valueOf(goodsModel.getPrice()));
                  holder.tagsView.initView(goodsModel.getTags());
                  GlideUtil.show(context, goodsModel.getImgurl(), holder.goodsImageView, R.drawable.logo_gray_4);
                  // The model rides on the icon's tag and the click reads it back as a GoodsModel,
                  // so the callback receives the item of the latest bind.
                  holder.iconShoppingCart.setTag(goodsModel);
                  holder.iconShoppingCart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                              if (listener != null) {
                                    listener.addShoppingCart((GoodsModel) v.getTag());
                              }
                        }
                  });
            }

            // With price display on, the cart shows only if stock is set and above zero and, for
            // order type 1 or 2, stock is at least min_order_num; both values must parse as
            // integers. Stock "5" with order type 1 and minimum "10" shows the stock message
            // instead, while order type 0 shows the cart. With price display off, neither is
            // shown.
            if (FnUtils.showPriceAndCart()) {
                  if (goodsModel.getStock() != null
                            && Integer.parseInt(goodsModel.getStock()) > 0
                            && (!(goodsModel.getOrder_type() == 1)
                            || Integer.parseInt(goodsModel.getStock()) >= Integer.parseInt(goodsModel.getMin_order_num()))
                            && (!(goodsModel.getOrder_type() == 2)
                            || Integer.parseInt(goodsModel.getStock()) >= Integer.parseInt(goodsModel.getMin_order_num()))) {
                        holder.stockMsg.setVisibility(View.GONE);
                        holder.iconShoppingCart.setVisibility(View.VISIBLE);
                        holder.iconShoppingCart.setTag(goodsModel);
                        holder.iconShoppingCart.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {
                                    if (listener != null) {
                                          listener.addShoppingCart((GoodsModel) v.getTag());
                                    }
                              }
                        });
                  } else {
                        holder.iconShoppingCart.setVisibility(View.GONE);
                        holder.stockMsg.setVisibility(View.VISIBLE);
                  }
            } else {
                  holder.iconShoppingCart.setVisibility(View.GONE);
                  holder.stockMsg.setVisibility(View.GONE);
            }

            return convertView;
      }

      /**
       * Child views looked up once at inflation and stored on the row view's tag.
       */
      public class ViewHolder {
            TextView goodsNameView;
            ImageView goodsImageView;
            TextView goodsSpecView;
            TextView boxSpecView;
            FnPriceView goodsPrice;
            TextView butTimeView;
            ImageView iconShoppingCart;
            ImageView stockMsg;
            LinearLayout goodsLayout;
            TagsView tagsView;
            ImageView tagImageView;
            View specDivideView;
      }
}
