/*
 * Base class for the coupon row adapters. It keeps the Context used for inflating layouts and
 * reading resources, and its applyGrayscale desaturates an image for expired rows.
 */
package app.coupon3;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

import lib.core.row.RowItem;

public abstract class GrayscaleBaseAdapter extends RowItem {

    protected Context context;

    private ColorMatrix colorMatrix;
    private ColorMatrixColorFilter colorFilter;

    GrayscaleBaseAdapter(Context context) {
        this.context = context;
    }

    /**
     * 变成灰色的图片
     */
    void applyGrayscale(ImageView imageView) {
        // The matrix and filter are built lazily on the first call and then reused for every later
        // image from this adapter. Saturation 0 strips all color.
        if (colorMatrix == null) {
            colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0);
        }
        if (colorFilter == null) {
            colorFilter = new ColorMatrixColorFilter(colorMatrix);
        }
        imageView.setColorFilter(colorFilter);
    }
}
