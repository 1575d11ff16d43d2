/*
 * Scales, fades and shifts each ViewPager2 page by its offset from the current one: pages more
 * than one page away become invisible, and the rest shrink toward a 0.3 scale and fade out.
 */
package app.pager;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public class ZoomPageTransformer implements ViewPager2.PageTransformer {
    private float minScale = 0.3F;

    public ZoomPageTransformer() {
    }

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        final float pageHeight = view.getHeight();

        view.setTranslationY(-position * pageHeight);
        if (position < -1){
            view.setAlpha(0.0f);
        }else if (position <= 1){
            // Scale runs linearly from 1 at the center to minScale at an offset of 1: at position
            // 0.5 it is 0.5 × 0.7 + 0.3 = 0.65.
            float scaleFactor = (1 - Math.abs(position)) * (1 - minScale) + minScale;

            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            view.setPivotX(0.5f * pageWidth);
            view.setPivotY(0.5f * pageHeight);
            view.setTranslationZ(position < 0 ? 0f : -1f);
            //透明度随位移增大而减小, 居中时透明度为1, 偏移半页时透明度为0
            view.setAlpha(1 - (2 * Math.abs(position)));
        }else{
            view.setAlpha(0);
        }
    }
}
