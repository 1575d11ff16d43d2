/*
 * A list row that binds the image, the price, and either a unit badge or the sale state, with
 * displayType choosing both the view type and the branch. bindBody sets an optional white
 * background, loads the image and tag icon, and fills the price, unit and line price. It then
 * calls bindUnitBadge, and bindState runs only when that returns false. GoodsGridRow extends it
 * with another layout and type.
 */
package classify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.common.bean.GoodsBean;

import app.common.AppUtils;
import app.common.GlideUtil;
import app.goods.GoodsListener;
import app.home.PriceUtils;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

@SuppressWarnings("unchecked")
public class GoodsListRow extends GoodsItemRow<GoodsListRow.GoodsListViewHolder, GoodsBean> {

    /**
     * Also returned as the view type. Values 100 to 199 select the badge branch, and 8 keeps the
     * stock state visible for closed accounts.
     */
    protected int displayType = 2;
    private final RoundedCorners roundedTransform;
    /**
     * Only 1 has an effect, making the item background white. -1 and any other value leave the
     * background untouched.
     */
    private int backgroundMode = -1;

    public GoodsListRow(Context context, GoodsBean goods, GoodsListener listener) {
        super(context, goods, listener);
        // Built once per row with a 6 dp radius and reused on each image load.
        roundedTransform = new RoundedCorners(
                ConvertUtil.getInstance().dpToPxWithContext(context,6f));
    }

    private void bindPrice(GoodsListViewHolder holder, GoodsBean goods) {
        holder.priceView.setPrice(String.valueOf(goods.price));
        // An empty sale pack hides the unit. Otherwise the unit shows as "/" plus the pack, so a
        // pack "case" reads "/case".
        if (StringUtils.isEmpty(goods.sale_pack)) {
            holder.priceUnit.setVisibility(View.GONE);
        } else {
            holder.priceUnit.setVisibility(View.VISIBLE);
            holder.priceUnit.setText("/" + goods.sale_pack);
        }
        PriceUtils.bindPrice(holder.oriPriceView, goods.line_price, goods.price);
    }

    private boolean bindUnitBadge(GoodsListViewHolder holder, GoodsBean gl) {
        // Badge branch for 100 <= displayType <= 199. The cart is hidden, and returning true tells
        // bindBody to skip bindState, so the mask and stock message are not updated.
        if (displayType > 99 && displayType < 200) {
            holder.cartIcon.setVisibility(View.GONE);
            // 规格系数
            if (StringUtils.isEmpty(gl.unit_num) || ConvertUtil.getInstance().parseIntOrDefault(gl.unit_num, 0) <= 0) {
                // Missing or non-positive counts hide the badge: "0", "-3" and unparsable text
                // (which falls back to 0) all hide it, while "12" shows as "x12".
                holder.packageUnit.setVisibility(View.GONE);
            } else {
                holder.packageUnit.setVisibility(View.VISIBLE);
                holder.packageUnit.setText(gl.unit_num == null ? "" : "x" + gl.unit_num);
            }
            return true;
        }
        return false;
    }

    protected void bindImage(GoodsListViewHolder holder, GoodsBean goods) {
        // The goods image is center-cropped and rounded with the shared transform, with a gray
        // placeholder. The business icon goes into the tag image.
        GlideUtil.displayImageWithOptions(context, goods.imgurl, holder.goodsImage,
                R.drawable.bg_gray_corner_6, roundedTransform, RequestOptions.centerCropTransform());
        GlideUtil.displayImage(context, goods.business_icon, holder.tagImage);
    }


    protected void bindInvalidState(GoodsViewHolder holder, GoodsBean gl) {
        // Unlike the base bindState, this removes the cart with GONE and always shows the no-goods
        // text, whatever the status.
        if (gl.isInvalidateStateNow()) {
            holder.cartIcon.setVisibility(View.GONE);
            holder.stockMsg.setVisibility(View.VISIBLE);
            holder.stockMsg.setText(R.string.goods_list_no_goods);
            holder.maskView.setVisibility(View.VISIBLE);
        } else {
            holder.stockMsg.setVisibility(View.GONE);
            holder.maskView.setVisibility(View.GONE);
            holder.cartIcon.setVisibility(View.VISIBLE);
        }
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    @Override
    public int getViewType() {
        return displayType;
    }

    @Override
    protected void bindState(GoodsViewHolder holder, GoodsBean gl) {
        // With an open account, the invalid state decides everything. With a closed account and
        // type 8, the cart is gone but an invalid item still shows the mask and message. Every
        // other closed case hides all three views.
        if (AppUtils.isCurrentAccountOpen()) {
            bindInvalidState(holder, gl);
        }else if (displayType==8){
            holder.cartIcon.setVisibility(View.GONE);
            if (gl.isInvalidateStateNow()) {
                holder.stockMsg.setVisibility(View.VISIBLE);
                holder.stockMsg.setText(R.string.goods_list_no_goods);
                holder.maskView.setVisibility(View.VISIBLE);
            } else {
                holder.stockMsg.setVisibility(View.GONE);
                holder.maskView.setVisibility(View.GONE);
            }
        }else{
            holder.cartIcon.setVisibility(View.GONE);
            holder.stockMsg.setVisibility(View.GONE);
            holder.maskView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int reservedWidth() {
        // List rows reserve no width beyond the fixed margins in layoutPriceWidths.
        return 0;
    }


    @Override
    public GoodsListViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_goods_list_body, parent, false);
        return new GoodsListViewHolder(v, parent);
    }

    @Override
    protected void bindBody(GoodsListViewHolder holder, GoodsBean goods, int position) {
        if (backgroundMode == 1) {
            holder.itemView.setBackgroundResource(R.color.white);
        }
        bindImage(holder, goods);
        bindPrice(holder, goods);
        if (!bindUnitBadge(holder, goods)) {
            bindState(holder, goods);
        }
    }

    public void setBackgroundMode(int mode) {
        backgroundMode = mode;
    }

    //=============== helper classes =============================================

    public static class GoodsListViewHolder extends GoodsViewHolder {
        TextView packageUnit;
        TextView priceUnit;
        ImageView tagImage;

        protected GoodsListViewHolder(View itemView, ViewGroup container) {
            super(itemView, container);
            // The shared fields are filled first; the three lookups below add the list-only views.
            super.bindViews(itemView);
            tagImage = (ImageView) itemView.findViewById(R.id.iv_image_tag);
            priceUnit = (TextView) itemView.findViewById(R.id.tv_price_unit);
            packageUnit = (TextView) itemView.findViewById(R.id.tv_package_unit);
        }
    }

}
