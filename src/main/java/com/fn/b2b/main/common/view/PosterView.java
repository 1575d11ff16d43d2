/*
 * Renders a product share poster from a PosterShareBean and hands back a snapshot of it as a
 * Bitmap. bindPoster fills in the price, pack unit, struck-through line price, name with its
 * corner tag, the tag row and a QR code of the sharing URL, then loads the product image with
 * Glide. Capture starts only once that load reports finished. captureBitmap reads the drawing
 * cache and, while none exists, retries through scheduleCapture with a 100 ms delay each time.
 */
package com.fn.b2b.main.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.task.AppExecutor;

import com.fn.b2b.common.R;
import com.fn.b2b.main.common.bean.PosterShareBean;

import lib.component.price.PriceView;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

import app.common.AbstractRequestListener;
import app.common.GlideUtil;
import app.common.TagUtils;

import qrcode.QrCodeGenerator;

public class PosterView extends FrameLayout {
    private ImageView image;
    private PriceView goodPrice;
    private TextView priceUnit;
    private PriceView linePrice;
    private ImageView barcode;
    private TextView nameText;
    private TextView tag;

    public PosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Each try runs 100 ms later on AppExecutor and carries the attempt count forward, so
     * captureBitmap knows when to stop.
     */
    private void scheduleCapture(BitmapCallback callback, int attempts) {
        AppExecutor.getInstance().postDelayed(() -> captureBitmap(attempts, callback), 100L);
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_poster, this);
        image = findViewById(R.id.iv_image);
        goodPrice = findViewById(R.id.v_good_price);
        priceUnit = findViewById(R.id.tv_price_unit);
        linePrice = findViewById(R.id.tv_line_price);
        linePrice.setStrikeThrough(true);
        linePrice.setSize(ConvertUtil.getInstance().dpToPxWithContext(getContext(), 14));
        barcode = findViewById(R.id.iv_barcode);
        nameText = findViewById(R.id.tv_name);
        tag = findViewById(R.id.tv_tag);
    }

    /**
     * Tries start at 0 and reschedule while attempts <= 3, so there are at most five reads. If
     * reads 0 to 3 fail they reschedule, and a failed read at 4 stops without calling the
     * callback.
     */
    private void captureBitmap(int attempts, BitmapCallback callback) {
        // The drawing cache may not be ready yet; retry a few times with a delay
        setDrawingCacheEnabled(true);
        Bitmap bitmap = getDrawingCache();
        if (bitmap == null) {
            setDrawingCacheEnabled(false);
            if (attempts <= 3) {
                scheduleCapture(callback, attempts + 1);
            }
            return;
        }

        // The cache is copied before it is turned off, so the bitmap handed to the callback stays
        // usable after the cache is released.
        Bitmap result = Bitmap.createBitmap(bitmap);
        setDrawingCacheEnabled(false);
        callback.onBitmap(result);
    }

    public void bindPoster(PosterShareBean posterShareBean, final BitmapCallback callback) {
        goodPrice = (PriceView) findViewById(R.id.v_good_price);
        // 设置价格view展示的尺寸
        goodPrice.setSizePair(ConvertUtil.getInstance().dpToPxWithContext(getContext(), 35),
                ConvertUtil.getInstance().dpToPxWithContext(getContext(), 23));
        // 设置价格
        goodPrice.setPrice(posterShareBean.price);

        if (!StringUtils.isEmpty(posterShareBean.sale_pack)) {
            priceUnit.setText("/" + posterShareBean.sale_pack);
        } else {
            priceUnit.setText("");
        }

        if (!StringUtils.isEmpty(posterShareBean.line_price)) {
            linePrice.setPrice(posterShareBean.line_price);
            linePrice.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the line price's space, so the layout does not
            // shift when the line price is absent.
            linePrice.setVisibility(INVISIBLE);
        }

        // gname is trimmed directly, so it must be non-null here.
        TagUtils.showTagViews(getContext(), nameText, posterShareBean.getConvertedTagForCorner(), posterShareBean.gname.trim());
        TagUtils.showTagsWithText(getContext(), tag, posterShareBean.tags, "");
        // The QR image is generated at size 150 in black, with a null logo bitmap.
        Bitmap result = QrCodeGenerator.createQrCodeWithLogo(posterShareBean.sharing_url, 150, Color.BLACK, 0, null);
        barcode.setImageBitmap(result);
        GlideUtil.loadBitmap(
                getContext(),
                posterShareBean.imgurl,
                image,
                R.drawable.bg_gray_corner_3,
                new AbstractRequestListener<Bitmap>() {
                    @Override
                    public void onLoadFinished() {
                        // Capture is scheduled from this listener with attempts 0, so the snapshot
                        // is taken after the product image has been set.
                        scheduleCapture(callback, 0);
                    }
                });
    }

    /**
     * Receives the copied poster bitmap after a successful drawing-cache read. It is never called
     * if every try fails.
     */
    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }
}
