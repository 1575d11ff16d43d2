/*
 * Shows tvPrice, tvPriceUnit and tvOriPrice in a row and, when their measured text no longer fits,
 * gives up space in a fixed order: tvOriPrice first, then the unit, then the price's decimals, and
 * finally an end ellipsis on the price. adjustLayout measures against maxWidth, or the screen
 * width when that is 0, and records each decision in flags. A layout-change listener, installed
 * while the view is attached, re-runs adjustLayout after each layout. onLayout re-applies the
 * recorded flags so that a layout pass does not undo them.
 */
package lib.component.price;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Method;

import lib.component.R;

public class PriceAdjustScribingView extends LinearLayout {

    private TextView tvPrice, tvPriceUnit, tvOriPrice;
    /**
     * 0 means no limit was set, and adjustLayout then measures against the screen width.
     */
    private int maxWidth = 0;
    /**
     * 0 means not loaded yet; adjustLayout fills this and bigTextSize from the dimension resources
     * on its first run and keeps them afterwards.
     */
    private int smallTextSize = 0;
    private int bigTextSize = 0;
    /**
     * Turns true after the first layout change, so a later re-attach runs adjustLayout at once
     * instead of waiting for the next layout.
     */
    private boolean layoutChanged = false;
    private OnLayoutChangeListener layoutChangeListener;

    public PriceAdjustScribingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PriceAdjustScribingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        ViewGroup view = (ViewGroup) View.inflate(getContext(), R.layout.view_price_adjust_scribing, this);
        tvPrice = view.findViewById(R.id.tv_price);
        tvPriceUnit = view.findViewById(R.id.tv_price_unit);
        tvOriPrice = view.findViewById(R.id.tv_ori_price);

    }

    /**
     * Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28. With a null context
     * it uses the system display density.
     */
    public final int dp2px(Context context, float dp) {
        float scale;
        if (context == null) {
            scale = Resources.getSystem().getDisplayMetrics().density;
        } else {
            scale = context.getResources().getDisplayMetrics().density;
        }
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Set by adjustLayout, read and re-applied by onLayout.
     */
    private boolean tvOriPriceHasGone;
    private boolean tvPriceUnitHasGone;
    private boolean tvPriceHasGoneTail;
    private boolean tvPriceHasEllipsize;
    // tvPrice's text as the last pass left it; the flags above hold for this text alone.
    private CharSequence fittedPrice;

    public void adjustLayout() {
        // These flags describe only this pass; onLayout reapplies whatever they record. The unit
        // and original price are shown again, and the checks below hide them if they don't fit.
        tvOriPrice.setVisibility(VISIBLE);
        tvPriceUnit.setVisibility(VISIBLE);
        tvOriPriceHasGone = false;
        tvPriceUnitHasGone = false;
        tvPriceHasGoneTail = false;
        tvPriceHasEllipsize = false;
        smallTextSize = smallTextSize == 0 ? getContext().getResources().getDimensionPixelSize(R.dimen.font_size_12) : smallTextSize;
        bigTextSize = bigTextSize == 0 ? getContext().getResources().getDimensionPixelSize(R.dimen.font_size_18) : bigTextSize;
        Log.i("zss", "onLayoutChange  LinearLayout.getWidth()=" + getWidth() + "  getMeasuredWidth "
                + getMeasuredWidth() + " 屏幕宽度  getScreenWidth   " + getScreenWidth() + "  外界 传入的最大的 宽 maxWidth "
                + maxWidth);

        // getScreenWidth returns 0 on failure, so with maxWidth also 0 the limit is 0 and any
        // non-empty text counts as too wide.
        int maxDisplayWidth = maxWidth == 0 ? (int) getScreenWidth() : maxWidth;

        //复制 tvPrice 的画笔，量宽时不改动 tvPrice 自己的画笔
        TextPaint paintSmall = new TextPaint(tvPrice.getPaint());
        paintSmall.setTextSize(smallTextSize);
        //小数部分 已经设置 好了大小
        TextPaint paintBig = new TextPaint(tvPrice.getPaint());
        paintBig.setTextSize(bigTextSize);
        String text = tvPrice.getText().toString();
        // Splits on a literal dot: "12.50" gives ["12", "50"], and text without a dot gives a
        // single element.
        String[] split = text.split("\\.");

        // These two blocks only log; the price width the checks use is computed again at
        // onlyPvPrice.
        if (split.length > 1) {
            String decimalPart = split[1];
            float pvPrice = paintSmall.measureText(decimalPart) + paintBig.measureText(split[0]);
            Log.i("zss ", "getFocus   paintSmall   " + paintSmall.measureText(split[1])
                    + " paintBig " + paintBig.measureText(split[0]) + " tvPrice " + pvPrice
                    + "  tvPrice  getWidth " + tvPrice.getWidth() + " tvPrice  getMeasuredWidth "
                    + tvPrice.getMeasuredWidth());
        }
        if (split.length == 1) {
            float pvPrice = paintBig.measureText(split[0]);
            Log.i("zss ", "getFocus        tvPrice " + pvPrice
                    + "  tvPrice  getWidth " + tvPrice.getWidth() + " tvPrice  getMeasuredWidth "
                    + tvPrice.getMeasuredWidth());
        }
        // Unlike the price paints, this is the unit view's own paint, set to the size it already
        // has.
        TextPaint paintUnit = tvPriceUnit.getPaint();
        paintUnit.setTextSize(tvPriceUnit.getTextSize());
        Log.i("zss ", "getFocus  tvPriceUnit   "
                + paintUnit.measureText(tvPriceUnit.getText().toString())
                + "    tvPriceUnit  getWidth   " + tvPriceUnit.getWidth()
                + " tvPriceUnit  getMeasuredWidth " + tvPriceUnit.getMeasuredWidth());
        TextPaint paintOri = tvOriPrice.getPaint();
        paintOri.setTextSize(tvOriPrice.getTextSize());
        Log.i("zss ", "getFocus  tvOriPrice   "
                + paintOri.measureText(tvOriPrice.getText().toString())
                + "   tvOriPrice  getWidth  " + tvOriPrice.getWidth()
                + " tvOriPrice  getMeasuredWidth " + tvOriPrice.getMeasuredWidth());
        // Both margins come from the LinearLayout params of the inflated children and are already
        // in pixels.
        int unitMarginStart = ((LinearLayout.LayoutParams) tvPriceUnit.getLayoutParams()).getMarginStart();
        int oriMarginStart = ((LinearLayout.LayoutParams) tvOriPrice.getLayoutParams()).getMarginStart();
        Log.d("zss     ", "  间隙 宽度 " + dp2px(getContext(), unitMarginStart + oriMarginStart) + "  unitMarginStart  " + unitMarginStart + "  oriMarginStart  " + oriMarginStart);
        // The integer part is measured at the big size and the decimals at the small size; the dot
        // itself is dropped by split and not measured.
        int onlyPvPrice = (int) (split.length > 1 ? (paintSmall.measureText(split[1]) + paintBig.measureText(split[0])) : paintBig.measureText(split[0]));
        int onlyUnitPrice = (int) paintUnit.measureText(tvPriceUnit.getText().toString());
        int oriPrice = (int) paintOri.measureText(tvOriPrice.getText().toString());
        // For example, price 120, unit 30 and unit margin 8 give noOriPrice 158; tvOriPrice 60 and
        // its margin 10 give all 228. With a limit of 200, only tvOriPrice is hidden.
        int noOriPrice = onlyPvPrice + onlyUnitPrice + unitMarginStart;
        int all = noOriPrice + oriPrice + oriMarginStart;
        Log.d("zss  ", "  all  " + all + "  noOriPrice  " + noOriPrice + "  onlyPvPrice " + onlyPvPrice);


        Log.d("zss ", "  当前的价格 " + tvPrice.getText().toString());

        // Each width below contains the next, so once a smaller total is too wide every larger one
        // is too, and the parts are given up in order.
        if (all > maxDisplayWidth) {
            Log.d("zss ", " 隐藏 划线价格");
            tvOriPrice.setVisibility(GONE);
            tvOriPriceHasGone = true;
        }

        if (noOriPrice > maxDisplayWidth) {
            Log.d("zss ", " 隐藏  单位  ");
            tvPriceUnit.setVisibility(GONE);
            tvPriceUnitHasGone = true;
        }

        if (onlyPvPrice > maxDisplayWidth) {
            Log.d("zss ", " 隐藏内容    " + tvPrice.getText());

            // Keeps only the integer part and sizes its first character small and the rest big;
            // the span over 0..1 needs that part to have at least one character.
            String[] split1 = tvPrice.getText().toString().split("\\.");
            SpannableString spannableString = new SpannableString(split1[0]);
            spannableString.setSpan(new AbsoluteSizeSpan(smallTextSize), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(bigTextSize), 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPrice.setText(spannableString);

            Log.d("zss ", " 隐藏 钱的 后两位  split  " + split[0] + " 调整后 宽度  paint " + paintBig.measureText(split[0]) + "  tvPrice  getWidth " + tvPrice.getWidth() + " tvPrice  getMeasuredWidth " + tvPrice.getMeasuredWidth());
            tvPrice.setEllipsize(null);
            tvPriceHasGoneTail = true;
            // The new width measures the whole integer part at the big size, including the first
            // character that is shown small.
            onlyPvPrice = (int) paintBig.measureText(split1[0]);
        }

        // If even the integer part is too wide, the price is cut with an end ellipsis instead.
        if (onlyPvPrice > maxDisplayWidth) {
            Log.d("zss ", "  钱的   + 省略  点点点   ");
            tvPriceHasEllipsize = true;
            tvPrice.setEllipsize(TextUtils.TruncateAt.END);
        }
        // Holds the TextView's own text after any cut, so onLayout's identity check can tell
        // whether a caller has set a new price since.
        fittedPrice = tvPrice.getText();
    }

    public void setMinusListener(PriceAdjustScribingView.MinusListener priceListener) {
    }

    public interface MinusListener {
    }

    /**
     * Looks the application up by reflection, first through ActivityThread.currentApplication and
     * then through AppGlobals.getInitialApplication; it returns null if both fail.
     */
    public final Context getApplicationContext() {
        Application application = null;
        try {
            Method method = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
            application = (Application) method.invoke(null, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (application != null) {
            return application;
        }
        try {
            Method method = Class.forName("android.app.AppGlobals").getMethod("getInitialApplication");
            return (Application) method.invoke(null, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
            return application;
        }
    }

    /**
     * From Android R it takes the width of the maximum window bounds; below that, the default
     * display's widthPixels. Any exception, such as a null application context, yields 0.
     */
    public final float getScreenWidth() {
        try {
            WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Rect bounds = wm.getMaximumWindowMetrics().getBounds();
                return bounds.right - bounds.left;
            }
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            return outMetrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0f;
    }

    public TextView getTvOriPrice() {
        return tvOriPrice;
    }

    public TextView getTvPrice() {
        return tvPrice;
    }

    public TextView getTvPriceUnit() {
        return tvPriceUnit;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d("zss   ", "onAttachedToWindow");
        // Every later layout change re-runs the fitting, until the view is detached.
        layoutChangeListener = new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int layoutLeft, int layoutTop, int layoutRight, int layoutBottom, int oldLayoutLeft, int oldLayoutTop, int oldLayoutRight, int oldLayoutBottom) {
                layoutChanged = true;
                adjustLayout();
            }
        };
        addOnLayoutChangeListener(layoutChangeListener);

        // False on the first attach, when the listener's first callback does the fitting; true on
        // a re-attach after layouts have already happened.
        if (layoutChanged) adjustLayout();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeOnLayoutChangeListener(layoutChangeListener);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        Log.d("zss onLayout ", " getWidth() " + getWidth() + " getMeasuredWidth  " + getMeasuredWidth() + "  tvPriceUnitHasGone  " + tvPriceUnitHasGone + "  tvOriPriceHasGone  "
                + tvOriPriceHasGone + "  tvPriceHasGoneTail  " + tvPriceHasGoneTail + "  tvPriceHasEllipsize " + tvPriceHasEllipsize);
        // A layout pass may undo what adjustLayout changed, so the recorded decisions are applied
        // again here. A price set since that pass keeps its decimals until adjustLayout, which
        // runs after this layout, measures it.
        if (tvPrice.getText() != fittedPrice) tvPriceHasGoneTail = false;
        // Visibility and ellipsize are restored from the flags of the last adjustLayout pass.
        if (tvPriceUnitHasGone) {
            tvPriceUnit.setVisibility(GONE);
        }
        if (tvOriPriceHasGone) {
            tvOriPrice.setVisibility(GONE);
        }
        if (tvPriceHasGoneTail) {
            Log.d("zss ", " 隐藏内容  11111111  " + tvPrice.getText());
            // Cutting text that already has no dot leaves the same characters; only the size spans
            // are rebuilt.
            String[] split1 = tvPrice.getText().toString().split("\\.");
            tvPrice.setEllipsize(null);
            SpannableString spannableString = new SpannableString(split1[0]);
            spannableString.setSpan(new AbsoluteSizeSpan(smallTextSize), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(bigTextSize), 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPrice.setText(spannableString);
        }
        if (tvPriceHasEllipsize) {
            Log.d("zss ", "  钱的  1111111 + 省略  点点点   ");
            tvPrice.setEllipsize(TextUtils.TruncateAt.END);

        }
    }

    /**
     * Also forces the layout width to the limit, so the view must already have layout params when
     * this is called.
     */
    public void setMaxScreenWidth(int maxDisplayWidth) {
        this.maxWidth = maxDisplayWidth;
        getLayoutParams().width = maxWidth;

    }
}
