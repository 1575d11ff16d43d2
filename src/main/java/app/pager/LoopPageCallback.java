/*
 * Keeps a looping ViewPager2 going: onPageSelected records each new position, and once scrolling
 * settles to idle on the first or last adapter position, the pager jumps without animation to
 * position getPairCount() or 1 of its GoodsAdapter.
 */
package app.pager;

import androidx.viewpager2.widget.ViewPager2;

import home.floor.GoodsAdapter;

import lib.core.utils.StringUtils;

/**
 * 循环滑动时, 滑到两端后跳回对应的展示位置
 */
public class LoopPageCallback extends ViewPager2.OnPageChangeCallback {
    private ViewPager2 viewPager;
    /**
     * The last selected position; -1 means no page has been selected yet, and then no jump is
     * made.
     */
    private int selectedPosition = -1;

    public LoopPageCallback(ViewPager2 viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager2.SCROLL_STATE_IDLE && !StringUtils.isNull(viewPager)){
            // The adapter must be a GoodsAdapter, otherwise this cast throws; a missing adapter
            // just ends the callback.
            GoodsAdapter adapter = (GoodsAdapter) viewPager.getAdapter();
            if(StringUtils.isNull(adapter))
                return;
            // With one item the first and last positions coincide, so no jump is made.
            if (selectedPosition != -1 && adapter.getItemCount() > 1){
                if (selectedPosition == 0){
                    //向左滑到头了, 跳到次尾展示item
                    viewPager.setCurrentItem(adapter.getPairCount(),false);
                }else if (selectedPosition == adapter.getItemCount()-1){
                    //向右滑到头了, 跳到第二位展示item
                    viewPager.setCurrentItem(1,false);
                }
            }
        }
    }
    @Override
    public void onPageSelected(int position) {
        selectedPosition = position;
    }

}
