/*
 * Builds a TextView's text from a list of span configs plus a plain value. setRichText first joins
 * each config's tag text, or a single space for image items, in front of or behind the value, and
 * gives each item its start and end. It then attaches one span per item to the combined
 * SpannableString and sets that on the view. Image items load asynchronously through the static
 * ImageLoader set by init; their callback adds the icon span and reapplies the text only if the
 * view's tag still holds the same string. The static helpers for measuring, font metrics, dp
 * conversion and baseline centering are shared with the span classes, and the static density,
 * height cache and placeholder bitmap are filled on first use and then kept.
 */
package app.richtext;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import lib.component.R;
import collection.ParamMap;

public class RichText {
    /**
     * Passed by setText as the call's style, which setRichText assigns to every item whose own
     * style is null; replaced through setDefaultStyle.
     */
    static SpanStyle defaultStyle = SpanStyle.DEFAULT;
    static SpanStyle fallbackStyle = SpanStyle.DEFAULT_HALF_RADIUS;
    private static ImageLoader imageLoader;
    private static Bitmap placeholderBitmap;
    // Line heights keyed by text size, holds at most 6 entries
    private static final Map<Float, Float> heightCache = new ParamMap<>();
    /**
     * -1 means not yet read; the first Context passed to dpToPx supplies the density, and it is
     * never read again.
     */
    private static float density = -1;
    /**
     * Set by init; when true, setRichText rejects a single-line TextView by showing a toast and
     * throwing.
     */
    private static boolean debugMode = false;

    // Returns 0 for an invalid range instead of throwing
    static float safeMeasureText(Paint p, CharSequence text, int start, int end) {
        // OR-ing the four values gives a negative result if any one of them is negative, so this
        // single test rejects start < 0, end < 0, end < start and end beyond the text length.
        if ((start | end | end - start | text.length() - end) < 0) return 0;
        return p.measureText(text, start, end);
    }

    // Fills fm from the paint when it is unset or shorter than the paint's own metrics
    static void ensureFontMetrics(Paint p, Paint.FontMetricsInt fm) {
        if (fm == null) return;
        Paint.FontMetrics fm2 = p.getFontMetrics();
        // A zero top is taken as metrics that were never filled; otherwise fm is overwritten only
        // when the paint's line is taller, so a taller value already in fm is kept.
        if (fm.top == 0 || (fm.bottom - fm.top) < (fm2.bottom - fm2.top)) {
            p.getFontMetricsInt(fm);
        }
    }

    /**
     * Returns descent minus ascent for the paint's current size, reusing a cached positive value
     * for that size. New sizes are stored only while the cache has fewer than six entries, so any
     * size after that is measured again on every call.
     */
    static float getTextHeight(Paint p) {
        float size = p.getTextSize();
        if (heightCache.containsKey(size)) {
            Float s = heightCache.get(size);
            if (s != null && s > 0) return s;
        }
        Paint.FontMetrics fontMetrics = p.getFontMetrics();
        float h = (fontMetrics.descent - fontMetrics.ascent);
        if (heightCache.size() < 6) heightCache.put(size, h);
        return h;
    }

    static int dpToPx(Context c, float dp) {
        if (density == -1) density = c.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: density 2
        // and 1.3 dp give 2.6 + 0.5 = 3.1, so 3 px.
        return (int) (0.5f + density * dp);
    }

    /**
     * Returns a baseline for text measured by parent2 so that its vertical center matches the
     * center of the line measured by txt, whose baseline is parent. Example: txt ascent -20 and
     * descent 5 put the line center at -7.5, and parent2 ascent -10 and descent 2 give +4, so the
     * result is parent - 3.5. The inner text's center, 4 above that baseline, then lands at parent
     * - 7.5.
     */
    static float baselineOffset(int parent, Paint.FontMetrics txt, Paint.FontMetrics parent2) {
        float txtHeight = (txt.descent - txt.ascent);
        float centerY = txt.descent - txtHeight / 2f;
        float centerY2 = -(parent2.ascent + parent2.descent) / 2f;
        return parent + centerY + centerY2;
    }

    /**
     * Changes the size of the paint passed in before reading its metrics.
     */
    private static float measureHeight(TextPaint p, float size) {
        p.setTextSize(size);
        Paint.FontMetrics fontMetrics = p.getFontMetrics();
        return fontMetrics.descent - fontMetrics.ascent;
    }

    // Grows the text size until its line height reaches the required height
    private static void fitTextSize(Context c, TextView tv, float size, float maxHeight, float minSpace) {
        float textSize = size;
        while (isTooSmall(c, maxHeight, textSize)) {
            textSize = textSize + 1;
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Measures with a fresh default TextPaint rather than the view's paint, so the view's typeface
     * plays no part. Returns true when the dp height h, converted to px, exceeds the line height
     * at newSize px.
     */
    private static boolean isTooSmall(Context c, float h, float newSize) {
        TextPaint paint = new TextPaint();
        float height = measureHeight(paint, newSize);
        float needHeight = dpToPx(c, h);
        return needHeight > height;
    }

    public static void init(Context context, ImageLoader loader) {
        init(context, loader, false);
    }

    public static void init(Context c, ImageLoader imageLoader, boolean isDebugMode) {
        RichText.imageLoader = imageLoader;
        debugMode = isDebugMode;
    }

    /**
     * The first decoded bitmap is kept in a static field and returned on every later call,
     * whatever res_id is passed.
     */
    public static Bitmap getPlaceholder(Resources res, int res_id) {
        if (placeholderBitmap != null) return placeholderBitmap;
        placeholderBitmap = BitmapFactory.decodeResource(res, res_id);
        return placeholderBitmap;
    }

    private static void postUpdate(TextView tv, CharSequence spannable) {
        // Runs on the view's message queue, so the text is set on the UI thread even when the
        // loader calls back from another thread.
        tv.post(() -> updateIfTagMatches(tv, spannable));
    }

    private static void updateIfTagMatches(TextView tv, CharSequence spann) {
        // The tag holds the text, set before the load. A later setRichText or setPlainText
        // replaces it, so a late callback cannot overwrite newer text.
        if (Objects.equals((String) tv.getTag(R.id.tag_utils), "" + spann)) tv.setText(spann);
    }

    private static void setPlainText(TextView tv, CharSequence value) {
        tv.setText(value);
        // Clearing the tag makes any pending image callback from an earlier setRichText fail its
        // comparison, so that callback cannot replace this text.
        tv.setTag(R.id.tag_utils, "");
    }

    public static void setText(Context context, TextView tv, List<SpanConfig> arrays, String text) {
        // Puts the tags before the text (order 0) in the default style, with no tag size, no size
        // fitting and no click handler.
        setRichText(context, tv, arrays, text, 0, defaultStyle, -1, false, null);
    }

    public static void setDefaultStyle(SpanStyle style) {
        RichText.defaultStyle = style;
    }

    /**
     * An order of 0 puts the tag text before value; any other value puts it after and also offsets
     * every item position by order. tagSize in dp sets the view's size, changeSize allows growing
     * it to style.fixedHeight, and clickHandler goes to each clickable item's LinkSpan.
     */
    public static void setRichText(Context context, TextView tv, List<SpanConfig> arrays, String value, int order, SpanStyle style, int tagSize, boolean changeSize, ClickHandler clickHandler) {
        if(debugMode && tv.getTransformationMethod() instanceof SingleLineTransformationMethod){
            int please_use_setMaxLines_instead_of_setSingleLine = R.string.please_use_setMaxLines_instead_of_setSingleLine;
            Toast.makeText(context,context.getString(please_use_setMaxLines_instead_of_setSingleLine), Toast.LENGTH_LONG).show();
            throw new RuntimeException(context.getString(please_use_setMaxLines_instead_of_setSingleLine));
        }

        // The view's default tag records its base text size in px. Restoring it at the start of
        // each call undoes a size grown by fitTextSize in an earlier call, so repeated calls do
        // not keep enlarging the text; a positive tagSize replaces the recorded value.
        if (tagSize > 0) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tagSize);
            tv.setTag(tv.getTextSize());
        } else if (tv.getTag() != null) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) tv.getTag());
        } else {
            tv.setTag(tv.getTextSize());
        }

        if (value == null) value = "";
        // With no configs the value is set unchanged and the image-callback tag is cleared.
        if (arrays == null || arrays.isEmpty()) {
            setPlainText(tv, value);
            return;
        }

        StringBuilder tagText = new StringBuilder();
        boolean hasText = !TextUtils.isEmpty(value);
        boolean isFirst = order == 0;
        int total = arrays.size(), prevEnd = order;
        for (int index = 0; index < total; index++) {
            SpanConfig item = arrays.get(index);
            if (item == null) continue;
            // Fills the caller's config object in place, so the style stays on that object for
            // later calls.
            if (item.style == null) item.style = style;
            // These types contribute their own text, and an image item (type 2) reserves one space
            // for its icon. Any other type adds nothing and gets an empty range. Example with
            // order 0: items "A" and "BC" get 0..1 and 1..3, and the value starts at 3.
            if (item.type == 1
                    || item.type == 3
                    || item.type == 4
                    || item.type == -1
                    || item.type == 5) tagText.append(item.text);
            else if (item.type == 2) tagText.append(" ");
            item.setPosition(prevEnd, order + tagText.length(), index, total, isFirst, hasText);
            prevEnd = order + tagText.length();
        }

        StringBuilder fullText = order == 0 ? new StringBuilder(tagText).append(value) : new StringBuilder(value).append(tagText);
        SpannableString spann = new SpannableString(fullText);
        boolean atLeastLink = false;
        for (SpanConfig item : arrays) {
            if (item == null) continue;
            switch (item.type) {
                case 1:
                    addClickSpan(context, spann, item);
                    break;
                case -1:
                    addStrikeSpan(context, spann, item);
                    break;
                case 2:
                    // Without a loader, the continue skips the rest of this item, including its
                    // LinkSpan, and its space stays blank.
                    if (imageLoader == null) continue;
                    // The tag is the plain string of the combined text. It is set before loading
                    // so that updateIfTagMatches can tell whether the view still shows this text.
                    tv.setTag(R.id.tag_utils, "" + spann);
                    imageLoader.load(item.imageUrl, new BitmapCallback() {
                        @Override
                        public void onLoaded(Bitmap bitmap) {
                            if (bitmap == null) return;
                            addImageSpan(context, spann, bitmap, item);
                            // The icon span is added to the same SpannableString already set on
                            // the view. The text is then set again, after the tag check, so the
                            // view lays out with the icon.
                            postUpdate(tv, spann);
                        }
                    });
                    break;
                case 3:
                    addTagSpan(context, spann, item);
                    break;
                case 4:
                    addTagSpan2(context, spann, item);
                    break;
                case 5:
                    addDualTagSpan(context, spann, item);
                    break;
            }
            if (item.clickable) {
                atLeastLink = true;
                spann.setSpan(new LinkSpan(item, clickHandler), item.start, item.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        float size = tv.getPaint().getTextSize();
        // style.fixedHeight is used here as a required height in dp; only values above 0 turn on the
        // height handling.
        if (style.fixedHeight > 0) {
            // The view's size grows only when changeSize is set and the current px size is too
            // short. The value's characters are then pinned back to the original size, one span
            // per character, and every item is told to use the fixed height.
            if (changeSize && isTooSmall(context, style.fixedHeight, size)) {
                fitTextSize(context, tv, size, style.fixedHeight, style.extraSpace);
                if (!TextUtils.isEmpty(value)) {
                    // Keep the plain text at the original size
                    int start = order == 0 ? tagText.length() : 0;
                    // With the tags first, the value runs from the end of the tags to the end of
                    // the combined text.
                    int end = order == 0 ? (value + tagText).length() : value.length();
                    while (start < end) {
                        spann.setSpan(new TextSizeSpan(size), start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        start++;
                    }
                }
                for (SpanConfig item : arrays) if (item != null) item.fixedHeight = true;
            } else if (!isTooSmall(context, style.fixedHeight, size)) {
                for (SpanConfig item : arrays) if (item != null) item.fixedHeight = true;
            }
        }
        if (atLeastLink) {
            // Installed only when a LinkSpan was added; a highlight color of 0 shows no background
            // when a link is tapped.
            tv.setOnTouchListener(new TouchBlocker());
            tv.setHighlightColor(0);
        }
        tv.setText(spann);
    }

    /**
     * Each of these helpers covers exactly item.start to item.end with SPAN_EXCLUSIVE_EXCLUSIVE,
     * so text inserted at either edge is not included in the span.
     */
    private static void addClickSpan(Context context, Spannable tagText, SpanConfig item) {
        tagText.setSpan(new ClickSpan(context, item), item.start, item.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static void addImageSpan(Context context, Spannable tagText, Bitmap bitmap, SpanConfig item) {
        tagText.setSpan(new IconSpan(context, bitmap, item), item.start, item.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static void addTagSpan(Context context, Spannable tagText, SpanConfig item) {
        tagText.setSpan(new TagSpan(context, item), item.start, item.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static void addTagSpan2(Context context, Spannable tagText, SpanConfig item) {
        tagText.setSpan(new TagSpan2(context, item), item.start, item.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static void addDualTagSpan(Context context, Spannable tagText, SpanConfig item) {
        tagText.setSpan(new DualTagSpan(context, item), item.start, item.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static void addStrikeSpan(Context context, Spannable tagText, SpanConfig item) {
        tagText.setSpan(new StrikeSpan(context, item), item.start, item.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
