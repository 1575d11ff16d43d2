/*
 * Reads ListView geometry and drives a page indicator that counts ten items per page. The height
 * helpers inflate rows straight from the adapter and measure them without constraints, so they
 * need no layout pass but inflate every row they measure. onPageScroll sets and shows the tip
 * text, and onPageStop reschedules a delayed message on the caller's Handler.
 */
package com.fn.b2b.utils;

import android.os.Handler;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class ListViewUtil {
    /**
     * 滚动高度
     */
    public static int getScrollY(ListView listView) {
        int yDistance = 0;
        // Only the first attached child is read, so the result is that child's offset above the
        // list top: getTop() of -35 gives 35, and no children gives 0.
        View itemView = listView.getChildAt(0);
        if (itemView != null) {
            int top = itemView.getTop();
            yDistance = -top;
        }
        return yDistance;
    }

    /**
     * 获取ListView的总的item的高度
     * @param listView listview
     * @return listview item总高度
     */
    public static int getTotalHeight(ListView listView) {
        int totalHeight = 0;
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return totalHeight;
        } else {
            for (int i = 0, len = adapter.getCount(); i < len; i++) {
                View listItem = adapter.getView(i, null, listView);
                // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height;
                // divider heights are not added.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            return totalHeight;
        }
    }
    /**
     * 获取ListView的某个item的高度
     * @param listView listview
     * @param desIndex item的位置
     * @return 该item的高度
     */
    public static int getChildHeight(ListView listView, int desIndex) {
        int itemHeight = 0;
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return itemHeight;
        } else {
            int count = adapter.getCount();
            // An index at or past the adapter count leaves the result at 0.
            if(count > desIndex){
                View listItem = adapter.getView(desIndex, null, listView);
                listItem.measure(0, 0);
                itemHeight += listItem.getMeasuredHeight();
            }

            return itemHeight;
        }
    }

    /**
     * 页面滚动
     * @param listView
     * @param pageTips 显示当前页面的TextView
     * @param pageNum 已加载的页数
     * @param totalPage 页面的总数
     */
    public static void onPageScroll(ListView listView, TextView pageTips, int pageNum, int totalPage){
        int itemNum = (listView.getLastVisiblePosition() - listView.getHeaderViewsCount()) + 1;
        // Header rows are removed first, then a ceiling division by 10 gives the page: last
        // visible position 25 with one header is 25 items, and 25 / 10 + 1 = 3.
        itemNum = itemNum / 10 + (itemNum % 10 == 0 ? 0 : 1);
        // Clamped to the pages loaded so far, so 3 computed with pageNum 2 shows "2/" followed by
        // totalPage.
        itemNum = Math.min(itemNum, pageNum);
        pageTips.setText(itemNum + "/" + totalPage);
        if(pageTips.getVisibility() != View.VISIBLE){
            pageTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 页面停止滚动
     * @param handler 延时隐藏页面的Handler
     * @param delay 延时隐藏的时间
     */
    public static void onPageStop(Handler handler, int delay){
        if(handler != null){
            // Removing every pending callback and message first makes each stop restart the delay
            // instead of queuing another; the what value 1 is interpreted by the handler's own
            // code.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(1, delay);
        }
    }
}
