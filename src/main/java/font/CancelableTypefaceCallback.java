/*
 * Passes a typeface to a TypefaceApplier until cancel() is called: a retrieved font is passed as
 * delivered, and a failed retrieval passes the fallback given at construction instead. After
 * cancel(), both callbacks do nothing.
 */
package font;

import android.graphics.Typeface;

import com.google.android.material.resources.TextAppearanceFontCallback;

/**
 * A {@link TextAppearanceFontCallback} that can be made to not apply the typeface.
 */
public final class CancelableTypefaceCallback extends TextAppearanceFontCallback {
    public interface TypefaceApplier {
        void apply(Typeface typeface);
    }

    private final TypefaceApplier callback;
    private final Typeface typeface;
    /**
     * Set only by cancel() and never cleared, so cancelling is permanent for this instance.
     */
    private boolean released;

    public CancelableTypefaceCallback(TypefaceApplier callback, Typeface typeface) {
        this.typeface = typeface;
        this.callback = callback;
    }

    private void applyTypeface(Typeface typeface) {
        if (!released) {
            callback.apply(typeface);
        }
    }

    @Override
    public void onFontRetrievalFailed(int i) {
        applyTypeface(typeface);
    }

    @Override
    public void onFontRetrieved(Typeface typeface, boolean b) {
        applyTypeface(typeface);
    }

    public void cancel() {
        released = true;
    }
}
