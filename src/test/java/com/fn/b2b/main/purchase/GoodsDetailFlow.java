package com.fn.b2b.main.purchase;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.fn.b2b.host.AppHost;
import com.fn.b2b.main.purchase.activity.GoodDetailActivity;
import com.fn.b2b.main.purchase.activity.PriceFeedbackActivity;
import com.fn.b2b.widget.multipleimageselect.activities.ImageSelectActivity;
import com.fn.b2b.widget.multipleimageselect.bean.Image;
import com.fn.router.api.core.RouteRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.request.NetConfigProvider;
import router.Router;

/**
 * The steps the goods detail tests share: a good opened from the category list (or through the
 * app's router, as its links and pushes open one), and a picture picked for a price feedback.
 */
final class GoodsDetailFlow {

    final AppHost host = new AppHost();

    /** Opens the category tab and taps the good with that name in its list. */
    void openFromCategory(String name) {
        host.tap("分类");
        host.tap(name);
        host.waitUntil(() -> host.current() instanceof GoodDetailActivity && host.find("goods_name") != null, 10000);
    }

    /** Opens a good through the app's router, as the app's links (fne68://productdetail) do. */
    void openByRoute(String itemNo) {
        Router.getInstance().navigate(new RouteRequest(host.current(),
                NetConfigProvider.AppRoutes.schemePrefix + "productdetail").putExtra("smseq", itemNo));
        host.settle();
        host.waitUntil(() -> host.current() instanceof GoodDetailActivity && host.find("goods_name") != null, 10000);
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
        host.waitForScreen(ImageSelectActivity.class, 5000);
        Activity picker = host.current();
        ArrayList<Image> chosen = new ArrayList<>();
        chosen.add(new Image(1, photo.getName(), photo.getAbsolutePath(), true, photo.lastModified()));
        picker.setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("images", chosen));
        picker.finish();
        host.settle();
        host.waitUntil(() -> host.current() instanceof PriceFeedbackActivity && host.find("item_del_image") != null, 5000);
    }
}
