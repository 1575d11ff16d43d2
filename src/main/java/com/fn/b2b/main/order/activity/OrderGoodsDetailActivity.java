/*
 * Shows the goods of one order, identified by the trade_no extra, as a list paged 20 items per
 * request. loadPage turns the requested page into a zero-based server page. onDataBound either
 * replaces the list on the first page or appends to it and advances currentPage. A page shorter
 * than 20 drops to PULL_FROM_START, so only a full page enables loading more through Mode.BOTH.
 */
package com.fn.b2b.main.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.base.config.bean.FNBuildConfig;
import com.fn.b2b.common.BaseListActivity;
import com.fn.b2b.main.common.other.TitleBarRightIconProvider;
import com.fn.b2b.main.order.R;
import com.fn.b2b.main.order.bean.InvoiceInfoBean;
import com.fn.b2b.main.order.bean.OrderDetailInfo;
import com.fn.b2b.main.order.bean.OrderGroupInfo;
import com.fn.b2b.main.order.bean.OrderItemInfo;

import app.order.callback.OrderActionListener;
import order.OrderGroupAdapter;
import app.order3.OrderApi;
import app.cache.CallbackAdapter;
import app.request.NetConfigProvider;
import app.web.bridge.JsBridge;
import loading.LoadingManager;
import router.Router;

import com.fn.router.api.core.RouteRequest;

import lib.component.ptr.PullToRefreshBase;
import lib.component.ptr.PullToRefreshRecyclerView;
import lib.core.bean.TitleBar;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

public class OrderGoodsDetailActivity extends BaseListActivity {
	private String tradeNo;
	private RecyclerView recyclerView;
	public OrderGroupAdapter goodsAdapter;
	/**
	 * Only onGoodsClick and onReturnDetailClick act; the other callbacks are empty on this screen.
	 */
	private final OrderActionListener goodsListener = new OrderActionListener() {
		@Override
		public void onGoodsClick(String text) {
			RouteRequest routeRequest = new RouteRequest(OrderGoodsDetailActivity.this,
					NetConfigProvider.AppRoutes.schemePrefix + "productdetail")
					.putExtra("smseq", text);
			Router.getInstance().navigate(routeRequest);
		}

		@Override
		public void onAllGoodsClick(String text) {
		}

		@Override
		public void onReturnDetailClick(OrderGroupInfo.OrderGoodsItem goods) {
			// Uses tradeNo from the launch intent rather than a loaded order.
			OrderRefundListActivity.start(tradeNo, goods.item_no, OrderGoodsDetailActivity.this);
		}

		@Override
		public void onCopyOrderNoClick(OrderDetailInfo orderDetail) {
		}

		@Override
		public void onAppraisalClick(OrderDetailInfo orderDetailInfo) {

		}

		@Override
		public void onInvoiceDetailClick(InvoiceInfoBean invoice) {
		}

		@Override
		public void onApplyInvoiceClick(InvoiceInfoBean invoice) {
		}
	};

	private static void goHome(View view) {
		new JsBridge().handleUrl(FNBuildConfig.scheme + "://homepage");
	}

	/**
	 * Handles the first page: it resets currentPage to 0 and replaces the adapter's groups.
	 */
	private void showGoods(OrderItemInfo data) {
		if (!StringUtils.isListEmpty(data.list)) {
			currentPage = 0;
			goodsAdapter.setOrderGroups(data.list);
			// 20 or more items means another page may exist, so both pull directions are enabled;
			// fewer means this was the last page. For example, 20 items enable BOTH, while 7 items
			// leave only PULL_FROM_START.
			if (data.list.size() >= 20) {
				pullRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				goodsAdapter.showLoading();
				pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			recyclerView.scrollToPosition(0);
		} else {
			// An empty first page shows the no-data message instead of a list.
			goodsAdapter.showEmptyMessage(getString(R.string.order_detail_no_data_tip));
			pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	@Override
	protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
		super.exInitBundle(savedInstanceState, intent);
		// Reads the extra that OrderDetailActivity sets in onAllGoodsClick; if it is missing,
		// loadPage sends an empty string.
		tradeNo = intent.getStringExtra("trade_no");
	}

	@Override
	protected void exInitData() {
		loadPage(1, true);
	}

	@Override
	protected int exInitLayout() {
		return R.layout.activity_order_detail_good;
	}

	@Override
	protected void exInitToolbar(TitleBar toolbar) {
		super.exInitToolbar(toolbar);
		toolbar.setVisibility(View.VISIBLE);
		toolbar.setTitle(R.string.order_detail_goods);
		toolbar.inflateMenuRes(R.menu.menu_right_icon);
		TitleBarRightIconProvider provider = (TitleBarRightIconProvider) MenuItemCompat.getActionProvider(toolbar.getMenu().findItem(R.id.item_right_image));
		provider.setRightIcon(R.drawable.icon_zhuye);
		provider.setOnMenuClickListener((v) -> OrderGoodsDetailActivity.goHome(v));
	}

	@Override
	protected void exInitView() {
		super.exInitView();
		pullRefreshView = (PullToRefreshRecyclerView) findViewById(R.id.task_list_view);
		pullRefreshView.setOnRefreshListener(pullListener);
		// Pulling stays disabled until the first bind picks a mode.
		pullRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
		recyclerView = pullRefreshView.getRefreshableView();
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		goodsAdapter = new OrderGroupAdapter(this, goodsListener);
		recyclerView.setAdapter(goodsAdapter);
	}

	@Override
	protected void loadPage(int page, boolean showLoading) {
		if (showLoading) {
			LoadingManager.getInstance().showLoadingSimple(this);
		}
		startPage = page;
		int nextPage;
		// 首页请求第0页,其余页在已加载页基础上加一
		if (page == 1) {
			nextPage = 0;
		} else {
			nextPage = currentPage + 1;
		}
		// The page size 20 must match the >= 20 checks in showGoods and onDataBound. Example:
		// after a first load of 20, currentPage is 0, so the next call with a page other than 1
		// requests server page 1; if that returns 7 items, currentPage becomes 1 and loading more
		// stops.
		OrderApi.loadOrderItems(this, nextPage,
				20,
				tradeNo == null ? "" : tradeNo, new CallbackAdapter<OrderItemInfo>() {
			@Override
			public void onStart(int to) {
				super.onStart(to);
				LoadingManager.getInstance().dismissLoading(OrderGoodsDetailActivity.this);
			}

			@Override
			public void onError(int from, int errorCode, String errorMsg) {
				LoadingManager.getInstance().dismissLoading(OrderGoodsDetailActivity.this);
				pullRefreshView.onRefreshComplete();
				loading = false;
				ToastUtils.showShortToastText(errorMsg);
				// The network tip covers only a failed first page; a failed later page just shows
				// a toast.
				if (startPage == 1) {
					showNetworkTips(R.id.page_layout, reloadListener);
				}
			}

			@Override
			public void onSuccess(int from, OrderItemInfo data) {
				hideNetworkTips(R.id.page_layout);
				finishLoad(data);
			}
		});
	}

	@Override
	public void onReload() {
		loadPage(1, true);
	}

	@Override
	protected void onDataBound(Object dataList) {
		pullRefreshView.onRefreshComplete();
		// A null result is handled like an empty first page.
		if (dataList == null) {
			goodsAdapter.showEmptyMessage(getString(R.string.order_detail_no_data_tip));
			pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			return;
		}
		OrderItemInfo data = (OrderItemInfo) dataList;
		// startPage, set in loadPage, tells a first load apart from a load-more.
		if (startPage == 1) {
			showGoods(data);
		} else {
			if (!StringUtils.isListEmpty(data.list)) {
				// currentPage advances only when a later page brings items, so after an empty page
				// the next request asks for the same server page again.
				currentPage++;
				goodsAdapter.appendOrderGroups(data.list);
				if (data.list.size() >= 20) {
					pullRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
				} else {
					goodsAdapter.showLoading();
					pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			} else {
				// An empty later page stops further loading by dropping back to PULL_FROM_START.
				pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				goodsAdapter.showLoading();
			}
		}
	}
}
