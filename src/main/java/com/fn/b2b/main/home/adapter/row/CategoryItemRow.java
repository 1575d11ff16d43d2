/*
 * Renders one row of a category's goods list with three slots, each showing either an ad image or
 * a goods cell. setData must run before binding, since bindViewHolder reads rowGoods[0..2] and so
 * needs an array of at least three entries. Binding first hides every slot, then shows the one
 * view each slot needs. A slot's overall index is rowPage * 3 + slot. Clicks are reported to the
 * FloorActionListener one-based, or, for ads, to TrackReporter and JsBridge.
 */
package com.fn.b2b.main.home.adapter.row;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.web.bridge.JsBridge;

import com.fn.b2b.common.R;
import com.fn.b2b.main.common.bean.GoodsBean;

import home.floor.HomeFloorAdapter;

import java.util.ArrayList;
import java.util.List;

import lib.component.price.PriceView;
import lib.core.row.RowAdapter;
import lib.core.utils.ConvertUtil;
import lib.core.utils.DeviceUtil;
import lib.core.utils.StringUtils;

import app.richtext.SpanConfig;

import app.home.TrackReporter;

import app.common.AppUtils;
import app.common.GlideUtil;
import app.common.TagUtils;

// 分类列表里的商品行
public class CategoryItemRow extends HomeBaseRow {

	/**
	 * Zero-based page of this row within its category. It offsets slot indexes so positions keep
	 * counting across rows.
	 */
	private int rowPage;

	private String categoryName;

	/**
	 * Three goods for this row. A null entry leaves its slot blank.
	 */
	private GoodsBean[] rowGoods;

	/**
	 * CategoryRow passes its floor data type here (-100 for the guess-you-like list, 103
	 * otherwise). It is forwarded unchanged to the listener callbacks.
	 */
	private int categoryPosition;

	/**
	 * Square side of each goods picture, computed once from the screen width.
	 */
	private final int cellWidth;

	public CategoryItemRow(RowAdapter adapter, int floorIndex, int floorType, Context context, HomeFloorAdapter.FloorActionListener clickCallback) {
		super(context, adapter, floorIndex, floorType, clickCallback);
		// Screen width minus 90dp of margins, split into three columns. For example, a 1080px
		// screen at density 3 gives (1080 - 270) / 3 = 270px.
		this.cellWidth = (int) ((DeviceUtil.getInstance().getScreenWidth() - ConvertUtil.getInstance()
				.dpToPxWithContext(context, 90.0F)) / 3f);
	}

	private static final class GoodsRowHolder extends RecyclerView.ViewHolder {

		/**
		 * Parallel to images: slot i uses cells[i] for goods or images.get(i) for an ad.
		 */
		private final GoodsCell[] cells = new GoodsCell[3];

		private final List<ImageView> images;

		private GoodsRowHolder(View itemView) {
			super(itemView);
			cells[0] = new GoodsCell(itemView.findViewById(R.id.fl_item_1));
			cells[1] = new GoodsCell(itemView.findViewById(R.id.fl_item_2));
			cells[2] = new GoodsCell(itemView.findViewById(R.id.fl_item_3));
			images = new ArrayList<>(3);
			images.add(itemView.findViewById(R.id.iv_1));
			images.add(itemView.findViewById(R.id.iv_2));
			images.add(itemView.findViewById(R.id.iv_3));
		}
	}

	private static final class GoodsCell {

		private final View root;

		private final ImageView pic;

		private final ImageView picTag;

		private final View cover;

		private final TextView soldOutText;

		private final TextView title;

		private final TextView tag;

		private final PriceView price;

		private final TextView spec;

		private final ImageView addCart;

		private GoodsCell(View root) {
			this.root = root;
			this.pic = root.findViewById(R.id.iv_pic);
			this.picTag = root.findViewById(R.id.iv_pic_tag);
			this.cover = root.findViewById(R.id.view_cover);
			this.soldOutText = root.findViewById(R.id.tv_sold_out);
			this.title = root.findViewById(R.id.tv_title);
			this.tag = root.findViewById(R.id.tv_tag);
			this.price = root.findViewById(R.id.pv_price);
			price.setCurrencyStyle(R.dimen.fd_24, R.color.main_color, Typeface.BOLD);
			price.setIntegerStyle(R.dimen.fd_36, R.color.main_color, Typeface.BOLD);
			price.setDecimalStyle(R.dimen.fd_24, R.color.main_color, Typeface.BOLD);
			price.setPlainStyle(R.dimen.fd_24, R.color.color_999999, Typeface.NORMAL);
			this.spec = root.findViewById(R.id.tv_spec);
			this.addCart = root.findViewById(R.id.iv_add_cart);
		}
	}

	public void setData(int rowPage, String categoryName, GoodsBean[] rowGoods, int categoryPosition) {
		this.rowPage = rowPage;
		this.categoryName = categoryName;
		this.rowGoods = rowGoods;
		this.categoryPosition = categoryPosition;
	}

	@Override
	public int getViewType() {
		// View type that keeps this row's holders apart from the tab row (102) and the category
		// container (4).
		return 103;
	}

	@Override
	public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.bindViewHolder(holder, position);
		GoodsRowHolder goodsRowHolder = (GoodsRowHolder) holder;
		// Each pass resets both views of the slot to GONE first, so a recycled holder never shows
		// the previous row's ad and goods together.
		for (int i = 0; i < 3; i++) {
			goodsRowHolder.images.get(i).setVisibility(View.GONE);
			goodsRowHolder.cells[i].root.setVisibility(View.GONE);
			// Only non-null goods whose business_type is "ad" become image slots. Everything else,
			// nulls included, goes to bindGoodsCell.
			if (!StringUtils.isNull(rowGoods[i]) && "ad".equals(rowGoods[i].business_type)) {
				// The overall index, for example page 2, slot 1 gives 7, which is reported as
				// position 8.
				bindAdImage(goodsRowHolder.images.get(i), rowGoods[i], rowPage * 3 + i);
			} else {
				bindGoodsCell(goodsRowHolder.cells[i], rowGoods[i], rowPage * 3 + i);
			}
		}
	}

	private void bindAdImage(ImageView imageView, GoodsBean goodsBean, int index) {
		if (goodsBean == null) {
			return;
		}
		imageView.setVisibility(View.VISIBLE);
		// 设置广告点击事件
		bindAdClick(imageView, goodsBean, String.valueOf(index + 1));
		// 设置图片圆角和加载
		GlideUtil.setCornerRadius(imageView, 6.0f);
		GlideUtil.displayImagePlaceholder(context, goodsBean.imgurl, imageView, R.drawable.bg_gray_corner_6);
	}

	private void bindGoodsCell(final GoodsCell goodsCell, final GoodsBean goodsBean, int index) {
		if (goodsBean == null) {
			// INVISIBLE rather than GONE keeps the empty slot's width, so a short last row stays
			// aligned to the three columns.
			goodsCell.root.setVisibility(View.INVISIBLE);
			return;
		}
		applyCellSize(goodsCell.pic);
		GlideUtil.displayImageSized(context, goodsBean.imgurl, goodsCell.pic, R.drawable.bg_gray_corner_3, 3);
		// The corner icon is sized to a quarter of the picture width only when an icon URL is
		// present.
		if (!StringUtils.isBlank(goodsBean.business_icon)) {
			ViewGroup.LayoutParams layoutParams = goodsCell.picTag.getLayoutParams();
			layoutParams.width = (int) (cellWidth * 0.25);
			goodsCell.picTag.setLayoutParams(layoutParams);
		}
		GlideUtil.displayImage(context, goodsBean.business_icon, goodsCell.picTag);
		goodsCell.root.setVisibility(View.VISIBLE);
		// The lambda captures this bean and index, so each rebind replaces the listener with one
		// for the current goods.
		goodsCell.root.setOnClickListener(v -> onCellClick(goodsBean, index, v));
		bindTitle(goodsCell.title, goodsBean);
		bindTags(goodsCell.tag, goodsBean);
		bindCartButton(goodsCell, goodsBean, index);
		// The price value is handed to PriceView as text, styled with the currency, integer and
		// decimal styles set up in GoodsCell.
		goodsCell.price.setPrice(String.valueOf(goodsBean.price));
		if (StringUtils.isBlank(goodsBean.sale_pack)) {
			goodsCell.spec.setVisibility(View.GONE);
		} else {
			goodsCell.spec.setVisibility(View.VISIBLE);
			// The sale pack is shown after a slash, so "box" reads as "/box" beside the price.
			goodsCell.spec.setText("/" + goodsBean.sale_pack);
		}
	}

	/**
	 * The cart button is active only when isCurrentAccountOpen() is true and the goods is not in
	 * its invalidate state. Otherwise the listener is cleared so a recycled view cannot act on
	 * earlier goods. The sold-out label and cover show only in the invalidate state.
	 */
	private void bindCartButton(GoodsCell goodsCell, final GoodsBean goodsBean, int index) {
		if (AppUtils.isCurrentAccountOpen()) {
			if (goodsBean.isInvalidateStateNow()) {
				goodsCell.addCart.setVisibility(View.INVISIBLE);
				goodsCell.addCart.setOnClickListener(null);
				goodsCell.soldOutText.setVisibility(View.VISIBLE);
				goodsCell.cover.setVisibility(View.VISIBLE);
			} else {
				goodsCell.addCart.setVisibility(View.VISIBLE);
				goodsCell.addCart.setOnClickListener(v -> onCartClick(goodsBean, index, v));
				goodsCell.soldOutText.setVisibility(View.GONE);
				goodsCell.cover.setVisibility(View.GONE);
			}
		} else {
			goodsCell.addCart.setVisibility(View.INVISIBLE);
			goodsCell.addCart.setOnClickListener(null);
			goodsCell.cover.setVisibility(View.GONE);
			goodsCell.soldOutText.setVisibility(View.GONE);
		}
	}


	/**
	 * Makes the picture a cellWidth square. The cast requires the picture to sit directly in a
	 * ConstraintLayout.
	 */
	private void applyCellSize(View pic) {
		final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) pic
				.getLayoutParams();
		params.width = cellWidth;
		params.height = cellWidth;
		pic.setLayoutParams(params);
	}

	private void bindTitle(TextView tvTitle, GoodsBean rgoods) {
		// Corner tags are drawn into the title together with the name. Without them the name is
		// trimmed and shown plainly.
		List<SpanConfig> tags = rgoods.getConvertedTagForCorner();
		if (StringUtils.isEmpty(tags)) {
			tvTitle.setText(app.common.StringUtils.trimOrEmpty(rgoods.gname).trim());
		} else {
			TagUtils.showTagViews(context, tvTitle, tags, rgoods.gname);
		}
	}

	private void bindTags(TextView tv, GoodsBean rgoods) {
		final List<SpanConfig> tags = rgoods.getConvertedTagForTags();
		if (StringUtils.isEmpty(tags)) {
			// INVISIBLE keeps the tag line's height, so cells with and without tags stay the same
			// size.
			tv.setVisibility(View.INVISIBLE);
		} else {
			tv.setVisibility(View.VISIBLE);
			TagUtils.showTagViews(context, tv, tags, "");
		}
	}

	private void onCellClick(GoodsBean rgoods, int index, View view) {
		if (clickCallback != null) {
			// Passes the one-based position plus the category name and the value stored in
			// categoryPosition.
			clickCallback.onGoodsExposed(floorIndex, rgoods, index + 1, categoryName, categoryPosition);
		}
	}

	private void onCartClick(GoodsBean goodsBean, int index, View view) {
		if (clickCallback != null) {
			// Fired by the add-to-cart button, with the constant "11" passed through as given.
			clickCallback.onGoodsClicked(floorIndex, goodsBean, "11", index + 1, categoryName, categoryPosition);
		}
	}

	private static void onAdClick(GoodsBean goodsBean, String index, View view) {
		if (goodsBean == null) {
			return;
		}
		// The position is tracked even when the ad has no target URL. Navigation through JsBridge
		// happens only when a URL is present.
		TrackReporter.trackFloorPositionContent(index, goodsBean.targetUrl);
		if (!TextUtils.isEmpty(goodsBean.targetUrl)) {
			new JsBridge().handleUrl(goodsBean.targetUrl);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_home_flow_goods;
	}

	@Override
	protected RecyclerView.ViewHolder createViewHolder() {
		return new GoodsRowHolder(rowView);
	}

	private void bindAdClick(ImageView imageView, GoodsBean goodsBean, String index) {
		// The index arrives already one-based, as a string, from bindAdImage.
		imageView.setOnClickListener(v -> onAdClick(goodsBean, index, v));
	}
}
