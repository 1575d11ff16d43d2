/*
 * Resolves an app address to a registered route and dispatches it by route type. Activities go
 * through a handler with per-route interceptors, fragments are created by their handler, services
 * handle the request themselves, and unmatched foreign schemes go to the system. init must run
 * first: it rebuilds the route table from each module's generated root and its groups.
 * Interceptors and services are created by reflection on first use and then cached. Every
 * notifyError path marks the request failed and returns Boolean.FALSE.
 */
package router;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.fn.b2b.base.config.bean.FNBuildConfig;
import com.fn.router.api.core.RouteRequest;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.router.ActivityRouteHandler;
import app.router.FragmentRouteHandler;
import app.router.UriRouteHandler;

import route.RouteGroup;
import route.RouteInterceptor;
import route.RouteRoot;
import route.RouteService;
import route.meta.RouteMeta;

/**
 * 页面路由：按地址（如 fne68://productdetail?smseq=1，路径取 host）找到路由表里的目标，
 * 打开 Activity、创建 Fragment 或交给路由服务处理；地址的 query 参数并入目标页的 extras。
 */
public class Router {

    private static final String TAG = "Router";

    /**
     * 路由类型，与生成的路由表一致
     */
    private static final int TYPE_ACTIVITY = 1;
    private static final int TYPE_FRAGMENT = 2;
    private static final int TYPE_SERVICE = 3;

    /**
     * 各模块编译时生成的路由根表
     */
    private static final String ROOT_CLASS_PREFIX = "com.fn.router.generated.FnRouter$$Root$$";
    /**
     * Each name is appended to ROOT_CLASS_PREFIX to form a root class name. A module whose root
     * class cannot be loaded is logged and skipped by loadRoot.
     */
    private static final String[] ROOT_MODULES = {"appraisal", "cart", "center", "classify", "coupon",
            "credit", "fnb2b", "goodsdetail", "invoice", "member", "order", "ranking", "scan", "setting",
            "submitorder"};

    private Context context;
    /**
     * Maps a path (the URI host, or the path without leading slashes) to route metadata. It is
     * filled by init and read by findRoute under the Router lock.
     */
    private final Map<String, RouteMeta> routes = new HashMap<>();
    /**
     * Keyed by interceptor class name, so each interceptor class is instantiated once and shared
     * by all routes that list it.
     */
    private final Map<String, RouteInterceptor> interceptors = new HashMap<>();
    private final Map<Class<?>, RouteService> services = new HashMap<>();
    /**
     * A single handler whose interceptor list is rebuilt on every activity navigation, which is
     * why navigate locks on it.
     */
    private final ActivityRouteHandler activityHandler = new ActivityRouteHandler();
    private final FragmentRouteHandler fragmentHandler = new FragmentRouteHandler();
    private final UriRouteHandler uriHandler = new UriRouteHandler();

    private Router() {
    }

    /**
     * The holder class is initialized on the first call, and class initialization makes that
     * single instance visible to every thread.
     */
    public static Router getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final Router INSTANCE = new Router();
    }

    /**
     * 应用启动时调用：记下 ApplicationContext 并载入各模块的路由表
     */
    public synchronized void init(Context context) {
        // Keeping the application context means the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
        // Clearing first means a repeated init reloads the table instead of keeping entries from
        // the previous load.
        routes.clear();
        for (String module : ROOT_MODULES) {
            loadRoot(ROOT_CLASS_PREFIX + module);
        }
    }

    private void loadRoot(String rootClassName) {
        // LinkedHashMap keeps the order in which the root registers its groups, so the groups load
        // in that order.
        Map<String, Class<? extends RouteGroup>> groups = new LinkedHashMap<>();
        try {
            ((RouteRoot) Class.forName(rootClassName).newInstance()).loadInfo(groups);
        } catch (Exception | LinkageError e) {
            // A missing or broken root class is logged and skipped, so the remaining modules still
            // load.
            Log.w(TAG, "route root not loaded: " + rootClassName, e);
            return;
        }
        for (Class<? extends RouteGroup> group : groups.values()) {
            try {
                group.newInstance().loadInfo(routes);
            } catch (Exception | LinkageError e) {
                // A failing group is skipped, but any entries it put into routes before failing
                // stay there.
                Log.w(TAG, "route group not loaded: " + group.getName(), e);
            }
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * 按地址打开，from 可为空（用 ApplicationContext 打开）
     *
     * @return 见 {@link #navigate(RouteRequest)}
     */
    public Object open(String url, Context from) {
        // A null or empty url returns null without building a request or reporting an error.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return navigate(new RouteRequest(from, url));
    }

    /**
     * 执行路由请求
     *
     * @return Activity 路由返回是否已处理（Boolean）；Fragment 路由返回 Fragment 实例；
     * 服务路由返回 init 的结果；网页地址与本应用找不到的路由返回 Boolean.FALSE；其他 scheme（如 tel:）以系统 ACTION_VIEW 打开，返回 null
     */
    public Object navigate(RouteRequest request) {
        Uri uri = request.getUri();
        if (uri == null) {
            // Codes such as 404 only reach the log through notifyFailure.
            notifyError("no route uri", 404, request);
            return Boolean.FALSE;
        }
        RouteMeta meta = findRoute(uri);
        if (meta == null) {
            String scheme = uri.getScheme();
            // An unmatched web address returns FALSE without marking the request failed.
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                return Boolean.FALSE;
            }
            // 本应用的地址找不到路由时不再交给系统打开，以免又回到本应用
            if (scheme == null || scheme.equals(FNBuildConfig.scheme)) {
                notifyError("route not found", 404, request);
                return Boolean.FALSE;
            }
            // Any other scheme, such as tel:, goes to UriRouteHandler, and its result is returned
            // unchanged.
            return uriHandler.handle(request);
        }
        // The target class is set before dispatch so that whichever handler runs can read it from
        // the request.
        request.setTargetClass(meta.getElement());
        switch (meta.getType()) {
            case TYPE_ACTIVITY:
                // Clearing, refilling and handling must happen under one lock. Otherwise a
                // concurrent navigation could run with another route's interceptors.
                synchronized (activityHandler) {
                activityHandler.clearInterceptors();
                if (meta.getInterceptors() != null) {
                    for (String name : meta.getInterceptors()) {
                        RouteInterceptor interceptor = getInterceptor(name);
                        if (interceptor == null) {
                            // One unresolvable interceptor aborts the whole route. Interceptors
                            // added before it stay on the handler until the next clear.
                            notifyError("route interceptor not found: " + name, 501, request);
                            return Boolean.FALSE;
                        }
                        activityHandler.addInterceptor(interceptor);
                    }
                }
                return activityHandler.handle(request);
                }
            case TYPE_FRAGMENT:
                return fragmentHandler.handle(request);
            case TYPE_SERVICE:
                // Services are cached per class, so every request to this route calls init on the
                // same instance.
                RouteService service = getService(meta.getElement());
                if (service == null) {
                    notifyError("route service not created: " + meta.getElement(), 501, request);
                    return Boolean.FALSE;
                }
                boolean handled = service.init(request);
                // Success is reported whether init returned true or false.
                notifySuccess(request);
                return handled;
            default:
                // Any type value other than 1, 2 or 3 is reported with code 501.
                notifyError("unknown route type " + meta.getType(), 501, request);
                return Boolean.FALSE;
        }
    }

    /**
     * 路径取 host；没有 host 的地址（如 "orderlist"）取 path
     */
    private synchronized RouteMeta findRoute(Uri uri) {
        String path = uri.getHost();
        if (TextUtils.isEmpty(path)) {
            path = uri.getPath();
            while (path != null && path.startsWith("/")) {
                path = path.substring(1);
            }
        }
        // An address with neither a host nor a path yields null, which navigate treats as
        // unmatched.
        return TextUtils.isEmpty(path) ? null : routes.get(path);
    }

    private synchronized RouteInterceptor getInterceptor(String className) {
        RouteInterceptor interceptor = interceptors.get(className);
        if (interceptor == null) {
            try {
                // A failed instantiation is not cached, so the next navigation tries again; this
                // call returns null.
                interceptor = (RouteInterceptor) Class.forName(className).newInstance();
                interceptors.put(className, interceptor);
            } catch (Exception | LinkageError e) {
                Log.w(TAG, "route interceptor not created: " + className, e);
            }
        }
        return interceptor;
    }

    private synchronized RouteService getService(Class<?> serviceClass) {
        RouteService service = services.get(serviceClass);
        if (service == null) {
            try {
                // newInstance needs an accessible no-argument constructor on the service class.
                service = (RouteService) serviceClass.newInstance();
                services.put(serviceClass, service);
            } catch (Exception | LinkageError e) {
                Log.w(TAG, "route service not created: " + serviceClass, e);
            }
        }
        return service;
    }

    public void notifySuccess(RouteRequest request) {
        Log.d(TAG, "route done: " + request);
    }

    public void notifyError(String message, int code, RouteRequest request) {
        // Status and message are set before logging, so the failure reason stays on the request
        // after navigate returns.
        request.setStatus(RouteRequest.STATUS_FAILED);
        request.setMessage(message);
        notifyFailure(code, request);
    }

    public void notifyFailure(int code, RouteRequest request) {
        Log.w(TAG, "route failed (" + code + "): " + request);
    }
}
