/*
 * Shows the cart's often-bought goods tab as one list stacked from three adapters: the goods, an
 * empty-cart block and a recommendation block. refreshData starts two separate requests, one per
 * data source. The goods request drives the loading view and the network error tips, and its
 * results decide between the goods and the empty block; the recommendation request only fills the
 * last block. It first runs from initViews, then on pull-to-refresh or from the tips' reload
 * action. Both requests are cancelled only in onDestroy.
 */
package cart.ui;

import android.view.View;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.common.BaseDialogFragment;
import com.fn.b2b.main.cart.R;
import com.fn.b2b.main.purchase.bean.CartRecommendBean;
import com.fn.b2b.main.purchase.bean.CartRecommentListBean;
import com.fn.b2b.main.purchase.bean.OftenBuyBean;
import com.fn.b2b.main.purchase.bean.OftenBuyItem;

import java.util.List;

import app.cache.CallbackAdapter;
import app.callback.Reloadable;
import app.cart.list.OftenBuyAdapter;
import app.cart3.CartQueryManager;
import app.purchase.request.RegularlyBuyLoader;
import cart.CartRecommendAdapter;
import cart.EmptyCartAdapter;
import lib.component.ptr.PullToRefreshBase;
import lib.component.ptr.PullToRefreshRecyclerView;
import lib.core.bean.TitleBar;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;
import loading.LoadingManager;

/**
 * 购物车的常购清单标签：常购商品（卡片样式），没有常购商品时显示空页面，下方为购物车推荐
 */
public class ManageFragment extends BaseDialogFragment {

    private PullToRefreshRecyclerView refreshLayout;
    private OftenBuyAdapter goodsAdapter;
    private EmptyCartAdapter emptyAdapter;
    private CartRecommendAdapter recommendAdapter;

    private final RegularlyBuyLoader oftenBuyLoader = new RegularlyBuyLoader();
    private CartQueryManager cartApi;

    /**
     * Kept as one field so each network error hands showNetworkTips the same reload action, which
     * reruns both requests.
     */
    private final Reloadable reloadTask = () -> refreshData();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cart_often_buy;
    }

    @Override
    protected void onSetupTitleBar(TitleBar titleBar) {
        super.onSetupTitleBar(titleBar);
        // 标题栏由CartMainFragment显示
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        refreshLayout = view.findViewById(R.id.ptrv_often_buy);
        // Only pulling down from the top refreshes; the list has no load-more at the end.
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshLayout.setOnRefreshListener(ref -> refreshData());
        RecyclerView recyclerView = refreshLayout.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        goodsAdapter = new OftenBuyAdapter(getActivity(), 1);
        emptyAdapter = new EmptyCartAdapter(getActivity());
        emptyAdapter.setTrackInfo("19", "135013");
        recommendAdapter = new CartRecommendAdapter(getActivity());
        // ConcatAdapter shows the adapters in this order, so the empty block sits between the
        // goods and the recommendations.
        recyclerView.setAdapter(new ConcatAdapter(goodsAdapter, emptyAdapter, recommendAdapter));

        cartApi = new CartQueryManager(getActivity());
        refreshData();
    }

    /**
     * 重新请求常购清单和推荐商品
     */
    public void refreshData() {
        // Before initViews refreshLayout is null, so a refresh asked for early, for example by the
        // parent page, is ignored.
        if (getActivity() == null || refreshLayout == null) {
            return;
        }
        oftenBuyLoader.loadRegularlyBuy(getActivity(), 0, new OftenBuyCallback());
        // The two requests run independently; a failure of one leaves the other's block as it was.
        cartApi.getHotRecommendCart(7, new RecommendCallback());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cartApi is set only in initViews, so it is null if the view was never built.
        oftenBuyLoader.cancel();
        if (cartApi != null) {
            cartApi.cancelAll();
        }
    }

    private class OftenBuyCallback extends CallbackAdapter<OftenBuyBean> {

        @Override
        public void onStart(int requestCode) {
            super.onStart(requestCode);
            // A pull-to-refresh ends its own indicator at once and the loading view is shown
            // instead.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.onRefreshComplete();
            }
            LoadingManager.getInstance().showLoadingFragmentSimple(ManageFragment.this);
        }

        @Override
        public void onError(int requestCode) {
            super.onError(requestCode);
            // This overload only hides the loading view; the business-code overload below decides
            // what the list shows.
            LoadingManager.getInstance().dismissLoadingFragment(ManageFragment.this);
        }

        @Override
        public void onError(int requestCode, int bizCode, String message) {
            super.onError(requestCode, bizCode, message);
            // 1001：没有常购商品，按空列表显示
            if (bizCode == 1001) {
                goodsAdapter.replaceItems(null);
                emptyAdapter.setVisible(true);
                ToastUtils.showShortToastText(StringUtils.safeText(message));
            } else {
                // Any other business code shows the network tips, whose reload reruns both
                // requests.
                showNetworkTips(reloadTask);
            }
        }

        @Override
        public void onValue(int requestCode, OftenBuyBean data) {
            super.onValue(requestCode, data);
            // On success the tips from an earlier failure are removed.
            hideNetworkTips();
            List<OftenBuyItem> list = data == null ? null : data.goodsList;
            goodsAdapter.replaceItems(list);
            // Null data or an empty list clears the goods and shows the empty block; with goods
            // the empty block is hidden.
            emptyAdapter.setVisible(StringUtils.isEmptyList(list));
        }
    }

    private class RecommendCallback extends CallbackAdapter<CartRecommentListBean> {

        @Override
        public void onValue(int requestCode, CartRecommentListBean data) {
            super.onValue(requestCode, data);
            // 只显示第一个推荐模块
            List<CartRecommendBean> list = data == null ? null : data.recommendList;
            // An empty or missing list passes null, clearing the recommendation block.
            recommendAdapter.setRecommendData(StringUtils.isEmptyList(list) ? null : list.get(0));
        }
    }
}
