/*
 * Supplies thumbnail views for an order's goods in a horizontal strip, without extending an
 * Android adapter class, so callers call getCount and getView for each position themselves.
 * Ordinary positions inflate a gallery item holding one 70dp image, loaded through GlideUtil with
 * a gray placeholder, and reuse a passed-in view through its ViewHolder tag. When the list holds
 * at least 20 goods, position 20 instead yields a "more images" layout.
 */
package com.fn.b2b.main.order.myview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fn.b2b.R;
import com.fn.b2b.model.order.OrderGoodsModel;
import com.fn.b2b.utils.GlideUtil;
import com.fn.lib.core.xutils.common.util.DensityUtil;

import java.util.List;

/**
 * Adapter，管理数据，加载Item布局
 */
public class HorizontalScrollViewAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Goods shown in order; each position's image URL comes from getPic() of the entry at that
     * index, and the caller's list is kept by reference.
     */
    private List<OrderGoodsModel> mDatas;

    public HorizontalScrollViewAdapter(Context context, List<OrderGoodsModel> mDatas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
    }

    public int getCount() {
        return mDatas.size();
    }

    public Object getItem(int position) {
        return mDatas.get(position);
    }

    public long getItemId(int position) {
        // The position itself serves as the id, so ids change if the list is reordered.
        return position;
    }

    private class ViewHolder {
        ImageView mImg;
        LinearLayout moreImage;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        int picSize = mDatas.size();
        ViewHolder viewHolder = null;

        // Position 20 is the 21st slot, so with exactly 20 goods the "more" layout follows the
        // last real image; with fewer than 20 goods this branch is never taken.
        if (picSize >= 20 && (position == 20)) {
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_list_moreimage, parent, false);
                viewHolder.moreImage = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_order_list_moreimage, parent, false);
            } else {
                viewHolder = new ViewHolder();
                viewHolder.moreImage = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_order_list_moreimage, parent, false);
                convertView.setTag(viewHolder);
            }
        } else {
            // Positions past the data return no view, for example position 25 when there are 22
            // goods.
            if (position >= picSize) {
                return null;
            }
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.activity_gallery_item, parent,
                        false);
                holder.mImg = (ImageView) convertView
                        .findViewById(R.id.iv_content);
                convertView.setTag(holder);
            } else {
                // A recycled view must carry the ViewHolder set when it was first inflated, since
                // its mImg is used below.
                holder = (ViewHolder) convertView.getTag();
            }
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(70),
                    DensityUtil.dip2px(70));

            // The 15 left margin is in raw pixels, while the 70 width and height are converted
            // from dp.
            linearParams.setMargins(15, 0, 0, 0);

            holder.mImg.setLayoutParams(linearParams);
            if(mDatas.size() == 1){
                GlideUtil.show(mContext, mDatas.get(0).getPic(), holder.mImg, R.drawable.logo_gray_4);
            }else{
                GlideUtil.show(mContext, mDatas.get(position).getPic(), holder.mImg, R.drawable.logo_gray_4);
            }

        }
        return convertView;
    }
}
