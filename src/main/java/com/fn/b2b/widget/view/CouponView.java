/*
 * Lays out coupon tag chips in a single row, left to right, with 5 dp between them and no
 * wrapping. setTagViews replaces the children with chips. onMeasure measures each chip at its
 * natural size and permanently removes the first chip that overflows the available width, plus
 * every chip after it. onLayout then places the remaining chips from the left padding,
 * top-aligned.
 */
package com.fn.b2b.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fn.b2b.common.R;
import com.fn.b2b.utils.bean.Tag;

import java.util.List;

import lib.core.utils.ColorUtil;
import lib.core.utils.ConvertUtil;

public class CouponView extends ViewGroup {

    private int spacing;
    private Context context;

    public CouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        spacing = ConvertUtil.getInstance()
                .dpToPxWithContext(context, 5.0F);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int curLeft = getPaddingLeft();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // 设置绘制起点（向左） 和 终点（向右）
            curLeft = curLeft + childWidth + spacing;
            int curTop = getPaddingTop() + childHeight;
            // 简单 不换行
            child.layout(curLeft - childWidth - spacing, curTop - childHeight,
                    curLeft - spacing, curTop);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measureSize returns the current width when the spec is not EXACTLY, which is 0 before
        // the first layout; the else branch then measures in the default way.
        int width = measureSize(widthMeasureSpec)
                - getPaddingLeft() - getPaddingRight();
        if (width > 0) {
            final int count = getChildCount();
            // 已占用的宽度
            int cur = 0;
            int height = 0;
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                // Measured with no constraint, so each child reports its natural size.
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                cur += child.getMeasuredWidth();
                // 能获取到child的宽高
                height = child.getMeasuredHeight();
                cur += spacing;
                // 大于传入的宽度 则 移除
                // 简单 一行
                if (cur - spacing > width) {
                    removeViews(i, count - i);
                    break;
                }
            }
            setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(),
                    height
                            + getPaddingTop() + getPaddingBottom());
        } else {
            measureChildren(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private int measureSize(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = getWidth();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * 设置优惠券标签
     */
    public void setTagViews(List<Tag> tags) {
        // A null list keeps the current chips; an empty list clears them.
        if(tags != null){
            removeAllViews();
            for(int i = 0;i<tags.size();i++){
                Tag tag = tags.get(i);
                // Inflated without a parent, so addView below supplies the layout params:
                // wrap_content width and a fixed 15 dp height.
                View child = LayoutInflater.from(getContext()).inflate(R.layout.view_text_border_view, null);
                TextView view = child.findViewById(R.id.tv_text);
                view.setText(tag.name);
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
                view.setTextColor(ColorUtil.parseColorOrWhite(tag.color));
                addView(child,ViewGroup.LayoutParams.WRAP_CONTENT, ConvertUtil.getInstance().dpToPxWithContext(context,15.0F));
            }
        }
    }
}
