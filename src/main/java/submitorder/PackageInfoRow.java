/*
 * Shows the money summary of one package: order total, carriage, product total, campaign discount,
 * per-item and whole-cart coupon lines, and a carriage-rule button. Texts from the
 * OrderPackageBean are rendered as HTML, and the carriage text first goes through replaceYenSign.
 * The three clickable parts share one listener, and each carries the package bean as its tag. The
 * handler can therefore find the package from the tapped view's tag and tell the parts apart by
 * view id.
 */
package submitorder;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.purchase.bean.OrderPackageBean;
import com.fn.b2b.main.submitorder.R;

import lib.component.price.PriceView;
import lib.core.utils.StringUtils;

public class PackageInfoRow extends SubmitRow {

    /**
     * A null bean hides the whole row. A non-null bean has its order_info read directly, so
     * order_info must be set.
     */
    private final OrderPackageBean packageInfo;
    /**
     * One listener serves the single-coupon text, the cart-coupon text and the carriage button;
     * each of those views carries the bean as its tag.
     */
    private final View.OnClickListener clickListener;

    public PackageInfoRow(Context context, OrderPackageBean packageInfo,
                          View.OnClickListener clickListener) {
        super(context);
        this.packageInfo = packageInfo;

        this.clickListener = clickListener;
    }

    @Override
    public int getRowType() {
        return 5;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_submit_package_info, parent, false);

        return new PackageInfoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Visibility is set in both branches because holders are recycled between rows.
        if (packageInfo == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
        }

        PackageInfoViewHolder packageInfoViewHolder = (PackageInfoViewHolder) holder;

        packageInfoViewHolder.orderCountView.setPrice(packageInfo.order_info.total_amount);

        // An empty field clears the text instead of leaving it untouched, so a reused holder does
        // not show another package's carriage or product total.
        if (!StringUtils.isEmptyText(packageInfo.order_info.carriage)) {
            packageInfoViewHolder.carriageView.setText(Html.fromHtml((app.common.StringUtils.replaceYenSign(packageInfo.order_info.carriage))));
        } else {
            packageInfoViewHolder.carriageView.setText("");
        }

        if (!StringUtils.isEmptyText(packageInfo.order_info.product_total_amount)) {
            packageInfoViewHolder.productTotalView.setText(Html.fromHtml((packageInfo.order_info.product_total_amount)));
        } else {
            packageInfoViewHolder.productTotalView.setText("");
        }

        // With no discount description the whole campaign block is hidden, not only its text.
        if (!StringUtils.isEmptyText(packageInfo.order_info.camp_discount_desc)) {
            packageInfoViewHolder.campDescView.setText(Html.fromHtml((packageInfo.order_info.camp_discount_desc)));
            packageInfoViewHolder.campInfoLayout.setVisibility(View.VISIBLE);
        } else {
            packageInfoViewHolder.campInfoLayout.setVisibility(View.GONE);
        }

        // 重置状态
        packageInfoViewHolder.singleCouponView.setVisibility(View.GONE);
        packageInfoViewHolder.cartCouponView.setVisibility(View.GONE);
        // Each coupon line is shown only when its coupon object is present. For example, with
        // one_item_coupon set and items_coupon null, only the single-coupon line appears. A null
        // coupon_info leaves both lines hidden.
        if (!StringUtils.isNull(packageInfo.coupon_info)) {
            if (!StringUtils.isNull(packageInfo.coupon_info.one_item_coupon)) {
                packageInfoViewHolder.singleCouponView.setVisibility(View.VISIBLE);
                packageInfoViewHolder.singleCouponDescView.setText(Html.fromHtml((packageInfo.coupon_info.one_item_coupon.desc)));
            }

            if (!StringUtils.isNull(packageInfo.coupon_info.items_coupon)) {
                packageInfoViewHolder.cartCouponView.setVisibility(View.VISIBLE);
                packageInfoViewHolder.couponDescView.setText(Html.fromHtml((packageInfo.coupon_info.items_coupon.desc)));
            }
        }

        // Tags and listeners are reassigned on every bind, whatever the coupon visibility, so a
        // click reports the package bound most recently.
        packageInfoViewHolder.singleCouponDescView.setTag(packageInfo);
        packageInfoViewHolder.singleCouponDescView.setOnClickListener(clickListener);

        packageInfoViewHolder.couponDescView.setTag(packageInfo);
        packageInfoViewHolder.couponDescView.setOnClickListener(clickListener);

        // The carriage button appears only when freight_rule_tips is not empty, and its tag and
        // listener are set only then; a GONE button receives no clicks.
        if (!StringUtils.isEmptyText(packageInfo.freight_rule_tips)) {
            packageInfoViewHolder.carriageButton.setVisibility(View.VISIBLE);
            packageInfoViewHolder.carriageButton.setTag(packageInfo);
            packageInfoViewHolder.carriageButton.setOnClickListener(clickListener);
        } else {
            packageInfoViewHolder.carriageButton.setVisibility(View.GONE);
        }
    }

    /**
     * All ten views are looked up once per inflated item, and the order total's PriceView colour
     * is fixed here rather than on each bind.
     */
    public static class PackageInfoViewHolder extends RecyclerView.ViewHolder {

        private PriceView orderCountView;
        private TextView carriageView;
        private View carriageButton;
        private TextView productTotalView;
        private TextView campDescView;
        private LinearLayout campInfoLayout;
        private TextView singleCouponDescView;
        private View singleCouponView;
        private View cartCouponView;
        private TextView couponDescView;

        public PackageInfoViewHolder(View itemView) {
            super(itemView);

            orderCountView = itemView.findViewById(R.id.tv_order_count);
            orderCountView.setColor(itemView.getResources().getColor(R.color.color_black));// 订单总合计需要用黑色
            carriageView = itemView.findViewById(R.id.tv_carriage);
            carriageButton = itemView.findViewById(R.id.btn_carriage);
            productTotalView = itemView.findViewById(R.id.tv_product_total_amount);
            campDescView = itemView.findViewById(R.id.tv_camp_desc);
            campInfoLayout = itemView.findViewById(R.id.ll_camp_info);
            singleCouponView = itemView.findViewById(R.id.v_single_coupon);
            singleCouponDescView = itemView.findViewById(R.id.tv_single_coupon_desc);
            cartCouponView = itemView.findViewById(R.id.v_cart_coupon);
            couponDescView = itemView.findViewById(R.id.tv_coupon_desc);
        }
    }
}
