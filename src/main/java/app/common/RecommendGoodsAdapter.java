/*
 * Binds a row of up to three recommended goods into item_cart_recommend_good, either through
 * RecyclerView via onCreateViewHolder and onBindViewHolder or, for type 2, by inflating its own
 * view in bindItem. Each slot shows image, business icon, name with an optional corner tag, tag
 * list and price, and hides its cart button for a "-1" price or a stock message. The row handles
 * all clicks itself: item taps send a tracking event for types 0 and 2 and route to product
 * detail, and cart taps go to GoodsCartHelper. type and pageIndex are shared by binding, tracking
 * and price styling.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.richtext.SpanConfig;
import app.request.NetConfigProvider;
import router.Router;
import app.tracking.TrackManager;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.common.R;
import com.fn.b2b.main.common.bean.GoodsBean;
import com.fn.b2b.widget.view.TagsView;
import com.fn.router.api.core.RouteRequest;

import java.util.ArrayList;
import java.util.List;

import lib.component.price.PriceView;
import lib.core.row.RowItem;
import lib.core.utils.StringUtils;

/**
 * The row itself is the click listener for all six clickable views; onClick tells them apart by
 * id.
 */
public class RecommendGoodsAdapter extends RowItem implements View.OnClickListener {

    /**
     * Set only by the first constructor; bindItem uses it as the inflation parent for type 2.
     */
    protected LinearLayout parentLayout;

    protected Context context;

    /**
     * Shown in order left, right, third; goods past the third are ignored.
     */
    private List<GoodsBean> goods;

    /**
     * Page number used to turn a column into an absolute tracking position.
     */
    private int pageIndex;

    /**
     * 0 and 1 bind through the RecyclerView holder and 2 inflates its own view in bindItem; type
     * also picks the cart page id, tracking and price style.
     */
    private int type;

    public RecommendGoodsAdapter(LinearLayout parentLayout, Activity context, int type,
                                 List<GoodsBean> goods, int pageIndex) {
        this.parentLayout = parentLayout;
        this.context = context;
        this.type = type;
        this.goods = goods;
        this.pageIndex = pageIndex;
    }

    public RecommendGoodsAdapter(Activity context, int type, List<GoodsBean> goods, int pageIndex) {
        this.context = context;
        this.type = type;
        this.goods = goods;
        this.pageIndex = pageIndex;
    }

    private void openCart(GoodsBean good) {
        // Page id is "19" for types 0 and 2 and "78" for any other type.
        String mPageId = "78";
        if (0 == type || 2 == type) {
            mPageId = "19";
        }

        GoodsCartHelper.addToCart((FragmentActivity) context, good, mPageId);
    }

    private void styleCartPrice(PriceView priceView) {
        // The last style argument is 1, or 0 when type is 2, for the currency, integer and decimal
        // parts; the plain part always gets 0 and gray text.
        int cartBgVisible = 1;
        if (2 == type) {
            cartBgVisible = 0;
        }

        priceView.setCurrencyStyle(R.dimen.fd_24, R.color.main_color, cartBgVisible);
        priceView.setIntegerStyle(R.dimen.fd_36, R.color.main_color, cartBgVisible);
        priceView.setDecimalStyle(R.dimen.fd_24, R.color.main_color, cartBgVisible);
        priceView.setPlainStyle(R.dimen.fd_24, R.color.color_999999, 0);
    }

    private void bindCorner(TextView nameView, String tag, String name) {
        // With a corner tag the name is drawn by TagUtils with one tag span; without one it is
        // plain text.
        List<SpanConfig> tags = buildCornerTags(tag);
        if (StringUtils.isEmptyList(tags)) {
            nameView.setText(name);
            return;
        }

        TagUtils.showTagViews(context, nameView, tags, name);
    }

    private static void bindPrice(PriceView priceView, String price, String pack) {
        // A non-empty pack is shown as a suffix after the price.
        if (StringUtils.isEmpty(pack)) {
            priceView.setPrice(price);
        } else {
            priceView.setPriceWithSuffix(price, pack);
        }
    }

    /**
     * Types 0 and 2 send a click track whose position counts across pages: 2 columns per page for
     * type 0, 3 for type 2. For example type 2, page 1, third column gives 1*3+3 = 6; type 0, page
     * 1, left column gives 1*2+1 = 3. Every type then routes to product detail with the code as
     * smseq.
     */
    private void trackAndOpen(String code, int column) {
        if (type == 0) {
            Track track = Track.obtain();
            track.setTrackType("2").setPageId("19").setPageCol("109101")
                    .setColPosition(String.valueOf(pageIndex * 2 + column))
                    .setColPosContent(code);
            TrackManager.send(track);
        }
        if (type == 2) {
            Track track = Track.obtain();
            track.setTrackType("2").setPageId("19").setPageCol("109101")
                    .setColPosition(String.valueOf(pageIndex * 3 + column))
                    .setColPosContent(code);
            TrackManager.send(track);
        }
        RouteRequest request = new RouteRequest(context, NetConfigProvider.AppRoutes.schemePrefix + "productdetail")
                .putExtra("smseq", code);
        Router.getInstance().navigate(request);
    }

    @Override
    public int getItemType() {
        // Types 0 and 1 share view type 4; any other type returns 99.
        if (type != 0 && type != 1) {
            return 99;
        }
        return 4;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_cart_recommend_good, parent, false);
        return new GoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // pos is unused; every bind shows the same goods list.
        bindItem((GoodsViewHolder) holder);
    }

    public List<SpanConfig> buildCornerTags(String tag) {
        // Returns null, not an empty list, for an empty tag; otherwise one span of kind 2 carrying
        // the tag text.
        List<SpanConfig> tagList = null;
        if (!TextUtils.isEmpty(tag)) {
            tagList = new ArrayList<>(1);
            tagList.add(new SpanConfig(2, "", "", "",
                    "", tag));
        }
        return tagList;
    }

    /**
     * Fills up to three slots from goods and returns the root view. Types 0 and 1 use the given
     * holder; type 2 discards it and inflates a fresh view with parentLayout as parent. A null or
     * empty goods list binds nothing.
     */
    public View bindItem(GoodsViewHolder holder) {
        if (type != 0 && type != 1) {
            holder = null;
        }
        if (type == 2) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.item_cart_recommend_good, parentLayout, false);
            holder = new GoodsViewHolder(view);
        }
        if (!StringUtils.isEmptyList(goods)) {
            GoodsBean good = goods.get(0);
            //绑左边商品
            GlideUtil.displayImageSized(context, good.imgurl, holder.leftPic, R.drawable.bg_gray_corner_6, 3);
            GlideUtil.displayImage(context, good.business_icon, holder.leftTag);
            bindPrice(holder.leftPrice, good.price, good.sale_pack);
            holder.leftCart.setVisibility(View.VISIBLE);
            holder.soldOutLeft.setVisibility(View.GONE);
            // A price of "-1" hides the cart button, but the slot itself stays clickable.
            if ("-1".equals(good.price)) {
                holder.leftCart.setVisibility(View.INVISIBLE);
            }
            holder.leftItem.setOnClickListener(this);
            holder.leftCart.setOnClickListener(this);

            bindCorner(holder.leftName, good.corner_icon, good.gname);

            holder.leftTags.setTags(good.tags);

            // Any stock message shows the sold-out label and hides the cart, even when the price
            // allowed it.
            if (!StringUtils.isEmpty(good.stock_msg)) {
                holder.soldOutLeft.setVisibility(View.VISIBLE);
                holder.leftCart.setVisibility(View.INVISIBLE);
            }

            // The slot count decides visibility: 1 good hides the right and third slots, 2 shows
            // the right slot only, 3 or more shows all three; firstView follows the right slot and
            // sendView the third.
            if (goods.size() == 1) {
                //绑右边商品不可见
                holder.rightItem.setVisibility(View.INVISIBLE);
                //绑定第三个商品不可见
                holder.thirdItem.setVisibility(View.INVISIBLE);
                holder.firstView.setVisibility(View.INVISIBLE);
                holder.sendView.setVisibility(View.INVISIBLE);
            } else if (goods.size() == 2) {
                //绑右边商品可见
                bindMiddleItem(holder);
                //绑定第三个商品不可见
                holder.thirdItem.setVisibility(View.INVISIBLE);
                holder.firstView.setVisibility(View.VISIBLE);
                holder.sendView.setVisibility(View.INVISIBLE);
            } else if (goods.size() >= 3) {
                //绑右边商品可见
                bindMiddleItem(holder);
                //绑定第三个商品可见
                holder.thirdItem.setVisibility(View.VISIBLE);
                holder.firstView.setVisibility(View.VISIBLE);
                holder.sendView.setVisibility(View.VISIBLE);
                GoodsBean good3 = goods.get(2);
                GlideUtil.displayImageSized(context, good3.imgurl, holder.thirdPic, R.drawable.bg_gray_corner_6, 3);
                GlideUtil.displayImage(context, good3.business_icon, holder.thirdTag);
                bindPrice(holder.thirdPrice, good3.price, good3.sale_pack);
                holder.thirdCart.setVisibility(View.VISIBLE);
                holder.soldOutThird.setVisibility(View.GONE);
                if ("-1".equals(good3.price)) {
                    holder.thirdCart.setVisibility(View.INVISIBLE);
                }
                holder.thirdItem.setOnClickListener(this);
                holder.thirdCart.setOnClickListener(this);

                bindCorner(holder.thirdName, good3.corner_icon, good3.gname);

                holder.thirdTags.setTags(good3.tags);

                if (!StringUtils.isEmpty(good3.stock_msg)) {
                    holder.soldOutThird.setVisibility(View.VISIBLE);
                    holder.thirdCart.setVisibility(View.INVISIBLE);
                }
            }
        }
        return holder.rootView;
    }

    /**
     * Reads goods.get(1), so the list needs at least two goods. bindItem calls this only when the
     * size is 2 or more.
     */
    public void bindMiddleItem(GoodsViewHolder holder) {
        //绑右边商品可见
        holder.rightItem.setVisibility(View.VISIBLE);

        GoodsBean good = goods.get(1);
        //绑右边商品
        GlideUtil.displayImageSized(context, good.imgurl, holder.rightPic, R.drawable.bg_gray_corner_6, 3);
        GlideUtil.displayImage(context, good.business_icon, holder.rightTag);
        bindPrice(holder.rightPrice, good.price, good.sale_pack);
        holder.rightCart.setVisibility(View.VISIBLE);
        holder.soldOutRight.setVisibility(View.GONE);
        if ("-1".equals(good.price)) {
            holder.rightCart.setVisibility(View.INVISIBLE);
        }
        holder.rightItem.setOnClickListener(this);
        holder.rightCart.setOnClickListener(this);

        bindCorner(holder.rightName, good.corner_icon, good.gname);

        holder.rightTags.setTags(good.tags);

        if (!StringUtils.isEmpty(good.stock_msg)) {
            holder.soldOutRight.setVisibility(View.VISIBLE);
            holder.rightCart.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Inner, not static, because the constructor applies styleCartPrice, which reads the row's
     * type.
     */
    public class GoodsViewHolder extends RecyclerView.ViewHolder {
        View leftItem;
        ImageView leftPic;
        ImageView leftTag;
        TextView leftName;
        PriceView leftPrice;
        ImageView leftCart;

        View rightItem;
        ImageView rightPic;
        ImageView rightTag;
        TextView rightName;
        PriceView rightPrice;
        ImageView rightCart;

        View thirdItem;
        ImageView thirdPic;
        ImageView thirdTag;
        TextView thirdName;
        PriceView thirdPrice;
        ImageView thirdCart;

        View rootView;
        ImageView tag1Image;
        ImageView tag2Image;
        ImageView tag3Image;
        ImageView tag1RightImage;
        ImageView tag2RightImage;
        ImageView tag3RightImage;

        TagsView leftTags;
        TagsView rightTags;
        TagsView thirdTags;
        TextView soldOutLeft;
        TextView soldOutRight;
        TextView soldOutThird;

        View firstView;
        View sendView;

        public GoodsViewHolder(View view) {
            super(view);
            this.rootView = view;
            leftItem = rootView.findViewById(R.id.left_item);
            leftPic = (ImageView) rootView.findViewById(R.id.left_good_pic);
            leftTag = (ImageView) rootView.findViewById(R.id.left_pic_tag);
            leftName = (TextView) rootView.findViewById(R.id.left_good_name);
            leftPrice = (PriceView) rootView.findViewById(R.id.left_good_price);
            styleCartPrice(leftPrice);
            leftCart = (ImageView) rootView.findViewById(R.id.left_good_cart);

            rightItem = rootView.findViewById(R.id.right_item);
            rightPic = (ImageView) rootView.findViewById(R.id.right_good_pic);
            rightTag = (ImageView) rootView.findViewById(R.id.right_pic_tag);
            rightName = (TextView) rootView.findViewById(R.id.right_good_name);
            rightPrice = (PriceView) rootView.findViewById(R.id.right_good_price);
            styleCartPrice(rightPrice);
            rightCart = (ImageView) rootView.findViewById(R.id.right_good_cart);

            thirdItem = rootView.findViewById(R.id.third_item);
            thirdPic = (ImageView) rootView.findViewById(R.id.third_good_pic);
            thirdTag = (ImageView) rootView.findViewById(R.id.third_pic_tag);
            thirdName = (TextView) rootView.findViewById(R.id.third_good_name);
            thirdPrice = (PriceView) rootView.findViewById(R.id.third_good_price);
            styleCartPrice(thirdPrice);
            thirdCart = (ImageView) rootView.findViewById(R.id.third_good_cart);

            tag1Image = (ImageView) rootView.findViewById(R.id.tag1_image_view);
            tag2Image = (ImageView) rootView.findViewById(R.id.tag2_image_view);
            tag3Image = (ImageView) rootView.findViewById(R.id.tag3_image_view);

            tag1RightImage = (ImageView) rootView.findViewById(R.id.tag1_right_image_view);
            tag2RightImage = (ImageView) rootView.findViewById(R.id.tag2_right_image_view);
            tag3RightImage = (ImageView) rootView.findViewById(R.id.tag3_right_image_view);

            leftTags = ((TagsView) rootView.findViewById(R.id.tags_view_left));
            rightTags = ((TagsView) rootView.findViewById(R.id.tags_view_right));
            thirdTags = ((TagsView) rootView.findViewById(R.id.tags_view_third));

            firstView = rootView.findViewById(R.id.first_view);
            sendView = rootView.findViewById(R.id.send_view);

            soldOutLeft = ((TextView) rootView.findViewById(R.id.tv_sold_out));
            soldOutRight = ((TextView) rootView.findViewById(R.id.tv_sold_out1));
            soldOutThird = ((TextView) rootView.findViewById(R.id.tv_sold_out2));
        }

    }

    @Override
    public void onClick(View view) {
        // Each slot's clicks are guarded by the list size, so a tap on a hidden slot does nothing;
        // item taps open detail as columns 1 to 3 and cart taps add that good to the cart.
        int id = view.getId();
        if (id == R.id.left_item) {
            if (!StringUtils.isEmptyList(goods)) {
                GoodsBean good = goods.get(0);
                String sku_code = good.item_no;
                trackAndOpen(sku_code, 1);
            }
        } else if (id == R.id.right_item) {
            if (goods.size() > 1) {
                GoodsBean good = goods.get(1);
                String sku_code = good.item_no;
                trackAndOpen(sku_code, 2);
            }

        } else if (id == R.id.third_item) {
            if (goods.size() > 2) {
                GoodsBean good = goods.get(2);
                String sku_code = good.item_no;
                trackAndOpen(sku_code, 3);
            }
        } else if (id == R.id.left_good_cart) {
            if (!StringUtils.isEmptyList(goods)) {
                openCart(goods.get(0));
            }
        } else if (id == R.id.right_good_cart) {
            if (goods.size() > 1) {
                openCart(goods.get(1));
            }
        } else if (id == R.id.third_good_cart) {
            if (goods.size() > 2) {
                openCart(goods.get(2));
            }
        }
    }
}
