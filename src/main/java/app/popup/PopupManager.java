/*
 * Drives the home-screen popups by acting both as the queue and as an observer of three loaders.
 * startObserving creates each loader once, registers this object with it, and starts a load on
 * every call. showPopups enqueues the tasks and starts the queue. When a loader notifies, update
 * matches the sender by identity and passes the event's data to the matching task's complete,
 * which may let the queue show it.
 */
package app.popup;

import com.fn.b2b.main.home.activity.HomeActivity;

import app.launch.ActivityPopupLoader;
import app.launch.CouponLoader;

import java.util.Observable;
import java.util.Observer;

/**
 * 弹窗处理的入口，协调不同类型弹窗显示
 */
public class PopupManager extends PopupQueue implements Observer {

    private HomeActivity activity;

    private CouponLoader primaryFetcher;
    private CouponLoader secondaryFetcher;

    private ActivityPopupLoader bannerSource;

    private NewUserPopupTask newUserPopup;
    private CouponPopupTask couponPopup;
    private ActivityPopupTask activityPopup;

    public PopupManager(HomeActivity activity) {
        this.activity = activity;
    }

    private void onBannerChanged(ActivityPopupLoader.ActivityPopupEvent event) {

        if (activityPopup != null) {
            activityPopup.complete(event.popup);
        }
    }

    private void onSecondaryFetched(CouponLoader.CouponEvent event) {
        if (couponPopup != null) {
            couponPopup.complete(event.coupon);
        }
    }

    private void onPrimaryFetched(CouponLoader.CouponEvent event) {
        if (newUserPopup != null) {
            newUserPopup.complete(event.coupon);
        }
    }

    /**
     * Unregisters from whichever loaders were created, so later notifications no longer reach the
     * tasks.
     */
    public void stopObserving() {
        if (primaryFetcher != null) {
            primaryFetcher.removeObserver(this);
        }
        if (secondaryFetcher != null) {
            secondaryFetcher.removeObserver(this);
        }
        if (bannerSource != null) {
            bannerSource.removeObserver(this);
        }
    }

    /**
     * Lower priority values show first: the confirm popup (5, added only when shown is false),
     * then new-user (10), coupon (20) and activity (30). The task fields are set here, so loader
     * events that arrive before this call are ignored by the null checks in the handlers.
     */
    public void showPopups(boolean shown) {

        if (!shown) {
            add(new ConfirmPopupTask(activity, this, 5));
        }

        add(newUserPopup = new NewUserPopupTask(activity, this, 10));
        add(couponPopup = new CouponPopupTask(activity, this, 20));
        add(activityPopup = new ActivityPopupTask(activity, this, 30));

        start();
    }

    public void startObserving() {

        if (primaryFetcher == null) {
            primaryFetcher = new CouponLoader(true);
            primaryFetcher.addObserver(this);
        }
        primaryFetcher.loadCoupons(activity);

        if (secondaryFetcher == null) {
            secondaryFetcher = new CouponLoader(false);
            secondaryFetcher.addObserver(this);
        }
        secondaryFetcher.loadCoupons(activity);

        if (bannerSource == null) {
            bannerSource = new ActivityPopupLoader();
            bannerSource.addObserver(this);
        }
        bannerSource.loadPopup(activity);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable == primaryFetcher) {
            onPrimaryFetched((CouponLoader.CouponEvent) data);
        } else if (observable == secondaryFetcher) {
            onSecondaryFetched((CouponLoader.CouponEvent) data);
        } else if (observable == bannerSource) {
            onBannerChanged((ActivityPopupLoader.ActivityPopupEvent) data);
        }
    }
}
