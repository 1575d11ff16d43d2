/*
 * Resizes a top bar so that it extends under the status bar. The view's height becomes 44dp plus
 * the status bar height, its width matches the parent, and the status bar height becomes its top
 * padding, so the content keeps a 44dp band below the status bar.
 */
package invoice2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.home.StatusBarHelper;

import lib.core.utils.ConvertUtil;

public class StatusBarAdjuster {

    public static StatusBarAdjuster create() {
        return new StatusBarAdjuster();
    }

    /**
     * 高度加上状态栏高度，并以状态栏高度作为顶部内边距
     */
    public void applyTopPadding(Context context, View view) {

        // The cast requires the view's layout params to be MarginLayoutParams; any other type
        // throws ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        final int stateHeight = StatusBarHelper.getStatusBarHeight(context);
        // If 44dp is 132px and the status bar is 72px, the height is 204px, and the 72px top
        // padding leaves 132px for content.
        layoutParams.height = ConvertUtil.getInstance().dpToPxWithContext(context, 44.0F) + stateHeight;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(layoutParams);
        int paddingLeft = 0;
        int paddingTop = stateHeight; //状态栏高度
        // The left, right and bottom padding are reset to 0, replacing any padding the view had
        // before.
        view.setPadding(paddingLeft,
                paddingTop,
                0,
                0);
    }


}
