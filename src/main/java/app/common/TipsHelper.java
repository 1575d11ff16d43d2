/*
 * Wraps page content in a FrameLayout with a network-error or tooltip overlay, and fills cart and
 * unread-message badges from server responses. The wrapper's id, networkTipsLayout or
 * listPageTipsLayout, marks content as already wrapped. The toggle methods check the content's
 * parent id to decide between creating a wrapper and just switching visibility. Retry on the
 * network overlay re-checks connectivity and calls reload only when connected. Badge refreshes
 * check account state, request the count asynchronously and display it through setBadgeCount,
 * which caps the text at "99+".
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fn.b2b.common.R;
import com.fn.b2b.main.common.bean.CartCount;
import com.fn.b2b.main.common.bean.UnreadMessageCountBean;

import app.cache.CallbackAdapter;
import app.support.CartCounter;
import lib.core.utils.DebugLog;
import lib.core.utils.DeviceUtil;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;
import app.center.UnreadMessageRepository;
import app.callback.Reloadable;

public final class TipsHelper {

    /**
     * 点击重新加载：检测网络后切换内容与网络提示的显示
     */
    private static void onNetworkRetry(View contentView, ViewGroup netWorkLayout, Reloadable reloadable, View view) {
        // When connected, the content shows and reload runs; otherwise the overlay stays, a toast
        // appears, and nothing reloads.
        if (DeviceUtil.isNetworkConnected()) {
            contentView.setVisibility(View.VISIBLE);
            netWorkLayout.setVisibility(View.GONE);
            if (reloadable != null) reloadable.reload();
        } else {
            contentView.setVisibility(View.GONE);
            netWorkLayout.setVisibility(View.VISIBLE);
            ToastUtils.showShortToastResource(R.string.network_suck);
        }
    }

    /**
     * Always makes the content visible, but hides network_layout only when the content sits inside
     * a network wrapper.
     */
    public static void showContentHideNetwork(View content) {
        if (content == null) return;
        content.setVisibility(View.VISIBLE);
        ViewGroup parent = (ViewGroup) content.getParent();
        if (parent.getId() == R.id.networkTipsLayout) { //  找到网络View
            View view = parent.findViewById(R.id.network_layout);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Acts only when the parent is not already a wrapper, so repeated calls do not nest. The
     * content must be removed first because a view can have only one parent.
     */
    public static void wrapWithTooltipPage(Context context, View content) {
        if (content == null) return;
        ViewGroup parent = (ViewGroup) content.getParent();
        int id = parent.getId();
        if (id != R.id.listPageTipsLayout && id != R.id.networkTipsLayout) {
            // remove from parent first
            parent.removeView(content);
            // add layoutTooltip
            FrameLayout layout = new FrameLayout(context);
            // Inflated with the wrapper for its layout params but not attached; it is added after
            // the content, so the FrameLayout draws it on top.
            View suggestLayout = LayoutInflater.from(context).inflate(R.layout.layout_tooltip_page, layout, false);
            layout.setId(R.id.listPageTipsLayout);
            layout.addView(content);
            layout.addView(suggestLayout);
            // The wrapper goes in at index 0, not at the content's former index, and fills the
            // parent in both directions.
            parent.addView(layout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // hide layoutTooltip
            suggestLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示网络提示框
     */
    private static void showNetworkTips(final View content, final int layoutRes, final Reloadable reloadable, Context context, ViewGroup parent) {
        // The content is detached first because a view can have only one parent; the wrapper is
        // then appended at the end of the parent.
        parent.removeView(content);
        FrameLayout layout = new FrameLayout(context);
        layout.setId(R.id.networkTipsLayout);
        layout.addView(content);
        final ViewGroup netWorkLayout;
        // -1 selects the default network layout; any other value is inflated as given.
        if (layoutRes == -1) {
            netWorkLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_tooltip_network, layout, false);
        } else {
            netWorkLayout = (ViewGroup) LayoutInflater.from(context).inflate(layoutRes, layout, false);
        }
        layout.addView(netWorkLayout);
        parent.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        netWorkLayout.setVisibility(View.VISIBLE);
        content.setVisibility(View.GONE);
        // The chosen layout must contain reload_button, because the listener is set without a null
        // check.
        View view = netWorkLayout.findViewById(R.id.reload_button);
        view.setOnClickListener(view1 -> onNetworkRetry(content, netWorkLayout, reloadable, view1));
    }

    /**
     * 切换网络提示框的显示，隐藏
     *
     * @param content    内容
     * @param layoutRes 提示布局文件
     * @param reloadable 重新加载回调
     */
    public static void toggleNetworkTips(View content, int layoutRes, Reloadable reloadable, Context context) {
        // Three cases by parent id: inside a network wrapper, show network_layout and hide the
        // content; inside a tooltip wrapper, do nothing; otherwise, build a network wrapper. On
        // reuse, the reloadable captured at first wrap stays in use.
        if (content == null) return;
        ViewGroup parent = (ViewGroup) content.getParent();
        if (parent.getId() == R.id.networkTipsLayout) { //  找到网络View
            View view = parent.findViewById(R.id.network_layout);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                content.setVisibility(View.GONE);
            }
        } else if (parent.getId() != R.id.listPageTipsLayout) {
            showNetworkTips(content, layoutRes, reloadable, context, parent);
        }
    }

    public static void refreshCartBadge(Activity activity, TextView... badges) {
        try {
            // An empty badge array means nothing to do; any exception is logged, not thrown.
            if (badges.length <= 0) return;
            // The count is loaded only when isCurrentAccountOpen is true and a retailer number
            // exists; otherwise the badges are set to GONE.
            if (AppUtils.isCurrentAccountOpen()) {
                // With an open account but an empty retailer number, the badges are left as they
                // are.
                if (!StringUtils.isEmpty(AppUtils.getRetailerNo())) {
                    loadCartCount(activity, badges);
                }
            } else {
                // clear cart badge
                for (TextView badge : badges) {
                    badge.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            DebugLog.logDebugWithTag("ERR_LOG:", Log.getStackTraceString(e));
        }
    }

    /**
     * 加载购物车数量
     */
    private static void loadCartCount(Activity activity, final TextView[] badges) {
        // The request is asynchronous; on error every badge is hidden, and on success each badge
        // shows total_rows.
        CartCounter.requestCartCount(new CallbackAdapter<CartCount>() {
            @Override
            public void onError(int action, int status, String errorMsg) {
                super.onError(action, status, errorMsg);
                // clear cart badge
                for (TextView badge : badges) {
                    badge.setVisibility(View.GONE);
                }
            }

            @Override
            public void onValue(int action, CartCount message) {
                super.onValue(action, message);
                for (TextView badge : badges) {
                    setBadgeCount(message.total_rows, badge);
                }
            }
        }, activity);
    }

    /**
     * 设置数字
     */
    public static void setBadgeCount(int number, TextView tvCartCount) {
        // For example, 150 shows "99+", 7 shows "7", and 0 or a negative value clears the text and
        // sets INVISIBLE, which keeps its space, unlike the GONE used when a refresh skips
        // loading.
        if (number > 99) {
            tvCartCount.setText("99+");
            tvCartCount.setVisibility(View.VISIBLE);
        } else if (number > 0) {
            tvCartCount.setText(number + "");
            tvCartCount.setVisibility(View.VISIBLE);
        } else {
            tvCartCount.setText("");
            tvCartCount.setVisibility(View.INVISIBLE);
        }
    }

    public static void refreshMessageBadge(Activity activity, TextView... badges) {
        try {
            if (badges.length <= 0) return;
            // Only a retailer number is needed here, whereas the cart badge also requires an open
            // account.
            if (AppUtils.hasRetailerNo()) {
                loadUnreadCount(activity, badges);
            } else {
                // clear message badge
                for (TextView badge : badges) {
                    badge.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            DebugLog.logDebugWithTag("ERR_LOG:", Log.getStackTraceString(e));
        }
    }

    private static void loadUnreadCount(Activity activity, final TextView[] badges) {
        // There is no onError override, so a failure leaves badge text and visibility unchanged.
        UnreadMessageRepository.getInstance().fetchUnreadCount(activity, new CallbackAdapter<UnreadMessageCountBean>() {
            @Override
            public void onValue(int action, UnreadMessageCountBean message) {
                super.onValue(action, message);
                int count = message.unread_message_count;
                for (TextView badge : badges) {
                    setBadgeCount(count, badge);
                }
            }
        });
    }


}
