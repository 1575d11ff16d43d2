/*
 * Product row of a ranking list. Binding keeps the row's GoodsBean and fills the picture, name,
 * tags, price and rank badge in turn. A tap on the row tracks the click and opens product detail
 * with the goods item number. The purchase button adds the goods to the cart with the summary's
 * type and tracking position. Both click paths use the goods from the last bind and the summary
 * from the host activity.
 */
package com.fn.b2b.main.ranking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.fn.b2b.main.common.bean.GoodsBean;
import com.fn.b2b.main.ranking.R;
import com.fn.b2b.main.ranking.bean.SalesRankingItemInfo;
import com.fn.router.api.core.RouteRequest;

import app.common.GlideUtil;
import app.common.GoodsCartHelper;
import app.common.TagUtils;
import app.home.PriceUtils;
import app.request.NetConfigProvider;

import lib.component.price.PriceView;
import lib.core.utils.StringUtils;

import rankingtrack.SalesRankingTracker;

import router.Router;

public class SalesRankingProductView extends SalesRankingBaseView implements View.OnClickListener {

    private AppCompatImageView pictureView;
    private AppCompatTextView tagsView;
    private AppCompatTextView nameView;
    private AppCompatTextView rankingView;
    private AppCompatTextView purchaseButton;

    private PriceView priceView;
    private PriceView linePriceView;


    /**
     * Set by bindItem; the click handlers read it, so a click before any bind would use null.
     */
    private GoodsBean goods;

    public SalesRankingProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SalesRankingProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        ViewGroup rootView = (ViewGroup) inflate(getContext(), R.layout.view_sales_ranking_product, this);

        pictureView = rootView.findViewById(R.id.iv_product_picture);

        nameView = rootView.findViewById(R.id.tv_product_name);

        tagsView = rootView.findViewById(R.id.tv_product_tags);

        rankingView = rootView.findViewById(R.id.tv_product_ranking);

        priceView = rootView.findViewById(R.id.pv_real_price);
        // Sale price styles: the currency sign and the decimals use fd_24, the integer part uses
        // fd_36, all in main_color; plain text uses fd_24 in grey.
        priceView.setCurrencyStyle(R.dimen.fd_24, R.color.main_color, 0);
        priceView.setIntegerStyle(R.dimen.fd_36, R.color.main_color, 0);
        priceView.setDecimalStyle(R.dimen.fd_24, R.color.main_color, 0);
        priceView.setPlainStyle(R.dimen.fd_24, R.color.color_999999, 0);

        linePriceView = rootView.findViewById(R.id.pv_line_price);

        rootView.findViewById(R.id.cl_product_root).setOnClickListener(this);

        purchaseButton = rootView.findViewById(R.id.tv_product_purchase_now);
        purchaseButton.setOnClickListener(this);
    }

    private void openProductDetail() {
        SalesRankingTracker.trackProductClick(getSummaryInfo(), goods);
        // The route is the app's scheme prefix plus "productdetail", with the goods item_no passed
        // as the smseq extra.
        RouteRequest request = new RouteRequest(getContext(), NetConfigProvider.AppRoutes.schemePrefix + "productdetail")
                .putExtra("smseq", goods.item_no);
        Router.getInstance().navigate(request);
    }

    private void bindName() {
        nameView.setText(StringUtils.getInstance().nullToEmpty(goods.gname));
    }

    private void bindPicture() {
        GlideUtil.displayImagePlaceholder(getContext(), goods.imgurl, pictureView, R.drawable.bg_gray_corner_6);
    }

    private void bindPrice() {
        // Without a sale pack only the price is shown; otherwise the pack text is added as a
        // suffix.
        if (StringUtils.isEmpty(goods.sale_pack)) {
            priceView.setPrice(goods.price);
        } else {
            priceView.setPriceWithSuffix(goods.price, goods.sale_pack);
        }
        // PriceUtils decides how the line price is shown, given both the line price and the sale
        // price.
        PriceUtils.bindPrice(linePriceView, goods.line_price, goods.price);
        // A price of "-1" hides the purchase button with INVISIBLE, so the button keeps its layout
        // space.
        if ("-1".equals(goods.price)) {
            purchaseButton.setVisibility(View.INVISIBLE);
        }
    }

    private void bindRanking(SalesRankingItemInfo item) {
        // The rank number is always shown as text; the switch below only picks the background and
        // the text color.
        rankingView.setText(String.valueOf(item.ranking));
        int iconResId;
        int textColor;
        // Ranks 1 to 3 get their own badge with white text. Any other value, including the default
        // 0 when no rank was set, gets the common badge and the color_d46b20 color.
        switch (item.ranking) {
            case SalesRankingItemInfo.RANKING_FIRST:
                iconResId = R.drawable.ic_sales_ranking_product_ranking_first;
                textColor = android.R.color.white;
                break;
            case SalesRankingItemInfo.RANKING_SECOND:
                iconResId = R.drawable.ic_sales_ranking_product_ranking_second;
                textColor = android.R.color.white;
                break;
            case SalesRankingItemInfo.RANKING_THIRD:
                iconResId = R.drawable.ic_sales_ranking_product_ranking_third;
                textColor = android.R.color.white;
                break;
            default:
                iconResId = R.drawable.ic_sales_ranking_product_ranking_others;
                textColor = R.color.color_d46b20;
                break;
        }
        rankingView.setBackgroundResource(iconResId);
        // textColor holds a color resource id, which is turned into a color value here.
        rankingView.setTextColor(ContextCompat.getColor(rankingView.getContext(), textColor));
    }


    private void bindTags() {
        // The tags line is hidden when the tag collection is null or empty, and is shown and
        // filled otherwise.
        boolean visible = !StringUtils.isEmptyCollection(goods.tags);
        tagsView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            TagUtils.showTags(getContext(), tagsView, goods.tags);
        }
    }

    @Override
    public void bindItem(SalesRankingItemInfo item) {
        // A missing row or missing data leaves goods and all fields from the previous bind.
        if (null == item || null == item.data) {
            return;
        }
        goods = (GoodsBean) item.data;

        bindPicture();

        bindName();

        bindTags();

        bindPrice();

        bindRanking(item);
    }

    public void openPurchase() {
        // Passes the host activity, the bound goods, the fixed string "76", the summary's type and
        // its tracking position. The context must be a FragmentActivity.
        GoodsCartHelper.addToCartChecked((FragmentActivity) getContext(), goods, "76",
                getSummaryInfo().type, SalesRankingTracker.getTrackPosition(getSummaryInfo()));
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; only the purchase button and the row root have this view as their
        // click listener.
        int id = v.getId();
        if (id == R.id.tv_product_purchase_now) {
            openPurchase();
        } else if (id == R.id.cl_product_root) {
            openProductDetail();
        }
    }
}
