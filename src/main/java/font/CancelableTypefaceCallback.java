package font;

import android.graphics.Typeface;

/**
 * A {@link TypefaceCallback} that can be made to not apply the typeface.
 */
public final class CancelableTypefaceCallback extends TypefaceCallback {
    public interface TypefaceApplier {
        void apply(Typeface typeface);
    }

    private final TypefaceApplier callback;
    private final Typeface typeface;
    private boolean released;

    public CancelableTypefaceCallback(TypefaceApplier callback, Typeface typeface) {
        this.typeface = typeface;
        this.callback = callback;
    }

    /**
     * After cancel(), neither success nor failure reaches the applier.
     */
    private void applyTypeface(Typeface typeface) {
        if (!released) {
            callback.apply(typeface);
        }
    }

    @Override
    public void onRetrievalFailed(int i) {
        // On failure, the typeface given at construction is applied as a fallback.
        applyTypeface(typeface);
    }

    @Override
    public void onRetrieved(Typeface typeface, boolean b) {
        applyTypeface(typeface);
    }

    public void cancel() {
        released = true;
    }
}
