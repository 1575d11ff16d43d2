/*
 * Runs a pull gesture as a small state machine. onInterceptTouchEvent decides when to take over a
 * drag, based on touch slop, direction and the subclass's edge checks. onTouchEvent then feeds
 * finger movement to pullEvent, which scrolls this whole view and switches between PULL_TO_REFRESH
 * and RELEASE_TO_REFRESH. On release, setState either enters REFRESHING, which parks the header or
 * footer fully shown and calls the refresh listener, or resets the scroll to zero. mode,
 * currentMode, state and isBeingDragged are shared by all of these steps.
 */
package lib.component.ptr;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import home.refresh.RefreshBase;
import lib.component.ptr.internal.LoadingLayout;
import lib.component.ptr.internal.PullLoadView;

/**
 * 下拉刷新/上拉加载的基类。控件里放三样：头部容器、可刷新的 view（getRefreshableView）和底部容器。
 * 头部和底部排在可刷新 view 的两端之外，拉动时整个控件滚动把它们露出来；
 * 拉过头部（底部）的大小再松手即进入刷新，调用方刷新完后调 onRefreshComplete 收回。
 * 子类给出可刷新的 view，并判断它是否已滚到开头（canPullDown）或末尾（canPullUp）。
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    /**
     * 允许的拉动方向；getCurrentMode 返回当前（或最近一次）拉动的方向 PULL_FROM_START / PULL_FROM_END
     */
    public enum Mode {
        /**
         * Makes both touch handlers return false at once, so no pull ever starts.
         */
        DISABLED,
        PULL_FROM_START,
        PULL_FROM_END,
        /**
         * Lets either edge start a pull; currentMode then records which edge did.
         */
        BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum State {
        /**
         * 初始状态，头部底部都收起
         */
        RESET,
        /**
         * 正在拉动，未到刷新距离
         */
        PULL_TO_REFRESH,
        /**
         * 已拉过刷新距离，松手即刷新
         */
        RELEASE_TO_REFRESH,
        /**
         * 刷新中
         */
        REFRESHING
    }

    /**
     * 任一方向拉动刷新都回调 onRefresh
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * 下拉（从开头拉）和上拉（从末尾拉）分开回调
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * 每次状态变化时回调，direction 为拉动的方向
     */
    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    /**
     * 列表滚到最后一项可见、停下时回调（见 PullToRefreshListView）
     */
    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    // 手指移动距离与头部露出距离之比
    private static final float FRICTION = 2.0f;

    /**
     * Fixed at construction from isHorizontal(); it picks the axis used for measuring, layout and
     * scrolling. The override runs before the subclass's own fields are initialised.
     */
    private final boolean vertical;
    private final int touchSlop;
    private final T refreshableView;
    private final FrameLayout headerFrame;
    private final FrameLayout footerFrame;
    /**
     * The default layouts stay referenced after a custom head or footer replaces them, so
     * getLoadingLayoutProxy can still reach them.
     */
    private final LoadingLayout headerLoadingLayout;
    private final LoadingLayout footerLoadingLayout;
    private PullLoadView headerView;
    private PullLoadView footerView;

    /**
     * mode limits which pulls may start. currentMode picks between headerView and footerView in
     * currentView() and chooses the method called on listener2.
     */
    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private boolean scrollingWhileRefreshingEnabled = true;

    /**
     * Set when the intercept accepts a pull; cleared on UP, CANCEL or RESET.
     */
    private boolean isBeingDragged = false;
    /**
     * initialMotion marks the origin of the scroll distance, while lastMotion tracks the latest
     * point.
     */
    private float initialMotionX;
    private float initialMotionY;
    private float lastMotionX;
    private float lastMotionY;

    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private OnPullEventListener<T> onPullEventListener;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        vertical = !isHorizontal();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // Called from the base constructor, so the subclass's own fields are not initialised yet
        // when it runs.
        refreshableView = createRefreshableView(context);
        // super.addView bypasses the override below, which would otherwise forward these internal
        // children into the refreshable view.
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int frameWidth = vertical ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        int frameHeight = vertical ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT;
        headerFrame = new FrameLayout(context);
        super.addView(headerFrame, -1, new LayoutParams(frameWidth, frameHeight));
        footerFrame = new FrameLayout(context);
        super.addView(footerFrame, -1, new LayoutParams(frameWidth, frameHeight));

        headerLoadingLayout = new LoadingLayout(context, true, vertical);
        footerLoadingLayout = new LoadingLayout(context, false, vertical);
        // Both frames start with the default loading layouts; setCustomHead and setCustomFooter
        // can swap them later.
        setCustomHead(headerLoadingLayout);
        setCustomFooter(footerLoadingLayout);
    }

    /**
     * 创建可刷新的 view，构造时调用一次
     */
    protected abstract T createRefreshableView(Context context);

    /**
     * 可刷新的 view 已在开头（可以从开头拉）
     */
    protected abstract boolean canPullDown();

    /**
     * 可刷新的 view 已在末尾（可以从末尾拉）
     */
    protected abstract boolean canPullUp();

    /**
     * 横向拉动的子类返回 true，构造时调用
     */
    protected boolean isHorizontal() {
        return false;
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    /**
     * 布局里写在控件内的子 view 加到可刷新的 view 里
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            // A non-ViewGroup refreshable view cannot take children, so declaring any inside this
            // control fails here.
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    public void setMode(Mode mode) {
        if (mode == this.mode) {
            return;
        }
        this.mode = mode;
        // 刷新中保持本次刷新的方向，完成时头部/底部据此收起
        if (!isRefreshing() && !isBeingDragged) {
            // BOTH is stored as PULL_FROM_START until a pull picks a side. While idle,
            // setMode(PULL_FROM_END) makes the footer the current view at once.
            currentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
        }
    }

    public Mode getCurrentMode() {
        return currentMode;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    /**
     * false 时刷新中拦截所有滑动，可刷新的 view 不能滚动
     */
    public void setScrollingWhileRefreshingEnabled(boolean enabled) {
        scrollingWhileRefreshingEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        // The two listener kinds exclude each other: setting one clears the other.
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        onPullEventListener = listener;
    }

    /**
     * 刷新完成，收起头部/底部
     */
    public final void onRefreshComplete() {
        // Ignored unless refreshing, so a second or early call does nothing; both views get
        // onComplete whichever side refreshed.
        if (isRefreshing()) {
            headerView.onComplete();
            footerView.onComplete();
            setState(State.RESET);
        }
    }

    /**
     * 用自定义视图代替默认的头部加载布局
     */
    public void setCustomHead(PullLoadView view) {
        // Clears the old content first; the new view then receives the frame through onCreateView.
        headerFrame.removeAllViews();
        headerView = view;
        view.onCreateView(headerFrame);
    }

    public void setCustomHead(RefreshBase refreshBase) {
        // Wraps the RefreshBase so it receives the same callbacks as any PullLoadView.
        setCustomHead(new RefreshBaseView(refreshBase));
    }

    /**
     * 用自定义视图代替默认的底部加载布局
     */
    public void setCustomFooter(PullLoadView view) {
        footerFrame.removeAllViews();
        footerView = view;
        view.onCreateView(footerFrame);
    }

    public void setCustomFooter(RefreshBase refreshBase) {
        setCustomFooter(new RefreshBaseView(refreshBase));
    }

    /**
     * 默认头部（includeStart）和/或底部（includeEnd）加载布局的设置；换成自定义视图后不再显示
     */
    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        // Builds a new proxy on each call; passing false for both flags gives a proxy whose
        // setters do nothing.
        LoadingLayoutProxy proxy = new LoadingLayoutProxy();
        if (includeStart) {
            proxy.layouts.add(headerLoadingLayout);
        }
        if (includeEnd) {
            proxy.layouts.add(footerLoadingLayout);
        }
        return proxy;
    }

    LoadingLayout getFooterLoadingLayout() {
        return footerLoadingLayout;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingWidth = getPaddingLeft() + getPaddingRight();
        int paddingHeight = getPaddingTop() + getPaddingBottom();
        // The content alone decides this view's size. For example, a wrap-content height with
        // 800-px content and 20 px of padding resolves to 820 if the parent allows; header and
        // footer take no part in it.
        measureChild(refreshableView, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(refreshableView.getMeasuredWidth() + paddingWidth, widthMeasureSpec);
        int height = resolveSize(refreshableView.getMeasuredHeight() + paddingHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);

        // Clamped to 0 so padding larger than the view yields an empty spec rather than a negative
        // one.
        int contentWidth = Math.max(0, width - paddingWidth);
        int contentHeight = Math.max(0, height - paddingHeight);
        // Re-measured exactly to the padded area, so the content always fills the space between
        // paddings.
        refreshableView.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        // 头部底部横跨内容区，沿拉动方向按自身大小
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (vertical) {
            int widthSpec = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY);
            headerFrame.measure(widthSpec, unspecified);
            footerFrame.measure(widthSpec, unspecified);
        } else {
            int heightSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);
            headerFrame.measure(unspecified, heightSpec);
            footerFrame.measure(unspecified, heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int contentLeft = getPaddingLeft();
        int contentTop = getPaddingTop();
        int contentRight = right - left - getPaddingRight();
        int contentBottom = bottom - top - getPaddingBottom();
        refreshableView.layout(contentLeft, contentTop, contentRight, contentBottom);
        if (vertical) {
            // The header sits just above the content top and the footer just below the content
            // bottom, both outside the visible area until scrolled. A 120-px header spans
            // contentTop-120 to contentTop.
            headerFrame.layout(contentLeft, contentTop - headerFrame.getMeasuredHeight(), contentRight, contentTop);
            footerFrame.layout(contentLeft, contentBottom, contentRight, contentBottom + footerFrame.getMeasuredHeight());
        } else {
            // Horizontal case: the header lies left of the content and the footer right of it.
            headerFrame.layout(contentLeft - headerFrame.getMeasuredWidth(), contentTop, contentLeft, contentBottom);
            footerFrame.layout(contentRight, contentTop, contentRight + footerFrame.getMeasuredWidth(), contentBottom);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED) {
            return false;
        }
        int action = event.getActionMasked();
        // A finished gesture always clears the drag flag and lets the child keep the event.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isBeingDragged = false;
            return false;
        }
        // Once a drag is taken over, the rest of the gesture is intercepted without re-checking.
        if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                initialMotionX = lastMotionX = event.getX();
                initialMotionY = lastMotionY = event.getY();
                // DOWN only records the start point; interception is decided on later moves.
                isBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 刷新中且不允许滚动时，拦下所有滑动
                if (!scrollingWhileRefreshingEnabled && isRefreshing()) {
                    return true;
                }
                float x = event.getX();
                float y = event.getY();
                if (isRefreshing() || !isReadyForPull()) {
                    // 拉动从滚到边缘的位置算起
                    initialMotionX = lastMotionX = x;
                    initialMotionY = lastMotionY = y;
                    break;
                }
                float diff = vertical ? y - lastMotionY : x - lastMotionX;
                float oppositeDiff = vertical ? x - lastMotionX : y - lastMotionY;
                // Needs motion past the touch slop and mostly along the pull axis. With a slop of
                // 16, a move of dy=20 and dx=5 starts a pull, but dy=20 and dx=25 does not.
                if (Math.abs(diff) > touchSlop && Math.abs(diff) > Math.abs(oppositeDiff)) {
                    // Positive diff (finger moving down or right) pulls from the start and
                    // negative diff from the end. Each needs the mode to allow it and the subclass
                    // to report that edge reached.
                    if (mode.permitsPullFromStart() && diff >= 1f && canPullDown()) {
                        // Only lastMotion moves to the accept point; initialMotion stays, so the
                        // pull offset includes the slop distance.
                        lastMotionX = x;
                        lastMotionY = y;
                        isBeingDragged = true;
                        currentMode = Mode.PULL_FROM_START;
                    } else if (mode.permitsPullFromEnd() && diff <= -1f && canPullUp()) {
                        lastMotionX = x;
                        lastMotionY = y;
                        isBeingDragged = true;
                        currentMode = Mode.PULL_FROM_END;
                    }
                }
                break;
        }
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED) {
            return false;
        }
        // Consumes every event, so nothing reaches the content while a refresh blocks scrolling.
        if (!scrollingWhileRefreshingEnabled && isRefreshing()) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!isRefreshing() && isReadyForPull()) {
                    initialMotionX = lastMotionX = event.getX();
                    initialMotionY = lastMotionY = event.getY();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isBeingDragged) {
                    lastMotionX = event.getX();
                    lastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged) {
                    isBeingDragged = false;
                    // Refreshes only when released past the threshold with a refresh listener set;
                    // otherwise it springs back through RESET.
                    if (state == State.RELEASE_TO_REFRESH
                            && (onRefreshListener != null || onRefreshListener2 != null)) {
                        setState(State.REFRESHING);
                    } else {
                        setState(State.RESET);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private boolean isReadyForPull() {
        // DISABLED falls to the default and is never ready; BOTH is ready at either edge.
        switch (mode) {
            case PULL_FROM_START:
                return canPullDown();
            case PULL_FROM_END:
                return canPullUp();
            case BOTH:
                return canPullDown() || canPullUp();
            default:
                return false;
        }
    }

    /**
     * 按手指移动的距离露出头部/底部，并在越过其大小时切换状态
     */
    private void pullEvent() {
        float initialMotion = vertical ? initialMotionY : initialMotionX;
        float lastMotion = vertical ? lastMotionY : lastMotionX;
        int newScroll;
        int itemDimension;
        if (currentMode == Mode.PULL_FROM_END) {
            // Distance is divided by FRICTION and kept to one sign: footer pulls scroll only
            // positive, header pulls only negative. A finger 300 px down from the start gives
            // round(-300/2) = -150 for the header.
            newScroll = Math.round(Math.max(initialMotion - lastMotion, 0) / FRICTION);
            itemDimension = getFrameSize(footerFrame);
        } else {
            newScroll = Math.round(Math.min(initialMotion - lastMotion, 0) / FRICTION);
            itemDimension = getFrameSize(headerFrame);
        }
        setHeaderScroll(newScroll);
        if (newScroll != 0) {
            // Within the frame size the state becomes PULL_TO_REFRESH, and past it
            // RELEASE_TO_REFRESH, which is reached only from PULL_TO_REFRESH. With a 120-px
            // header, going from -100 to -150 passes through both, and a zero offset changes
            // nothing.
            if (state != State.PULL_TO_REFRESH && itemDimension >= Math.abs(newScroll)) {
                setState(State.PULL_TO_REFRESH);
            } else if (state == State.PULL_TO_REFRESH && itemDimension < Math.abs(newScroll)) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }

    private int getFrameSize(View frame) {
        return vertical ? frame.getMeasuredHeight() : frame.getMeasuredWidth();
    }

    /**
     * 负值露出头部，正值露出底部，0 收起
     */
    private void setHeaderScroll(int value) {
        // The scroll is capped at the view's size divided by FRICTION; a 1000-px-tall view allows
        // -500 to 500.
        int max = Math.round((vertical ? getHeight() : getWidth()) / FRICTION);
        value = Math.max(-max, Math.min(max, value));
        if (vertical) {
            scrollTo(0, value);
        } else {
            scrollTo(value, 0);
        }
        // The current view gets the absolute offset, so header and footer both see positive
        // distances.
        currentView().onPullOffset(Math.abs(value));
    }

    private PullLoadView currentView() {
        // After a footer pull, currentMode stays PULL_FROM_END until the next accepted pull or an
        // idle setMode, so later state changes still address the footer.
        return currentMode == Mode.PULL_FROM_END ? footerView : headerView;
    }

    private void setState(State newState) {
        // Written before any callback, so listeners and the check further down see the new value.
        state = newState;
        switch (newState) {
            case RESET:
                isBeingDragged = false;
                // Both views are reset whichever side was pulled; the scroll back to 0 then
                // reports offset 0 to the current view.
                headerView.onReset();
                footerView.onReset();
                setHeaderScroll(0);
                break;
            case PULL_TO_REFRESH:
                currentView().onPullToLoad();
                break;
            case RELEASE_TO_REFRESH:
                currentView().onReleaseToLoad();
                break;
            case REFRESHING:
                currentView().onLoading();
                // 停在头部（底部）刚好完全露出的位置
                if (currentMode == Mode.PULL_FROM_END) {
                    setHeaderScroll(getFrameSize(footerFrame));
                } else {
                    setHeaderScroll(-getFrameSize(headerFrame));
                }
                break;
        }
        if (onPullEventListener != null) {
            onPullEventListener.onPullEvent(this, newState, currentMode);
        }
        // 事件先发出，回调里同步调用 onRefreshComplete 也不会乱序
        if (newState == State.REFRESHING && state == State.REFRESHING) {
            // state is re-read here, so if the pull-event listener already ended the refresh, no
            // refresh listener is called.
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh(this);
            } else if (onRefreshListener2 != null) {
                // Anything other than PULL_FROM_START counts as a pull-up for listener2.
                if (currentMode == Mode.PULL_FROM_START) {
                    onRefreshListener2.onPullDownToRefresh(this);
                } else {
                    onRefreshListener2.onPullUpToRefresh(this);
                }
            }
        }
    }

    /**
     * 把设置同时作用到选中的几个默认加载布局
     */
    private static class LoadingLayoutProxy implements ILoadingLayout {
        /**
         * Holds only the default layouts chosen in getLoadingLayoutProxy; each setter goes to each
         * of them in order.
         */
        private final List<LoadingLayout> layouts = new ArrayList<>();

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            for (LoadingLayout layout : layouts) {
                layout.setPullLabel(pullLabel);
            }
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            for (LoadingLayout layout : layouts) {
                layout.setReleaseLabel(releaseLabel);
            }
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            for (LoadingLayout layout : layouts) {
                layout.setRefreshingLabel(refreshingLabel);
            }
        }

        @Override
        public void setLoadingDrawable(Drawable drawable) {
            for (LoadingLayout layout : layouts) {
                layout.setLoadingDrawable(drawable);
            }
        }
    }

    /**
     * 首页的 RefreshBase 头部/底部接到拉动的回调上
     */
    private static class RefreshBaseView implements PullLoadView {
        private final RefreshBase refreshBase;

        RefreshBaseView(RefreshBase refreshBase) {
            this.refreshBase = refreshBase;
        }

        /**
         * Pull-to and release-to states have no RefreshBase counterpart and are ignored; reset,
         * offset, loading, inflation and completion are forwarded.
         */
        @Override
        public void onReleaseToLoad() {
        }

        @Override
        public void onPullToLoad() {
        }

        @Override
        public void onReset() {
            refreshBase.stopLoading();
        }

        @Override
        public void onPullOffset(int offset) {
            refreshBase.onPullProgress(offset);
        }

        @Override
        public void onLoading() {
            refreshBase.startLoading();
        }

        @Override
        public void onCreateView(FrameLayout frameLayout) {
            refreshBase.inflateView(frameLayout);
        }

        @Override
        public void onComplete() {
            refreshBase.finishRefresh();
        }
    }
}
