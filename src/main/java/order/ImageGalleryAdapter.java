/*
 * Supplies up to 21 thumbnail views for an order's goods. getCount caps the count at 21. For index
 * 20, when there are at least 20 goods, getView inflates a "more images" layout. For every other
 * index it binds that good's picture into a recycled holder view through GlideUtil.
 */
package order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.common.GlideUtil;
import com.fn.b2b.base.config.bean.order.OrderGoodsBean;
import com.fn.b2b.main.order.R;

import java.util.List;

public class ImageGalleryAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<OrderGoodsBean> goods;

    public ImageGalleryAdapter(Context context,List<OrderGoodsBean> goods) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.goods = goods;
    }
    public int getCount() {
        // With 30 goods the count is 21: indexes 0 to 19 show pictures and index 20 shows the more
        // layout. With 5 goods the count is 5.
        return Math.min(goods.size(), 21);
    }

    public View getView(int position, View convertView,ViewGroup parent){
        int size = goods.size();
        // Index 20 gets the more layout instead of a picture, and a passed convertView is returned
        // unchanged.
        if(size >= 20 && position == 20) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_order_list_moreimage, parent, false);
            }
        }else if(position >= size){
            // Positions past the end of the list yield null rather than a view.
            return null;
        } else {
            GalleryHolder holder;
            if (convertView == null) {
                holder = new GalleryHolder();
                convertView = inflater.inflate(R.layout.item_gallery_image, parent, false);
                holder.image = (ImageView) convertView.findViewById(R.id.iv_content);
                // The holder is stored as the view's tag, so a recycled view skips findViewById.
                convertView.setTag(holder);
            } else {
                holder = (GalleryHolder) convertView.getTag();
            }
            if (goods.size() == 1) {
                GlideUtil.displayImageSized(context, goods.get(0).getPic(),holder.image,R.drawable.bg_gray_corner_6,6);
            } else {
                GlideUtil.displayImageSized(context, goods.get(position).getPic(), holder.image,R.drawable.bg_gray_corner_6,6);
            }
        }
        return convertView;
    }

    private static class GalleryHolder {
        ImageView image;
    }
}
