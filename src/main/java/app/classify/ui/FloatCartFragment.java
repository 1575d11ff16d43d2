/*
 * Floating cart button with a badge for the item count; tapping it routes to the shopping cart.
 * The badge changes either through the "SHOPPING_CART_TOTAL" listener, which passes its status as
 * the count, or through refreshCart. That listener is registered while arguments are read and
 * unregistered in onDestroy.
 */
package app.classify.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.cart.CartRefreshable;
import app.common.NamedActionListener;
import app.common.TipsHelper;
import router.Router;
import app.task.ListenerRegistry;

import com.fn.b2b.base.config.bean.FNBuildConfig;
import com.fn.b2b.common.BaseDialogFragment;
import com.fn.b2b.main.classify.R;
import com.fn.router.api.core.RouteRequest;

public class FloatCartFragment extends BaseDialogFragment implements CartRefreshable {

    private TextView cartCountView;

    /**
     * The status passed to onStatus is used directly as the badge count.
     */
    private NamedActionListener cartTotalListener =
            new NamedActionListener("SHOPPING_CART_TOTAL") {
                @Override
                public void onStatus(int status) {
                    TipsHelper.setBadgeCount(status, cartCountView);
                }
            };

    @Override
    protected void onReadArguments(Bundle arguments) {
        super.onReadArguments(arguments);
        // Registered here rather than in onInitView, so updates can arrive before cartCountView is
        // assigned.
        ListenerRegistry.getInstance().register(cartTotalListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_float_cart;
    }

    @Override
    protected void onInitView(View rootView) {
        super.onInitView(rootView);
        if (rootView == null) {
            return;
        }

        // Only set once onInitView runs with a non-null root view.
        cartCountView = rootView.findViewById(R.id.tv_cart_num); 
        rootView.findViewById(R.id.iv_cart_icon).setOnClickListener(
                v -> onCartIconClick(v));
    }

    private void onCartIconClick(View v) {
        // The route is the configured scheme plus "://shoppingcart".
        RouteRequest shoppingCartUri = new RouteRequest(getContext(), FNBuildConfig.scheme + "://shoppingcart");
        Router.getInstance().navigate(shoppingCartUri);
    }

    @Override
    public void refreshCart() {
        if (getActivity() == null){
            return;
        }
        // Skipped while detached, since refreshCartBadge needs the activity.
        TipsHelper.refreshCartBadge(getActivity(), cartCountView);
    }

    @Override
    public void onDestroy() {
        ListenerRegistry.getInstance().unregister(cartTotalListener);
        super.onDestroy();
    }
}
