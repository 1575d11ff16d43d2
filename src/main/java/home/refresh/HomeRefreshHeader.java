/*
 * Home-list pull-to-refresh header. It plays a loading animation during a refresh and reports pull
 * progress and finish to a callback. bind supplies the list and the callback. inflateView must run
 * before startLoading or stopLoading, since both use the loading view it finds.
 */
package home.refresh;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.fn.b2b.common.R;
import com.fn.b2b.main.common.ptr.HomeLoadingView;

import lib.component.ptr.PullToRefreshBase;
import lib.component.ptr.PullToRefreshRecyclerView;

public class HomeRefreshHeader extends RefreshBase {
    private HomeLoadingView loadingView;
    PullToRefreshRecyclerView recyclerView;
    private RefreshCallback listener;

    @Override
    public void startLoading() {
        loadingView.playLoadingAnimation();
    }

    @Override
    public void stopLoading() {
        loadingView.stopAnimation();
    }

    @Override
    public void onPullProgress(int progress) {
        if (listener != null) {
            listener.onPull(progress);
        }
    }

    @Override
    public void inflateView(FrameLayout container) {
        if (container != null) {
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            // No attach flag is passed; with a non-null root, this inflate attaches the layout to
            // the container.
            inflater.inflate(R.layout.layout_ptr_loading_home, container);
            loadingView = (HomeLoadingView) container.findViewById(R.id.home_loading_view);
        }
    }

    @Override
    public void finishRefresh() {
        // onFinish is reported only for refreshes started by pulling from the top, so a load at
        // the bottom end does not trigger it.
        if (listener != null
                && recyclerView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            listener.onFinish();
        }
    }

    /**
     * Safe to call before inflateView, since a missing loading view is skipped.
     */
    public void resetLoading() {
        if (loadingView != null) {
            loadingView.release();
        }
    }

    public void bind(PullToRefreshRecyclerView recycleView, RefreshCallback listener) {
        this.recyclerView = recycleView;
        this.listener = listener;
    }

    public interface RefreshCallback {
        void onPull(int progress);

        void onFinish();
    }
}
