/*
 * Draws the text of a text view with a two-color linear gradient taken from XML attributes. The
 * constructors read the start color, end color and orientation once. onSizeChanged then rebuilds
 * the shader on the text paint each time the size changes, so the gradient always spans the
 * current height or width.
 */
package com.fn.b2b.main.classify.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.fn.b2b.main.classify.R;

public class GradientTextView extends AppCompatTextView {
    /**
     * Both colors default to opaque white, so a view with no gradient attributes draws plain white
     * text.
     */
    private int startColor  = 0xFFFFFFFF;
    private int endColor = 0xFFFFFFFF;
    /**
     * 0 runs the gradient from top to bottom across the height; any other value runs it from left
     * to right across the width.
     */
    private int orientation = 0;

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView);
            startColor = a.getColor(R.styleable.GradientTextView_gtv_start_color, 0xFFFFFFFF);
            endColor = a.getColor(R.styleable.GradientTextView_gtv_end_color, 0xFFFFFFFF);
            orientation = a.getInt(R.styleable.GradientTextView_gtv_orientation,0);
            // recycle hands the TypedArray back to the framework, so it must come after every
            // attribute read.
            a.recycle();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w,h,ow,oh);
        Paint paint = getPaint();
        // With h = 40, startColor sits at y = 0 and endColor at y = 40. CLAMP extends those edge
        // colors past that range.
        if (orientation==0) {
            LinearGradient linearGradient = new LinearGradient(0,0,0,h,startColor,endColor, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);
        } else {
            LinearGradient linearGradient = new LinearGradient(0,0,w,0,startColor,endColor, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);
        }
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }
}
