/*
 * Text span that swaps the paint's typeface for its own during both measuring and drawing. It
 * fakes any bold or italic style the old typeface had but the new one lacks. Both update hooks
 * call the same helper, so measured and drawn text agree.
 */
package lib.core.utils;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

@SuppressLint("ParcelCreator")
class CustomTypefaceSpan extends TypefaceSpan {

        private Typeface typeface;

        private void applyTypeface(Paint paint, Typeface newType) {
            // With no typeface set, the paint is left untouched.
            if (newType == null) return;
            Typeface oldType = paint.getTypeface();
            // Keeps the styles present on the old typeface but missing from the new one. For
            // example, old BOLD_ITALIC (3) and new ITALIC (2) give 3 & ~2 = 1, so only fake bold
            // is applied.
            int fakeStyle = (oldType == null ? 0 : oldType.getStyle()) & ~newType.getStyle();

            if ((fakeStyle & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }

            if ((fakeStyle & Typeface.ITALIC) != 0) {
                // A negative skew slants the glyphs to the right, imitating italics.
                paint.setTextSkewX(-0.25f);
            }

            paint.getShader();
            paint.setTypeface(newType);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            applyTypeface(ds, typeface);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            applyTypeface(paint, typeface);
        }

        protected CustomTypefaceSpan() {
            super((String) null);
        }

    }
