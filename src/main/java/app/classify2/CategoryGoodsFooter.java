/*
 * Supplies the bottom view of the pull-to-load category goods list. When the pull component asks
 * for its view, it inflates a fixed footer layout into the given container. Every pull, release,
 * loading, reset and complete callback is empty, so the footer never changes with the pull state.
 */
package app.classify2;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.fn.b2b.main.classify.R;

import lib.component.ptr.internal.PullLoadView;

/**
 * 分类商品列表的底部view
 */
public class CategoryGoodsFooter implements PullLoadView {
    @Override
    public void onReleaseToLoad() {

    }

    @Override
    public void onPullToLoad() {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onPullOffset(int offset) {

    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onCreateView(FrameLayout frameLayout) {
        if (frameLayout != null) {
            // The layout is inflated with attachToRoot false, so inflate returns the footer
            // itself, which is then added exactly once. A null container adds nothing.
            frameLayout.addView(LayoutInflater.from(frameLayout
                    .getContext())
                    .inflate(R.layout.view_category_goods_footer, frameLayout, false));
        }
    }

    @Override
    public void onComplete() {

    }
}
