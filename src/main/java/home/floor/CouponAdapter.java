/*
 * Binds coupon cards, each showing a price, a title and a threshold text. The useCouponBg flag is
 * fixed at construction and picks both the card background and the horizontal bias of the
 * view_line divider. Both are reapplied on every bind, together with the top margin, because
 * holders are recycled.
 */
package home.floor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.common.R;
import com.fn.b2b.main.home.bean.HomeCouponInfo;

import java.util.List;

import lib.component.price.PriceView;
import lib.core.utils.ConvertUtil;

/**
 * 优惠券
 */

public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The list is held by reference and never copied here, so changes to it appear only after the
     * adapter is notified.
     */
    private List<HomeCouponInfo.CouponItem> coupons;

    private boolean useCouponBg;

    public CouponAdapter(Context context, List<HomeCouponInfo.CouponItem> coupons, boolean useCouponBg) {
        this.context = context;
        this.useCouponBg = useCouponBg;
        this.coupons = coupons;
    }

    @Override
    public int getItemCount() {
        // A null list shows no cards.
        return coupons == null ? 0 : coupons.size();
    }

    private void setBackground(CouponViewHolder couponViewHolder) {
        couponViewHolder.itemView.setBackgroundResource(useCouponBg ? R.drawable.bg_coupon : R.drawable.bg_coupon_home_item);
    }

    /**
     * 动态调整 view_line 位置
     */
    private void adjustDashLinePosition(CouponViewHolder couponViewHolder) {
        // Cloning the container's current constraints means only view_line's horizontal bias
        // changes: 0.27 with the coupon background and 0.325 without. A new ConstraintSet is built
        // on every bind.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(couponViewHolder.container);
        constraintSet.setHorizontalBias(R.id.view_line, useCouponBg ? 0.27f : 0.325f);
        constraintSet.applyTo(couponViewHolder.container);
    }

    private void adjustLayout(CouponViewHolder couponViewHolder, int position) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) couponViewHolder.itemView.getLayoutParams();
        // The first card gets no top margin and every later card gets a gap from 6 through
        // dpToPxWithContext. Zero is set explicitly because a recycled holder may still carry the
        // gap from an earlier position.
        layoutParams.topMargin = position == 0 ? 0 : ConvertUtil.getInstance().dpToPxWithContext(context, 6);
        couponViewHolder.itemView.setLayoutParams(layoutParams);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        CouponViewHolder couponViewHolder = (CouponViewHolder) holder;

        // background
        setBackground(couponViewHolder);

        // view_line 位置
        adjustDashLinePosition(couponViewHolder);

        final HomeCouponInfo.CouponItem couponItem = coupons.get(position);

        // layout
        adjustLayout(couponViewHolder, position);

        // price
        couponViewHolder.priceView.setSizePair(context.getResources().getDimensionPixelSize(R.dimen.fd_46),
                context.getResources().getDimensionPixelSize(R.dimen.fd_24));
        couponViewHolder.priceView.setPrice(couponItem.price);

        // title
        couponViewHolder.titleView.setText(couponItem.title);

        // desc
        couponViewHolder.descView.setText(couponItem.doorsill);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CouponViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_home_coupon, parent, false)
        );
    }

    /**
     * Looks up the four views once per inflated layout. The container is the ConstraintLayout
     * whose constraints adjustDashLinePosition edits.
     */
    private static final class CouponViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout container;
        private PriceView priceView;
        private TextView titleView;
        private TextView descView;

        private CouponViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.cl_bg);
            priceView = itemView.findViewById(R.id.tv_price);
            titleView = itemView.findViewById(R.id.tv_title);
            descView = itemView.findViewById(R.id.tv_desc);
        }
    }
}
