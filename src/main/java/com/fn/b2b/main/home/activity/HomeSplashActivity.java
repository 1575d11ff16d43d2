/*
 * Runs the launch screen. exInterceptOnCreate may finish it at once for a push intent, for a deep
 * link when the app is already running, or for a brought-to-front relaunch. Otherwise a privacy
 * dialog comes first; agreeing starts three startup tasks: a 500 ms timeout, an invisible web
 * fragment added after 20 ms, and a background request for the rt number. The rt number, got
 * directly or through a location binding from an area code, triggers the welcome-info request and
 * the home data preload. tryLaunch moves on only after both the timeout and the welcome answer,
 * then opens home or the welcome screen and finishes.
 */
package com.fn.b2b.main.home.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.base.config.bean.RtBean;
import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.home.bean.WelcomeInfoBean;
import com.google.gson.Gson;

import app.cache.CallbackAdapter;

import home.desktop.EmptyWebFragment;

import app.model.ExpiringValue;

import app.home.PrivacyDialogManager;
import app.home.RtManager;

import app.launch.HomeDataManager;
import app.launch.HomeLocationBinder;
import app.launch.WelcomeInfoLoader;

import push.PushListenerRegistry;

import app.request.ApiConfig;
import app.request.AppEventBus;
import app.request.AppInitializer;
import app.request.UserSession;

import app.task.AppExecutor;

import app.tracking.TrackManager;

import lib.core.utils.AppUtil;
import lib.core.utils.DebugLog;
import lib.core.utils.PreferenceStore;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

import java.util.Observable;
import java.util.Observer;

public class HomeSplashActivity extends FNBaseActivity implements Observer {

    private FrameLayout splashContainer;
    private PrivacyDialogManager privacyManager;
    private WelcomeInfoLoader welcomeLoader;
    /**
     * tryLaunch needs both flags true; each is set once and never cleared.
     */
    private boolean welcomeLoaded = false;
    private boolean timeoutReached = false;

    /**
     * Non-null only when the loader returned info with at least one image.
     */
    private WelcomeInfoBean welcomeInfo;

    /**
     * Both callbacks lead to onRtResolved, one directly and one after a location binding for the
     * area code.
     */
    private final RtManager.RtCallback rtCallback = new RtManager.RtCallback() {
        @Override
        public void onAdCode(String adCode) {
            resolveRtByAdCode(adCode);
        }

        @Override
        public void onRtNo(String rtNo) {
            onRtResolved(rtNo);
        }
    };

    /**
     * The whole process exits if the app goes to the background while the splash is showing.
     */
    @Override
    protected void applicationBackground() {
        super.applicationBackground();
        System.exit(0);
    }

    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
        super.exInitBundle(savedInstanceState, intent);
        welcomeLoader = new WelcomeInfoLoader();
        welcomeLoader.addObserver(this);
    }

    @Override
    protected int exInitLayout() {
        // Zero because the layout is built in code by exInitLayoutView.
        return 0;
    }

    @Override
    protected View exInitLayoutView() {
        // The container is an invisible 1x1 child and only hosts the fragment added later. It gets
        // a generated id because FragmentTransaction.add needs a container id.
        FrameLayout root = new FrameLayout(this);

        splashContainer = new FrameLayout(this);
        splashContainer.setVisibility(View.INVISIBLE);
        splashContainer.setId(View.generateViewId());

        root.addView(splashContainer, 1, 1);
        return root;
    }

    @Override
    protected boolean exInterceptInit() {
        return false;
    }

    @Override
    protected void exInitView() {
        showPrivacyDialog();
    }

    @Override
    protected boolean exInterceptOnCreate(Bundle savedInstanceState) {
        // Without privacy consent nothing is intercepted, so the normal start-up runs and the
        // privacy dialog is shown.
        if (!ApiConfig.getInstance().isPrivacyAccepted()) {
            return false;
        }
        // A push intent is handled by the registry and the splash finishes after app start-up.
        if (PushListenerRegistry.getInstance().handleIntent(getIntent())) {
            AppInitializer.getInstance().onAppStart(this);
            finish();
            return true;
        }
        // A deep link is saved for HomeActivity to open. If this splash is not the task root, the
        // app is already running, so home opens directly and the splash closes.
        String url = buildSchemeUrl(getIntent().getData());
        if (!StringUtils.isEmpty(url)) {
            handleSchemeUrl(url);
            if (!isTaskRoot()) {
                DebugLog.logErrorWithTag("Splash", "url-->" + url);
                RtManager.getInstance().openHome();
                AppInitializer.getInstance().initApp(this);
                finish();
                return true;
            }
        }
        // A relaunch that only brings the existing task to the front closes the splash.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return true;
        }
        return super.exInterceptOnCreate(savedInstanceState);
    }

    private void showPrivacyDialog() {
        // Disagreeing opens the unauthorized screen and closes the splash. Agreeing sets the
        // consent flag, initializes the app, sends a track, clears the stored login phone to an
        // empty string and starts the startup tasks.
        privacyManager = new PrivacyDialogManager(this, false, new PrivacyDialogManager.PrivacyListener() {
            @Override
            public void onDisagree() {
                UnauthorizedHomeActivity.start(HomeSplashActivity.this);
                finish();
            }

            @Override
            public void onAgree() {
                ApiConfig.privacyAccepted = true;
                AppInitializer.getInstance().initApp(HomeSplashActivity.this);
                Track track = Track.obtain();
                track.setTrackType("1").setPageId("2").setPageCol("103010");
                TrackManager.sendTrack(track);
                PreferenceStore.getInstance().putString("PREFERENCES_LOGIN_PHONE", "");
                scheduleStartup();
            }
        });
        privacyManager.startObserving();
    }

    @Override
    protected void onDestroy() {
        if (privacyManager != null) {
            privacyManager.stopObserving();
        }
        if (welcomeLoader != null) {
            welcomeLoader.unsubscribe(this);
        }
        super.onDestroy();
    }

    /**
     * The 500 ms timeout sets the earliest launch time. For example, a welcome answer at 300 ms
     * launches at 500 ms, while one at 800 ms launches at 800 ms.
     */
    public void runStartupTasks() {
        AppExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                onTimeout();
            }
        }, 500L);
        AppExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                addSplashFragment();
            }
        }, 20L);
        AppExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                registerRtCallback();
            }
        });
    }

    private void onTimeout() {
        timeoutReached = true;
        tryLaunch();
    }

    private void registerRtCallback() {
        RtManager.getInstance().fetchRtNo(rtCallback);
    }

    private String buildSchemeUrl(Uri data) {
        if (data == null) {
            return null;
        }
        if (StringUtils.isEmpty(data.getScheme()) || StringUtils.isEmpty(data.getAuthority())) {
            return null;
        }
        String url = data.getScheme() + "://" + data.getAuthority();
        if (!StringUtils.isEmpty(data.getQuery())) {
            url = url + "?" + data.getQuery();
        }
        return url;
    }

    /**
     * Skipped if the container was never built.
     */
    private void addSplashFragment() {
        if (splashContainer == null) {
            return;
        }
        EmptyWebFragment fragment = new EmptyWebFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(splashContainer.getId(), fragment);
        ft.commit();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Any event from the welcome loader counts as an answer; a skipped event leaves
        // welcomeInfo null, so launch goes to home.
        if (observable == welcomeLoader) {
            welcomeLoaded = true;
            WelcomeInfoLoader.WelcomeEvent event = (WelcomeInfoLoader.WelcomeEvent) data;
            if (event.skipped) {
                tryLaunch();
            } else {
                cacheWelcomeInfo(event);
                tryLaunch();
            }
        }
    }

    private void cacheWelcomeInfo(WelcomeInfoLoader.WelcomeEvent event) {
        // Info is kept only when the event has info, the info is non-null and its image list is
        // not empty.
        if (event.hasInfo) {
            WelcomeInfoBean info = event.info;
            if (info != null && !StringUtils.isEmptyList(info.imgs)) {
                welcomeInfo = event.info;
            }
        }
    }

    // Leaves the splash once the timeout passed and the welcome info was answered
    private void tryLaunch() {
        if (!timeoutReached || !welcomeLoaded) {
            return;
        }
        // With no welcome info home opens directly; otherwise WelcomeActivity gets the info.
        // FLAG_ACTIVITY_NEW_TASK is needed because it is started from the application context.
        if (welcomeInfo == null) {
            RtManager.getInstance().openHome();
        } else {
            Intent intent = new Intent(getApplicationContext(), WelcomeActivity.class);
            intent.putExtra("welcome", welcomeInfo);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppUtil.getAppContext().startActivity(intent);
        }
        finish();
    }

    /**
     * Both the welcome request and the home preload use the same rt number.
     */
    private void onRtResolved(String rtNo) {
        welcomeLoader.requestWelcomeInfo(this, rtNo);
        HomeDataManager.getInstance().startPreload(rtNo);
    }

    private void handleSchemeUrl(String url) {
        // Saved for HomeActivity's checkPendingJump to open after start-up.
        UserSession.getInstance().pendingUrl = url;
        String ref = Uri.parse(url).getQueryParameter("ref");
        if (!StringUtils.isEmpty(ref)) {
            // The referral code is kept for one day
            ExpiringValue expiringValue = new ExpiringValue(
                    app.common.StringUtils.trimOrEmpty(ref),
                    System.currentTimeMillis() + 86400000L);
            // Stored as JSON of the trimmed code with an expiry of now plus 86400000 ms.
            PreferenceStore.getInstance().putString("PREFERENCES_REF", toJsonString(expiringValue));
        }
    }

    /**
     * Null gives an empty string instead of JSON.
     */
    public String toJsonString(Object obj) {
        if (obj != null) {
            return new Gson().toJson(obj);
        }
        return "";
    }

    private void resolveRtByAdCode(String adCode) {
        // On error a toast shows and start-up goes on with "1001". On success with data, the rt is
        // stored in RtManager and the session and a locate-binding success is broadcast; null data
        // also falls back to "1001". Either path reaches onRtResolved, so the welcome answer
        // tryLaunch waits for can still arrive.
        new HomeLocationBinder().requestLocationBinding(this, 0, adCode, new CallbackAdapter<RtBean>() {
            @Override
            public void onError(int code, int subCode, String message) {
                ToastUtils.showShortToastText(message);
                onRtResolved("1001");
            }

            @Override
            public void onSuccess(int code, RtBean data) {
                if (data != null) {
                    RtManager.getInstance().setRtBean(data);
                    UserSession.getInstance().setRt(data);
                    AppEventBus.getInstance().dispatchLocateBindingSuccess();
                }
                onRtResolved(data == null ? "1001" : data.getRt_no());
            }
        });
    }

    /**
     * Delegates straight to runStartupTasks once privacy is agreed.
     */
    private void scheduleStartup() {
        runStartupTasks();
    }
}
