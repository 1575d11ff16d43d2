package lib.component.ptr;

import android.graphics.drawable.Drawable;

/**
 * 默认加载布局（下拉/上拉时的提示文字与图标）的设置项，由 PullToRefreshBase.getLoadingLayoutProxy 取得。
 */
public interface ILoadingLayout {

    /**
     * 拉动未到刷新距离时显示的文字
     */
    void setPullLabel(CharSequence pullLabel);

    /**
     * 拉过刷新距离、松手即刷新时显示的文字
     */
    void setReleaseLabel(CharSequence releaseLabel);

    /**
     * 正在刷新时显示的文字
     */
    void setRefreshingLabel(CharSequence refreshingLabel);

    /**
     * 文字旁的图标，null 时不显示图标
     */
    void setLoadingDrawable(Drawable drawable);
}
