/*
 * A SlidingMenu subclass that only adds the constructor used when inflating from XML.
 */
package com.fn.b2b.main.center.view;

import android.content.Context;
import android.util.AttributeSet;

import lib.component.SlidingMenu;

/**
 * 自定义View
 */
public class RecentBrowseSlidingMenu extends SlidingMenu {

    public RecentBrowseSlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
