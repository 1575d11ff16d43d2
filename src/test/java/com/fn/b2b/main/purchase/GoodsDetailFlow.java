package com.fn.b2b.main.purchase;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.fn.b2b.host.AppHost;
import com.fn.b2b.host.ShopServerRule;
import com.fn.b2b.main.home.activity.HomeActivity;
import com.fn.b2b.main.purchase.activity.GoodDetailActivity;
import com.fn.b2b.main.purchase.activity.PriceFeedbackActivity;
import com.fn.b2b.widget.multipleimageselect.activities.ImageSelectActivity;
import com.fn.b2b.widget.multipleimageselect.bean.Image;
import com.fn.router.api.core.RouteRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.request.AppInitializer;
import app.request.NetConfigProvider;
import app.request.UserSession;
import router.Router;

/**
 * The steps the goods detail tests share: a start as on a new process at a place a store serves,
 * the privacy policy agreed, a login on the cart tab, and a good opened from the category list
 * (or through the app's router, as its links and pushes open one).
 */
final class GoodsDetailFlow {

    static final String PHONE = "13800000001";
    static final String PASSWORD = "shop1234";

    final AppHost host = new AppHost();
    final ShopServerRule server;

    GoodsDetailFlow(ShopServerRule server) {
        this.server = server;
    }

    /**
     * The tests share one process: the session and the one-time initialisation are made new, and
     * the location is one that a store serves (Pudong).
     */
    static void newProcess() throws ReflectiveOperationException {
        UserSession.reset();
        Field initialized = AppInitializer.class.getDeclaredField("appInitialized");
        initialized.setAccessible(true);
        initialized.set(AppInitializer.getInstance(), false);
        System.setProperty("shop.location", "31.2215,121.5447");
    }

    static void endProcess() {
        System.clearProperty("shop.location");
    }

    /** Starts the app, agrees to the privacy policy and closes the home page's popups. */
    void start() {
        host.start();
        host.tap("tv_agree");
        until(() -> host.current() instanceof HomeActivity, 20000);
        closePopups();
    }

    /** Starts the app and logs in from the cart tab. */
    void startLoggedIn() {
        start();
        host.login(PHONE, PASSWORD);
        closePopups();
    }

    private void closePopups() {
        host.waitFor(300);
        for (String close : new String[]{"iv_close", "iv_home_popup_close"}) {
            while (host.find(close) != null) {
                host.tap(close);
            }
        }
    }

    /** Opens the category tab and taps the good with that name in its list. */
    void openFromCategory(String name) {
        host.tap("分类");
        host.tap(name);
        until(() -> host.current() instanceof GoodDetailActivity && host.find("goods_name") != null, 10000);
    }

    /** Opens a good through the app's router, as the app's links (fne68://productdetail) do. */
    void openByRoute(String itemNo) {
        Router.getInstance().navigate(new RouteRequest(host.current(),
                NetConfigProvider.AppRoutes.schemePrefix + "productdetail").putExtra("smseq", itemNo));
        host.settle();
        until(() -> host.current() instanceof GoodDetailActivity && host.find("goods_name") != null, 10000);
    }

    void until(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            host.waitFor(50);
        }
        assertTrue("timed out on " + host.current(), condition.getAsBoolean());
    }

    /** Waits (at most 10 s) for a toast and gives its text, or null. */
    String awaitToast() {
        long end = System.currentTimeMillis() + 10000;
        String toast = host.takeToast();
        while (toast == null && System.currentTimeMillis() < end) {
            host.waitFor(50);
            toast = host.takeToast();
        }
        return toast;
    }

    /**
     * Adds a picture through the grid's add button and the album picker, which hands back the
     * picture the user chose (a photo in the app's cache).
     */
    void pickPicture() throws Exception {
        shadowOf(host.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File photo = new File(host.app().getCacheDir(), "price_photo.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        host.tap("tv_add_btn");
        host.tap("image_pick");
        until(() -> host.current() instanceof ImageSelectActivity, 5000);
        Activity picker = host.current();
        ArrayList<Image> chosen = new ArrayList<>();
        chosen.add(new Image(1, photo.getName(), photo.getAbsolutePath(), true, photo.lastModified()));
        picker.setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("images", chosen));
        picker.finish();
        host.settle();
        until(() -> host.current() instanceof PriceFeedbackActivity && host.find("item_del_image") != null, 5000);
    }
}
