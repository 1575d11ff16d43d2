package lib.component.ptr.internal;

import android.widget.FrameLayout;

/**
 * 下拉刷新控件头部或底部的视图：把自己的 view 放进控件给出的容器里，并随拉动的状态变化。
 */
public interface PullLoadView {

    /**
     * 已拉过刷新距离，松手即加载
     */
    void onReleaseToLoad();

    /**
     * 正在拉动，还未到刷新距离
     */
    void onPullToLoad();

    /**
     * 回到初始状态（松手未刷新或刷新结束）
     */
    void onReset();

    /**
     * 头部/底部露出的距离（px），每次变化时回调
     */
    void onPullOffset(int offset);

    /**
     * 开始刷新/加载
     */
    void onLoading();

    /**
     * 创建视图并加入 frameLayout
     */
    void onCreateView(FrameLayout frameLayout);

    /**
     * 刷新/加载完成
     */
    void onComplete();
}
