/*
 * Stand-in for androidx.viewbinding:viewbinding, which is served only from Google's repository,
 * not from Maven Central. Same members as the library.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A type which binds the views in a layout XML to fields. */
public interface ViewBinding {
    /** Returns the outermost View in the associated layout file. */
    @NonNull
    View getRoot();
}
