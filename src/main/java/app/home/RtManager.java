package app.home;

import android.content.Intent;
import android.text.TextUtils;

import com.fn.b2b.base.config.bean.RtBean;
import com.fn.b2b.base.config.bean.UserInfoModel;
import com.fn.b2b.main.home.activity.HomeActivity;
import com.lib.location.ExLocationInfo;

import app.location.LocationProvider;
import app.request.UserSession;

import lib.core.utils.AppUtil;
import lib.core.utils.StringUtils;

/**
 * Manages rt (region) resolution: login info, cached rt, or location adCode.
 */
public class RtManager {
    /**
     * The holder creates the instance on the first getInstance call; class initialization makes
     * this thread-safe.
     */
    private static class SingletonHolder {
        private static final RtManager INSTANCE = new RtManager();
    }

    public static RtManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private LoginStatusGuard locationService = new LoginStatusGuard();
    private RtBean rtBean = null;

    /**
     * Callback interface for rt operations.
     */
    public interface RtCallback {
        void onAdCode(String adCode);

        void onRtNo(String rtNo);
    }

    public void startLocation() {
        // Only unregisters the guard's callback; no location is requested here.
        if (!StringUtils.isNull(locationService)) {
            locationService.unregisterCallback();
        }
    }

    /**
     * Open the home page.
     */
    public void openHome() {
        Intent intent = new Intent(AppUtil.getAppContext(), HomeActivity.class);
        intent.putExtra("pageId", 1);
        // Required when starting an activity from the application context. pageId 1 is the id of
        // the home tab in HomeBottomNavController.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtil.getAppContext().startActivity(intent);
    }

    /**
     * Pass the flag on to the guard.
     *
     * @param enable Whether to use application flow.
     */
    public void setLocationEnabled(boolean enable) {
        if (!StringUtils.isNull(locationService)) {
            locationService.setUseApplicationFlow(enable);
        }
    }

    /**
     * Cache the rt (region) bean for later persistence.
     *
     * @param rt The rt data to store.
     */
    public void setRtBean(RtBean rt) {
        rtBean = rt;
    }

    /**
     * Resolve the current user's rt number (login info → rt cache), else the location's adCode.
     *
     * @param callback Invoked with the rtNo or the adCode.
     */
    public void fetchRtNo(final RtCallback callback) {
        // Order: login rt_no first, then the cached rt bean, whose rt_no is passed on as is, then
        // location.
        UserInfoModel userInfo = UserSession.getInstance().getUserInfo();
        if (UserSession.getInstance().isLoggedIn() && userInfo != null
                && !TextUtils.isEmpty(userInfo.getRt_no())) {
            callback.onRtNo(userInfo.getRt_no());
            return;
        }

        RtBean abtest = UserSession.getInstance().getRt();
        if (abtest != null) {
            callback.onRtNo(abtest.getRt_no());
            return;
        }

        // Answers asynchronously. A null location gives an empty adCode.
        LocationProvider.getInstance().requestLocation(exLocationInfo -> notifyAdCode(callback, exLocationInfo));
    }

    /**
     * Store the rt data (if not already set) and navigate to the home page.
     */
    public void saveRtAndOpenHome() {
        // An rt name that is already stored wins. The bean from setRtBean is stored only when none
        // exists, and home opens either way.
        if (StringUtils.isEmpty(UserSession.getInstance().getRtName())) {
            if (!StringUtils.isNull(rtBean)) {
                UserSession.getInstance().setRt(rtBean);
            }
        }
        openHome();
    }

    private static void notifyAdCode(RtCallback callback, ExLocationInfo locationInfo) {
        callback.onAdCode(locationInfo == null ? "" : locationInfo.getAdCode());
    }
}
