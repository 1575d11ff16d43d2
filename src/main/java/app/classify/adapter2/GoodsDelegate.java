/*
 * Goods row of the category list. bindViewHolder fills the item layout from one GoodsBean: image,
 * business icon, remaining quantity, name with optional corner tags, specs, tags, line and sale
 * prices, stock state and click listeners. The holder's imageContainer is the parent passed to
 * createViewHolder, and its measured width caps the spec texts. Whether the cart or sold-out views
 * show depends on the user session's login state and the goods' stock_msg. Clicks on the row and
 * on the cart icon go to the GoodsClickListener given at construction.
 */
package app.classify.adapter2;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.common.bean.GoodsBean;

import app.classify3.GoodsListAdapter;
import app.common.GlideUtil;
import app.common.TagUtils;
import app.home.PriceUtils;
import app.request.UserSession;
import app.richtext.RichText;
import app.richtext.SpanConfig;

import lib.component.price.PriceView;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

import java.util.List;

public class GoodsDelegate extends CategoryItemDelegate {
	
	private GoodsBean goods;
	private GoodsListAdapter.GoodsClickListener listener;
	
	public GoodsDelegate(Context context, int subCategoryId, GoodsBean goods,
		GoodsListAdapter.GoodsClickListener listener) {
		super(context, subCategoryId);
		this.goods = goods;
		this.listener = listener;
	}
	
	/**
	 * Sends only item_no, and does nothing when listener or goods is null.
	 */
	private void onItemClick(View v) {
		if (listener != null && goods != null) {
			listener.onGoodsClick(goods.item_no);
		}
	}
	
	private void onAddCartClick(View v) {
		if (listener != null) {
			listener.onAddCart(goods);
		}
	}
	
	private void adjustNameWidth(GoodsViewHolder holder) {
		if (holder == null) {
			return;
		}
		// Takes 120 dp off the parent's measured width, so the result depends on the parent having
		// been measured; a 1080 px parent at density 3 leaves 1080 - 360 = 720 px.
		int firstWidth = holder.imageContainer.getMeasuredWidth() - ConvertUtil.getInstance().dpToPxWithContext
				(context, 120.0F);
		// When both specs show, each text is capped at half (360 px in that example); when only
		// one shows, it may use all 720 px.
		if (holder.divideView.getVisibility() == View.VISIBLE) {
			holder.specView.setMaxWidth(firstWidth / 2);
			holder.boxSpecView.setMaxWidth(firstWidth / 2);
		} else {
			holder.specView.setMaxWidth(firstWidth);
			holder.boxSpecView.setMaxWidth(firstWidth);
		}
	}
	
	private void updateStockState(GoodsViewHolder holder) {
		if (holder == null) {
			return;
		}
		// goods is non-null here because bindViewHolder returns early otherwise. When logged out,
		// the cart and sold-out views all hide; when logged in, a non-empty stock_msg shows the
		// sold-out text and cover in place of the cart icon.
		if (UserSession.getInstance().isLoggedIn()) {
			if (!StringUtils.isEmpty(goods.stock_msg)) {
				holder.addCartView.setVisibility(View.GONE);
				holder.soldOutView.setVisibility(View.VISIBLE);
				holder.soldOutCoverView.setVisibility(View.VISIBLE);
			} else {
				holder.addCartView.setVisibility(View.VISIBLE);
				holder.soldOutView.setVisibility(View.GONE);
				holder.soldOutCoverView.setVisibility(View.GONE);
			}
		} else {
			holder.addCartView.setVisibility(View.GONE);
			holder.soldOutView.setVisibility(View.GONE);
			holder.soldOutCoverView.setVisibility(View.GONE);
		}
	}
	
	private void bindClickListeners(GoodsViewHolder holder) {
		if (holder == null || goods == null) {
			return;
		}
		
		// The listeners are set on every bind, so a recycled holder calls back for this delegate's
		// goods and not for the goods it showed before.
		holder.itemView.setOnClickListener(this::onItemClick);
		holder.addCartView.setOnClickListener(this::onAddCartClick);
	}
	
	private void setTagText(TextView view, String text, List<SpanConfig> convertedTagForCorner) {
		// Without corner tags the name is plain text; with them, RichText combines the tag configs
		// and the name. A null name becomes empty either way.
		if (StringUtils.isListEmpty(convertedTagForCorner)) {
			view.setText(StringUtils.nullToEmpty(text));
			return;
		}
		RichText.setText(context, view, convertedTagForCorner, StringUtils.nullToEmpty(text));
	}
	
	private void setRemainQty(TextView tv) {
		// Shown only when disp_remmain_qty is 1 and sale_pack is non-empty; stock and sale_pack
		// are joined into the category_only argument, so 5 and "box" give "5box".
		if (goods.disp_remmain_qty == 1 && !StringUtils.isEmpty(goods.sale_pack)) {
			tv.setText(context.getResources().getString(R.string.category_only, goods.stock + goods.sale_pack));
			tv.setVisibility(View.VISIBLE);
		} else {
			tv.setVisibility(View.GONE);
		}
	}
	
	private void bindSpec(GoodsViewHolder holder) {
		if (holder == null) {
			return;
		}
		
		// Hidden only when both spec and box_spec are empty; otherwise both texts are set, and one
		// of them may be empty.
		if (StringUtils.isEmpty(goods.spec) && StringUtils.isEmpty(goods.box_spec)) {
			holder.specContainer.setVisibility(View.GONE);
		} else {
			holder.specContainer.setVisibility(View.VISIBLE);
			holder.specView.setText(StringUtils.nullToEmpty(goods.spec));
			holder.boxSpecView.setText(StringUtils.nullToEmpty(goods.box_spec));
			// adjustNameWidth reads this divider visibility, so it has to be set before that call.
			if (StringUtils.isEmpty(goods.spec) || StringUtils.isEmpty(goods.box_spec)) {
				holder.divideView.setVisibility(View.GONE);
			} else {
				holder.divideView.setVisibility(View.VISIBLE);
			}
			adjustNameWidth(holder);
		}
	}
	
	@Override
	public int getItemType() {
		return 1;
	}
	
	@Override
	public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_category_goods_item, parent, false);
		// parent becomes the holder's imageContainer, which supplies the width used in
		// adjustNameWidth.
		return new GoodsViewHolder(view, parent);
	}
	
	@Override
	public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
		
		GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;
		
		// With null goods, the holder keeps whatever an earlier bind left in it.
		if (goods == null || goodsViewHolder == null) {
			return;
		}
		GlideUtil.displayImageSized(context, goods.imgurl, goodsViewHolder.goodsPicView, R.drawable.bg_gray_corner_3,
				3);
		GlideUtil.displayImage(context, goods.business_icon, goodsViewHolder.goodsTagView);
		setRemainQty(goodsViewHolder.remainQtyView);
		setTagText(goodsViewHolder.goodsNameView, goods.gname, goods.getConvertedTagForCorner());
		bindSpec(goodsViewHolder);
		TagUtils.showTags(context, goodsViewHolder.tagView, goods.tags);
		// 划线价
		PriceUtils.bindPrice(goodsViewHolder.originalPriceView, goods.line_price, goods.price);
		// 售卖价
		if (StringUtils.isEmpty(goods.sale_pack)) {
			// With no sale_pack the price shows without a suffix; the else branch adds the unit as
			// the suffix.
			goodsViewHolder.finalPriceView.setPrice(goods.price);
		} else {
			goodsViewHolder.finalPriceView.setPriceWithSuffix(goods.price, goods.sale_pack);
		}
		
		updateStockState(goodsViewHolder);
		
		bindClickListeners(goodsViewHolder);
	}
	
	private static class GoodsViewHolder extends RecyclerView.ViewHolder {
	
		ImageView goodsPicView;
		ViewGroup imageContainer;
		ImageView goodsTagView;
		TextView goodsNameView;
		LinearLayout specContainer;
		TextView specView;
		TextView boxSpecView;
		View divideView;
		TextView tagView;
		PriceView originalPriceView;
		PriceView finalPriceView;
		ImageView addCartView;
		TextView soldOutView;
		View soldOutCoverView;
		TextView remainQtyView;
	
		GoodsViewHolder(View itemView, ViewGroup imageContainer) {
			super(itemView);
			this.imageContainer = imageContainer;
			this.goodsPicView = itemView.findViewById(R.id.iv_goods_pic);
			this.goodsTagView = itemView.findViewById(R.id.iv_goods_tag);
			this.goodsNameView = itemView.findViewById(R.id.tv_goods_name);
			this.specContainer = itemView.findViewById(R.id.ll_spec);
			this.specView = itemView.findViewById(R.id.tv_spec);
			this.boxSpecView = itemView.findViewById(R.id.tv_box_spec);
			this.divideView = itemView.findViewById(R.id.v_divide);
			this.tagView = itemView.findViewById(R.id.tv_tag);
			this.originalPriceView = itemView.findViewById(R.id.lpv_ori_price);
			this.finalPriceView = itemView.findViewById(R.id.fpv_price);
			// Price styles are set once per holder rather than on each bind: currency sign and
			// decimals at fd_24 and integers at fd_36 in main_color, plain text in color_999999,
			// all bold.
			this.finalPriceView.setCurrencyStyle(
					R.dimen.fd_24, R.color.main_color, Typeface.BOLD);
			this.finalPriceView.setIntegerStyle(
					R.dimen.fd_36, R.color.main_color, Typeface.BOLD);
			this.finalPriceView.setDecimalStyle(
					R.dimen.fd_24, R.color.main_color, Typeface.BOLD);
			this.finalPriceView.setPlainStyle(
					R.dimen.fd_24, R.color.color_999999, Typeface.BOLD);
			this.addCartView = itemView.findViewById(R.id.iv_add_cart);
			this.soldOutView = itemView.findViewById(R.id.tv_sold_out);
			this.soldOutCoverView = itemView.findViewById(R.id.v_sold_out_cover);
			this.remainQtyView = itemView.findViewById(R.id.tv_remain_qty);
		}
	}
	
}
