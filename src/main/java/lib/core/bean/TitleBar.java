/*
 * Toolbar subclass whose centred title, custom header frame and shadow line are handed in through
 * setters after construction, not created here. Until setToolbarTitle supplies a TextView, title
 * text goes to Toolbar's own title; after that, text and colour go to that view. setCustomView
 * puts one view into the extend frame, and setExtendViewVisibility keeps the frame and the centred
 * title from showing at the same time. Visibility changes are copied to the shadow view, so both
 * hide together.
 */
package lib.core.bean;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

/**
 * 页面标题栏：居中标题、可替换标题的扩展区域及底部阴影线，由PageLayout创建
 */
public class TitleBar extends Toolbar {

    /**
     * 居中标题
     */
    private TextView toolbarTitle;
    /**
     * 扩展区域，放置自定义标题视图
     */
    private FrameLayout extendFrame;
    /**
     * 标题栏下方的阴影线
     */
    private View toolbarShadow;

    public TitleBar(Context context) {
        super(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setToolbarTitle(TextView toolbarTitle) {
        this.toolbarTitle = toolbarTitle;
    }

    public void setExtendFrame(FrameLayout extendFrame) {
        this.extendFrame = extendFrame;
    }

    public void setToolbarShadow(View toolbarShadow) {
        this.toolbarShadow = toolbarShadow;
    }

    public View getToolbarShadow() {
        return toolbarShadow;
    }

    /**
     * 标题显示在居中的标题控件上，而不是Toolbar自带的左侧标题
     */
    @Override
    public void setTitle(CharSequence title) {
        // A null toolbarTitle means no centred view has been injected yet, so the text goes to
        // Toolbar's built-in title instead of being dropped.
        if (toolbarTitle == null) {
            super.setTitle(title);
            return;
        }
        toolbarTitle.setText(title);
    }

    public void setTextColor(int color) {
        // Before a title view is injected the colour is ignored; Toolbar's own title colour is
        // left unchanged.
        if (toolbarTitle != null) {
            toolbarTitle.setTextColor(color);
        }
    }

    /**
     * 标题栏与阴影线一起显示或隐藏
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (toolbarShadow != null) {
            toolbarShadow.setVisibility(visibility);
        }
    }

    /**
     * 清空当前菜单后加载新菜单
     */
    public void setMenuRes(int menuRes) {
        // inflateMenu adds to the existing menu, so clearing first keeps repeated calls from
        // stacking items.
        getMenu().clear();
        inflateMenu(menuRes);
    }

    public void setMenuResource(int menuRes) {
        setMenuRes(menuRes);
    }

    public void inflateMenuRes(int menuRes) {
        setMenuRes(menuRes);
    }

    /**
     * 用自定义视图替换居中标题
     */
    public void setCustomView(Context context, View view) {
        if (extendFrame == null || view == null) {
            return;
        }
        // addView would throw for a view that still has a parent, so the view is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Only one custom view is kept; it fills the width and wraps its height.
        extendFrame.removeAllViews();
        extendFrame.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setExtendViewVisibility(true);
    }

    public void setTitleView(Context context, View view) {
        setCustomView(context, view);
    }

    public void setCenterView(Context context, View view) {
        setCustomView(context, view);
    }

    /**
     * 显示扩展区域时隐藏居中标题，反之亦然
     */
    public void setExtendViewVisibility(boolean visible) {
        if (extendFrame != null) {
            extendFrame.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (toolbarTitle != null) {
            toolbarTitle.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }
}
