/*
 * Cache key that combines the app version key with the night-mode bits of the current
 * configuration. Images cached in light mode and in dark mode therefore get different keys, while
 * other configuration changes do not affect the key. equals and hashCode use the same two values,
 * so they agree.
 */
package app.signature;

import android.content.Context;
import android.content.res.Configuration;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import com.bumptech.glide.util.Util;
import com.bumptech.glide.load.Key;

public final class UiModeSignature implements Key {
    private final int uiMode;
    private final Key delegate;

    private UiModeSignature(int uiMode, Key delegate) {
        this.uiMode = uiMode;
        this.delegate = delegate;
    }

    /**
     * Returns a key built from the cached app version signature and the night mode bits
     * of the current configuration.
     */
    public static Key create(Context context) {
        Key delegate = AppVersionSignatures.getSignature(context);
        // The mask keeps only the night bits. Example: uiMode 0x21, night yes plus normal type,
        // gives 0x21 & 0x30 = 0x20.
        int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return new UiModeSignature(uiMode, delegate);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        delegate.updateDiskCacheKey(messageDigest);
        // The delegate is digested first, then four big-endian bytes of the mode, so 0x20 adds 00
        // 00 00 20.
        messageDigest.update(ByteBuffer.allocate(4).putInt(uiMode).array());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof UiModeSignature) {
            UiModeSignature other = (UiModeSignature) o;
            return uiMode == other.uiMode && delegate.equals(other.delegate);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(delegate, uiMode);
    }
}
