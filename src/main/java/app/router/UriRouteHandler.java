/*
 * Opens the request's Uri with an ACTION_VIEW intent from the router's context and reports the
 * outcome to the Router; it always returns null.
 */
package app.router;

import android.content.Intent;

import com.fn.router.api.core.BaseRouteHandler;
import com.fn.router.api.core.RouteRequest;

import router.Router;

/**
 * URI 路由处理器
 * 以 ACTION_VIEW 打开请求中的 Uri
 */
public class UriRouteHandler extends BaseRouteHandler {

    public Object handle(RouteRequest request) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(request.getUri());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Router.getInstance().getContext().startActivity(intent);
            Router.getInstance().notifySuccess(request);
        } catch (Exception e) {
            // On failure, the request gets status 4 and the exception text before the 501 failure
            // is sent.
            request.setStatus(4);
            request.setMessage(e.toString());
            Router.getInstance().notifyFailure(501, request);
            e.printStackTrace();
        }
        return null;
    }
}
