/*
 * A bottom-navigation entry with an id, a title and a native flag, plus either drawable icon ids
 * or icon URLs for the normal and selected states. Its colours default to resource ids.
 */
package com.fn.b2b.widget.bean;

import com.fn.b2b.common.R;

public class BottomNavigationItem {

    public int id;
    public String title;
    public int activeIcon;
    public int icon;
    public int mNormalColor = R.color.color_999999;
    public int mSelectedColor = R.color.main_color;
    public String mNormalIconUrl;
    public String mSelectedIconUrl;
    public boolean mIsNative;
    public String defaultTitle;
    public String targetUrl;

    public BottomNavigationItem(int id, String title, boolean isNative) {
        this.id = id;
        this.title = title;
        mIsNative = isNative;
    }

    /**
     * Sets the drawable resource ids for the unselected and selected states.
     */
    public void nativeIcon(int normalIcon, int activeIcon) {
        icon = normalIcon;
        this.activeIcon = activeIcon;
    }

    /**
     * Sets icon URLs for the same two states; the int icon fields stay unchanged.
     */
    public void urlIcon(String normalIcon, String activeIcon) {
        mNormalIconUrl = normalIcon;
        mSelectedIconUrl = activeIcon;
    }
}
