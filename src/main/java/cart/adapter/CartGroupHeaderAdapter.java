/*
 * Header row, type 16, for one group of goods in the cart list. bindHolder sets the top spacing
 * from the position and draws the group's check icon from either its edit state or its selection
 * state. It also shows or hides the coupon, free-shipping and merge-order views according to the
 * group bean. Check and coupon taps go to the cart listener. The free-shipping icon opens a rule
 * dialog. The merge link sends a page-view event and then opens the free-shipping bundle page with
 * the group's price difference.
 */
package cart.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fn.b2b.main.cart.R;
import com.fn.b2b.main.purchase.bean.CartGroupInfo;
import com.fn.router.api.core.RouteRequest;

import app.common.StringUtils;
import app.common.TrackHelper;
import app.request.NetConfigProvider;

import cart.callback.CartActionListener;

import lib.core.utils.ConvertUtil;

import router.Router;

/**
 * 购物车顶部商品分组Item
 */
public class CartGroupHeaderAdapter extends CartBaseAdapter {

    private CartGroupInfo groupInfo;

    private boolean editMode;

    public CartGroupHeaderAdapter(Context context, CartGroupInfo groupInfo, boolean editMode, CartActionListener callback) {
        super(context);
        this.groupInfo = groupInfo;
        this.editMode = editMode;
        // The inherited callback is set directly because the one-argument base constructor leaves
        // it null.
        this.callback = callback;
    }

    @Override
    public int getRowType() {
        return 16;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cart_group_header, parent, false);
        return new GroupHeaderHolder(view);
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder holder, int position) {
        final GroupHeaderHolder headerHolder = (GroupHeaderHolder) holder;
        // When groupInfo is null the recycled holder keeps whatever it showed from its last bind.
        if (headerHolder == null || groupInfo == null) {
            return;
        }

        applyTopMargin(headerHolder.itemView, position);

        bindCheckIcon(headerHolder.checkIcon);

        headerHolder.groupNameView.setText(lib.core.utils.StringUtils.nullToEmpty(groupInfo.group_title));

        headerHolder.couponView.setVisibility(groupInfo.showGetCoupons() ? View.VISIBLE : View.GONE);
        // Listeners are attached again on every bind because holders are reused across rows.
        headerHolder.couponView.setOnClickListener(this::onCouponClick);

        headerHolder.freeShipLayout.setVisibility(groupInfo.showFreeShipLayout() ? View.VISIBLE : View.GONE);
        headerHolder.freeShipText.setText(Html.fromHtml(StringUtils.replaceYenSign(lib.core.utils.StringUtils.nullToEmpty(groupInfo.head_word))));
        // The rule button shows only when preview_order_type is 1, whether or not the free-ship
        // layout itself is visible.
        headerHolder.freeShipButton.setVisibility(groupInfo.preview_order_type == 1 ? View.VISIBLE : View.GONE);
        headerHolder.freeShipButton.setOnClickListener(this::onFreeShipClick);

        headerHolder.goMergeView.setVisibility(groupInfo.showGoMerge() ? View.VISIBLE : View.GONE);
        headerHolder.goMergeView.setOnClickListener(this::onMergeClick);
    }

    private void onMergeClick(View view) {
        openDiffPriceBundle();
    }

    private void onFreeShipClick(View view) {
        showFreeShipRule();
    }

    private void onCouponClick(View view) {
        notifyCouponRequested();
    }

    private void applyTopMargin(View itemView, int position) {
        // The first row has no top margin; later group headers are spaced 10dp apart.
        if (itemView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // Only RecyclerView.LayoutParams get the margin, and other params are left unchanged. For
        // example, position 0 gets 0 and position 3 gets 10dp converted to pixels.
        if (layoutParams instanceof RecyclerView.LayoutParams) {
            ((RecyclerView.LayoutParams) layoutParams).topMargin = position == 0
                    ? 0 : ConvertUtil.getInstance().dpToPxWithContext(context, 10.0F);
        }
    }


    private void notifyCouponRequested() {
        // Coupon taps are dropped when no listener was given.
        if (callback == null) {
            return;
        }

        callback.onCouponClick();
    }

    private void openDiffPriceBundle() {
        TrackHelper.sendPageView("19", "112010");
        RouteRequest routeRequest = new RouteRequest(context, NetConfigProvider.AppRoutes.mergeOrderFreeShip)
                .putExtra("bundle_differ_price", groupInfo.diff_amount);
        Router.getInstance().navigate(routeRequest);
    }

    private void bindCheckIcon(ImageView checkIcon) {
        if (editMode) {
            // In edit mode an edit_hit_status of 1 shows the selected icon and any other value
            // shows the unselected one. The icon stays tappable in every case.
            checkIcon.setImageResource(groupInfo.edit_hit_status == 1 ? R.drawable.icon_xuanzhong2 : R.drawable.icon_xuanze2);
            checkIcon.setOnClickListener(this::onEditCheckClick);
        } else {
            // Outside edit mode a select_all of 2 shows the disabled icon and removes the
            // listener, so the group can't be toggled. A value of 1 shows the selected icon, any
            // other value shows the unselected one, and both stay tappable.
            if (groupInfo.select_all == 2) {
                checkIcon.setImageResource(R.drawable.icon_no);
                checkIcon.setOnClickListener(null);
            } else {
                checkIcon.setImageResource(groupInfo.select_all == 1 ? R.drawable.icon_xuanzhong2 : R.drawable.icon_xuanze2);
                checkIcon.setOnClickListener(this::onSelectAllClick);
            }
        }
    }

    private void onSelectAllClick(View view) {
        applyCheckState(groupInfo.select_all);
    }

    private void onEditCheckClick(View view) {
        applyCheckState(groupInfo.edit_hit_status);
    }

    /**
     * Passes the group's current status on unchanged. Only 0 and 1 reach the listener, so for
     * example an edit_hit_status of 3 is ignored.
     */
    private void applyCheckState(int status) {
        if (status != 0 && status != 1) {
            return;
        }

        if (callback != null) {
            callback.onGroupSelected(groupInfo, status);
        }
    }

    private void showFreeShipRule() {
        if (context == null || groupInfo == null) {
            return;
        }

        // The dialog shows only the freight rule text and one acknowledge button, and its positive
        // callback does nothing beyond the default.
        new MaterialDialog.Builder(context)
                .title(R.string.cart_express_fee_rule)
                .content(lib.core.utils.StringUtils.nullToEmpty(groupInfo.freight_rule_tips))
                .positiveText(R.string.cart_i_know)
                .callback(new MaterialDialog.ButtonCallback() {

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                    }
                })
                .show();
    }

    static class GroupHeaderHolder extends RecyclerView.ViewHolder {

        ImageView checkIcon, freeShipButton;
        TextView groupNameView, couponView, freeShipText, goMergeView;
        View freeShipLayout;

        public GroupHeaderHolder(View itemView) {
            super(itemView);
            checkIcon = itemView.findViewById(R.id.iv_check);
            groupNameView = itemView.findViewById(R.id.tv_group_name);
            couponView = itemView.findViewById(R.id.tv_get_coupon);
            freeShipLayout = itemView.findViewById(R.id.ll_free_ship);
            freeShipText = itemView.findViewById(R.id.tv_free_ship);
            freeShipButton = itemView.findViewById(R.id.iv_free_ship_btn);
            goMergeView = itemView.findViewById(R.id.tv_go_merge);
        }
    }
}
