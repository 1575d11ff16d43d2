/*
 * Draws a price as a row of differently styled text segments and sizes itself to them. The
 * setPrice family masks the price when showMask is on and tokenizes it with PriceFormatter using
 * the current tailKeep. It then appends any slash, suffix and old-price segments, links the style
 * inheritance tree and requests layout. onMeasure clears size overrides, optionally shrinks the
 * currency, integer and decimal sizes to the available width, clips and ellipsizes the segments
 * into laidOutSegments, and computes width, height and baseline; onDraw then paints
 * laidOutSegments left to right. Because tokenizing happens in the setters, setTail and
 * setShowMask take effect only for prices set after them.
 */
package lib.component.price;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

import lib.component.R;
import app.font.FontConfig;

//标准化的价格文本展示组件
public class PriceView extends View {

    /**
     * Shared by measuring and drawing. applyStyle reconfigures it before each segment, so its
     * size, color and typeface reflect only the last segment styled.
     */
    private TextPaint paint;// 画笔信息
    private Rect boundsRect;// 文本边界

    /**
     * Set by computeMetrics with padding included. baseline is the tallest ascent plus the top
     * padding, and every segment shares it so mixed sizes sit on one line.
     */
    private float contentWidth = 0, contentHeight = 0, baseline = 0;// 文本内容宽高、基线
    private float centerY = 0;//中心线位置

    /**
     * linkStyles arranges these as a tree. Integer and decimal inherit from baseStyle; currency,
     * sign, mask and plain text inherit from decimal; suffix and old price inherit from plain
     * text. Any value left unset falls back up the chain.
     */
    private TextStyle currencyStyle = new TextStyle();// 货币样式
    private TextStyle signStyle = new TextStyle();// 符号样式
    private TextStyle maskStyle = new TextStyle();// *号样式
    private TextStyle integerStyle = new TextStyle();// 整数部分样式
    private TextStyle decimalStyle = new TextStyle();// 小数部分样式
    private TextStyle plainTextStyle = new TextStyle();// 普通文本样式
    private TextStyle suffixStyle = new TextStyle();// 后缀信息样式
    private TextStyle oriPriceStyle = new TextStyle();// 原价样式
    private TextStyle baseStyle = new TextStyle();// 基本样式

    /**
     * When set, onMeasure lets autoFitToWidth swap the currency, integer and decimal sizes for
     * standard levels.
     */
    private boolean autoFitSize = false;// 是否自动控制宽度

    /**
     * truncateSegments passes segments through untouched unless this is set.
     */
    private boolean autoClip = false;// 是否截断超出宽度的部分
    /**
     * Number of decimal places passed to tokenize, read at the moment a price is set.
     */
    private int tailKeep = 0;// 保留几位小数
    private boolean strikeThrough = false;// 是否划线穿过
    private boolean showMask = false;// 是否显示成******

    /**
     * Output of tokenize plus the appended parts; the measuring passes write each segment's width
     * into these same objects.
     */
    private ArrayList<TextSegment> segments = new ArrayList<>(0);// 价格拆分后的数据
    /**
     * What onDraw paints and computeMetrics sums; rebuilt on every onMeasure.
     */
    private ArrayList<TextSegment> laidOutSegments = new ArrayList<>(0);// 根据控件大小重新绘算过的数据序列，包含内容宽度
    private int slashMarginLeft = 0;// 分隔号左边距
    private int oriPriceMarginLeft = 0;// 原价左边距

    /**
     * Drops whole segments that do not fit instead of cutting them. Separator, decimal, slash,
     * suffix, old-price and sized-slash yuan segments end the loop once they are wider than the
     * width left. Integer, currency, sign, mask and plain text are always kept, even when that
     * drives the remaining width negative. For "¥12.5" with room only up to the dot, the "5" stops
     * the loop and the trailing dot is then removed, leaving "¥12".
     */
    private ArrayList<TextSegment> truncateSegments(ArrayList<TextSegment> inSegments, float availableW) {
        if (!autoClip) return inSegments;
        ArrayList<TextSegment> out = new ArrayList<>(5);

        float cw = 0;
        float maxW = availableW;

        for (TextSegment segment : inSegments) {
            if (segment == null) continue;

            applyStyle(segment.type, segment.size);
            cw = paint.measureText(segment.data);

            segment.width = cw;
            // 带左边距的片段计入边距
            if (segment.type == TextSegment.t_slash || segment.type == TextSegment.t_suffix || segment.type == TextSegment.t_oldPrice || segment.type == TextSegment.t_yuan_sign) {
                segment.width += segment.marginLeft;
            }

            // 组成部分不允许被截断，只要长度超过字数最大宽度，就整体剪切
            if (segment.type == TextSegment.t_Separator || segment.type == TextSegment.t_decimal || segment.type == TextSegment.t_slash || segment.type == TextSegment.t_suffix
                    || segment.type == TextSegment.t_oldPrice || (segment.type == TextSegment.t_yuan_sign && segment.sizeSlash)) {
                if (segment.width > maxW) break;// 中止循环，这样就会截断，不会加入到写出数组中
            }
            out.add(segment);
            maxW -= segment.width;
        }


        // 末尾是小数点或分隔号时去掉
        int index = out.size() - 1;
        // Only the last segment is checked, so clipping does not leave the price ending on a bare
        // dot or slash.
        if (index >= 0) {
            if (out.get(index) != null && (out.get(index).type == TextSegment.t_Separator || out.get(index).type == TextSegment.t_slash)) out.remove(index);
        }

        return out;
    }

    /**
     * Every segment style except baseStyle; used to clear overrides and, for an empty view, to
     * size the height.
     */
    private ArrayList<TextStyle> getStyles() {
        ArrayList<TextStyle> outs = new ArrayList<>(6);
        outs.add(integerStyle);
        outs.add(decimalStyle);
        outs.add(currencyStyle);
        outs.add(signStyle);
        outs.add(maskStyle);
        outs.add(plainTextStyle);
        outs.add(suffixStyle);
        outs.add(oriPriceStyle);
        return outs;
    }

    private void resetStyles() {
        for (TextStyle style : getStyles()) style.clearOverride();
    }

    // 文本宽度截断
    private ArrayList<TextSegment> fitSegments(ArrayList<TextSegment> inSegments, float availableW) {
        // Works from the width left after padding. truncateSegments first drops non-fitting parts,
        // then each kept segment is remeasured and appended until one overflows. An overflowing
        // segment is ellipsized into the space left and ends the list. If even an ellipsis cannot
        // fit, the loop below walks back from the end, returns each removed segment's width to the
        // budget and tries to ellipsize that segment instead, until one succeeds or the list is
        // empty.
        ArrayList<TextSegment> out = new ArrayList<>(10);
        float cw = 0, maxW = availableW;
        maxW -= getPaddingLeft() + getPaddingRight();

        inSegments = truncateSegments(inSegments, maxW);

        boolean over = false;
        for (TextSegment segment : inSegments) {
            applyStyle(segment.type, segment.size);
            cw = paint.measureText(segment.data);

            segment.width = cw;
            // 带左边距的片段计入边距
            if (segment.type == TextSegment.t_slash || segment.type == TextSegment.t_suffix || segment.type == TextSegment.t_oldPrice || segment.type == TextSegment.t_yuan_sign) {
                segment.width += segment.marginLeft;
            }

            if (segment.width > maxW) {
                //超出宽度了，尝试截断当前这一段
                TextSegment ellipsizedSegment = ellipsizeSegment(maxW, segment);
                if (ellipsizedSegment != null) {
                    out.add(ellipsizedSegment);
                    return out;
                }
                over = true;
                break;
            } else {
                maxW -= segment.width;
                out.add(segment);
            }
        }

        //如果超出宽度了，从后往前查找可截断的字符
        if (!over) return out;
        if (out.isEmpty()) return out;//居然就一个字都没有，退出

        for (int i = out.size() - 1; i >= 0; i--) {
            TextSegment it = out.get(i);
            applyStyle(it.type, it.size);

            // 接上前面一段的宽限
            maxW += it.width;

            TextSegment ellipsizedSegment = ellipsizeSegment(maxW, out.get(i));
            if (ellipsizedSegment != null) {
                out.remove(i);
                out.add(ellipsizedSegment);
                break;
            }
            out.remove(i);
        }

        return out;
    }

    //根据文本长度测量控件大小
    private void computeMetrics() {
        //依次测量各文本
        contentWidth = 0;
        contentHeight = 0;
        baseline = 0;

        // With no laid-out segments the height still covers the tallest of all styles, so an empty
        // view is as tall as its largest configured style.
        if (laidOutSegments != null && laidOutSegments.size() > 0) {
            for (TextSegment seg : laidOutSegments) {
                contentWidth += seg.width;
                applyStyle(seg.type, seg.size);
                contentHeight = Math.max(paint.descent() - paint.ascent(), contentHeight);
                baseline = Math.max(-paint.ascent(), baseline);
            }
        } else {
            for (TextStyle style : getStyles()) {
                setPaint(style);
                contentHeight = Math.max(paint.descent() - paint.ascent(), contentHeight);
                baseline = Math.max(-paint.ascent(), baseline);
            }
        }

        // Computed before padding is added to contentHeight, so it is the middle of the text area
        // below the top padding; the strike-through line is drawn here.
        centerY = contentHeight / 2 + getPaddingTop();//中线为绘制区域中心

        contentWidth += getPaddingLeft() + getPaddingRight();//加上边界值
        contentHeight += getPaddingTop() + getPaddingBottom();
        baseline += getPaddingTop();
    }

    private int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int res = MeasureSpec.getSize(measureSpec);
        int contentHeightInt = (int) contentHeight;

        //If a exact value is specified, then use it; ignoring contentHeightInt.
        if (mode != MeasureSpec.EXACTLY) {
            if (mode == MeasureSpec.AT_MOST)
                res = Math.min(contentHeightInt, res); //If WRAP_CONTENT is specified, then use it; unless contentHeightInt is smaller so that it only wrap the contents
            else
                res = contentHeightInt;
        }
        return res;
    }

    /**
     * Measures the full, unclipped segment list at the current styles; autoFitToWidth calls it
     * after each size change.
     */
    private float totalTextWidth() {
        // 带左边距的片段计入边距
        float width = 0;
        for (TextSegment seg : segments) {
            applyStyle(seg.type, seg.size);
            if (seg.type == TextSegment.t_slash || seg.type == TextSegment.t_suffix || seg.type == TextSegment.t_oldPrice || seg.type == TextSegment.t_yuan_sign) {
                seg.width = paint.measureText(seg.data) + seg.marginLeft;
            } else {
                seg.width = paint.measureText(seg.data);
            }
            width += seg.width;
        }
        return width;
    }

    private int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int res = MeasureSpec.getSize(measureSpec);
        int contentWidthInt = (int) contentWidth;

        // An exact width is replaced by the content width when the view's layout params are
        // ConstraintLayout wrap_content, so the view hugs its text even under an exact spec.
        if (mode == MeasureSpec.EXACTLY)
            res = hasWrapWidth() ? contentWidthInt : res;
        else {
            if (mode == MeasureSpec.AT_MOST)
                res = Math.min(contentWidthInt, res);
            else
                res = contentWidthInt;
        }
        return res;
    }

    // 基于父容器的宽度进行字号调整，否则文字容易溢出容器
    private void autoFitToWidth(int maxW) {
        // Only the override sizes change, and onMeasure clears them first, so each measure starts
        // from the configured sizes. Levels are tried in getSizeLevels order and the first that
        // fits wins; if none fits, the last level's sizes remain.
        if (autoFitSize && maxW > 0 && totalTextWidth() > maxW) {
            for (int level : PriceSizes.getSizeLevels()) {
                int[] sizes = PriceSizes.getStandardSizes(getContext(), level);

                currencyStyle.overrideSize = sizes[1];
                integerStyle.overrideSize = sizes[0];
                decimalStyle.overrideSize = sizes[1];

                if (totalTextWidth() <= maxW) break;
            }
        }
    }

    private boolean hasWrapWidth() {
        return getLayoutParams() instanceof ConstraintLayout.LayoutParams && ((ConstraintLayout.LayoutParams) getLayoutParams()).width == ConstraintLayout.LayoutParams.WRAP_CONTENT;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PriceView);
            int size, color, textStyle, standardSize;
            // 文本样式
            size = a.getDimensionPixelSize(R.styleable.PriceView_p_text_size, 0);
            color = a.getColor(R.styleable.PriceView_p_color, Color.BLACK);
            textStyle = a.getInt(R.styleable.PriceView_p_text_style, Typeface.NORMAL);

            baseStyle.setAll(size, color, textStyle);

            // A positive p_standard_size sets only the integer and decimal sizes. Otherwise
            // p_text_size_dp takes one value for all three parts, two values as integer then
            // currency-and-decimal, or three as currency, integer, decimal.
            standardSize = a.getInt(R.styleable.PriceView_p_standard_size, -1);
            if (standardSize > 0) {
                int[] sizes = PriceSizes.getStandardSizes(context, standardSize);
                integerStyle.size = sizes[0];
                decimalStyle.size = sizes[1];
            } else {
                // 文字大小使用dp
                int[] sizes = PriceSizes.parseDpSizes(context, a.getString(R.styleable.PriceView_p_text_size_dp));
                if (sizes.length > 0) {
                    if (sizes.length == 1) {
                        currencyStyle.size = sizes[0];
                        integerStyle.size = sizes[0];
                        decimalStyle.size = sizes[0];
                    } else if (sizes.length == 2) {
                        currencyStyle.size = sizes[1];
                        integerStyle.size = sizes[0];
                        decimalStyle.size = sizes[1];
                    } else if (sizes.length == 3) {
                        currencyStyle.size = sizes[0];
                        integerStyle.size = sizes[1];
                        decimalStyle.size = sizes[2];
                    }
                }
            }

            tailKeep = a.getInt(R.styleable.PriceView_p_tail_keep, tailKeep);
            strikeThrough = a.getBoolean(R.styleable.PriceView_p_strike_through, false);
            showMask = a.getBoolean(R.styleable.PriceView_p_show_mask, false);
            autoClip = a.getBoolean(R.styleable.PriceView_p_auto_clip, autoClip);

            slashMarginLeft = a.getDimensionPixelSize(R.styleable.PriceView_p_slash_marginLeft, slashMarginLeft);
            oriPriceMarginLeft = a.getDimensionPixelSize(R.styleable.PriceView_p_oriPrice_marginLeft, oriPriceMarginLeft);
            a.recycle();
        }

        // The paint and bounds are created even without attributes, and onDraw returns early while
        // either is null. The 1 dp stroke sets the width of the strike lines.
        boundsRect = new Rect();
        paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(PriceFormatter.dpToPx(context, 1));
    }

    private TextSegment ellipsizeSegment(float width, TextSegment segment) {
        float minSpaceForShorten = width;
        if (segment.type == TextSegment.t_suffix || segment.type == TextSegment.t_slash || segment.type == TextSegment.t_oldPrice || segment.type == TextSegment.t_yuan_sign) {
            minSpaceForShorten -= segment.marginLeft;
        }
        // The ellipsis is appended before shortening, so a segment whose text fits whole still
        // comes back ending in "…". The margin is subtracted first because the returned width adds
        // it back.
        String etext = (segment.data + PriceFormatter.ellipsis);
        etext = TextUtils.ellipsize(etext, paint, minSpaceForShorten, TextUtils.TruncateAt.END).toString();
        // A result of zero or one character becomes the ellipsis alone, so null is returned only
        // when that ellipsis is wider than the space.
        if (etext.length() == 0 || etext.length() == 1) etext = PriceFormatter.ellipsis;
        float etextWidth = paint.measureText(etext);
        //At this point, if a suitable string still can't be found, then give up.
        if (etext.length() > 1 || etextWidth <= minSpaceForShorten) {
            TextSegment text = new TextSegment(segment.type, etext, segment.size, segment.marginLeft, segment.sizeSlash, segment.showLine);
            text.width = etextWidth;
            if (segment.type == TextSegment.t_suffix || segment.type == TextSegment.t_slash || segment.type == TextSegment.t_oldPrice || segment.type == TextSegment.t_yuan_sign) {
                text.width += segment.marginLeft;
            }
            return text;
        }

        return null;
    }

    /**
     * Runs on each price set and applies the same links every time.
     */
    private void linkStyles() {
        integerStyle.setParent(baseStyle);
        decimalStyle.setParent(baseStyle);

        currencyStyle.setParent(decimalStyle);
        signStyle.setParent(decimalStyle);
        maskStyle.setParent(decimalStyle);
        plainTextStyle.setParent(decimalStyle);
        suffixStyle.setParent(plainTextStyle);
        oriPriceStyle.setParent(plainTextStyle);
    }

    /**
     * A type with no case leaves the paint as the previous segment set it. t_yuan_sign uses the
     * style the segment carries, and separators take the integer style.
     */
    private void applyStyle(int type, TextStyle style) {
        switch (type) {
            case TextSegment.t_currency:
                setPaint(currencyStyle);
                break;
            case TextSegment.t_integer:
            case TextSegment.t_Separator:
                setPaint(integerStyle);
                break;
            case TextSegment.t_decimal:
                setPaint(decimalStyle);
                break;
            case TextSegment.t_sign:
                setPaint(signStyle);
                break;
            case TextSegment.t_mask:
                setPaint(maskStyle);
                break;
            case TextSegment.t_suffix:
            case TextSegment.t_slash:
                setPaint(suffixStyle);
                break;
            case TextSegment.t_oldPrice:
                setPaint(oriPriceStyle);
                break;
            case TextSegment.t_plain_text:
                setPaint(plainTextStyle);
                break;
            case TextSegment.t_yuan_sign:
                setPaint(style);
                break;
        }
    }

    private void setPaint(TextStyle style) {
        if (style == null) return;
        // Size, color and typeface are resolved through the parent chain at each call, so a change
        // to baseStyle shows on the next measure and draw.
        paint.setTextSize(style.getSize());
        paint.setColor(style.getColor());
        paint.setTypeface(style.getTypeface());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (paint == null || boundsRect == null) return;

        float cx = getPaddingLeft();//从左边开始绘制
        for (TextSegment seg : laidOutSegments) {
            applyStyle(seg.type, seg.size);

            float baseline2 = this.baseline;

            String star = "" + PriceFormatter.starChar;
            // Matches any segment whose text is a single star, plain text included. parseNumber
            // emits each mask star as its own segment, so each star is centered separately. The
            // shift moves the glyph bounds' midpoint, (top + bottom) / 2, onto the font box
            // midpoint, (ascent + descent) / 2.
            if (star.equals(seg.data)) {
                paint.getTextBounds(star, 0, star.length(), boundsRect);
                baseline2 += (paint.ascent() + paint.descent() - boundsRect.bottom - boundsRect.top) / 2;
                // 星号按字形边界垂直居中显示
                canvas.drawText(seg.data, cx, baseline2, paint);
            } else {
                if (seg.type == TextSegment.t_slash || seg.type == TextSegment.t_suffix || seg.type == TextSegment.t_oldPrice || seg.type == TextSegment.t_yuan_sign) {
                    canvas.drawText(seg.data, cx + seg.marginLeft, baseline2, paint);
                    if (seg.type == TextSegment.t_oldPrice || (seg.type == TextSegment.t_yuan_sign && seg.showLine)) {
                        // Old prices, and yuan-sign segments flagged showLine, get a line at the
                        // middle of the font box, from after the margin to the segment's right
                        // edge.
                        float oline = baseline2 + (paint.ascent() + paint.descent()) / 2;//横线高度
                        canvas.drawLine(cx + seg.marginLeft, oline, cx + seg.width, oline, paint);
                    }
                } else {
                    canvas.drawText(seg.data, cx, baseline2, paint);
                }
            }
            cx += seg.width;
        }
        // Spans from the view's left edge, through the left padding, to the end of the last
        // segment, in the integer part's color.
        if (strikeThrough) {
            paint.setColor(integerStyle.getColor());
            canvas.drawLine(0, centerY, cx, centerY, paint);//横线绘制
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxW = MeasureSpec.getSize(widthMeasureSpec);
        // 更新样式

        resetStyles();
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        // An unspecified spec with size 0 gives no width to fit, so segments are only measured,
        // with no autofit, clipping or ellipsis.
        if (mode == MeasureSpec.UNSPECIFIED && MeasureSpec.getSize(widthMeasureSpec) == 0) {
            laidOutSegments = measureSegments(segments);
        } else {
            // Must run before fitSegments, which measures with whatever size overrides this
            // leaves.
            autoFitToWidth(maxW);
            laidOutSegments = fitSegments(segments, maxW);
        }

        computeMetrics();

        // The specs are resolved only after computeMetrics has refreshed the content size.
        int w = measureWidth(widthMeasureSpec);
        int h = measureHeight(heightMeasureSpec);

        setMeasuredDimension(w, h);
    }

    private ArrayList<TextSegment> measureSegments(ArrayList<TextSegment> segments) {
        // Returns the same segment objects with their widths filled in; nothing is dropped.
        ArrayList<TextSegment> measured = new ArrayList<>(10);
        float cw;
        for (TextSegment segment : segments) {
            applyStyle(segment.type, segment.size);
            cw = paint.measureText(segment.data);

            segment.width = cw;
            // 带左边距的片段计入边距
            if (segment.type == TextSegment.t_slash || segment.type == TextSegment.t_suffix || segment.type == TextSegment.t_oldPrice || segment.type == TextSegment.t_yuan_sign) {
                segment.width += segment.marginLeft;
            }

            measured.add(segment);
        }
        return measured;
    }

    public PriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public PriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public void setCurrencyStyle(int textSize, int colorRes, int textStyle) {
        currencyStyle.setAll(PriceFormatter.getDimensionPx(getContext(), textSize), PriceFormatter.getColorRes(getContext(), colorRes), textStyle);
    }

    public void setSizeResourcePair(int intSize, int decimalSize) {
        // The decimal size is also given to the currency sign.
        setSizesResource(decimalSize, intSize, decimalSize);
    }

    public void setSizePair(int intSize, int decimalSize) {
        setSizesPx(decimalSize, intSize, decimalSize);
    }

    /* 外部公开接口 */

    public void setPriceWithSuffix(String price, String suffix) {
        setPriceWithParts(price, suffix, null);
    }

    public void setPriceWithParts(String price, String suffixOrSlash, String oldPrice) {
        // tokenize runs with addUnit on and filter index 0, so only the first numeric run in price
        // is split into styled parts, with a yuan sign added if missing; any later runs stay plain
        // text. A suffix is preceded by a slash segment, and the old price gets a yuan prefix when
        // it lacks one.
        if (showMask) {
            price = PriceFormatter.maskPrice(price);
            oldPrice = PriceFormatter.maskPrice(oldPrice);
        }

        segments = PriceFormatter.tokenize(price, true, tailKeep, 0);
        if (!TextUtils.isEmpty(suffixOrSlash)) {
            segments.add(new TextSegment(TextSegment.t_slash, PriceFormatter.slashChar + "", FontConfig.defaultStyle + slashMarginLeft));
            segments.add(new TextSegment(TextSegment.t_suffix, suffixOrSlash, FontConfig.defaultStyle));
        }

        if (!TextUtils.isEmpty(oldPrice)) {
            oldPrice = PriceFormatter.addYuanPrefix(oldPrice);
            segments.add(new TextSegment(TextSegment.t_oldPrice, oldPrice, oriPriceMarginLeft));
        }

        linkStyles();
        // Clears autofit overrides left by an earlier measure. applyPrice skips this and relies on
        // onMeasure to clear them.
        resetStyles();
        requestLayout();
    }

    public void setSizesResource(int currencySize, int intSize, int decimalSize) {
        // These size setters, like the style and color setters below, only store values and
        // request no layout; they show once a price is set or the view is laid out again.
        currencyStyle.size = PriceFormatter.getDimensionPx(getContext(), currencySize);
        integerStyle.size = PriceFormatter.getDimensionPx(getContext(), intSize);
        decimalStyle.size = PriceFormatter.getDimensionPx(getContext(), decimalSize);
    }

    public void setSizesDp(int currencySize, int intSize, int decimalSize) {
        // Math.max turns negative results into 0; a null context makes dpToPx return 0 as well.
        currencyStyle.size = Math.max(0, PriceFormatter.dpToPx(getContext(), currencySize));
        integerStyle.size = Math.max(0, PriceFormatter.dpToPx(getContext(), intSize));
        decimalStyle.size = Math.max(0, PriceFormatter.dpToPx(getContext(), decimalSize));
    }

    public void setDefaultSizeDp(int size) {
        baseStyle.size = Math.max(0, PriceFormatter.dpToPx(getContext(), size));
    }

    public void setSizesPx(int currencySize, int intSize, int decimalSize) {
        currencyStyle.size = Math.max(0, currencySize);
        integerStyle.size = Math.max(0, intSize);
        decimalStyle.size = Math.max(0, decimalSize);
    }

    public void setSizeResource(int size) {
        setSizesResource(size, size, size);
    }

    public void setSizeDp(int size) {
        setSizesDp(size, size, size);
    }

    public void setSize(int size) {
        setSizesPx(size, size, size);
    }

    public void setTextStyle(int textStyle) {
        // Inherited by every style that leaves its own textStyle at -1.
        baseStyle.textStyle = textStyle;
    }

    public void setColorResource(int colorResource) {
        // White passed here is stored as -2 by TextStyle, so it does not read as unset.
        baseStyle.setColorValue(PriceFormatter.getColorRes(getContext(), colorResource));
    }

    public void setColor(int color) {
        baseStyle.setColorValue(color);
    }

    public void setTail(int tail) {
        this.tailKeep = tail;
    }

    public void setStrikeThrough(boolean strikeThrough) {
        this.strikeThrough = strikeThrough;
    }

    // 内置规范字号
    public void setStandardSize(int level) {
        int sizes[] = PriceSizes.getStandardSizes(getContext(), level);
        // Only the integer and decimal sizes change; a currency style without its own size keeps
        // inheriting the decimal size.
        integerStyle.size = sizes[0];
        decimalStyle.size = sizes[1];
    }

    public void setShowMask(boolean showMask) {
        this.showMask = showMask;
    }

    public void setPlainStyle(int textSize, int colorRes, int textStyle) {
        plainTextStyle.setAll(PriceFormatter.getDimensionPx(getContext(), textSize), PriceFormatter.getColorRes(getContext(), colorRes), textStyle);
    }

    public void setIntegerStyle(int textSize, int colorRes, int textStyle) {
        integerStyle.setAll(PriceFormatter.getDimensionPx(getContext(), textSize), PriceFormatter.getColorRes(getContext(), colorRes), textStyle);
    }

    public void setDecimalStyle(int textSize, int colorRes, int textStyle) {
        decimalStyle.setAll(PriceFormatter.getDimensionPx(getContext(), textSize), PriceFormatter.getColorRes(getContext(), colorRes), textStyle);
    }

    /**
     * 设置：价格与分隔号（如：/）间的间距大小
     */
    public void setSlashMarginLeft(int width) {
        // Read when setPriceWithParts builds the slash segment, so it must be set before the
        // price; the same holds for the old-price margin.
        slashMarginLeft = width;
    }

    /**
     * 设置：原价左侧的间距大小
     */
    public void setOriPriceMarginLeft(int width) {
        oriPriceMarginLeft = width;
    }

    public void setAutoFitSize(boolean autoFitSize) {
        this.autoFitSize = autoFitSize;
    }

    // 截断那些超出显示范围的字符，默认不截断
    public void setAutoClip(boolean autoClip) {
        this.autoClip = autoClip;
    }

    public void setPrice(String price) {
        // Splits every numeric run and adds a yuan sign to each one that lacks it.
        setPriceFormatted(price, true, -1);
    }

    public void setPriceFormatted(String price, boolean addUnit, int index) {
        applyPrice(price, addUnit, index);
    }

    private void applyPrice(String price, boolean addUnit, int index) {

        if (showMask) {
            price = PriceFormatter.maskPrice(price);
        }

        // Styles are not reset here; onMeasure clears the overrides before laying out.
        segments = PriceFormatter.tokenize(price, addUnit, tailKeep, index);

        linkStyles();

        requestLayout();
    }
}
