package app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSONObject;
import com.fn.b2b.host.AppHost;
import com.fn.b2b.host.ShopServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cache.CallbackAdapter;
import app.home.LoginStatusGuard;
import shop.ShopData;

/**
 * The app's requests carry the session's token in their head; the server answers with the user's
 * user_info, and once the session is gone with "login expired", which logs the app out.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestSessionTest {

    @Rule
    public final ShopServerRule server = new ShopServerRule();

    private final AppHost host = new AppHost();
    private final ApiRequest.ResponseHook savedHook = ApiRequest.responseHook;

    @After
    public void restore() {
        ApiRequest.responseHook = savedHook;
    }

    @Test
    public void aSessionEndedOnTheServerLogsTheAppOut() {
        ShopData.User user = server.data().user(AppHost.PHONE);
        server.server().handleUser("/test/whoami", request -> request.ok(ShopData.map("phone", request.user().phone)));
        new LoginStatusGuard(); // as the running app holds it (RtManager)
        UserSession.getInstance().setToken(server.data().openSession(user));

        Object[] answer = call("/test/whoami");
        assertEquals(AppHost.PHONE, ((JSONObject) answer[0]).getString("phone"));
        assertEquals(user.status, UserSession.getInstance().getUserStatus());

        server.data().closeSessions(user);
        call("/test/whoami");
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertEquals(-1, UserSession.getInstance().getUserStatus());
        assertEquals("登录已过期，请重新登录", host.takeToast());
    }

    /** Sends a request as the app does; gives {data, error code} once it has ended. */
    private Object[] call(String path) {
        Object[] answer = new Object[2];
        boolean[] done = new boolean[1];
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(ApiConfig.getApiBaseUrl(path));
        params.setResponseType(JSONObject.class);
        params.setCallback(new CallbackAdapter<Object>() {
            @Override
            public void onSuccess(int requestId, Object value) {
                answer[0] = value;
            }

            @Override
            public void onError(int requestId, int code, String message) {
                answer[1] = code;
            }

            @Override
            public void onFinish(int requestId) {
                done[0] = true;
            }
        });
        params.build(null).execute();
        host.waitUntil(() -> done[0], 5000);
        return answer;
    }
}
