/*
 * Acts as one RecyclerView row for a goods item in a combo. It inflates a square image card, loads
 * the goods picture, and shows either the price or a self label when the goods is the item being
 * viewed. The card's side is computed from the screen width so that about four cards fit across.
 * Tapping the image calls the listener's onCampClick.
 */
package app.goodsdetail.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.GlideUtil;
import app.goodsdetail.listener.DetailActionListener;

import com.fn.b2b.main.common.bean.GoodsBean;
import com.fn.b2b.main.goodsdetail.R;

import lib.core.row.RowItem;
import lib.core.utils.ConvertUtil;
import lib.core.utils.DeviceUtil;
import lib.core.utils.StringUtils;

public class ComboAdapter extends RowItem {

    Context context;
    GoodsBean goods;
    int position;
    String selfItemNo;
    DetailActionListener listener;

    public ComboAdapter(Context context, GoodsBean item, int position, String selfItemNo,DetailActionListener listener) {
        this.context = context;
        goods = item;
        this.position = position;
        this.listener = listener;
        this.selfItemNo = selfItemNo;
    }

    @Override
    public int getItemType() {
        // onBindViewHolder casts the holder to ComboViewHolder, so this type value must not be
        // shared with rows that create other holders.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewParent) {
        View combo = LayoutInflater.from(context).inflate(R.layout.layout_detail_combo_img, viewParent, false);
        return new ComboViewHolder(combo);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int row) {
        ComboViewHolder comboViewHolder = (ComboViewHolder) holder;
        GlideUtil.displayImageSized(context, goods.imgurl, comboViewHolder.image, R.drawable.bg_gray_corner_6, 3);
        // selfItemNo must not be null here; a match shows the self label in place of a price.
        if(selfItemNo.equals(goods.item_no)){
            comboViewHolder.priceView.setText(R.string.goods_detail_self);
        }else {
            setPriceText(comboViewHolder.priceView, goods.price);
        }
        comboViewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCampClick();
            }
        });

        ViewGroup.LayoutParams params = comboViewHolder.container.getLayoutParams();
        // Side length is the screen width minus 16dp and 18dp of spacing, divided by 4, then
        // truncated and reduced by 15 px. For example, at 1080 px and 3x density: (1080 − 48 − 54)
        // / 4 = 244.5, truncated to 244, minus 15 gives 229 px.
        Float itemWidth = (DeviceUtil.getInstance().getScreenWidth() - ConvertUtil.getInstance().dpToPxWithContext(context, 16)
                - ConvertUtil.getInstance().dpToPxWithContext(context, 18)) / 4;
        // Width and height get the same value, so the card is square.
        params.width = (int) (float) itemWidth - 15;
        params.height = (int) (float) itemWidth - 15;
        comboViewHolder.container.setLayoutParams(params);
    }

    /**
     * Holds the card's container, image and price views, each looked up once per inflated view.
     */
    static class ComboViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout container;
        public ImageView image;
        public TextView priceView;

        ComboViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.fl_combo);
            image = itemView.findViewById(R.id.iv_combo_pic);
            priceView = itemView.findViewById(R.id.tv_combo_price);
        }
    }

    /**
     * Null or empty price clears the view's text. "-1" is shown masked as "¥***".
     */
    private void setPriceText(TextView priceView, String price) {
        priceView.setText("");
        if (!StringUtils.isEmpty(price)) {
            String realPrice = price;
            if ("-1".equals(price)) {
                realPrice = "***";
            }
            // For example, a price of "12.5" is shown as "¥12.5".
            priceView.setText("¥");
            priceView.append(realPrice);
        }
    }

}
