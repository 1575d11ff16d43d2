/*
 * Shared base for home floor rows, built on the lifecycle-aware row type. Every constructor
 * funnels into the six-argument one, which stores the context, host adapter, floor index, floor
 * type and an optional action listener that subclasses read directly. Subclasses supply a layout
 * id and a holder factory: onCreateViewHolder inflates the layout into rowView and then asks
 * createViewHolder to wrap it. Each bind first reports a page-view code if the subclass provides
 * one. The class also offers helpers for a coloured rounded background, a rounded banner image
 * sized to the screen width, and a goods card with prices and a cart button.
 */
package com.fn.b2b.main.home.adapter.row;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AppUtils;
import app.common.GlideUtil;
import app.home.PriceUtils;
import app.home.TrackReporter;
import app.image3.RoundedCornerTransform;

import home.floor.HomeFloorAdapter;

import com.fn.b2b.common.R;
import com.fn.b2b.main.common.bean.GoodsBean;

import lib.component.price.PriceView;
import lib.core.row.RowAdapter;
import lib.core.row.lifecycle.ExLifecycleRecyclerViewRow;
import lib.core.utils.ColorUtil;
import lib.core.utils.ConvertUtil;
import lib.core.utils.DeviceUtil;
import lib.core.utils.StringUtils;

import com.bumptech.glide.request.transition.Transition;

public abstract class HomeBaseRow extends ExLifecycleRecyclerViewRow {

    protected Context                              context;
    protected View                                 rowView;
    protected RowAdapter                           host;
    protected HomeFloorAdapter.FloorActionListener clickCallback;
    protected int                                  floorIndex;
    protected int                                  floorType;
    protected boolean                              enabled = false;

    public HomeBaseRow(final Context context, final RowAdapter rowAdapter) {
        // Rows built without floor data get -1 for both floor index and floor type, and no
        // listener.
        this(context, rowAdapter, -1, -1);
    }

    public HomeBaseRow(final Context context, final RowAdapter rowAdapter, final int floorIndex,
                       final int floorType) {
        this(context, rowAdapter, floorIndex, floorType, null);
    }

    public HomeBaseRow(final Context context, final RowAdapter rowAdapter, final int floorIndex,
                       final int floorType, final HomeFloorAdapter.FloorActionListener clickCallback) {
        // No lifecycle owner is passed on this path.
        this(context, null, rowAdapter, floorIndex, floorType, clickCallback);
    }

    public HomeBaseRow(final Context context, final LifecycleOwner lifecycleOwner,
                       final RowAdapter rowAdapter, final int floorIndex, final int floorType,
                       final HomeFloorAdapter.FloorActionListener clickCallback) {
        super(context, lifecycleOwner);
        this.context = context;
        this.host = rowAdapter;
        this.floorIndex = floorIndex;
        this.floorType = floorType;
        this.clickCallback = clickCallback;
    }

    /**
     * 绑定商品的状态
     * 
     */
    private void bindGoodsState(final ImageView btnAdd, final TextView tvInvalid,
                                final View vOverlay, final GoodsBean goodsBean,
                                final View.OnClickListener goodsReportListener) {
        // Only an open account shows the cart button. Otherwise the button, the sold-out label and
        // the overlay are all hidden.
        if (AppUtils.isCurrentAccountOpen()) {
            if (goodsBean.isInvalidateStateNow()) {
                // INVISIBLE rather than GONE keeps the button's space, so the card layout does not
                // shift for invalid goods.
                btnAdd.setVisibility(View.INVISIBLE);
                btnAdd.setOnClickListener(null);
                tvInvalid.setVisibility(View.VISIBLE);
                vOverlay.setVisibility(View.VISIBLE);
            } else {
                // Valid goods get the report listener on the cart button. The label and overlay
                // keep whatever visibility the freshly inflated layout gives them.
                btnAdd.setVisibility(View.VISIBLE);
                btnAdd.setOnClickListener(goodsReportListener);
            }
        } else {
            btnAdd.setVisibility(View.INVISIBLE);
            btnAdd.setOnClickListener(null);
            vOverlay.setVisibility(View.GONE);
            tvInvalid.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // rowView must be assigned before createViewHolder runs, because subclass factories build
        // their holder from it.
        rowView = inflater.inflate(getLayoutId(), viewGroup, false);
        return createViewHolder();
    }

    @Override
    public void bindViewHolder(final RecyclerView.ViewHolder viewHolder, final int index) {
        // Reported before the superclass bind and on every bind, so a row that is bound again
        // reports again.
        reportPageView();
        super.bindViewHolder(viewHolder, index);
    }

    public int getPosition() {
        // Looks the row up in the host adapter on each call, so the result follows insertions and
        // removals.
        return host.indexOf(this);
    }

    /**
     * Subclasses override this with their floor's code. The empty default disables reporting in
     * reportPageView.
     */
    protected String trackCode() {
        return "";
    }

    /**
     * 绑定时上报埋点, trackCode为空时不上报
     */
    protected void reportPageView() {
        String trackCode = trackCode();
        if (!StringUtils.isEmpty(trackCode)) {
            TrackReporter.trackColumnClick(trackCode);
        }
    }

    /**
     * 布局id
     * 
     */
    protected abstract int getLayoutId();

    /**
     * 创建视图Holder
     *
     * @return 对应的视图Holder对象.
     */
    protected abstract RecyclerView.ViewHolder createViewHolder();

    public void setGradientBackground(final View view, final String bgColor,
                                      final float[] cornerRadius) {
        // An empty colour falls back to white by calling itself with a non-empty value, so the
        // recursion ends after one step.
        if (!StringUtils.isEmpty(bgColor)) {
            // On any exception the background is cleared rather than left over from an earlier
            // bind.
            try {
                int color = ColorUtil.parseColorOrWhite(bgColor);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(color);
                // cornerRadius must hold eight values: an x/y radius pair for each corner,
                // starting top-left and going clockwise.
                gradientDrawable.setCornerRadii(cornerRadius);
                view.setBackground(gradientDrawable);
            } catch (Exception e) {
                view.setBackground(null);
                e.printStackTrace();
            }
        } else {
            setGradientBackground(view, "#FFFFFF", cornerRadius);
        }
    }

    /**
     * 按屏幕宽度(减去24dp)等比加载圆角图片
     */
    protected void loadRoundedImage(final ImageView view, final String url,
                                    final float cornerRadius) {
        if (StringUtils.isNull(context)) {
            return;
        }

        // Converted once outside the callback, so the download result only has to read it.
        int cornerRadiusPx = ConvertUtil.getInstance().dpToPxWithContext(context, cornerRadius);

        // The bitmap is downloaded first only to learn its aspect ratio. The image is then loaded
        // a second time into the view with the sized transform.
        GlideUtil.downloadBitmap(context, url, new GlideUtil.ImageTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (StringUtils.isNull(context) || StringUtils.isNull(view)) {
                    return;
                }
                // Target width is the screen width minus 24dp, and the height keeps the aspect
                // ratio. For example, a 750x300 bitmap on a 1080px screen at density 3 gives
                // 1080-72 = 1008 wide and 300*1008/750 = 403.2, truncated to 403 high.
                float viewWidth = DeviceUtil.getInstance().getScreenWidth()
                                - ConvertUtil.getInstance().dpToPxWithContext(context, 24f);
                float viewHeight = resource.getHeight() * viewWidth / resource.getWidth();
                int radius = cornerRadiusPx;
                RoundedCornerTransform transform = new RoundedCornerTransform(radius, radius, 0, 0);
                transform.setTargetSize((int) viewWidth, (int) viewHeight);
                GlideUtil.loadFitXY(context, url, view, 0, transform);
            }

        });
    }

    protected View createGoodsView(final LayoutInflater inflater, final ViewGroup container,
                                   final GoodsBean goodsBean,
                                   final View.OnClickListener goodsDetailListener,
                                   final View.OnClickListener goodsReportListener) {
        // Inflated with the container as parent for its layout params but not attached; the caller
        // adds it with its own params.
        ViewGroup goodsView = (ViewGroup) inflater.inflate(R.layout.item_home_floor_goods, container, false);
        ImageView ivPic = goodsView.findViewById(R.id.iv_pic);
        TextView tvName = goodsView.findViewById(R.id.tv_name);
        PriceView pvLinePrice = goodsView.findViewById(R.id.pv_line_price);
        PriceView pvPrice = goodsView.findViewById(R.id.pv_price);
        ImageView btnAdd = goodsView.findViewById(R.id.iv_cart);
        TextView tvInvalid = goodsView.findViewById(R.id.tv_sold_out);
        View vOverlay = goodsView.findViewById(R.id.view_cover);

        // A gray rounded placeholder is shown while the picture loads.
        GlideUtil.displayImageSized(context,
                goodsBean.imgurl, ivPic, R.drawable.bg_gray_corner_3, 3);
        tvName.setText(goodsBean.gname.trim());
        // The line price is bound together with the selling price.
        PriceUtils.bindPrice(pvLinePrice, goodsBean.line_price, goodsBean.price);
        pvPrice.setAutoFitSize(true);
        pvPrice.setSizeResourcePair(R.dimen.fd_32, R.dimen.fd_22);
        pvPrice.setPrice(goodsBean.price);

        bindGoodsState(btnAdd, tvInvalid, vOverlay, goodsBean, goodsReportListener);

        // The whole card opens detail, while the cart button carries its own listener from
        // bindGoodsState.
        goodsView.setOnClickListener(goodsDetailListener);
        return goodsView;
    }
}
