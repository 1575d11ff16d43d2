/*
 * RecyclerView that sits inside a scrolling parent and decides, move by move, whether the parent
 * may take the gesture. On ACTION_DOWN, both onInterceptTouchEvent and onTouchEvent record the
 * down point and block the parent with requestDisallowInterceptTouchEvent(true). On each move they
 * measure the offset from that point against touchSlop and sort it with getScrollDirection.
 * Horizontal moves go back to the parent, and a downward move goes to the parent only when the
 * list is at its top. Upward moves follow the boolean held by the optional NeedInterceptListener,
 * which this view also writes.
 */
package lib.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class InnerRecyclerView extends RecyclerView {
        private static final String TAG = "InnerRecyclerView";

        public InnerRecyclerView(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        public InnerRecyclerView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        /**
         * Minimum offset in pixels, taken from ViewConfiguration's scaled touch slop, that turns a
         * touch into a move. Each constructor fills it because the field has no initializer.
         */
        private float touchSlop;

        public InnerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        /**
         * downX and downY are set only on ACTION_DOWN, so each move distance is measured from the
         * down point, not from the previous event.
         */
        private float downX, downY;
        /**
         * Becomes true once either touch method sees the offset exceed touchSlop. Only ACTION_DOWN
         * clears it, so it stays true for the rest of the gesture and stops performClick on
         * ACTION_UP.
         */
        private boolean isMove;

        /**
         * 在这里进行滑动事件的分发
         * 返回true:自己拦截这个事件，然后事件会传给自己的onTouchEvent处理
         */
        @SuppressLint("MethodLines")
        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            float currentX = ev.getX();
            float currentY = ev.getY();
            Log.d(TAG, "RecyclerView-inner-onInterceptTouchEvent==getAction==" + ev.getAction());
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // A ViewGroup clears its disallow-intercept flag when a new gesture starts, so
                    // the request is repeated on each ACTION_DOWN.
                    Log.d(TAG, "RecyclerView-inner==ACTION_DOWN");
                    //记录最初按下点的坐标
                    downX = currentX;
                    downY = currentY;
                    isMove = false;
                    //父元素不进行拦截滑动操作
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    Log.d(TAG, "RecyclerView-inner==ACTION_MOVE");
                    float moveX = currentX - downX;
                    float moveY = currentY - downY;
                    // Example with a slop of 8 px: down at (100, 100) and a move to (103, 115)
                    // give moveX 3 and moveY 15. Since 15 exceeds 8, isMove becomes true, and
                    // getScrollDirection returns 'd' because 15 > 3 and moveY is positive.
                    if (Math.abs(moveX) > touchSlop || Math.abs(moveY) > touchSlop) {
                        //移动距离大于touchslop 认为正在移动
                        isMove = true;
                    }
                    Log.d(TAG, "RecyclerView-inner-onInterceptTouchEvent==isMove=" + isMove);
                    //先判断最初滑动点是左右还是上下滑动
                    int orientation = getScrollDirection(moveX, moveY);
                    Log.d(TAG, "RecyclerView-inner-orientation==" + (char) orientation);
                    switch (orientation) {
                        // Downward moves are not decided here. The parent stays blocked from
                        // ACTION_DOWN and control reaches RecyclerView's own intercept logic, so
                        // onTouchEvent settles whether the list is at its top.
                        case 'd':
                            //下滑
                            break;
                        // Each upward move inverts the listener flag. A true flag keeps the parent
                        // blocked and becomes false; a false flag lets a moving gesture go to the
                        // parent and becomes true. Past the slop both branches return at once.
                        // Below it neither returns, and control falls into the horizontal case,
                        // where releaseIntercept leaves the flag false.
                        case 'u':
                            //上滑
                            if (needInterceptListener == null) {
                                // With no listener, this break leaves only the inner switch,
                                // skipping the fall-through and reaching
                                // super.onInterceptTouchEvent.
                                Log.d(TAG, "RecyclerView-inner-needInterceptListener must not null!!!!!!##################");
                                break;
                            }
                            Log.d(TAG, "RecyclerView-inner-isNeedInterceptUpMoveEvent==" + needInterceptListener.isNeedIntercept());
                            if (needInterceptListener.isNeedIntercept()) {
                                getParent().requestDisallowInterceptTouchEvent(true);
                                if (needInterceptListener != null) {
                                    //设置监听器里面的变量不需要拦截
                                    needInterceptListener.setNeedIntercept(false);
                                }
                                if (isMove) {
                                    //如果移动距离大于touchslop 认为正在移动 事件传递给自己处理
                                    return true;
                                }
                            } else {
                                if (isMove) {
                                    getParent().requestDisallowInterceptTouchEvent(false);
                                }
                                if (needInterceptListener != null) {
                                    //设置监听器里面的变量需要拦截
                                    needInterceptListener.setNeedIntercept(true);
                                }
                                if (isMove) {
                                    //如果移动距离大于touchslop 认为正在移动 事件传递给父类处理
                                    return false;
                                }
                            }
                        // Reached by left and right moves and by upward moves still within the
                        // slop. Once moving, the parent may intercept; before that, only the
                        // listener flag is cleared.
                        case 'l':
                        //左滑
                        case 'r':
                        //右滑
                        default:
                            //如果用户是滑动，父元素可以拦截；否则释放拦截标志
                            if (isMove) {
                                getParent().requestDisallowInterceptTouchEvent(false);
                            } else {
                                releaseIntercept();
                            }
                            break;
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    //释放拦截标志
                    releaseIntercept();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    break;
                }
            }
            // Every path without an early return ends here, so RecyclerView's own intercept
            // decision supplies the result.
            return super.onInterceptTouchEvent(ev);
        }

        /**
         * 在这里处理滑动事件
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            Log.d(TAG, "RecyclerView-inner-onTouchEvent==" + event.toString());
            float currentX = event.getX();
            float currentY = event.getY();
            switch (event.getAction()) {
                // Repeats the down-point reset from onInterceptTouchEvent, so offsets are measured
                // from the same point whichever method saw ACTION_DOWN.
                case MotionEvent.ACTION_DOWN: {
                    //记录最初按下点的坐标
                    downX = currentX;
                    downY = currentY;
                    isMove = false;
                    //父元素不进行拦截滑动操作
                    getParent().requestDisallowInterceptTouchEvent(true);
                    Log.d(TAG, "RecyclerView-inner-onTouchEvent==isMove=" + isMove);
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    //释放拦截标志
                    releaseIntercept();
                    break;
                }
                // Reached only by UP. A gesture that never left the slop calls performClick.
                case MotionEvent.ACTION_UP: {
                    // The offset is rechecked here because the MOVE case of this method never sets
                    // isMove; only the intercept path does.
                    float moveX = currentX - downX;
                    float moveY = currentY - downY;
                    if (Math.abs(moveX) > touchSlop || Math.abs(moveY) > touchSlop) {
                        //移动距离大于touchslop 认为正在移动
                        isMove = true;
                        Log.d(TAG, "RecyclerView-inner-onTouchEvent==isMove=" + isMove);
                    }
                    Log.d(TAG, "RecyclerView-inner-onTouchEvent-isMove==" + isMove);
                    if (!isMove) {
                        //点击事件,调用view的performclick
                        performClick();
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    float moveX = currentX - downX;
                    float moveY = currentY - downY;
                    Log.d(TAG, "RecyclerView-inner-onTouchEvent==ACTION_MOVE");
                    //先判断最初滑动点是左右还是上下滑动
                    int orientation = getScrollDirection(moveX, moveY);
                    Log.d(TAG, "RecyclerView-inner-onTouchEvent-orientation==" + (char) orientation);
                    switch (orientation) {
                        // Example: on a list already showing its first item, a downward drag makes
                        // canScrollVertically(-1) false. The parent is then unblocked, the flag is
                        // set true and false is returned, so the list does not consume the move.
                        // If rows remain above, the parent stays blocked and the list scrolls.
                        case 'd':
                            //下滑
                            //列表还能向上滚动，说明不在顶部，此时rcv应该自己处理
                        {
                            Log.d(TAG, "RecyclerView-inner-onTouchEvent-!canScrollVertically(-1)==" + !canScrollVertically(-1));
                            if (!canScrollVertically(-1)) {
                                //已在顶部，交给父元素
                                getParent().requestDisallowInterceptTouchEvent(false);
                                if (needInterceptListener != null) {
                                    needInterceptListener.setNeedIntercept(true);
                                }
                                return false;
                            } else {
                                getParent().requestDisallowInterceptTouchEvent(true);
                                if (needInterceptListener != null) {
                                    needInterceptListener.setNeedIntercept(false);
                                }
                            }
                            return super.onTouchEvent(event);
                        }
                        case 'u':
                            //上滑
                            break;
                        // For left and right moves the parent is unblocked and RecyclerView still
                        // processes the event, so either may act on it.
                        case 'l':
                            //左滑
                        case 'r':
                            //右滑
                        default:
                            //左右滑动时父元素可以拦截滑动操作
                            getParent().requestDisallowInterceptTouchEvent(false);
                            return super.onTouchEvent(event);
                    }
                    // Only 'u' moves get here.
                    // The listener flag says whether the parent takes the move; it is kept as is.
                    if (needInterceptListener == null) {
                        Log.d(TAG, "RecyclerView-inner-needInterceptListener must not null!!!!!!##################");
                        break;
                    }
                    Log.d(TAG, "RecyclerView-inner-onTouchEvent-isNeedInterceptUpMoveEvent==" + needInterceptListener.isNeedIntercept());
                    // A false flag keeps the parent blocked, and a true flag lets the parent
                    // intercept the following events. In both cases the event then goes to
                    // super.onTouchEvent.
                    if (!needInterceptListener.isNeedIntercept()) {
                        //如果事件不需要父元素进行拦截
                        getParent().requestDisallowInterceptTouchEvent(true);
                        if (needInterceptListener != null) {
                            //设置监听器里面的变量不需要拦截
                            needInterceptListener.setNeedIntercept(false);
                        }
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        if (needInterceptListener != null) {
                            //设置监听器里面的变量需要拦截
                            needInterceptListener.setNeedIntercept(true);
                        }
                    }
                    break;
                }
            }
            return super.onTouchEvent(event);
        }

        /**
         * Clears only the listener flag and never changes the parent's disallow request. A null
         * listener makes it a no-op.
         */
        private void releaseIntercept() {
            if (needInterceptListener != null) {
                //设置监听器里面的变量不需要拦截
                needInterceptListener.setNeedIntercept(false);
            }
        }

        /**
         * Returns the direction letter as an int code. Ties go to the vertical branch, and a zero
         * moveY counts as up, so an offset of (0, 0) yields 'u'. Example: (-20, 5) gives 'l' since
         * 20 > 5 and moveX is negative.
         */
        private int getScrollDirection(float moveX, float moveY) {
            if (Math.abs(moveX) > Math.abs(moveY)) {
                //x轴移动距离大于y轴移动距离 说明是左右滑动
                //根据X值为正负值来判断左右滑动
                return moveX > 0 ? 'r' : 'l';
            } else {
                //x轴移动距离不大于y轴移动距离 说明是上下滑动
                //根据Y值为正负值来判断上下滑动
                return moveY > 0 ? 'd' : 'u';
            }
        }

        /**
         * Optional field. Every use checks it for null, and without it upward moves skip the flag
         * logic entirely.
         */
        private NeedInterceptListener needInterceptListener;

        /**
         * 设置是否需要拦截滑动事件的监听器
         * @param needInterceptListener 是否需要拦截滑动事件的监听器
         */
        public void setNeedInterceptListener(
                NeedInterceptListener needInterceptListener) {
            // Replaces any earlier listener. Null is accepted and disables the upward-move
            // handling.
            this.needInterceptListener = needInterceptListener;
        }

        /**
         * Holds a single boolean that is read on upward moves and written by both touch methods
         * and releaseIntercept. The implementation chooses where the value is stored.
         */
        public interface NeedInterceptListener {
            boolean isNeedIntercept();

            void setNeedIntercept(boolean needIntercept);
        }
    }
