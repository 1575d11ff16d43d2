/*
 * Static helpers that read colors, booleans, sizes, drawables, gravities and strings from a
 * Context's theme, turn color ints into text color state lists, and focus a dialog's input field
 * while showing or hiding the keyboard. Each single-attribute read obtains a one-entry TypedArray
 * and recycles it in a finally block, so the array is released even when the read throws. Color
 * values met as plain ints go through createTextColorStateList, which dims the disabled state.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

public class ThemeUtils {

    /**
     * Scales the color's existing alpha rather than replacing it. For example, 0x80FF0000 with 0.4
     * gives round(128 × 0.4) = 51, so the result is 0x33FF0000.
     */
    public static int withAlpha(int color, float fAlpha) {
        int alpha = Math.round(Color.alpha(color) * fAlpha);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Resolves colorAttr as a resource id, following references. A plain color int becomes a
     * two-state text list; anything else is loaded as a color state list resource.
     */
    public static ColorStateList getColorStateList2(Context context, int colorAttr) {
        TypedValue rawValue = new TypedValue();
        context.getResources().getValue(colorAttr, rawValue, true);

        if (rawValue.type >= TypedValue.TYPE_FIRST_COLOR_INT &&
                rawValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return createTextColorStateList(context, rawValue.data);
        }

        return context.getResources().getColorStateList(colorAttr);
    }

    /**
     * 生成TextColorStateList, 用于setTextColor[s]直接设置文本颜色
     */
    public static ColorStateList createTextColorStateList(Context context, int baseColor) {
        // A baseColor of 0 is replaced by the theme's textColorPrimary, so fully transparent black
        // can't be requested this way.
        int defaultColor = getColorAttr(context, android.R.attr.textColorPrimary);

        int color = baseColor;
        if (baseColor == 0) {
            color = defaultColor;
        }

        // Order matters: the list uses the first state set that matches, and the empty set matches
        // everything, so it must stay last.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled}, //disabled
                new int[]{}
        };

        // Disabled text gets 40% of the color's alpha; for 0xFF000000 that is round(255 × 0.4) =
        // 102, giving 0x66000000.
        int[] colors = new int[]{
                withAlpha(color, 0.4f),
                color
        };

        return new ColorStateList(states, colors);
    }

    /**
     * Encodes gravity as 0, 1 or 2, the same values getGravityAttr decodes, so a default survives
     * the round trip through TypedArray.getInt.
     */
    private static int gravityToInt(GravityEnum e) {
        switch (e) {
            case START:
                return 0;
            case CENTER:
                return 1;
            case END:
                return 2;
        }
        return 0;
    }

    /**
     * Posts a request that focuses the dialog's input field and hides the soft keyboard.
     */
    public static void hideInputOnShow(DialogInterface dialogInterface, final MaterialDialog.Builder callback) {
        // The cast requires a MaterialDialog; a dialog without an input field is left alone.
        final MaterialDialog dialog = (MaterialDialog) dialogInterface;
        if (dialog.getInputEditText() == null) {
            // No input field
            return;
        }
        // Posting runs the focus and keyboard call later on the input view's message queue, rather
        // than inside this call.
        dialog.getInputEditText().post(new Runnable() {
            @Override
            public void run() {
                dialog.getInputEditText().requestFocus();
                InputMethodManager imm = (InputMethodManager) callback.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.hideSoftInputFromWindow(dialog.getInputEditText().getWindowToken(), 0);
            }
        });
    }

    public static boolean isDarkColor(int color) {
        // Darkness is 1 minus perceived brightness, using weights 0.299, 0.587 and 0.114. Pure
        // blue gives 1 − 0.114 = 0.886, which is dark, and white gives 0, which is light. Alpha is
        // ignored, and exactly 0.5 counts as dark.
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        if (darkness >= 0.5) {
            return true; // It's a dark color
        } else {
            return false; // It's a light color
        }
    }

    /**
     * Returns the {@link Context} theme's {@link ColorStateList} attribute value by its resource id, defaulting any
     * attribute that failed to load to the provided default.
     *
     * @param context  The {@link Context} to load the theme attribute from.
     * @param attr     The resource identifier of the attribute.
     * @param fallback The {@link ColorStateList} to use if the theme attribute value fails to load.
     * @return The attribute {@link ColorStateList}, or the fallback if it could not be loaded.
     */
    public static ColorStateList getColorStateListOrDefault(Context context, int attr, ColorStateList fallback) {
        // A missing value returns the fallback, and a plain color int becomes a text state list.
        // Otherwise getColorStateList is tried, and a null result also falls back.
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            TypedValue value = a.peekValue(0);
            if (value == null) return fallback;

            if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT &&
                    value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                return createTextColorStateList(context, value.data);
            }

            ColorStateList stateList = a.getColorStateList(0);
            return stateList != null ? stateList : fallback;
        } finally {
            a.recycle();
        }
    }

    /**
     * Defaults to false when the theme lacks the attribute.
     */
    public static boolean getBooleanAttr(Context context, int attr) {
        return getBooleanAttrOr(context, attr, false);
    }

    public static boolean getBooleanAttrOr(Context context, int attr, boolean defaultValue) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getBoolean(0, defaultValue);
        } finally {
            a.recycle();
        }
    }

    /**
     * Defaults to 0, which createTextColorStateList treats as textColorPrimary.
     */
    public static int getColorAttr(Context context, int attr) {
        return getColorAttrOr(context, attr, 0);
    }

    public static int getColorAttrOr(Context context, int attr, int defaultValue) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, defaultValue);
        } finally {
            a.recycle();
        }
    }

    /**
     * Defaults to -1, so callers can tell a missing attribute from a zero size.
     */
    public static int getDimensionPixelSizeAttr(Context context, int attr) {
        return getDimensionPixelSizeAttrOr(context, attr, -1);
    }

    private static int getDimensionPixelSizeAttrOr(Context context, int attr, int defaultValue) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getDimensionPixelSize(0, defaultValue);
        } finally {
            a.recycle();
        }
    }

    public static Drawable getDrawableAttr(Context context, int attr) {
        return getDrawableAttrOr(context, attr, null);
    }

    /**
     * A null defaultValue leaves a missing drawable as null.
     */
    private static Drawable getDrawableAttrOr(Context context, int attr, Drawable defaultValue) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            Drawable value = a.getDrawable(0);
            if (value == null && defaultValue != null) {
                value = defaultValue;
            }
            return value;
        } finally {
            a.recycle();
        }
    }

    public static GravityEnum getGravityAttr(Context context, int attr, GravityEnum defaultValue) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            // Stored ints outside 0 to 2 map to START, whatever the default.
            int index = a.getInt(0, gravityToInt(defaultValue));
            switch (index) {
                case 0:
                    return GravityEnum.START;
                case 1:
                    return GravityEnum.CENTER;
                case 2:
                    return GravityEnum.END;
            }
            return GravityEnum.START;
        } finally {
            a.recycle();
        }
    }

    public static String getStringAttr(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        // value.string stays null when the attribute does not resolve to a string, so null is
        // returned.
        return (String) value.string;
    }

    public static void setViewBackground(final View view, final Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * Posts a request that focuses the dialog's input field and shows the soft keyboard.
     */
    public static void showInputOnShow(DialogInterface dialogInterface, final MaterialDialog.Builder callback) {
        // Same as hideInputOnShow, except that the posted task shows the keyboard with
        // SHOW_IMPLICIT.
        final MaterialDialog dialog = (MaterialDialog) dialogInterface;
        if (dialog.getInputEditText() == null) {
            // No input field
            return;
        }
        dialog.getInputEditText().post(new Runnable() {
            @Override
            public void run() {
                dialog.getInputEditText().requestFocus();
                InputMethodManager imm = (InputMethodManager) callback.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.showSoftInput(dialog.getInputEditText(), InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }
}
