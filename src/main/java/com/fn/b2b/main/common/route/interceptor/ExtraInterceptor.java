/*
 * Route interceptor that, by URI host, turns query parameters into request extras for target pages
 * or stops the route. Tab hosts get a pageId (the cart also an index), orderlist and couponuse
 * copy optional parameters, accountsaledetailspage requires a bill id, and openurl passes the
 * embedded URL. When a login or merchant-info redirect takes over, the method returns without
 * either proceeding or aborting the chain.
 */
package com.fn.b2b.main.common.route.interceptor;

import android.net.Uri;

import com.fn.b2b.base.config.bean.FNBuildConfig;
import com.fn.router.api.core.RouteChain;
import com.fn.router.api.core.RouteRequest;

import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

import app.request.UserSession;

import route.RouteInterceptor;

/**
 * @Description: 处理路由参数拦截器
 */
public class ExtraInterceptor implements RouteInterceptor {

    /**
     * 账单是否显示所有信息，1是，否则为0
     */
    private String getBillIsDiaplayAllParam(String value) {
        // Any value other than exactly "1", including null, maps to "0".
        return "1".equals(value) ? "1" : "0";
    }

    @Override
    public void intercept(RouteRequest request, RouteChain chain) {
        Uri uri = request.getUri();
        String host = uri.getHost();
        // A switch on a null string would throw, so a missing host becomes empty and falls to
        // default.
        if (host == null) {
            host = "";
        }
        switch (host) {
            case "openurl":
                // Returns without calling proceed when login or merchant-info redirection has
                // taken over.
                if (!isHandleOpenUrl(uri.getQueryParameter("infotype"), uri.toString())) {
                    return;
                }
                handleOenUrl(request);
                break;
            case "homepage":// 处理跳转首页
                request.putExtra("pageId", 1);
                break;
            case "category":// 分类页
                request.putExtra("pageId", 2);
                break;
            case "homeshoppingcart":// 处理跳转购物车页面
                request.putExtra("pageId", 3);
                request.putExtra("index", 0);
                break;
            case "mine":// 处理跳转至“我的”页
                request.putExtra("pageId", 4);
                break;
            case "cartoftenbuy":// 处理购物车跳转至“常购清单”页
                // When a login redirect starts, the original URI is kept as its target and the
                // chain is left without proceed.
                if (UserSession.getInstance().redirectToLoginIfNeeded(request.getUri().toString())) {
                    return;
                }
                request.putExtra("pageId", 3);
                request.putExtra("index", 1);
                break;
            case "orderlist":// 订单列表，传递订单状态
                String value = uri.getQueryParameter("type");
                if (!StringUtils.isEmpty(value)) {
                    request.putExtra("orderStatus", value);
                }
                break;
            case "couponuse":// 优惠券使用，传递优惠券ID和有效时间
                String couponId = uri.getQueryParameter("couponid");
                String startTime = uri.getQueryParameter("starttime");
                String endTime = uri.getQueryParameter("endtime");
                if (!StringUtils.isEmpty(couponId)) {
                    request.putExtra("couponId", couponId);
                }
                if (!StringUtils.isEmpty(startTime)) {
                    // Unparsable timestamps become 0; missing or empty ones are not put at all.
                    request.putExtra("startTimeStamp", ConvertUtil.getInstance().parseLongOrDefault(startTime, 0L));
                }
                if (!StringUtils.isEmpty(endTime)) {
                    request.putExtra("endTimeStamp", ConvertUtil.getInstance().parseLongOrDefault(endTime, 0L));
                }
                break;
            case "categorylist":// 分类页
                request.putExtra("pageId", 2);
                break;
            case "accountsaledetailspage":
                // A blank or missing bill id aborts the route, whereas other hosts proceed with
                // absent extras.
                String billid = StringUtils.trimOrEmpty(uri.getQueryParameter("billid"));
                if (StringUtils.isEmpty(billid)) {
                    chain.abort(request, false);
                    return;
                }
                request.putExtra("EXT_ACCOUNT_ID", billid); // 对账单ID
                request.putExtra("EXT_FROM", getBillIsDiaplayAllParam(uri.getQueryParameter("isdisplayall"))); // 账单是否显示所有信息
                break;
            default:
                break;
        }
        chain.proceed(request);
    }

    @Override
    public int priority() {
        // Priority 0; the other interceptors shown use 1 and 2.
        return 0;
    }

    /**
     * 处理openurl路由，取出其中的url参数
     */
    private void handleOenUrl(final RouteRequest request) {
        Uri uri = request.getUri();
        if (!isHandleOpenUrl(uri.getQueryParameter("infotype"), uri.toString())) {
            return;
        }
        String prefix = FNBuildConfig.scheme + "://openurl?url=";
        request.putExtra("url", uri.toString().substring(prefix.length()));
    }

    /**
     * Only infotype 5 triggers checks: false when a login redirect or the merchant-info page was
     * opened, true otherwise, including empty or other infotypes.
     */
    private boolean isHandleOpenUrl(String infotype, String targetBeforeLoginUri) {
        if (StringUtils.isEmpty(infotype)) {
            return true;
        }
        if (!"5".equals(infotype)) {
            return true;
        }
        if (UserSession.getInstance().redirectToLoginIfNeeded(targetBeforeLoginUri)) {
            return false;
        }
        if (UserSession.getInstance().openMerchantInfo(targetBeforeLoginUri)) {
            return false;
        }
        return true;
    }
}
