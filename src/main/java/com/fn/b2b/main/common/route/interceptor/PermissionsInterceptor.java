/*
 * Route interceptor that gates the scan route on camera permission and lets every other host
 * through at once.
 */
package com.fn.b2b.main.common.route.interceptor;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.fn.b2b.common.R;
import com.fn.router.api.core.RouteChain;
import com.fn.router.api.core.RouteRequest;

import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

import app.common.EmptyPermissionCallback;
import app.common.PermissionHelper;

import route.RouteInterceptor;

/**
 * @Description: 权限拦截器
 */
public class PermissionsInterceptor implements RouteInterceptor {
    @Override
    public void intercept(final RouteRequest request, final RouteChain chain) {
        String host = request.getUri().getHost();
        if (host == null) {
            host = "";
        }
        if (host.equals("scan")) {
            Context context = request.getContext();
            // Without a context no permission can be requested, so a hint toast is shown and the
            // route aborted.
            if (StringUtils.isEmptyObject(context)) {
                ToastUtils.showShortToastResource(R.string.router_hint_permissions);
                chain.abort(request, false);
                return;
            }
            // The context is cast to FragmentActivity, which it must be. The chain stays pending
            // until the callback proceeds on full grant or aborts on denial.
            PermissionHelper.getInstance().requestCamera((FragmentActivity) context, new EmptyPermissionCallback() {
                @Override
                public void onAllGranted(int requestCode) {
                    chain.proceed(request);
                }

                @Override
                public void onDenied(String permission) {
                    chain.abort(request, false);
                }
            });
        } else {
            chain.proceed(request);
        }
    }

    @Override
    public int priority() {
        return 2;
    }
}
