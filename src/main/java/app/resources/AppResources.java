/*
 * Static helpers for loading resources: color state lists come through ContextCompat, and
 * drawables come through AppCompat's internal resource manager, whose restricted API use the lint
 * suppression covers.
 */
package app.resources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.core.content.ContextCompat;

@SuppressLint("RestrictedAPI")
public final class AppResources {

    public static ColorStateList getColorStateList(Context c, int id) {
        return ContextCompat.getColorStateList(c, id);
    }

    public static Drawable getDrawable(Context c, int id) {
        return ResourceManagerInternal.get().getDrawable(c, id);
    }

}
