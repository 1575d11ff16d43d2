/*
 * Immutable set of sizing and shape settings shared by the rich-text spans, built through Builder.
 * Several numeric fields act either as an absolute dp value or, when negative, as a switch to a
 * ratio of the text size or line height; the helper methods turn them into pixels for a given
 * context and measurement.
 */
package app.richtext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

/**
 * Span样式类,可以设置
 */
public class SpanStyle {

    /**
     * Every default-built style carries the Builder's values, including radiusMode -2, the
     * proportional radius.
     */
    public static final SpanStyle DEFAULT = new SpanStyle.Builder().build();
    public static final SpanStyle DEFAULT_HALF_RADIUS = new SpanStyle.Builder().withRadiusMode(-1f).build();

    /**
     * 文本默认大小,单位dp
     */
    public final float textSize;

    /**
     * 文本备用大小,单位dp
     */
    public final float altTextSize;

    /**
     * 固定高度,单位dp
     */
    public final float fixedHeight;

    /**
     * 是否设置文本粗体
     */
    public final boolean boldText;

    public final float extraSpace;

    /**
     * 边框线宽
     */
    public final float strokeWidth;

    /**
     * 圆角大小,单位dp | -1:半圆角,-2按比例
     */
    public final float radiusMode;

    /**
     * 水平padding,单位dp
     */
    public final float paddingStart;

    /**
     * 水平padding,单位dp
     */
    public final float paddingEnd;

    /**
     * Vertical padding in dp when zero or more; a negative value makes getVerticalPadding use
     * tailScale times the text size.
     */
    public final float ascentScale;

    /**
     * Inner horizontal spacing in dp when zero or more; negative switches getSpacing to innerScale
     * times the text size.
     */
    public final float spacingScale;

    /**
     * IconSpan scales its image to this fraction of the text's top height when no fixed height
     * applies.
     */
    public final float minScale;

    /**
     * Stretches the vertical padding in measureLineHeight when radiusMode is -1.
     */
    public final float maxScale;

    public final float lineScale;

    /**
     * 圆角比例
     */
    public final float radiusScale;

    /**
     * 上下padding占文本大小比例
     */
    public final float tailScale;

    /**
     * 左右padding占文本大小比例
     */
    public final float innerScale;

    /**
     * 图标资源id
     */
    public final int iconRes;

    /**
     * Fraction of DualTagSpan's left cell that its icon fills on each axis.
     */
    public final float iconScale;

    /**
     * Reserves 1 for empty input: a parsed colour equal to 1 is bumped to 2, and an unparsable
     * string yields -1.
     */
    static int parseColorOrDefault(String color) {
        if (TextUtils.isEmpty(color)) {
            return 1;
        }
        int value = parseColor(color, -1);
        if (value == 1) {
            value = 2;
        }
        return value;
    }

    /**
     * Color.parseColor throws on an unknown string; that is logged and the default returned, as it
     * is for null or empty input.
     */
    static int parseColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }

        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defaultColor;
    }

    /**
     * With the -1 radius mode the padding is multiplied by maxScale, so 2px padding adds 4.2px
     * instead of 4px at the default 1.05.
     */
    float measureLineHeight(Paint paint, float paddingH) {
        if (radiusMode == -1) {
            return RichText.getTextHeight(paint) + paddingH * 2 * maxScale;
        }
        return RichText.getTextHeight(paint) + paddingH * 2;
    }

    /**
     * Example with the default 0.2 ratio: a 30px line gives a 6px radius in mode -2 and 15px in
     * mode -1; other values are dp, and negatives clamp to 0.
     */
    float getRadius(Context context, float lineHeight) {
        // 按比例
        if (radiusMode == -2) {
            return lineHeight * radiusScale;
        }
        // 半圆角
        if (radiusMode == -1) {
            return lineHeight / 2;
        }
        return Math.max(0, RichText.dpToPx(context, radiusMode));
    }

    float getSpacing(Context context, float oriTextSize) {
        if (spacingScale < 0) {
            return oriTextSize * innerScale;
        }
        return RichText.dpToPx(context, spacingScale);
    }

    float getVerticalPadding(Context context, float oriTextSize) {
        if (ascentScale < 0) {
            return oriTextSize * tailScale;
        }
        return RichText.dpToPx(context, ascentScale);
    }

    /**
     * Order of choice: the alternate size when fixed height is asked and it is positive, then an
     * own positive size, then lineScale of the parent size, e.g. 20px times 0.72 gives 14.4px.
     */
    float getTextSize(Context context, Paint paint, boolean fixedHeight) {
        // custom text
        if (fixedHeight && altTextSize > 0) {
            return RichText.dpToPx(context, altTextSize);
        }

        // origin text
        if (textSize > 0) {
            return RichText.dpToPx(context, textSize);
        }

        // parent text
        return paint.getTextSize() * lineScale;
    }


    private SpanStyle(Builder builder) {
        this.textSize = builder.textSize;
        this.altTextSize = builder.altTextSize;
        this.fixedHeight = builder.fixedHeight;
        this.boldText = builder.boldText;
        this.strokeWidth = builder.strokeWidth;
        this.radiusMode = builder.radiusMode;
        this.paddingStart = builder.paddingStart;
        this.paddingEnd = builder.paddingEnd;
        this.ascentScale = builder.ascentScale;
        this.spacingScale = builder.spacingScale;
        this.minScale = builder.minScale;
        this.maxScale = builder.maxScale;
        this.lineScale = builder.lineScale;
        this.radiusScale = builder.radiusScale;
        this.tailScale = builder.tailScale;
        this.innerScale = builder.innerScale;
        this.extraSpace = builder.extraSpace;
        this.iconRes = builder.iconRes;
        this.iconScale = builder.iconScale;
    }

    /**
     * Fields start at the defaults below; withRadiusMode is the only setter, so every built style
     * shares the rest, iconRes included at 0.
     */
    public static class Builder {
        private float textSize = -1;
        private float altTextSize = -1;
        private float extraSpace = 0;
        private float fixedHeight = -1;
        private boolean boldText = false;
        private float strokeWidth = 0.5f;
        private float radiusMode = -2;
        private float paddingStart = 4;
        private float paddingEnd = 5;
        private float ascentScale = -1;
        private float spacingScale = -1;
        private float minScale = 0.95f;
        private float maxScale = 1.05f;
        private float iconScale = 0.80f;
        private float lineScale = 0.72f;
        private int iconRes;
        private float radiusScale = 0.20f;
        private float tailScale = 0.10f;
        private float innerScale = 0.32f;

        public SpanStyle build() {
            return new SpanStyle(this);
        }

        public Builder withRadiusMode(float mode) {
            radiusMode = mode;
            return this;
        }
    }
}
