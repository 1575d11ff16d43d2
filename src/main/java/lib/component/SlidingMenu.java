/*
 * Inherits all behaviour from SwipeMenuLayout and offers only the constructor taking an
 * AttributeSet, as XML inflation uses.
 */
package lib.component;

import android.content.Context;
import android.util.AttributeSet;

import com.fn.b2b.widget.view.SwipeMenuLayout;

/**
 * 左滑露出菜单的行：第一个子 View 为内容，其后为菜单；scrollTo(0, 0) 收起菜单
 */
public class SlidingMenu extends SwipeMenuLayout {

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
