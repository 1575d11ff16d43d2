/*
 * Manages page-level tip overlays and the badge counts for messages and the cart. For the offline
 * state, a page view is wrapped in a new FrameLayout with the id networkTipsLayout, next to an
 * inflated offline layout, and later calls recognise that wrapper by the parent's id and only swap
 * visibility. initListPageTips wraps a page the same way, but with the id listPageTipsLayout and a
 * hidden tips view. A page already wrapped that way is never given the offline layout. The badge
 * methods fetch unread-message and cart counts and render each count through showTipsNum, which
 * caps the display at 99+.
 */
package com.fn.b2b.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fn.b2b.R;
import com.fn.b2b.base.listener.TipsNetworkListener;
import com.fn.b2b.http.TaskHttpFacade;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.task.GetCartCountHttpClient;
import com.fn.b2b.http.task.GetUnreadMessageCountHttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面提示工具类
 */
public class TipsUtil {

    /**
     * 根据网络状态显示无网络提示
     *
     * @param pageLayout
     */
    public static void checkNetworkTips(View pageLayout, int networkLayoutId, TipsNetworkListener listener, Context mContext) {
        if (NetworkUtil.isNetworkConnected()) {//有网络
            hideNetworkTips(pageLayout);
        } else {
            showNetworkTips(pageLayout, networkLayoutId, listener, mContext);
        }
    }

    /**
     * 显示无网络提示
     *
     * @param pageLayout
     */
    public static void showNetworkTips(final View pageLayout, int networkLayoutId, final TipsNetworkListener listener, final Context mContext) {
        // A null page is ignored. The page must already have a parent, because the parent is cast
        // to ViewGroup and read straight away.
        if (pageLayout != null) {
            ViewGroup parent = (ViewGroup) pageLayout.getParent();
            // The page is already wrapped, so the views are only swapped. Later lookups find the
            // offline view by the id networkLayout, so the inflated layout must carry that id on
            // its root or a child.
            if (parent.getId() == R.id.networkTipsLayout) {
                View networkLayout = parent.findViewById(R.id.networkLayout);
                if (networkLayout != null) {
                    networkLayout.setVisibility(View.VISIBLE);
                    pageLayout.setVisibility(View.GONE);
                }
            } else if (parent.getId() == R.id.listPageTipsLayout) {
                // A page wrapped by initListPageTips only gets a log line here, and no offline
                // view appears.
                FnUtils.log("无网络页布局异常");
            } else {
                // The page is detached, placed inside a new frame, and the frame is added back at
                // the end of the old parent with MATCH_PARENT size. It is not put back at the
                // page's original index.
                parent.removeView(pageLayout);
                FrameLayout networkTipsLayout = new FrameLayout(mContext);
                networkTipsLayout.setId(R.id.networkTipsLayout);
                networkTipsLayout.addView(pageLayout);

                /**
                 *加载无网络页面布局
                 */
                ViewGroup networkLayout;
                // -1 selects the built-in offline layout, and any other value is inflated as a
                // caller-supplied layout.
                if (networkLayoutId == -1) {
                    networkLayout = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.layout_tooltip_network, networkTipsLayout, false);
                } else {
                    networkLayout = (ViewGroup) LayoutInflater.from(mContext).inflate(networkLayoutId, networkTipsLayout, false);
                }

                networkTipsLayout.addView(networkLayout);
                parent.addView(networkTipsLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                networkLayout.setVisibility(View.VISIBLE);
                pageLayout.setVisibility(View.GONE);
                // The offline layout must contain a view with the id reloadButton.
                networkLayout.findViewById(R.id.reloadButton).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // When retrying with a connection, the page is shown and listener.reload
                        // runs. Without a connection, the offline view stays and a toast is shown.
                        if (NetworkUtil.isNetworkConnected()) {//有网络
                            pageLayout.setVisibility(View.VISIBLE);
                            networkLayout.setVisibility(View.GONE);
                            if (listener != null) {
                                listener.reload();
                            }
                        } else {
                            pageLayout.setVisibility(View.GONE);
                            networkLayout.setVisibility(View.VISIBLE);
                            Toast.makeText(mContext, R.string.network_suck, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

    /**
     * 隐藏无网络提示
     *
     * @param pageLayout
     */
    public static void hideNetworkTips(View pageLayout) {
        // The page is made visible even when it was never wrapped. The offline view is hidden only
        // when the parent is the network wrapper.
        if (pageLayout != null) {
            pageLayout.setVisibility(View.VISIBLE);
            ViewGroup parent = (ViewGroup) pageLayout.getParent();
            if (parent.getId() == R.id.networkTipsLayout) {
                View networkLayout = parent.findViewById(R.id.networkLayout);
                if (networkLayout != null) {
                    networkLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 初始化页面提示layout
     */
    public static void initListPageTips(Context mContext, View pageLayout) {
        if (pageLayout != null) {
            ViewGroup parent = (ViewGroup) pageLayout.getParent();
            // A page already inside either wrapper is skipped, so repeated calls do not nest
            // frames.
            if (parent.getId() != R.id.listPageTipsLayout && parent.getId() != R.id.networkTipsLayout) {
                parent.removeView(pageLayout);
                FrameLayout listPageTipsLayout = new FrameLayout(mContext);
                View tipsView = LayoutInflater.from(mContext).inflate(R.layout.layout_tooltip_page, listPageTipsLayout, false);
                listPageTipsLayout.setId(R.id.listPageTipsLayout);
                listPageTipsLayout.addView(pageLayout);
                listPageTipsLayout.addView(tipsView);
                // Index 0 puts the wrapper first among the parent's children, so any later
                // siblings draw above it.
                parent.addView(listPageTipsLayout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The tips view starts hidden.
                tipsView.setVisibility(View.GONE);
            }
        }
    }

    /**************************************************** 消息和购物车未读数统一管理 ****************************************************/

    /**
     * 加载用户未读消息数
     *
     * @param views
     */
    public static void loadMegUnread(final TextView... views) {
        try {
            // An empty varargs call does nothing.
            if (views.length > 0) {
                // A logged-out user gets every badge hidden without any request.
                if (FnUtils.isLogin()) {
                    Map<String, Object> queryMap = new HashMap<>();
                    TaskHttpFacade.sendRequest(new GetUnreadMessageCountHttpClient(new HttpListener<Integer>() {
                        public void onSuccess(Integer msgCount) {
                            try {
                                // Every passed view shows the same count. Failure and no-network
                                // leave the badges unchanged, unlike loadCartCount.
                                for (TextView view : views) {
                                    showTipsNum(msgCount, view);
                                }
                            } catch (Exception e) {
                                FnUtils.log(e);
                            }
                        }

                        public void onFail(int responseCode, String errMsg) {

                        }

                        public void noNetwork(String errMsg) {

                        }
                    }), queryMap);
                } else {
                    for (TextView view : views) {
                        view.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            FnUtils.log(e);
        }
    }

    /**
     * 购物车数量
     */
    public static void loadCartCount(final TextView... views) {
        try {
            if (views.length > 0) {
                // When prices and the cart are not to be shown, every badge is hidden without a
                // request.
                if (FnUtils.showPriceAndCart()) {
                    // A blank rt_no skips the request, and the badges keep whatever they showed
                    // before.
                    if (StringUtils.isNotBlank(FnUtils.getRtNo())) {
                        Map<String, Object> queryMap = new HashMap<>();
                        queryMap.put("rt_no", FnUtils.getRtNo());
                        TaskHttpFacade.sendRequest(new GetCartCountHttpClient(new HttpListener<Integer>() {
                            public void onSuccess(Integer cartCount) {
                                for (TextView view : views) {
                                    showTipsNum(cartCount, view);
                                }
                            }

                            // Failure and no-network both hide every cart badge.
                            public void onFail(int responseCode, String errMsg) {
                                for (TextView view : views) {
                                    view.setVisibility(View.GONE);
                                }
                            }

                            public void noNetwork(String errMsg) {
                                for (TextView view : views) {
                                    view.setVisibility(View.GONE);
                                }
                            }
                        }), queryMap);
                    }
                } else {
                    for (TextView view : views) {
                        view.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            FnUtils.log(e);
        }
    }


    /**
     * 角标统一显示方法
     *
     * @param count
     * @param view
     */
    public static void showTipsNum(int count, TextView view) {
        // For example, 150 shows "99+", 7 shows "7", and 0 or a negative count clears the text.
        // INVISIBLE keeps the badge's layout space, unlike the GONE used elsewhere in this class.
        if (count > 99) {
            view.setText("99+");
            view.setVisibility(View.VISIBLE);
        } else if (count > 0) {
            view.setText(count + "");
            view.setVisibility(View.VISIBLE);
        } else {
            view.setText("");
            view.setVisibility(View.INVISIBLE);
        }
    }
}
