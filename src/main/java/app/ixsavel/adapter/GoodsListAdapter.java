/*
 * Renders one row holding up to three goods cards side by side from a list of GoodsBean.
 * GoodsListHolder finds each slot's views and sets their price styles once. onBindViewHolder fills
 * as many slots as the list has entries through bindGoods and hides the rest. The adapter itself
 * is the click listener for every card container and cart icon. onClick maps the clicked view id
 * back to a list index, then either sends a track event and routes to product detail, or passes
 * the good to the cart helper.
 */
package app.ixsavel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.main.center.R;
import com.fn.b2b.main.common.bean.GoodsBean;
import com.fn.b2b.widget.view.TagsView;
import com.fn.router.api.core.RouteRequest;

import java.util.List;

import app.common.GoodsCartHelper;
import app.common.GlideUtil;
import app.request.NetConfigProvider;
import app.tracking.TrackManager;
import lib.component.price.PriceView;
import lib.core.utils.StringUtils;
import router.Router;

public class GoodsListAdapter extends BaseIntegralAdapter implements View.OnClickListener {
	/**
	 * Read by both binding and click handling; index i matches slot i+1 of the row, so onClick
	 * assumes the list still has the entries that were bound.
	 */
	private List<GoodsBean> goods;
	private int type;

	public GoodsListAdapter(final Context context, final List<GoodsBean> goods, final int type) {
		super(context);
		this.goods = goods;
		this.type = type;
	}

	@Override
	public int getItemViewType() {
		return 8;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent) {
		final View view = LayoutInflater.from(context)
				.inflate(R.layout.view_integral_center_goods_list_layout, parent, false);
		return new GoodsListHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
		GoodsListHolder listHolder = (GoodsListHolder) holder;
		// An empty or null list returns early, leaving the holder as it was with no slot cleared
		// or hidden.
		if (StringUtils.isEmptyList(goods) || listHolder == null) {
			return;
		}

		// Each branch binds exactly as many slots as the list has entries; a list longer than
		// three matches no branch, so nothing is bound for it.
		if (goods.size() == 1) {
			bindGoods(goods.get(0), listHolder.pic1, listHolder.tag1, listHolder.name1, listHolder.tags1,
				listHolder.price1, listHolder.cart1);
			listHolder.container1.setOnClickListener(this);
			listHolder.container1.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the empty slot's space in the layout, and clearing
			// its listener keeps onClick from indexing past the end of the list.
			listHolder.container2.setOnClickListener(null);
			listHolder.container2.setVisibility(View.INVISIBLE);
			listHolder.container3.setOnClickListener(null);
			listHolder.container3.setVisibility(View.INVISIBLE);
		} else if (goods.size() == 2) {
			bindGoods(goods.get(0), listHolder.pic1, listHolder.tag1, listHolder.name1, listHolder.tags1,
				listHolder.price1, listHolder.cart1);
			bindGoods(goods.get(1), listHolder.pic2, listHolder.tag2, listHolder.name2, listHolder.tags2,
				listHolder.price2, listHolder.cart2);
			listHolder.container1.setOnClickListener(this);
			listHolder.container1.setVisibility(View.VISIBLE);
			listHolder.container2.setOnClickListener(this);
			listHolder.container2.setVisibility(View.VISIBLE);
			listHolder.container3.setOnClickListener(null);
			listHolder.container3.setVisibility(View.INVISIBLE);
		} else if (goods.size() == 3) {
			bindGoods(goods.get(0), listHolder.pic1, listHolder.tag1, listHolder.name1, listHolder.tags1,
				listHolder.price1, listHolder.cart1);
			bindGoods(goods.get(1), listHolder.pic2, listHolder.tag2, listHolder.name2, listHolder.tags2,
				listHolder.price2, listHolder.cart2);
			bindGoods(goods.get(2), listHolder.pic3, listHolder.tag3, listHolder.name3, listHolder.tags3,
				listHolder.price3, listHolder.cart3);
			listHolder.container1.setOnClickListener(this);
			listHolder.container1.setVisibility(View.VISIBLE);
			listHolder.container2.setOnClickListener(this);
			listHolder.container2.setVisibility(View.VISIBLE);
			listHolder.container3.setOnClickListener(this);
			listHolder.container3.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The context is cast to FragmentActivity, so this adapter must be built with such an activity
	 * or the cast throws ClassCastException.
	 */
	private void addToCart(GoodsBean good) {
		GoodsCartHelper.addToCart((FragmentActivity) context, good, "68");
	}

	/**
	 * Fills one card slot; onBindViewHolder calls it once per filled slot with that slot's views.
	 */
	private void bindGoods(final GoodsBean good, final ImageView pic, final ImageView tag, final TextView name,
			final TagsView tags, final PriceView price, final ImageView cart) {
		GlideUtil.displayImagePlaceholder(context, good.imgurl, pic, R.drawable.bg_gray_corner_6);
		GlideUtil.displayImage(context, good.business_icon, tag);
		name.setText(good.gname);
		tags.setTags(good.tags);
		// With no sale_pack the bare price is set; otherwise price and sale_pack go to
		// setPriceWithSuffix together, e.g. "12.5" with "box".
		if (StringUtils.isEmpty(good.sale_pack)) {
			price.setPrice(good.price);
		} else {
			price.setPriceWithSuffix(good.price, good.sale_pack);
		}
		// A price of exactly "-1" hides the cart icon; any other value, including null, shows the
		// cart drawable and sends its clicks to onClick.
		if ("-1".equals(good.price)) {
			cart.setVisibility(View.GONE);
		} else {
			cart.setVisibility(View.VISIBLE);
			GlideUtil.displayObjectImage(context, R.drawable.selector_shopping_cart, cart);
			cart.setOnClickListener(this);
		}
	}

	/**
	 * The track event is sent before navigating and carries the item number as column content
	 * under fixed page and column ids. The route is the configured scheme prefix followed by
	 * "productdetail", with the item number as the "smseq" extra.
	 */
	private void openProductDetail(final String smseq, final int position) {
		Track track = Track.obtain();
		track.setTrackType("2").setPageId("68")
				.setPageCol("135019").setColPosContent(smseq);
		TrackManager.sendTrack(track);
		RouteRequest request = new RouteRequest(context, NetConfigProvider.AppRoutes.schemePrefix + "productdetail")
				.putExtra("smseq", smseq);
		Router.getInstance().navigate(request);
	}

	@Override
	public void onClick(final View v) {
		// Dispatch depends only on the view id: container ids open details for items 0 to 2, and
		// cart ids add items 0 to 2. This relies on the slot-one, two and three ids matching the
		// order of the bindGoods calls.
		int id = v.getId();
		if (id == R.id.cl_integral_center_goods_list_one) {
			openProductDetail(goods.get(0).item_no, 1);
		} else if (id == R.id.cl_integral_center_goods_list_two) {
			openProductDetail(goods.get(1).item_no, 2);
		} else if (id == R.id.cl_integral_center_goods_list_three) {
			openProductDetail(goods.get(2).item_no, 3);
		} else if (id == R.id.img_integral_center_goods_cart_one) {
            if (!StringUtils.isEmptyList(goods)) {
                addToCart(goods.get(0));
            }
		} else if (id == R.id.img_integral_center_goods_cart_two) {
            if (!StringUtils.isEmptyList(goods)) {
                addToCart(goods.get(1));
            }
		} else if (id == R.id.img_integral_center_goods_cart_three) {
            if (!StringUtils.isEmptyList(goods)) {
                addToCart(goods.get(2));
            }
		}
	}

	/**
	 * Three parallel sets of card views; suffixes 1 to 3 match list indexes 0 to 2.
	 */
	static class GoodsListHolder extends RecyclerView.ViewHolder {
		public ImageView              pic1;
		public ImageView              tag1;
		public TextView               name1;
		public TagsView               tags1;
		public PriceView              price1;
		public AppCompatImageView     cart1;
		public ConstraintLayout       container1;
		public ImageView              pic2;
		public ImageView              tag2;
		public TextView               name2;
		public TagsView               tags2;
		public PriceView              price2;
		public AppCompatImageView     cart2;
		public ConstraintLayout       container2;
		public ImageView              pic3;
		public ImageView              tag3;
		public TextView               name3;
		public TagsView               tags3;
		public PriceView              price3;
		public AppCompatImageView     cart3;
		public ConstraintLayout       container3;

		public GoodsListHolder(@NonNull final View itemView) {
			super(itemView);
			pic1 = (ImageView) itemView.findViewById(R.id.img_integral_center_goods_list_pic_one);
			tag1 = (ImageView) itemView.findViewById(R.id.iv_image_tag_one);
			name1 = (TextView) itemView.findViewById(R.id.tv_integral_center_goods_list_good_name_one);
			tags1 = (TagsView) itemView.findViewById(R.id.tags_view_integral_center_goods_list_one);
			price1 = (PriceView) itemView.findViewById(R.id.price_view_integral_center_goods_price_one);
			// Styling is applied once per holder, not at bind time. The currency and decimal parts
			// use fd_24 and the integer part fd_36, all in main_color, while plain text uses fd_24
			// in color_999999. The same four calls repeat for slots two and three.
			price1.setCurrencyStyle(R.dimen.fd_24, R.color.main_color, 0);
			price1.setIntegerStyle(R.dimen.fd_36, R.color.main_color, 0);
			price1.setDecimalStyle(R.dimen.fd_24, R.color.main_color, 0);
			price1.setPlainStyle(R.dimen.fd_24, R.color.color_999999, 0);
			cart1 = itemView.findViewById(R.id.img_integral_center_goods_cart_one);
			container1 = itemView.findViewById(R.id.cl_integral_center_goods_list_one);

			pic2 = (ImageView) itemView.findViewById(R.id.img_integral_center_goods_list_pic_two);
			tag2 = (ImageView) itemView.findViewById(R.id.iv_image_tag_two);
			name2 = (TextView) itemView.findViewById(R.id.tv_integral_center_goods_list_good_name_two);
			tags2 = (TagsView) itemView.findViewById(R.id.tags_view_integral_center_goods_list_two);
			price2 = (PriceView) itemView.findViewById(R.id.price_view_integral_center_goods_price_two);
			price2.setCurrencyStyle(R.dimen.fd_24, R.color.main_color, 0);
			price2.setIntegerStyle(R.dimen.fd_36, R.color.main_color, 0);
			price2.setDecimalStyle(R.dimen.fd_24, R.color.main_color, 0);
			price2.setPlainStyle(R.dimen.fd_24, R.color.color_999999, 0);
			cart2 = itemView.findViewById(R.id.img_integral_center_goods_cart_two);
			container2 = itemView.findViewById(R.id.cl_integral_center_goods_list_two);

			pic3 = (ImageView) itemView.findViewById(R.id.img_integral_center_goods_list_pic_three);
			tag3 = (ImageView) itemView.findViewById(R.id.iv_image_tag_three);
			name3 = (TextView) itemView.findViewById(R.id.tv_integral_center_goods_list_good_name_three);
			tags3 = (TagsView) itemView.findViewById(R.id.tags_view_integral_center_goods_list_three);
			price3 = (PriceView) itemView.findViewById(R.id.price_view_integral_center_goods_price_three);
			price3.setCurrencyStyle(R.dimen.fd_24, R.color.main_color, 0);
			price3.setIntegerStyle(R.dimen.fd_36, R.color.main_color, 0);
			price3.setDecimalStyle(R.dimen.fd_24, R.color.main_color, 0);
			price3.setPlainStyle(R.dimen.fd_24, R.color.color_999999, 0);
			cart3 = itemView.findViewById(R.id.img_integral_center_goods_cart_three);
			container3 = itemView.findViewById(R.id.cl_integral_center_goods_list_three);
		}
	}
}
