/*
 * Creates the target fragment by reflection and gives it the request's extras as arguments, then
 * reports success or a 501 error to the Router.
 */
package app.router;

import androidx.fragment.app.Fragment;

import com.fn.router.api.core.BaseRouteHandler;
import com.fn.router.api.core.RouteRequest;

import router.Router;

/**
 * Fragment 路由处理器
 * 创建 Fragment 实例并设置参数
 */
public class FragmentRouteHandler extends BaseRouteHandler {

    public Object handle(RouteRequest request) {
        Object fragment = null;
        Class<?> target = request.getTargetClass();
        try {
            // The target needs a public no-argument constructor; an instance of any other type is
            // returned without arguments.
            fragment = target.getConstructor().newInstance();
            if (fragment instanceof Fragment) {
                ((Fragment) fragment).setArguments(request.getExtras());
            } else if (fragment instanceof android.app.Fragment) {
                ((android.app.Fragment) fragment).setArguments(request.getExtras());
            }
            Router.getInstance().notifySuccess(request);
            return fragment;
        } catch (Exception e) {
            // After an error the method returns null.
            Router.getInstance().notifyError(e.getMessage(), 501, request);
            e.printStackTrace();
        }
        return null;
    }
}
