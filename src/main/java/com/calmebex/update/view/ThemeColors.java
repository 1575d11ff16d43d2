package com.calmebex.update.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;

class ThemeColors {

    /**
     * Scales the alpha channel of a color.
     *
     * @param color color whose alpha channel is scaled.
     * @param alpha factor between 0.0 and 1.0 applied to the current alpha.
     * @return the color with the scaled alpha.
     */
    public static int withAlpha(final int color, final float alpha) {
        // Only alpha is scaled and rounded, e.g. alpha 255 with 0.4 gives 102; RGB is unchanged.
        return Color.argb(Math.round(Color.alpha(color) * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Builds a text color list whose disabled state is the color at 40% alpha.
     * A color of 0 falls back to the theme's primary text color.
     */
    public static ColorStateList createColorStateList(
            Context context, int selectedColor) {

        final int TEXT_COLOR_PRIMARY =
                resolveColor(context, android.R.attr.textColorPrimary);

        // A colour of 0 cannot be chosen as the base and always means the theme's primary text
        // colour.
        int baseColor = selectedColor != 0 ? selectedColor : TEXT_COLOR_PRIMARY;

        // The first matching state set wins, so the catch-all empty set must come after the
        // disabled entry.
        return new ColorStateList(new int[][]{
                new int[]{-android.R.attr.state_enabled},
                new int[0]
        }, new int[]{
                withAlpha(baseColor, 0.4f),
                baseColor
        });
    }

    public static int resolveColor(Context context, int attr) {
        // Returns 0 when the theme does not define the attribute.
        return resolveColorOrDefault(context, attr, 0);
    }

    public static int resolveColorOrDefault(Context context, int attr, int defValue) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            // The recycle in finally runs even if getColor throws.
            return ta.getColor(0, defValue);
        } finally {
            ta.recycle();
        }
    }


}
