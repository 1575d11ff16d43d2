package font;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

import androidx.appcompat.widget.TintTypedArray;

import app.resources.AppResources;

import com.google.android.material.R;
import com.google.android.material.resources.TextAppearance;

/**
 * Utils to inflate colors and drawables from themes
 */
public class ThemeAttributes {
    /**
     * A wrapper around {@link android.content.res.Resources#getColorStateList} so that it uses
     * {@link AppResources#getColorStateList} first.
     */
    public static ColorStateList getColorStateList(Context context, TypedArray attributes, int index) {
        // Only resource references give a non-zero id; inline values and a null result from
        // AppResources fall back to the TypedArray.
        if (attributes.hasValue(index)) {
            int resId = attributes.getResourceId(index, 0);

            if (resId != 0) {
                ColorStateList color = AppResources.getColorStateList(context, resId);
                if (color != null) {
                    return color;
                }
            }
        }
        return attributes.getColorStateList(index);
    }

    /**
     * Same lookup order as getColorStateList, for AppCompat's TintTypedArray.
     */
    public static ColorStateList getAppCompatColorStateList(Context context, TintTypedArray attributes, int index) {
        if (attributes.hasValue(index)) {
            int resId = attributes.getResourceId(index, 0);
            if (resId != 0) {
                ColorStateList color = AppResources.getColorStateList(context, resId);
                if (color != null) {
                    return color;
                }
            }
        }

        return attributes.getColorStateList(index);
    }

    private static int getComplexUnit(TypedValue value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return value.getComplexUnit();
        } else {
            // Before API 22 TypedValue has no getComplexUnit(), so the unit bits are taken from
            // data directly.
            return (value.data >> TypedValue.COMPLEX_UNIT_SHIFT) & TypedValue.COMPLEX_UNIT_MASK;
        }
    }

    /**
     * A wrapper around {@link android.content.res.TypedArray#getDimensionPixelSize(int, int)}
     * to support dimension values that point to a theme attribute.
     */
    public static int getDimensionPixelSize(
            Context context, TypedArray attributes, int index, int defaultValue) {
        TypedValue value = new TypedValue();
        // A theme attribute reference is resolved against the context theme; defaultValue is
        // returned when the theme does not define it.
        if (attributes.getValue(index, value) && value.type == TypedValue.TYPE_ATTRIBUTE) {
            TypedArray referencedA =
                    context.getTheme().obtainStyledAttributes(new int[] {value.data});
            int dimensionPixelSize = referencedA.getDimensionPixelSize(0, defaultValue);
            referencedA.recycle();
            return dimensionPixelSize;
        } else {
            return attributes.getDimensionPixelSize(index, defaultValue);
        }
    }

    /**
     * A wrapper around {@link android.content.res.Resources#getDrawable(int)} that checks
     * {@link AppResources#getDrawable}.
     */
    public static Drawable getDrawable(Context context, TypedArray attributes, int index) {
        if (attributes.hasValue(index)) {
            int resId = attributes.getResourceId(index, 0);

            if (resId != 0) {
                Drawable drawable = AppResources.getDrawable(context, resId);
                if (drawable != null) {
                    return drawable;
                }
            }
        }

        return attributes.getDrawable(index);
    }

    /** Returns the index or the default if the {@link TypedArray} does not denote it. */
    static int getIndexOrDefault(TypedArray attributes, int index, int def) {
        // Returns the index itself, not the attribute's value.
        return attributes.hasValue(index) ? index : def;
    }

    /** Create a {@link TextAppearance} from {@link TypedArray}. */
    public static TextAppearance getTextAppearance(Context context, TypedArray attributes, int index) {
        // Returns null when the attribute is absent or is not a resource reference.
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                return new TextAppearance(context, resourceId);
            }
        }
        return null;
    }

    /**
     * Read {@code android:textSize} from specified style, with value resolved to absolute size in
     * pixels.
     */
    public static int getTextAppearanceTextSize(Context context, int textAppearanceResId, int def) {
        if (textAppearanceResId == 0) {
            return def;
        }
        TypedArray attributes =
                context.obtainStyledAttributes(textAppearanceResId, R.styleable.TextAppearance);
        TypedValue value = new TypedValue();
        boolean found = attributes.getValue(R.styleable.TextAppearance_android_textSize, value);
        // The size is already copied into value, so the array can be recycled before the unit
        // checks.
        attributes.recycle();
        if (!found) {
            return def;
        }
        // Example: 14sp at density 2.0 gives 28 px, whatever the font scale.
        if (getComplexUnit(value) == TypedValue.COMPLEX_UNIT_SP) {
            // sp values are converted with the display density only, ignoring the font scale
            return Math.round(
                    TypedValue.complexToFloat(value.data)
                            * context.getResources().getDisplayMetrics().density);
        }
        // Other units, such as dp and px, go through the standard conversion.
        return TypedValue.complexToDimensionPixelSize(
                value.data, context.getResources().getDisplayMetrics());
    }

    /** Checks the configuration's font scale for an aggressive value. */
    public static boolean isLargeFontScale(Context context) {
        // Inclusive: a font scale of exactly 1.3 counts as large.
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    /**
     * Indicates whether the fontScale in the current Configuration is set to a the maximum value.
     */
    public static boolean isExtraLargeFontScale(Context context) {
        // Inclusive: a font scale of exactly 2.0 counts as extra large.
        return context.getResources().getConfiguration().fontScale >= 2.0f;
    }
}
