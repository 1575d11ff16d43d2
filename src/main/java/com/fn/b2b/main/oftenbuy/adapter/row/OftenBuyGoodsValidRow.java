/*
 * Renders one often-bought item that addInvalidBodyRow creates for status "0". getView inflates or
 * recycles its layout, fills the name, count, spec, tags, price and images from goodsModel, and
 * sends row taps to showDetail. It has no cart icon or spec width logic, and the listener is used
 * only for detail.
 */
package com.fn.b2b.main.oftenbuy.adapter.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.main.oftenbuy.adapter.listener.OftenBuyGoodsListener;
import com.fn.b2b.model.often.OftenGoodModel;
import com.fn.b2b.utils.GlideUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.widget.view.TagsView;
import com.fn.b2b.widget.view.price.FnPriceOftenBuyView;
import com.fn.lib.view.row.ExRowListView;

public class OftenBuyGoodsValidRow extends ExRowListView {

      protected Context context;
      protected OftenGoodModel goodsModel;

      private OftenBuyGoodsListener listener;

      public OftenBuyGoodsValidRow(Context context, OftenGoodModel goodsModel, OftenBuyGoodsListener listener) {
            this.context = context;
            this.goodsModel = goodsModel;
            this.listener = listener;
      }

      @Override
      public int getViewType() {
            // Kept apart from type 2 of OftenBuyGoodsBodyRow, whose ViewHolder is a different
            // class, so the cast below must only see views made here.
            return 3;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New views get a holder on their tag; recycled ones reuse it.
            if (convertView == null) {
                  convertView = LayoutInflater.from(context).inflate(R.layout.item_offten_buy_valid, parent, false);
                  holder = new ViewHolder();
                  holder.goodsNameView = (TextView) convertView.findViewById(R.id.goodsName);
                  holder.goodsSpecView = (TextView) convertView.findViewById(R.id.goodsSpec);
                  holder.goodsImageView = (ImageView) convertView.findViewById(R.id.goodsImageView);
                  holder.goodsPrice = (FnPriceOftenBuyView) convertView.findViewById(R.id.goodsPrice);
                  holder.butTimeView = (TextView) convertView.findViewById(R.id.buyTimeValue);
                  holder.tagsView = (TagsView) convertView.findViewById(R.id.tagsView);
                  holder.tagImageView = (ImageView) convertView.findViewById(R.id.tagImageView);
                  convertView.setTag(holder);
            } else {
                  holder = (ViewHolder) convertView.getTag();
            }

            if (null != goodsModel) {
                  if (StringUtils.isNotBlank(goodsModel.getCorner_icon())) {
                        GlideUtil.show(context, goodsModel.getCorner_icon(), holder.tagImageView);
                        holder.tagImageView.setVisibility(View.VISIBLE);
                  } else {
                        holder.tagImageView.setVisibility(View.GONE);
                  }
                  holder.goodsNameView.setText(goodsModel.getGname());
                  holder.butTimeView.setText(goodsModel.getCount());
                  // A blank spec only hides the view; old text from a recycled view stays in it
                  // but is not seen.
                  if (StringUtils.isNotBlank(goodsModel.getSpec())) {
                        holder.goodsSpecView.setVisibility(View.VISIBLE);
                        holder.goodsSpecView.setText(goodsModel.getSpec());
                  } else {
                        holder.goodsSpecView.setVisibility(View.GONE);
                  }
                  holder.tagsView.initView(goodsModel.getTags());
                  // The price goes through FnPriceOftenBuyView rather than the body row's
                  // FnPriceView, and it is shown without checking the price-display switch.
                  holder.goodsPrice.setValue(String.valueOf(goodsModel.getPrice()));
                  GlideUtil.show(context, goodsModel.getImgurl(), holder.goodsImageView, R.drawable.logo_gray_4);
                  // The tap listener is set only when goodsModel is non-null, and it passes this
                  // row's model to showDetail.
                  convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                              if (listener != null)
                                    listener.showDetail(goodsModel);
                        }
                  });
            }

            return convertView;
      }

      /**
       * Caches only the child views this layout has; there is no cart, stock, divider or box spec
       * view.
       */
      public class ViewHolder {
            TextView goodsNameView;
            ImageView goodsImageView;
            TextView goodsSpecView;
            FnPriceOftenBuyView goodsPrice;
            TextView butTimeView;
            TagsView tagsView;
            ImageView tagImageView;
      }
}
