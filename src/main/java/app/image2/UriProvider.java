package app.image2;

import android.net.Uri;

import java.io.File;

/**
 * Converts a file to a Uri.
 */
public interface UriProvider {

    /**
     * The Uri form returned is left to each implementation.
     */
    public Uri toUri(File file);

}
