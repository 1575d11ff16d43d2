package com.fn.b2b.main.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.host.ShopServerRule;
import com.fn.b2b.main.purchase.activity.GoodDetailActivity;
import com.fn.b2b.main.ranking.activity.OverallRankingActivity;
import com.fn.b2b.main.scan.activity.ScanActivity;
import com.fn.b2b.main.scan.activity.ScanHistoryActivity;
import com.fn.b2b.widget.multipleimageselect.activities.ImageSelectActivity;
import com.fn.b2b.widget.multipleimageselect.bean.Image;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import shop.ScanApi;
import shop.ShopData;

/**
 * The rules the scan and ranking jobs rest on: a code that matches no good (the server's message,
 * nothing kept, scanning goes on after a pause and takes one code at a time), the other ways to
 * hand the scan screen a code (typed, a picture from the album), and the overall ranking's pages.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanRulesTest {

    @Rule
    public final ShopServerRule server = new ShopServerRule();

    private final ScanFlow flow = new ScanFlow();

    @After
    public void close() {
        flow.host.close();
    }

    @Test
    public void aCodeThatMatchesNoGoodShowsTheMessageIsNotKeptAndScanningGoesOnAfterAPause() {
        flow.home();
        flow.openScan();

        flow.host.scan("1234567890");

        assertEquals(ScanApi.MSG_NO_GOODS, flow.host.waitForToast(5000));
        assertTrue(flow.host.current() instanceof ScanActivity);
        // decoding stopped with the first code: a good in front of the camera now is not read
        flow.host.scan("6900000100101");
        assertTrue(flow.host.current() instanceof ScanActivity);
        assertEquals(1, Collections.frequency(server.server().requests(), "/scan/parseScanCode"));

        // two seconds later it scans again
        flow.host.waitFor(2000);
        flow.host.scan("6900000100101");
        flow.host.waitUntil(() -> flow.host.current() instanceof GoodDetailActivity, 10000);

        flow.host.back();
        flow.host.tap("btn_history");
        flow.host.waitUntil(() -> flow.host.current() instanceof ScanHistoryActivity, 5000);
        assertEquals(Collections.singletonList("可滋可乐 330ml"), flow.texts("history_title"));
    }

    @Test
    public void aTypedBarcodeIsLookedUpAndAnEmptyOneIsRefused() {
        flow.home();
        flow.openScan();

        flow.host.tap("btn_input");
        flow.host.tap("确定");
        assertEquals("请输入条码", flow.host.waitForToast(5000));
        assertNotNull(flow.host.find("bar_code_edit"));

        // the tea's barcode has 12 digits
        flow.host.type("bar_code_edit", "690000100301");
        flow.host.tap("确定");

        flow.host.waitUntil(() -> flow.host.current() instanceof GoodDetailActivity
                && flow.host.find("茗香绿茶 500ml") != null, 10000);
    }

    @Test
    public void aBarcodeInputClosedWithBackLetsTheCameraScanAgain() {
        flow.home();
        flow.openScan();

        flow.host.tap("btn_input");
        assertNotNull(flow.host.find("bar_code_edit"));
        flow.host.back();
        assertNull(flow.host.find("bar_code_edit"));

        flow.host.scan("6900000100101");
        flow.host.waitUntil(() -> flow.host.current() instanceof GoodDetailActivity, 10000);
    }

    @Test
    public void aPictureFromTheAlbumIsDecodedAndOneWithoutACodeIsNot() throws Exception {
        flow.home();
        flow.openScan();
        shadowOf(flow.host.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        pick(picture(null));
        assertEquals("未识别到条码或二维码", flow.host.waitForToast(5000));
        assertTrue(flow.host.current() instanceof ScanActivity);

        pick(picture("6900000200101"));
        flow.host.waitUntil(() -> flow.host.current() instanceof GoodDetailActivity
                && flow.host.find("脆乐苏打饼干 400g") != null, 10000);
    }

    @Test
    public void theOverallRankingLoadsItsNextPageWithTheRanksGoingOn() {
        // 50 more goods on sale, all selling less than the catalogue's: 72 ranked, 50 a page
        for (int i = 1; i <= 50; i++) {
            ShopData.Goods goods = new ShopData.Goods();
            goods.item_no = String.valueOf(900000 + i);
            goods.name = "试销商品" + i;
            goods.cat_id = "2002";
            goods.unit = "袋";
            goods.box_num = 10;
            goods.price = "1.00";
            goods.line_price = "1.50";
            goods.stock = 10;
            goods.pic = "trial";
            goods.sales = 60 - i;
            server.data().goods.add(goods);
        }
        flow.home();
        flow.host.tap("热销排行");
        flow.host.waitUntil(() -> flow.host.current() instanceof OverallRankingActivity
                && flow.host.find("tv_product_name") != null, 10000);

        scrollToEnd();
        assertEquals("试销商品28", last(flow.texts("tv_product_name")));
        assertEquals("50", last(flow.texts("tv_product_ranking")));
        flow.host.tap("查看更多");

        flow.host.waitUntil(() -> itemCount() > 54, 10000);
        scrollToEnd();
        assertEquals("试销商品50", last(flow.texts("tv_product_name")));
        assertEquals("72", last(flow.texts("tv_product_ranking")));
        // all 72 are shown: no more to load
        assertNull(flow.host.find("查看更多"));
    }

    private RecyclerView list() {
        return flow.host.current().findViewById(com.fn.b2b.main.ranking.R.id.rv_content);
    }

    private int itemCount() {
        return list().getAdapter().getItemCount();
    }

    /** Scrolls the ranking to the last good, as a user's finger does. */
    private void scrollToEnd() {
        // banner, goods..., more goods, more rankings: the last good and the entry below it
        list().scrollToPosition(itemCount() - 2);
        flow.host.waitFor(300);
    }

    private static String last(List<String> list) {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** A photo in the app's cache: white, with a barcode of the code when there is one. */
    private File picture(String code) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (code != null) {
            BitMatrix bars = new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, 360, 120);
            for (int y = 0; y < bars.getHeight(); y++) {
                for (int x = 0; x < bars.getWidth(); x++) {
                    if (bars.get(x, y)) {
                        bitmap.setPixel(20 + x, 90 + y, Color.BLACK);
                    }
                }
            }
        }
        File file = new File(flow.host.app().getCacheDir(), "scan_" + (code == null ? "blank" : code) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The album button, and the album hands back the picture the user chose. */
    private void pick(File photo) {
        flow.host.tap("btn_photo");
        flow.host.waitUntil(() -> flow.host.current() instanceof ImageSelectActivity, 5000);
        Activity album = flow.host.current();
        ArrayList<Image> chosen = new ArrayList<>();
        chosen.add(new Image(1, photo.getName(), photo.getAbsolutePath(), true, photo.lastModified()));
        album.setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("images", chosen));
        album.finish();
        flow.host.settle();
    }
}
