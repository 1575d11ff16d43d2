/*
 * Runs the cart goods list: it inflates a pull-to-refresh RecyclerView backed by a CartAdapter
 * from a view stub, and routes both the pull gesture and the end of the goods countdown to
 * CartGoodsRefreshCallback.onRefreshRequested. A scroll listener toggles a return-to-top button
 * and fires a one-shot pull-to-see-more toast, while a shared snap-to-start scroller serves both
 * the return-to-top tap and scrollToItem. startCountDown keeps at most one CountDownTimer alive,
 * ticking the bean and the adapter each second until it finishes, cancelCountDown is called, or a
 * new countdown replaces it.
 */
package app.cart2;

import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.cart.R;
import com.fn.b2b.main.purchase.bean.CartBean;
import com.fn.b2b.main.purchase.bean.CartRecommendBean;

import cart.CartAdapter;
import cart.callback.CartActionListener;

import lib.component.ptr.PullToRefreshBase;
import lib.component.ptr.PullToRefreshRecyclerView;
import lib.core.utils.ToastUtils;

public class CartGoodsSection {

    private FragmentActivity activity;

    private ImageView returnTopButton;

    private PullToRefreshRecyclerView refreshView;

    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    /**
     * One scroller instance is reused for every targeted scroll; SNAP_TO_START aligns the target
     * row with the top edge instead of the nearest edge.
     */
    private RecyclerView.SmoothScroller smoothScroller;

    private CartAdapter adapter;

    private CartGoodsRefreshCallback callback;

    /**
     * Set from outside; showLoadMoreTip shows the toast at most once per true value, then clears
     * it.
     */
    public boolean showLoadMoreHint;

    private CountDownTimer countDownTimer;

    public CartGoodsSection(FragmentActivity activity, View cartView, CartGoodsRefreshCallback callback, CartActionListener cartActionListener) {
        this.activity = activity;
        this.callback = callback;

        ViewStub viewStub = cartView.findViewById(R.id.view_stub_cart_goods);
        View viewGoods = viewStub.inflate();
        returnTopButton = viewGoods.findViewById(R.id.iv_return_top);
        returnTopButton.setOnClickListener(this::onReturnTopClicked);
        refreshView = viewGoods.findViewById(R.id.lv_cart);
        refreshView.setOnRefreshListener(ref -> onRefresh(ref));
        // Only pulling down from the start triggers a refresh; there is no pull-up load.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        recyclerView = refreshView.getRefreshableView();
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new ReturnTopScrollListener());
        adapter = new CartAdapter(activity);
        adapter.setListener(cartActionListener);
        recyclerView.setAdapter(adapter);

        //滚动处理
        smoothScroller = new LinearSmoothScroller(activity) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
    }

    private void onReturnTopClicked(View view) {
        scrollToTop();
    }

    private void onRefresh(PullToRefreshBase ref) {
        requestRefresh();
    }

    private void requestRefresh() {
        if (callback == null) {
            return;
        }
        callback.onRefreshRequested();
    }

    /**
     * Unlike smoothScrollToTop, this uses the snap scroller and hides the return button at once
     * instead of waiting for a scroll event.
     */
    private void scrollToTop() {
        //重新回到顶部
        smoothScroller.setTargetPosition(0);
        layoutManager.startSmoothScroll(smoothScroller);
        returnTopButton.setVisibility(View.GONE);
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Nulling the field makes repeated calls harmless.
            countDownTimer = null;
        }
    }

    public void onRefreshComplete() {
        refreshView.onRefreshComplete();
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    public void bindData(boolean isEditMode, CartBean cartBean, CartRecommendBean recommendBean) {
        adapter.setCartData(isEditMode, cartBean, recommendBean);
    }

    public void smoothScrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    public void showLoadMoreTip() {
        if (showLoadMoreHint) {
            ToastUtils.showShortToastResource(R.string.pull_to_see_more);
        }
        showLoadMoreHint = false;
    }

    public void scrollToItem(String activityNo) {
        // A negative position means no row matches, so nothing scrolls.
        int position = adapter.findRowPosition(activityNo);
        if (position >= 0) {
            smoothScroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(smoothScroller);
        }
    }

    public void startCountDown(CartBean cartBean) {
        // Cancels any earlier timer first, so two timers never tick the same bean.
        cancelCountDown();
        // Treated as seconds: 5 becomes a 5000 ms timer ticking every 1000 ms, while zero or a
        // negative value starts no timer.
        long countDownTime = cartBean.getMinSurplusTime();
        if (countDownTime <= 0) {
            return;
        }

        countDownTimer = new CountDownTimer(countDownTime * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick advances the bean's own remaining times and redraws the countdown
                // rows; millisUntilFinished itself is not used.
                cartBean.onGoodsCountDown();
                adapter.updateCountdowns();
            }

            @Override
            public void onFinish() {
                // When the shortest countdown ends, a refresh is requested through the same
                // callback that a pull uses.
                requestRefresh();
            }
        }.start();
    }

    private class ReturnTopScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = CartGoodsSection.this.layoutManager;
            if (layoutManager == null) {
                return;
            }

            // Reaching the first row during any scroll gives the pending load-more toast its
            // chance to show.
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            if (firstVisiblePosition == 0) {
                showLoadMoreTip();
            }
            // The button shows only while scrolling up away from the top; scrolling down, or a dy
            // of 0, hides it.
            if (dy < 0) {
                if (firstVisiblePosition == 0) {
                    returnTopButton.setVisibility(View.GONE);
                } else {
                    returnTopButton.setVisibility(View.VISIBLE);
                }
            } else {
                returnTopButton.setVisibility(View.GONE);
            }
        }
    }

    public interface CartGoodsRefreshCallback {

        void onRefreshRequested();

    }

}
