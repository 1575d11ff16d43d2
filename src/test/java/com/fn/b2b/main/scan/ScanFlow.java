package com.fn.b2b.main.scan;

import static org.junit.Assert.assertTrue;

import com.fn.b2b.host.AppHost;
import com.fn.b2b.main.scan.activity.ScanActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The way to the scan screen and the rankings as a user goes: the start with the privacy policy
 * agreed (in Pudong, store 1001), the home page's scan icon with the camera allowed.
 */
final class ScanFlow {

    final AppHost host = new AppHost();

    /** Starts the app anew, agrees to the privacy policy and waits for the home page's scan icon. */
    void home() {
        host.startAtHome();
        host.waitUntil(() -> host.find("iv_scan") != null);
    }

    /** From the home page: the scan icon, the camera allowed, the scan screen open and scanning. */
    void openScan() {
        host.tap("iv_scan");
        host.allow();
        host.waitForScreen(ScanActivity.class, 5000);
        assertTrue(host.find("notify_scanning") != null);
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
}
