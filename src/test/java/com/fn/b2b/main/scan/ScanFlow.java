package com.fn.b2b.main.scan;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fn.b2b.host.AppHost;
import com.fn.b2b.main.home.activity.HomeActivity;
import com.fn.b2b.main.scan.activity.ScanActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.request.AppInitializer;
import app.request.UserSession;

/**
 * The way to the scan screen and the rankings as a user goes: the start with the privacy policy
 * agreed (in Pudong, store 1001), the home page's scan icon with the camera allowed.
 */
final class ScanFlow {

    final AppHost host = new AppHost();

    /** Starts the app anew, agrees to the privacy policy and waits for the home page. */
    void home() {
        System.setProperty("shop.location", "31.2215,121.5447");
        // the tests share one process: what the app keeps for its process starts anew
        UserSession.reset();
        try {
            Field initialized = AppInitializer.class.getDeclaredField("appInitialized");
            initialized.setAccessible(true);
            initialized.set(AppInitializer.getInstance(), false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        host.start();
        host.tap("tv_agree");
        until(() -> host.current() instanceof HomeActivity && host.find("iv_scan") != null, 20000);
    }

    /** From the home page: the scan icon, the camera allowed, the scan screen open and scanning. */
    void openScan() {
        host.tap("iv_scan");
        host.allow();
        until(() -> host.current() instanceof ScanActivity, 5000);
        assertTrue(host.find("notify_scanning") != null);
    }

    void until(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out on " + describe(host.current()) + ": " + host.screen());
            }
            host.waitFor(50);
        }
    }

    /** The newest toast, waiting for it at most 5 s. */
    String toast() {
        long end = System.currentTimeMillis() + 5000;
        String toast = host.takeToast();
        while (toast == null && System.currentTimeMillis() < end) {
            host.waitFor(50);
            toast = host.takeToast();
        }
        return toast;
    }

    /** The texts of the views with that id, top to bottom, on the topmost window that has any. */
    List<String> texts(String id) {
        List<String> found = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        for (String line : host.screen()) {
            if (line.equals("-- window --")) {
                texts = new ArrayList<>();
            }
            int quote = line.indexOf('"');
            if (line.startsWith("  #" + id + " ") && quote > 0) {
                texts.add(line.substring(quote + 1, line.lastIndexOf('"')));
                found = texts;
            }
        }
        return found;
    }

    private static String describe(Activity activity) {
        return activity == null ? "(no activity)" : activity.getClass().getSimpleName();
    }
}
