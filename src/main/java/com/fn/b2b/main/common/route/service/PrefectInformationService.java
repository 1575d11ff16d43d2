/*
 * Route service for completing merchant information. It first checks login and, for infotype 2, 3
 * or 4, whether the merchant info page must open instead; if neither intercepts, it routes to the
 * address list, store list or invoice page by infotype, or starts MerchantActivity for any other
 * value. init returns true whether or not a page was opened.
 */
package com.fn.b2b.main.common.route.service;

import android.content.Intent;
import android.net.Uri;

import com.fn.b2b.base.config.bean.FNBuildConfig;
import com.fn.b2b.main.login.activity.MerchantActivity;
import com.fn.router.api.core.RouteRequest;

import lib.core.utils.AppUtil;

import lib.core.utils.StringUtils;

import app.request.NetConfigProvider;
import app.request.UserSession;

import route.RouteService;

import router.Router;

/**
 * @Description: 完善资料
 */
public class PrefectInformationService implements RouteService {
    @Override
    public boolean init(RouteRequest request) {
        if (!isIntercepted(request)) {
            prefectInfo(StringUtils.trimOrEmpty(request.getUri().getQueryParameter("infotype")));
        }
        return true;
    }

    /**
     * 处理完善资料类型拦截处理
     */
    private boolean isIntercepted(RouteRequest request) {
        Uri uri = request.getUri();
        if (!UserSession.getInstance().redirectToLoginIfNeeded(uri.toString())) {
            String infotype = StringUtils.trimOrEmpty(uri.getQueryParameter("infotype"));
            if ("2".equals(infotype) || "3".equals(infotype) || "4".equals(infotype)) {
                return UserSession.getInstance().openMerchantInfo(uri.toString());
            }
            return false;
        }
        return true;
    }

    private void prefectInfo(String infoType) {
        Intent intent = null;
        switch (infoType) { // 类型 2：地址列表 3：门店列表 4：发票 其他：商户信息
            case "2":
                // The request uses the application context, so a new-task flag is added.
                RouteRequest request = new RouteRequest(AppUtil.getAppContext(), FNBuildConfig.scheme + "://addrlist");
                request.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Router.getInstance().navigate(request);
                return;
            case "3":
                String store = NetConfigProvider.AppRoutes.schemePrefix + "store";
                Router.getInstance().navigate(new RouteRequest(AppUtil.getAppContext(), store).putExtra("type", 1));
                return;
            case "4":
                RouteRequest invoiceInfoRequest = new RouteRequest(AppUtil.getAppContext(), FNBuildConfig.scheme + "://invoiceInfo");
                Router.getInstance().navigate(invoiceInfoRequest);
                break;
            default:
                intent = new Intent(AppUtil.getAppContext(), MerchantActivity.class);
                intent.putExtra("TOOL_TIP", "1");
                break;
        }
        // Only the default branch reaches here with an intent, since 2 and 3 return early and 4 is
        // excluded; the new-task flag is needed because the application context is not an
        // activity.
        if (!"4".equals(infoType)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppUtil.getAppContext().startActivity(intent);
        }
    }
}
