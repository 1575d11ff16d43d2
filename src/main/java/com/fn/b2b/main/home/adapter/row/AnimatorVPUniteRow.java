/*
 * Serves as an abstract base for home-feed rows holding two vertical ViewPager2 carousels, left
 * and right, that advance together on a timer. An AutoScrollTask posted on AppExecutor moves each
 * pager one item every scrollIntervalMs and stops itself when neither side can move. The row
 * starts the task when its view is attached or the lifecycle resumes, and stops and drops it on
 * detach, pause, unbind or destroy; the holder kept by bindViewHolder lets resume restart it.
 * Subclasses supply isDataValid and fill each side through bindModule.
 */
package com.fn.b2b.main.home.adapter.row;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import home.floor.GoodsAdapter;

import app.task.AppExecutor;

import com.fn.b2b.common.R;
import com.fn.b2b.main.home.bean.HomeVPUniteChildModule;
import com.fn.b2b.main.home.widget.viewpage2.ScrollSpeedManger;

import lib.core.row.RowAdapter;
import lib.core.utils.StringUtils;

import app.pager.LoopPageCallback;
import app.pager.ZoomPageTransformer;

/**
 * 上下轮播统一基类
 */
public abstract class AnimatorVPUniteRow<T, M extends HomeVPUniteChildModule> extends HomeBaseRow {

    /**
     * Row data set through setData; auto-scroll starts only when it is non-null and isDataValid
     * accepts it.
     */
    protected T data;
    /**
     * Last bound holder, used by onResume to restart scrolling without a new bind.
     */
    protected VPUniteViewHolder currentHolder;
    /**
     * Null whenever scrolling has been stopped by pause, detach, unbind or destroy; the next start
     * builds a fresh task.
     */
    private AutoScrollTask autoScrollTask;
    /**
     * Read on every posting, so setScrollInterval takes effect from the next scheduled step.
     */
    private int scrollIntervalMs = 3000;

    public AnimatorVPUniteRow(RowAdapter host, Context context, LifecycleOwner owner, int floorIndex, int floorType) {
        super(context, owner, host, floorIndex, floorType, null);
    }

    private void cancelAutoScroll() {
        if (!StringUtils.isNull(autoScrollTask)) {
            autoScrollTask.stop();
        }
        autoScrollTask = null;
    }

    protected void startAutoScroll(VPUniteViewHolder viewHolder) {
        if (StringUtils.isNull(data) || !isDataValid(data)) {
            return;
        }
        // A new task rewinds both pagers to item 0; an existing one is stopped. Either way the
        // task ends up not running, so start() runs and the first step waits a full interval.
        if (StringUtils.isNull(autoScrollTask)) {
            autoScrollTask = new AutoScrollTask(viewHolder);
            autoScrollTask.resetPagers(); // 新建时重置到第一页
        } else {
            autoScrollTask.stop();
        }

        if (!autoScrollTask.isRunning) {
            autoScrollTask.start();
        }
    }

    /**
     * 数据是否有效
     */
    protected abstract boolean isDataValid(T data);

    public void setData(T data) {
        this.data = data;
    }

    /**
     * 设置轮播间隔时间
     *
     * @param scrollIntervalMs 间隔时间（毫秒）
     */
    public void setScrollInterval(int scrollIntervalMs) {
        this.scrollIntervalMs = scrollIntervalMs;
    }


    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.bindViewHolder(holder, position);
        currentHolder = (VPUniteViewHolder) holder;
    }

    @Override
    public boolean canBindViewHolder(RecyclerView.ViewHolder holder) {
        return holder instanceof VPUniteViewHolder;
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        cancelAutoScroll();
    }


    @Override
    public void onViewAttached(RecyclerView.ViewHolder holder) {
        super.onViewAttached(holder);
        startAutoScroll((VPUniteViewHolder) holder);
    }

    @Override
    public void onViewDetached(RecyclerView.ViewHolder holder) {
        super.onViewDetached(holder);
        // Detaching stops and discards the task, so reattaching builds a new one and rewinds both
        // pagers to item 0.
        this.onPause(null);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        cancelAutoScroll();
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        if (!StringUtils.isNull(autoScrollTask)) {
            autoScrollTask.stop();
            autoScrollTask = null;
        }
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        if (!StringUtils.isNull(currentHolder)) {
            startAutoScroll(currentHolder);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_home_brand_zone;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder() {
        return new VPUniteViewHolder(rowView);
    }


    protected void bindModule(M module,
                              TextView titleView, TextView subTitleView,
                              ViewPager2 viewPager, GoodsAdapter pagerAdapter, boolean isSetCallback) {
        // 数据校验
        if (StringUtils.isNull(module) || StringUtils.isEmpty(module.list)) {
            // A null module or an empty list leaves the views as they were.
            return;
        }
        // 标题
        titleView.setText(module.title);

        // 副标题
        subTitleView.setText(module.sub_title);


        // The cut replaces module.list with a subList view of its first two items; for example,
        // five items become two.
        if (!isSetCallback && module.list.size() > 2) {//isSetCallback为true时不裁剪
            module.list = module.list.subList(0, 2);
        }
        pagerAdapter.setModule(module, isSetCallback);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        // User swiping is off, so only AutoScrollTask moves these pagers.
        viewPager.setUserInputEnabled(false);
        viewPager.setCurrentItem(1, false);// 初始设置第二个item
        if (isSetCallback) {
            ScrollSpeedManger.applyScrollSpeed(viewPager, 600L);
            viewPager.setPageTransformer(new ZoomPageTransformer());
        }
        // The previous LoopPageCallback is kept in the pager's tag and unregistered first, so
        // rebinding the same pager leaves exactly one callback registered.
        if (isSetCallback) {
            Object tag = viewPager.getTag();
            if (!StringUtils.isNull(tag)) {
                viewPager.unregisterOnPageChangeCallback((ViewPager2.OnPageChangeCallback) tag);
            }
            LoopPageCallback callback = new LoopPageCallback(viewPager);
            viewPager.registerOnPageChangeCallback(callback);
            viewPager.setTag(callback);
        }
    }

    class AutoScrollTask implements Runnable {
        private boolean isRunning;
        private VPUniteViewHolder holder;

        public AutoScrollTask(VPUniteViewHolder holder) {
            this.holder = holder;
        }

        /**
         * Returns true when this side cannot move: no adapter, an adapter that is not expanded, or
         * fewer than two items. Otherwise it animates to the next item, wrapping; with three
         * items, index 2 goes to 0.
         */
        private boolean advancePager(ViewPager2 pager) {
            GoodsAdapter adapter = (GoodsAdapter) pager.getAdapter();
            if (StringUtils.isNull(adapter) || !adapter.isExpanded()) {
                return true;
            }
            int itemCount = adapter.getItemCount();
            if (itemCount == 0 || itemCount == 1) {
                return true;
            }
            int curIndex = pager.getCurrentItem();
            int nextIndex = (curIndex + 1) % itemCount;
            pager.setCurrentItem(nextIndex);
            return false;
        }

        /**
         * Jumps both pagers to item 0 without animation; a null holder is skipped.
         */
        public void resetPagers() {
            if (!StringUtils.isNull(holder)) {
                holder.leftPager.setCurrentItem(0, false);
                holder.rightPager.setCurrentItem(0, false);
            }
        }

        /**
         * Cancels any pending post of this task before posting, so at most one step is queued per
         * task.
         */
        public void start() {
            if (!isRunning) {
                isRunning = true;
            }
            AppExecutor.getInstance().cancelTask(this);
            AppExecutor.getInstance().postDelayed(this, scrollIntervalMs);
        }


        public void stop() {
            isRunning = false;
            AppExecutor.getInstance().cancelTask(this);
        }

        @Override
        public void run() {
            // The task stops only when both sides report they cannot move; if either can, both are
            // tried again after the interval.
            boolean leftStop = advancePager(holder.leftPager);
            boolean rightStop = advancePager(holder.rightPager);
            boolean shouldStop = leftStop & rightStop;//两侧都要推进，不能短路
            if (shouldStop) {
                stop();
            } else if (isRunning) {
                AppExecutor.getInstance().postDelayed(this, AnimatorVPUniteRow.this.scrollIntervalMs);
            }
        }
    }

    /**
     * Exposes the two title pairs and the two pagers publicly so subclasses can pass them to
     * bindModule.
     */
    public static class VPUniteViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView1, subTitleView1, titleView2, subTitleView2;
        // 左右两侧轮播
        public ViewPager2 leftPager, rightPager;

        public VPUniteViewHolder(View view) {
            super(view);
            titleView1 = view.findViewById(R.id.tv_title1);
            subTitleView1 = view.findViewById(R.id.tv_sub_title1);
            titleView2 = view.findViewById(R.id.tv_title2);
            subTitleView2 = view.findViewById(R.id.tv_sub_title2);
            leftPager = view.findViewById(R.id.vp_left);
            rightPager = view.findViewById(R.id.vp_right);
        }
    }
}
