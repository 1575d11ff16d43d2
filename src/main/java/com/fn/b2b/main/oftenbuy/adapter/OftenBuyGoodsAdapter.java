/*
 * Builds the often-bought goods list. addList turns each OftenGoodModel into a row according to
 * its status, appends it to the base adapter's mExRowRepo, and then notifies the list. renderList
 * clears the rows before doing the same. Every row is built with the current adapterListener.
 */
package com.fn.b2b.main.oftenbuy.adapter;

import android.content.Context;

import com.fn.b2b.main.classify.adapter.BaseExRowListViewAdapter;
import com.fn.b2b.main.oftenbuy.adapter.listener.OftenBuyGoodsListener;
import com.fn.b2b.main.oftenbuy.adapter.row.OftenBuyGoodsBodyRow;
import com.fn.b2b.main.oftenbuy.adapter.row.OftenBuyGoodsValidRow;
import com.fn.b2b.model.often.OftenGoodModel;

import java.util.List;

/**
 * 常购商品列表
 */
public class OftenBuyGoodsAdapter extends BaseExRowListViewAdapter {

      private OftenBuyGoodsListener adapterListener;
      public OftenBuyGoodsAdapter(Context context,    OftenBuyGoodsListener adapterListener) {
            super(context);
            this.adapterListener = adapterListener;
      }


      /**
       * Only rows created after this call get the new listener; rows already in mExRowRepo keep
       * the one they were built with.
       */
      public void setAdapterListener(OftenBuyGoodsListener adapterListener) {
            this.adapterListener = adapterListener;
      }

      /**
       * Status "1" gives a body row and "0" an invalid row; any other status is skipped, so the
       * row count can be smaller than the list size.
       */
      public void addList(List<OftenGoodModel> goodsList) {
            for(OftenGoodModel goodsModel:goodsList){
                 if(goodsModel.getStatus().equals("1")){
                       addBodyRow(goodsModel);
                 }
                if(goodsModel.getStatus().equals("0")){
                     addInvalidBodyRow(goodsModel);
                }
            }
            notifyDataSetChanged();
      }

      @Override
      protected int getRowViewTypeCount() {
            return 4;
      }

      public void renderList(List<OftenGoodModel> orderList) {
            // Clearing first makes this a full replace, whereas addList only appends.
            mExRowRepo.clear();
            addList(orderList);
      }

      public void addBodyRow(OftenGoodModel model) {
            OftenBuyGoodsBodyRow body = new OftenBuyGoodsBodyRow(mContext, model, adapterListener);
            mExRowRepo.addLast(body);
      }

    public void addInvalidBodyRow(OftenGoodModel model) {
        OftenBuyGoodsValidRow body = new OftenBuyGoodsValidRow(mContext, model, adapterListener);
        mExRowRepo.addLast(body);
    }
}
