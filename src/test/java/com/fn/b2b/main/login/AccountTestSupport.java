package com.fn.b2b.main.login;

import android.app.Activity;

import com.fn.b2b.host.AppHost;
import com.fn.b2b.main.home.activity.HomeActivity;

import java.lang.reflect.Field;

import app.request.AppInitializer;
import app.request.UserSession;

/**
 * What the account tests share: a start as on a new process, up to the home page.
 */
final class AccountTestSupport {

    /** the account that data/accounts.json holds */
    static final String PHONE = "13800000001";
    static final String PASSWORD = "shop1234";

    private AccountTestSupport() {
    }

    /**
     * Starts the app as on a new start (the tests share one process: the session and the one-time
     * initialisation are made new), at a place that a store serves (Pudong), agrees to the privacy
     * policy and waits for the home page.
     */
    static AppHost startAtHome() {
        System.setProperty("shop.location", "31.2215,121.5447");
        UserSession.reset();
        try {
            Field initialized = AppInitializer.class.getDeclaredField("appInitialized");
            initialized.setAccessible(true);
            initialized.set(AppInitializer.getInstance(), false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        AppHost host = new AppHost();
        host.start();
        host.tap("tv_agree");
        waitForScreen(host, HomeActivity.class);
        return host;
    }

    /** Waits (at most 20 s) until the screen is of the given class; gives the current screen. */
    static Activity waitForScreen(AppHost host, Class<? extends Activity> screen) {
        for (int i = 0; i < 200 && !screen.isInstance(host.current()); i++) {
            host.waitFor(100);
        }
        return host.current();
    }

    /** Waits (at most 10 s) for a toast and gives its text, or null. */
    static String waitForToast(AppHost host) {
        for (int i = 0; i < 100; i++) {
            String toast = host.takeToast();
            if (toast != null) {
                return toast;
            }
            host.waitFor(100);
        }
        return null;
    }
}
