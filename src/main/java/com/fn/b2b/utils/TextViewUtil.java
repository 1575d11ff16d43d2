/*
 * Puts an icon image in front of a TextView's current text, scaling the icon to the glyph height
 * of the digit "0" in the view's own paint.
 */
package com.fn.b2b.utils;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.core.content.res.ResourcesCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ImageSpan;
import android.widget.TextView;

import org.xutils.x;

public class TextViewUtil {
    /**
     * 添加图标
     *
     * @param res
     */
    public static void addImage(TextView textView, int res) {
        // Two spaces are prepended. The image span covers only the first one, so the second stays
        // as a gap between the icon and the text.
        SpannableStringBuilder ssb = new SpannableStringBuilder("  " + textView.getText());
        Drawable drawable = ResourcesCompat.getDrawable(x.app().getResources(), res, null);
        TextPaint paint = textView.getPaint();
        int fontHeight = getFontHeight("0", paint);

        // Keeps the drawable's aspect ratio. For example, a 40×20 drawable with a font height of
        // 30 becomes 60 wide.
        int width = drawable.getIntrinsicWidth() * fontHeight / drawable.getIntrinsicHeight();

        drawable.setBounds(0, 0, width, fontHeight);
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        ssb.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ssb);
    }


    public static int getFontHeight(String text, Paint paint) {
        Rect rect = new Rect();
        // The height comes from the tight bounds of the actual glyphs, which is smaller than the
        // full line height of the font.
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }
}
