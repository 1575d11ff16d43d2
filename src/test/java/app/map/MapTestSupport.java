package app.map;

import static com.fn.b2b.host.AppHost.PASSWORD;
import static com.fn.b2b.host.AppHost.PHONE;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fn.b2b.host.AppHost;
import com.fn.b2b.main.center.activity.LocationMapActivity;
import com.fn.b2b.main.center.activity.LocationSearchActivity;
import com.fn.b2b.main.home.activity.HomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * What the map tests share: the start up to the map address picker of the user centre's new
 * address, and the search page.
 */
final class MapTestSupport {

    private MapTestSupport() {
    }

    /**
     * Starts the app as on a new process with the device at the location (none: null), agrees to
     * the privacy policy and waits for the home page.
     */
    static AppHost startAtHome(String location) {
        if (location != null) {
            System.setProperty("shop.location", location);
        }
        AppHost host = new AppHost();
        host.startAndAgree(HomeActivity.class);
        return host;
    }

    /**
     * Logs in, opens 我的 → 配送信息 → 新增收货地址 and taps 所在位置; waits until the map shows
     * the place it found.
     */
    static void openAddressMap(AppHost host) {
        openAddressForm(host);
        openMap(host, "tv_address_location");
    }

    /** Logs in and opens 我的 → 配送信息 → 新增收货地址. */
    static void openAddressForm(AppHost host) {
        host.login(PHONE, PASSWORD);
        host.openUserCentre();
        host.tap("配送信息");
        host.tap("add_tv");
    }

    /** Taps the form's location field; waits until the map shows the place it found. */
    static void openMap(AppHost host, String locationField) {
        host.tap(locationField);
        host.waitForScreen(LocationMapActivity.class);
        waitForText(host, "tv_lm_title");
    }

    /**
     * Opens the search page from the map's place (waits for the places it lists first) and
     * searches the keyword; waits until the list shows the answer.
     */
    static void search(AppHost host, String keyword) {
        if (!(host.current() instanceof LocationSearchActivity)) {
            host.tap("tv_lm_title");
            host.waitForScreen(LocationSearchActivity.class);
            waitForList(host);
        }
        List<String> before = titles(host);
        boolean emptyBefore = host.find("tv_no_data_page_text") != null;
        host.type("et_ls_search", keyword);
        // the page searches once the typing has paused for a second
        for (int i = 0; i < 100; i++) {
            host.waitFor(100);
            List<String> now = titles(host);
            boolean empty = host.find("tv_no_data_page_text") != null;
            if (!now.isEmpty() && !now.equals(before) || empty && !emptyBefore) {
                return;
            }
        }
    }

    /** Waits (at most 10 s) until the list shows places or its empty state. */
    private static void waitForList(AppHost host) {
        for (int i = 0; i < 100 && titles(host).isEmpty() && host.find("tv_no_data_page_text") == null; i++) {
            host.waitFor(100);
        }
    }

    /** The titles of the places that the search page lists, in order. */
    static List<String> titles(AppHost host) {
        List<String> titles = new ArrayList<>();
        Activity search = host.current();
        if (search instanceof LocationSearchActivity) {
            collect(search.getWindow().getDecorView(), titles);
        }
        return titles;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && view.getId() == com.fn.b2b.main.center.R.id.tv_li_title) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Waits (at most 10 s) until the view shows a text; gives it. */
    static String waitForText(AppHost host, String id) {
        String text = host.textOf(id);
        for (int i = 0; i < 100 && (text == null || text.isEmpty()); i++) {
            host.waitFor(100);
            text = host.textOf(id);
        }
        return text;
    }
}
