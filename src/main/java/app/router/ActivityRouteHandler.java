/*
 * Starts the activity that a RouteRequest targets, optionally after a chain of interceptors.
 * handle either runs the chain and launches only when it continues with success, or launches
 * directly. launchActivity builds the Intent from the request's class, data Uri, merged extras and
 * flags, then posts the actual start to the main thread, which reports a 404 or 501 error, or
 * success, to the Router.
 */
package app.router;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import route.RouteInterceptor;
import router.Router;
import app.task.AppExecutor;
import app.util.BundleUtils;

import com.fn.router.api.core.BaseRouteHandler;
import com.fn.router.api.core.ChainedInterceptor;
import com.fn.router.api.core.InterceptorCallback;
import com.fn.router.api.core.RouteRequest;

import lib.core.utils.StringUtils;

/**
 * Activity 路由处理器
 * 处理 Activity 页面跳转，支持转场动画
 */
public class ActivityRouteHandler extends BaseRouteHandler {

    private Boolean intercepted;
    /**
     * Created when the first non-null interceptor is added; null means there is no chain.
     */
    private ChainedInterceptor interceptors;

    /**
     * 启动 Activity（带转场动画）
     */
    private static void startActivityWithTransition(RouteRequest request, Context ctx, Intent intent) {
        try {
            if (request.getRequestCode() > 0) {
                // A positive request code needs an Activity; with any other context type the cast
                // throws, and that is reported as 501.
                ActivityCompat.startActivityForResult((Activity) ctx, intent,
                        request.getRequestCode(), request.getOptions());
            } else {
                ContextCompat.startActivity(ctx, intent,
                        request.getOptions());
            }
            // The transition override runs only when either animation id is non-zero and the
            // context is an Activity.
            if (request.getEnterAnim() != 0 || request.getExitAnim() != 0) {
                if (ctx instanceof Activity) {
                    ((Activity) ctx).overridePendingTransition(request.getEnterAnim(), request.getExitAnim());
                }
            }
        } catch (ActivityNotFoundException e) {
            // Each failure returns early, so notifySuccess is reached only when neither the start
            // nor the transition call threw.
            Router.getInstance().notifyError(e.getMessage(), 404, request);
            e.printStackTrace();
            return;
        } catch (Exception e) {
            Router.getInstance().notifyError(e.getMessage(), 501, request);
            e.printStackTrace();
            return;
        }
        Router.getInstance().notifySuccess(request);
    }

    /**
     * 添加拦截器
     */
    public ActivityRouteHandler addInterceptor(RouteInterceptor interceptor) {
        if (interceptor != null) {
            if (interceptors == null) {
                interceptors = new ChainedInterceptor();
            }
            interceptors.addInterceptor(interceptor);
        }
        return this;
    }

    /**
     * 清空拦截器
     */
    public ActivityRouteHandler clearInterceptors() {
        if (interceptors != null) {
            interceptors.clear();
        }
        return this;
    }

    public Boolean handle(RouteRequest request) {
        intercepted = Boolean.TRUE;
        // Interceptors are skipped when the request disables them or when none are registered.
        if (request.isInterceptEnabled() && interceptors != null && !interceptors.isEmpty()) {
            interceptors.intercept(request, new InterceptorCallback() {
                @Override
                public void onContinue(RouteRequest request, boolean success) {
                    if (success) {
                        intercepted = launchActivity(request);
                    } else {
                        intercepted = Boolean.FALSE;
                    }
                }

                // An interrupt leaves intercepted at the TRUE that handle set at its start.
                @Override
                public void onInterrupt(RouteRequest request) {

                }
            });
        } else {
            intercepted = launchActivity(request);
        }
        return intercepted;
    }

    private Boolean launchActivity(RouteRequest request) {
        Context ctx = request.getContext();
        if (StringUtils.isNull(ctx)) {
            // Without a context in the request, the router's own context is used.
            ctx = Router.getInstance().getContext();
        }
        Intent it = new Intent(ctx, request.getTargetClass());
        Uri u = request.getDataUri();
        if (null != u) {
            it.setData(u);
        }
        Bundle bundle = request.getExtras();
        it.putExtras(BundleUtils.mergeUriParams(request.getUri(), bundle));
        // Explicit flags replace the default. FLAG_ACTIVITY_NEW_TASK is added only when there are
        // none and the context is not an Activity, which Android requires for starts from a
        // non-Activity context.
        if (!StringUtils.isEmptyList(request.getFlags())) {
            for (Integer flag : request.getFlags()) {
                it.addFlags(flag);
            }
        } else {
            if (!(ctx instanceof Activity)) {
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }

        final Context finalCtx = ctx;
        // launchActivity returns TRUE before the posted start runs, so launch failures surface
        // only through the Router notifications.
        AppExecutor.getInstance().postToMain(() -> {
                startActivityWithTransition(request, finalCtx, it);
        });
        return Boolean.TRUE;
    }
}
