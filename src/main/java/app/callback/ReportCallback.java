package app.callback;

import android.view.View;

import com.fn.b2b.main.center.bean.RebateDetail;

import java.util.ArrayList;

/**
 * 省钱报告页与其列表行之间的回调
 */
public interface ReportCallback {

    /**
     * 列表滚到底部的加载行时请求下一页明细
     */
    void loadMore();

    /**
     * 在 anchorView 处弹出一个订单的返利明细
     */
    void showRebateDetail(View anchorView, ArrayList<RebateDetail> details);
}
