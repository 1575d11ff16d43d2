/*
 * Shows the item's brand name with an icon and a line formatted from brand_info.kind_num. Tapping
 * the go button opens the brand's product list through the router, passing the item number, brand
 * id and brand name, and then sends a tracking event. bindViews must run before bind, and bind
 * before any click, because onClick and trackShow read the stored item and its brand_info.
 */
package app.goodsdetail.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.main.common.bean.ItemInfoBean;
import com.fn.b2b.main.goodsdetail.R;
import com.fn.router.api.core.RouteRequest;

import app.request.NetConfigProvider;
import router.Router;
import app.tracking.TrackManager;

public class BrandBlock extends DetailBlock implements View.OnClickListener {

    /**
     * Item from the last bind; trackShow does nothing while it is null.
     */
    ItemInfoBean item;

    BrandBlock(Context context,ViewGroup parent) {
        super(context);
    }

    /**
     * Sends a type "2" track event with the item number as content and the brand name as remarks;
     * it runs from onClick after navigation.
     */
    public void trackShow() {
        if (item == null)return;

        Track track = Track.obtain();
        track.setTrackType("2")
                .setPageId("17")
                .setPageCol("137009")
                .setColPosContent(item.item_no)
                .setRemarks(item.brand_info.brand_name);
        TrackManager.sendTrack(track);
    }

    private ConstraintLayout brandRegion;
    private TextView brandName;
    private TextView isSellText;
    private ImageView goButton;

    void bindViews(ViewGroup viewParent) {

        brandRegion = viewParent.findViewById(R.id.cl_brand_region);
        brandName = brandRegion.findViewById(R.id.tv_brand_name);
        isSellText = brandRegion.findViewById(R.id.tv_is_sell);
        goButton = brandRegion.findViewById(R.id.iv_go_to_watch);

        goButton.setOnClickListener(this);
    }

    public void bind(ItemInfoBean item) {

        brandRegion.setVisibility(View.VISIBLE);

        this.item = item;

        // The string resource takes kind_num as its format argument, and the result goes through
        // Html.fromHtml so that any markup in it renders.
        String isSell = context.getResources().getString(R.string.goods_detail_is_sell, item.brand_info.kind_num);
        isSellText.setText(Html.fromHtml(isSell));

        Drawable brandImage = context.getResources().getDrawable(R.drawable.icon_good_detail_brand);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
        // minimum size first; with empty bounds the icon would draw nothing.
        brandImage.setBounds(0, 0, brandImage.getMinimumWidth(), brandImage.getMinimumHeight());

        brandName.setText(item.brand_info.brand_name);
        brandName.setCompoundDrawablePadding(10);
        brandName.setCompoundDrawables(brandImage,null,null,null);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_go_to_watch){
            // The context is cast to Activity, so this block must be created with an Activity
            // context.
            RouteRequest request = new RouteRequest((Activity)context, NetConfigProvider.AppRoutes.productBrandList)
                    .putExtra("extra_item_no",item.item_no)
                    .putExtra("extra_brand_id",item.brand_info.brand_id)
                    .putExtra("extra_brand_name",item.brand_info.brand_name);
            Router.getInstance().navigate(request);

            trackShow();
        }
    }
}
