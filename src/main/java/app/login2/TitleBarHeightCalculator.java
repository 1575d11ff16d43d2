/*
 * Computes the title bar's full height in pixels as the status bar height plus a fixed title
 * height converted from dp.
 */
package app.login2;

import android.content.Context;

import app.home.StatusBarHelper;

import lib.core.utils.ConvertUtil;

/**
 * 标题栏高度计算器
 * 职责：计算TitleBar的完整高度（标题栏 + 状态栏）
 */
public class TitleBarHeightCalculator {

    /**
     * 计算标题栏总高度（包含状态栏）
     * @param context 上下文
     * @return 标题栏总高度（px）
     */
    public int calculateHeight(Context context) {
        // 266 - 222 is 44, so the title part is 44 dp.
        int titleHeight = 266 - 222;
        int statusHeight = StatusBarHelper.getStatusBarHeight(context);
        return statusHeight + ConvertUtil.getInstance().dpToPxWithContext(context, titleHeight);
    }
}
