/*
 * Recomputes the popup height from the anchor's on-screen position each time one of the two
 * overridden showAsDropDown calls runs, then shows through PopupWindow as usual. The new height
 * stays set for later shows.
 */
package com.fn.b2b.widget.view;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 全屏高度的下拉弹窗：Android 7.0 起 MATCH_PARENT 的弹窗在 showAsDropDown 时会盖住整个屏幕，
 * 这里把高度改为锚点下沿到屏幕底部的距离，使弹窗从锚点下方开始
 */
public class UIPopupWindow extends PopupWindow {

    public UIPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void showAsDropDown(View anchor) {
        fitHeightBelow(anchor, 0);
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        fitHeightBelow(anchor, yoff);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    private void fitHeightBelow(View anchor, int yoff) {
        // API levels below N, or a null anchor, keep the height given at construction or set
        // earlier.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && anchor != null) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // Screen height minus the anchor's visible bottom minus the y offset. For example,
            // 1920 - 300 - 20 gives 1600.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom - yoff;
            // A result of zero or less, when the anchor sits at the bottom edge or lower, leaves
            // the previous height unchanged.
            if (height > 0) {
                setHeight(height);
            }
        }
    }
}
