/*
 * A ViewFlipper for a home-page marquee that reads its styling from HomeMarqueeView XML attributes
 * in the constructor and applies the flip interval at once. The other attribute values are kept in
 * fields, and the current item's position is read from the tag of the child on show.
 */
package com.fn.b2b.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ViewFlipper;

import com.fn.b2b.common.R;
import com.fn.b2b.main.home.bean.HomeMarqueeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * marqueeview
 */
public class HomeMarqueeView extends ViewFlipper {

    /** Context*/
    private Context context;
    /** 展示数据列表*/
    private List<HomeMarqueeItem> items;
    /** 是否设置了mvAnimDuration*/
    private boolean hasAnimDuration = false;
    /** 切换时间间隔*/
    private int interval = 2000;
    /** 动画的时间间隔*/
    private int animDuration = 500;
    /** 标题的字体大小*/
    private int textSize = 14;
    /** 标题的字体颜色*/
    private int textColor = 0xffffffff;
    /** 单行展示*/
    private boolean singleLine = false;

    /**
     * Default alignment; the mvGravity attribute switches it to center for 1 or right-aligned for
     * 2, and any other value keeps it.
     */
    private int gravity = Gravity.CENTER_VERTICAL|Gravity.LEFT;
    public HomeMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        if (items == null) {
            items = new ArrayList<HomeMarqueeItem>(16);
        }
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.HomeMarqueeView);
        interval = ta.getInteger(R.styleable.HomeMarqueeView_mvInterval, interval);
        // Records whether mvAnimDuration was given at all, apart from its value.
        hasAnimDuration = ta.hasValue(R.styleable.HomeMarqueeView_mvAnimDuration);
        singleLine = ta.getBoolean(R.styleable.HomeMarqueeView_mvSingleLine, false);
        animDuration = ta.getInteger(R.styleable.HomeMarqueeView_mvAnimDuration, animDuration);
        if (ta.hasValue(R.styleable.HomeMarqueeView_mvTextSize)) {
            // getDimension yields pixels, truncated to int here.
            textSize = (int) ta.getDimension(R.styleable.HomeMarqueeView_mvTextSize, textSize);
        }
        if (ta.hasValue(R.styleable.HomeMarqueeView_mvTextColor)) {
            textColor = ta.getColor(R.styleable.HomeMarqueeView_mvTextColor, textColor);
        }
        int ordinal = ta.getInt(R.styleable.HomeMarqueeView_mvGravity, 0);
        if(ordinal==1){
            gravity = Gravity.CENTER;
        }else if(ordinal==2){
            gravity = Gravity.CENTER_VERTICAL|Gravity.RIGHT;
        }
        // The TypedArray is recycled once its values are copied out.
        ta.recycle();
        setFlipInterval(interval);
    }

    /** 获取当前被选中的item position*/
    public int getPosition() {
        View childAt = getCurrentView();
        // Expects every child's tag to be an Integer position; a null current view or a missing or
        // non-Integer tag throws.
        return (int) childAt.getTag();
    }

    public interface OnItemClickListener {

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    }
}
