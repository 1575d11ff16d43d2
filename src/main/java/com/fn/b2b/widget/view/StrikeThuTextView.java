/*
 * Draws its text struck through, by setting the text paint's flags from both constructors and then
 * turning anti-aliasing back on.
 */
package com.fn.b2b.widget.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class StrikeThuTextView extends AppCompatTextView {


    public StrikeThuTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStrikeStyle();
    }

    public StrikeThuTextView(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStrikeStyle();
    }

    // =========================================================================
    // Style application
    // =========================================================================

    /**
     * Applies strike-through style and anti-aliasing.
     */
    private void applyStrikeStyle() {
        // setFlags replaces every paint flag with strike-through alone, clearing anti-aliasing
        // too, which is why the next line turns it back on.
        getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        getPaint().setAntiAlias(true);
    }

}
