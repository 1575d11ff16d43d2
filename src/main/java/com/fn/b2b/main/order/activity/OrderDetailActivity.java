/*
 * Shows one order's details for the order id taken from the launching intent. loadPage fetches the
 * order through OrderApi. onDataBound stores it in orderDetail, gives it to the recycler adapter
 * and rebuilds the bottom action buttons and the payable amount. Two listeners handle user
 * actions: goodsListener handles taps inside the adapter's rows, and orderActionListener handles
 * the server-supplied buttons. Each action calls an API or opens another screen, and many also
 * send a tracking event. The needRefresh flag, set by named action listeners and by onNewIntent,
 * makes the next onResume reload page 1.
 */
package com.fn.b2b.main.order.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.task.AppExecutor;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.base.config.bean.FNBuildConfig;
import com.fn.b2b.base.config.bean.order.OrderButtonBean;
import com.fn.b2b.common.BaseListActivity;
import com.fn.b2b.main.common.other.TitleBarRightIconProvider;
import com.fn.b2b.main.order.R;
import com.fn.b2b.main.order.bean.InvoiceInfoBean;
import com.fn.b2b.main.order.bean.OrderDetailInfo;
import com.fn.b2b.main.order.bean.OrderGroupInfo;
import com.fn.b2b.main.order.bean.TakeGoodsBean;

import app.order.callback.ListActionCallback;
import app.order.callback.OrderActionListener;
import app.order.notice.OrderNoticeSender;
import order.OrderDetailAdapter;
import app.order2.OrderButtonBinder;
import app.order3.OrderApi;
import app.cache.CallbackAdapter;
import app.widget.ConfirmDialog;
import app.request.NetConfigProvider;
import app.common.NamedActionListener;
import app.tracking.TrackManager;
import app.web.bridge.JsBridge;
import loading.LoadingManager;
import router.Router;

import com.fn.router.api.core.RouteRequest;

import java.util.HashMap;
import java.util.Map;

import lib.component.ptr.PullToRefreshBase;
import lib.component.ptr.PullToRefreshRecyclerView;
import lib.core.bean.TitleBar;
import lib.core.utils.AppUtil;
import lib.core.utils.ConvertUtil;
import lib.core.utils.PreferenceStore;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

public class OrderDetailActivity extends BaseListActivity {
	/**
	 * Null until the first successful load reaches onDataBound; the listeners below that read
	 * trade_no from it assume a load has already finished.
	 */
	private OrderDetailInfo orderDetail;
	private String orderId;
	/**
	 * Launch extra that is forwarded to the pay screen unchanged and, when it equals "notPay"
	 * ignoring case, changes what back() does.
	 */
	private String payFrom;
	/**
	 * Set by the two named action listeners and by onNewIntent; onResume reloads page 1 once and
	 * clears it, so several triggers while paused cause a single reload.
	 */
	private boolean needRefresh = false;
	private OrderDetailAdapter adapter;
	/**
	 * Given to OrderDetailAdapter in exInitView; it handles taps inside the list rows, as opposed
	 * to the bottom action buttons.
	 */
	private final OrderActionListener goodsListener = new OrderActionListener() {
		@Override
		public void onGoodsClick(String text) {
			// Opens the product screen through the router, passing the clicked item's value as the
			// smseq extra.
			RouteRequest routeRequest = new RouteRequest(OrderDetailActivity.this,
					NetConfigProvider.AppRoutes.schemePrefix + "productdetail")
					.putExtra("smseq", text);
			Router.getInstance().navigate(routeRequest);
		}

		@Override
		public void onAllGoodsClick(String text) {
			// Opens the paged goods list; OrderGoodsDetailActivity reads this same trade_no extra
			// in its exInitBundle.
			Intent intent = new Intent(OrderDetailActivity.this, OrderGoodsDetailActivity.class);
			intent.putExtra("trade_no", text);
			startActivity(intent);
		}

		@Override
		public void onReturnDetailClick(OrderGroupInfo.OrderGoodsItem goods) {
			// Uses the loaded order's trade_no, not orderId, together with the tapped goods'
			// item_no.
			OrderRefundListActivity.start(orderDetail.trade_no, goods.item_no, OrderDetailActivity.this);
			Track.obtain()
					.setTrackType("2")
					.setPageCol("129016")
					.setPageId("26").send();
		}

		@Override
		public void onCopyOrderNoClick(OrderDetailInfo orderDetail) {
			// The clipboard service is fetched lazily on the first copy and kept in the field for
			// later copies.
			if (clipboardManager == null) {
				clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			}
			// Copies the trade_no of the order passed in, which shadows the orderDetail field.
			ClipData clipData = ClipData.newPlainText("orderNo", orderDetail.trade_no);
			clipboardManager.setPrimaryClip(clipData);
			// The toast uses the application context and is centred on screen.
			Toast toast = Toast.makeText(AppUtil.getAppContext(), R.string.text_copy_success, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

		@Override
		public void onAppraisalClick(OrderDetailInfo orderDetailInfo) {
			String commentInfo = "";

			// Maps the stored comment state to the tracking flag: "1" gives "2", "0" gives "1",
			// anything else, null included, gives an empty flag.
			if ("1".equals(orderDetailInfo.is_already_comment)) {
				commentInfo = "2";
			} else if ("0".equals(orderDetailInfo.is_already_comment)) {
				commentInfo = "1";
			} else {
				commentInfo = "";
			}

			Map<String, String> remarks = new HashMap<>();
			remarks.put("comment_flag", commentInfo);
			Track track = Track.obtain();
			track.setTrackType("2")
					.setPageId("26")
					.setPageCol("111002")
					.setRemarks(remarks);
			TrackManager.sendTrack(track);

			// The notice receives the raw is_already_comment value and the screen's orderId, not
			// the mapped tracking flag.
			OrderNoticeSender.getInstance().sendOrderNotice(OrderDetailActivity.this, orderId,
					orderDetailInfo.is_already_comment);
		}

		@Override
		public void onInvoiceDetailClick(InvoiceInfoBean invoice) {
			// Routes to the invoice detail screen keyed by the invoice's request_no.
			Router.getInstance().navigate(new RouteRequest(OrderDetailActivity.this,
					FNBuildConfig.scheme + "://invoiceDetail").putExtra("requestNo", invoice.request_no));
			TrackManager.sendTrack(Track.obtain()
					.setTrackType("2")
					.setPageId("26")
					.setPageCol("120005"));
		}

		@Override
		public void onApplyInvoiceClick(InvoiceInfoBean invoice) {
			TrackManager.sendTrack(Track.obtain().setTrackType("2")
					.setPageId("26")
					.setPageCol("120004"));
			// The apply-invoice page opens by handing a scheme URL to JsBridge, with orderId as
			// the traderNo query value.
			JsBridge jsBridge = new JsBridge();
			jsBridge.handleUrl(JsBridge.SCHEME + "://applyinvoice?traderNo=" + orderId);
		}
	};
	/**
	 * 处理订单按钮点击事件
	 */
	private final ListActionCallback orderActionListener = new ListActionCallback() {
		// Handed to OrderButtonBinder in refreshButtons. Each button's method does what its name
		// says.
		@Override
		public void onPayClick(Object param) {
			OrderPaySelectActivity.startWithFrom(OrderDetailActivity.this, orderDetail.trade_no, payFrom);
			//订单详情页-去支付
			Track.obtain()
					.setTrackType("2").setPageCol("129015").setPageId("26").send();
		}

		@Override
		public void onCancelClick(Object param) {
			// Cancel and receipt confirmation both go through a dialog; the API call runs only
			// from the dialog's positive button.
			showCancelDialog();
		}

		@Override
		public void onRepurchaseClick(Object param) {
			buyAgain(orderDetail.trade_no);
		}

		@Override
		public void onConfirmReceiptClick(Object param) {
			showTakeGoodsDialog();
		}

		@Override
		public void onOrderClick(Object param) {
		}

		@Override
		public void onAppraiseClick(Object param) {
			Track track = Track.obtain();
			track.setTrackType("2")
					.setPageId("26")
					.setPageCol("111003");
			TrackManager.sendTrack(track);
			// Beyond the tracking event, nothing happens unless orderId is set and the param's
			// is_already_comment is non-blank.
			if (!StringUtils.isBlank(orderId)) {
				// The cast assumes the binder passes back the OrderDetailInfo that refreshButtons
				// gave createButton; any other type throws ClassCastException here.
				final OrderDetailInfo detailInfo = (OrderDetailInfo) param;
				if (!StringUtils.isBlank(detailInfo.is_already_comment)) {
					// Records this order id under the same preference key that cancelOrder and
					// takeGoods write after changing an order.
					PreferenceStore.getInstance().putString("ORDER_LIST_UPDATE_CODE", orderId);
					OrderNoticeSender.getInstance().sendOrderNotice(OrderDetailActivity.this, orderId, detailInfo.is_already_comment);
				}
			}
		}

		@Override
		public void onLogisticsClick(Object param) {
			LogisticsInfoActivity.start(OrderDetailActivity.this, orderDetail.trade_no);
			TrackManager.sendTrack(Track.obtain()
					.setTrackType("2")
					.setPageId("26")
					.setColPosContent(orderId)
					.setPageCol("139007"));
		}
	};
	/**
	 * Holds the bottom action buttons, cleared and rebuilt from btnList on each bind.
	 */
	private LinearLayout buttonLayout;
	private TextView moneyText;
	/**
	 * Built once in exInitView; refreshButtons resets its action handler before each rebuild.
	 */
	private OrderButtonBinder buttonBuilder;
	private ClipboardManager clipboardManager = null;

	/**
	 * Called from onDataBound after every successful load.
	 */
	private void refreshButtons() {
		if (StringUtils.isEmpty(orderDetail)) {
			return;
		}
		// With no order or an empty button list the method returns before removeAllViews, so
		// buttons and amount from an earlier bind stay on screen.
		if (StringUtils.isListEmpty(orderDetail.btnList)) {
			return;
		}

		// Clearing first keeps repeated binds from stacking duplicate buttons.
		buttonLayout.removeAllViews();
		// A single LayoutParams instance with a 10 dp right margin is shared by every button
		// added.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.rightMargin = ConvertUtil.getInstance().dpToPxWithContext(this, 10.0F);
		buttonBuilder.setActionHandler(orderActionListener);
		for (int i = 0; i < orderDetail.btnList.size(); i++) {
			final OrderButtonBean buttonBean = orderDetail.btnList.get(i);
			// The third argument joins title and index; for example, two buttons titled "X" at
			// positions 0 and 2 get "X0" and "X2", so equal titles stay distinct.
			Button button = buttonBuilder.createButton(buttonBean, orderDetail, buttonBean.title + i);
			// Buttons the binder does not create are skipped.
			if (!StringUtils.isEmpty(button)) {
				buttonLayout.addView(button, layoutParams);
			}
		}
		// The amount row is hidden for a blank total_amount; otherwise the formatted resource
		// string goes through setPriceText for styling.
		if (StringUtils.isBlank(orderDetail.total_amount)) {
			moneyText.setVisibility(View.GONE);
		} else {
			moneyText.setVisibility(View.VISIBLE);
			setPriceText(moneyText, getString(R.string.order_detail_need_pay, orderDetail.total_amount));
		}
	}

	/**
	 * 金额含小数点时,放大整数部分并着色
	 */
	private void setPriceSpans(SpannableString ss, int start, int end, String text) {
		// text is the part after the full-width colon and always contains a '.', since
		// setPriceText calls this only then. With a ¥ in the integer part, the offsets assume the
		// ¥ sits right after the colon and the digits begin at start+2. Example "Pay：¥12.50":
		// start=3, end=10, text "¥12.50", yuan=2; 1.5x covers indices 5..7 ("12"), 1.0x covers
		// ".50" and the prefix, and red covers 4..10, the whole "¥12.50".
		if (text.substring(0, text.indexOf('.')).contains("\u00a5")) {

			int dianjiaYuanMarkIndex = text.substring(0, text.indexOf('.')).indexOf('\u00a5');
			int yuan = text.substring(0, text.indexOf('.')).substring(dianjiaYuanMarkIndex + 1).length();

			ss.setSpan(new RelativeSizeSpan(1.5f), start + 2, start + 2 + yuan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new RelativeSizeSpan(1.0f), start + 2 + yuan, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new RelativeSizeSpan(1.0f), 0, start + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color_e60012));
			ss.setSpan(span, start + 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


		} else {

			// Without a ¥, the digits start right after the colon. Example "Pay：12.50": start=3,
			// end=9, yuan=2; red covers 4..9, 1.5x covers "12" at 4..6, and the last 1.0x span
			// starts at 7, leaving the '.' at index 6 without a size span.
			int yuan = text.substring(0, text.indexOf('.')).length();

			ss.setSpan(new RelativeSizeSpan(1.0f), 0, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color_e60012));
			ss.setSpan(span, start + 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			ss.setSpan(new RelativeSizeSpan(1.5f), start + 1, start + 1 + yuan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new RelativeSizeSpan(1.0f), start + 1 + yuan + 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
	}

	/**
	 * 给总计金额加样式
	 */
	private void setPriceText(TextView priceTextView, String amount) {
		// Any exception while computing offsets is caught and printed; setText is then skipped, so
		// the view keeps its previous text.
		try {
			SpannableString ss = new SpannableString(amount);
			// start is the index of the full-width colon that separates the label from the amount;
			// everything after it is treated as the price.
			int start = amount.indexOf('\uff1a');
			int end = amount.length();
			String value = amount.substring(start + 1);
			// A value such as ".5" becomes "0.5"; the span offsets are still applied to the
			// unchanged amount string.
			if (value.startsWith(".")) {
				value = "0" + value;
			}
			int pointIndex = value.indexOf('.');

			// Decimal amounts get their integer part enlarged; whole amounts go to setYuanSpans.
			if (pointIndex > -1) {
				setPriceSpans(ss, start, end, value);
			} else {
				setYuanSpans(amount, ss, start, end, value);
			}

			priceTextView.setText(ss);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Used for amounts without a decimal point. With a ¥, price counts every character after the
	 * first ¥ in the whole amount, so the 1.5x span runs to the end: for "Pay：¥12", start=3 and
	 * price=2, enlarging indices 5..7. Without a ¥, the whole text after the colon is enlarged;
	 * both paths colour everything after the colon red.
	 */
	private void setYuanSpans(String amount, SpannableString spannableString, int start, int end, String value) {
		if (value.contains("\u00a5")) {
			int price = amount.substring(amount.indexOf('\u00a5') + 1).length();
			spannableString.setSpan(new RelativeSizeSpan(1.5f), start + 2, start + 2 + price, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new RelativeSizeSpan(1.0f), 0, start + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color_e60012));
			spannableString.setSpan(span, start + 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			spannableString.setSpan(new RelativeSizeSpan(1.5f), start + 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new RelativeSizeSpan(1.0f), 0, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color_e60012));
			spannableString.setSpan(span, start + 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * The dialog is shown under the tag TAKE_GOODS_DIALOG, and only its positive button calls
	 * takeGoods.
	 */
	private void showTakeGoodsDialog() {
		ConfirmDialog confirmDialog = new ConfirmDialog();
		confirmDialog.setMessageText(getString(R.string.order_is_take_goods));
		confirmDialog.setShowNegativeButton(true);
		confirmDialog.setNegativeText(getString(R.string.cancel));
		confirmDialog.setPositiveButton(getString(R.string.order_detail_take_goods), this::takeGoods);
		confirmDialog.show(getSupportFragmentManager(), "TAKE_GOODS_DIALOG");
	}

	/**
	 * 打开购物车
	 */
	private void openShoppingCart() {
		Router.getInstance().navigate(new RouteRequest(OrderDetailActivity.this,
				FNBuildConfig.scheme + "://shoppingcart"));
	}

	/**
	 * Ignores its view argument; opens the home page by handing a scheme URL to JsBridge.
	 */
	private static void goHome(View view) {
		new JsBridge().handleUrl(FNBuildConfig.scheme + "://homepage");
	}

	/**
	 * 展示提示取消订单弹框
	 */
	public void showCancelDialog() {
		// Cancellation runs only from the positive button; no action is attached to the negative
		// button here.
		ConfirmDialog confirmDialog = new ConfirmDialog();
		confirmDialog.setContentText(getString(R.string.order_detail_cancel_order));
		confirmDialog.setNegativeText(getString(R.string.order_detail_thinking));
		confirmDialog.setShowNegativeButton(true);

		confirmDialog.setPositiveButton(getString(R.string.order_detail_cancel), () -> cancelOrder());

		confirmDialog.show(getSupportFragmentManager(), "NoticeDialog");
	}

	private void cancelOrder() {
		// The loading indicator shown here is dismissed in the callback's onStart, not when the
		// result arrives.
		LoadingManager.getInstance().showLoadingSimple(this);
		OrderApi.cancelOrder(this, orderId, new CallbackAdapter() {
			@Override
			public void onStart(int to) {
				super.onStart(to);
				LoadingManager.getInstance().dismissLoading(OrderDetailActivity.this);
			}

			@Override
			public void onError(int from, int errorCode, String errorMsg) {
				// A failure only shows the message; the page is not reloaded.
				ToastUtils.showShortToastText(errorMsg);
			}

			@Override
			public void onResult(int from, String message, Object data) {
				if (!StringUtils.isBlank(message)) {
					ToastUtils.showShortToastText(message);
				}
				// On success the detail is reloaded from page 1 with a loading indicator, so the
				// list and buttons are rebuilt from fresh data, and then the order id is recorded
				// under ORDER_LIST_UPDATE_CODE.
				loadPage(1, true);
				TrackManager.sendTrack(Track.obtain()
						.setTrackType("2")
						.setPageId("26")
						.setPageCol("109102")
						.setColPosContent(orderId));
				PreferenceStore.getInstance().putString("ORDER_LIST_UPDATE_CODE", orderId);
			}
		});
	}

	protected void buyAgain(String orderNo) {

		LoadingManager.getInstance().showLoadingSimple(this);
		OrderApi.buyAgain(this, orderNo, new CallbackAdapter() {
			@Override
			public void onStart(int to) {
				super.onStart(to);
				LoadingManager.getInstance().dismissLoading(OrderDetailActivity.this);
			}

			@Override
			public void onError(int from, int errorCode, String errorMsg) {
				// Only errorCode 1 still leads to the cart, after a 1000 ms delay posted on
				// AppExecutor; every other error is dropped without a message.
				if (errorCode == 1) {
					AppExecutor.getInstance().postDelayed(() -> openCart(), 1000L);
				}
			}

			@Override
			public void onSuccess(int from, Object data) {
				openCart();
			}

			private void openCart() {
				OrderDetailActivity.this.openShoppingCart();
			}
		});

	}


	/**
	 * 确认收货
	 */
	protected void takeGoods() {
		// Reads orderDetail.trade_no, so it needs a completed load; it is reached only from the
		// receipt dialog's positive button.
		OrderApi.loadTakeGoods(this, orderDetail.trade_no, new CallbackAdapter<TakeGoodsBean>() {
			@Override
			public void onError(int from, int errorCode, String errorMsg) {
				super.onError(from, errorCode, errorMsg);
				ToastUtils.showShortToastText(errorMsg);
			}

			@Override
			public void onSuccess(int from, TakeGoodsBean data) {
				super.onSuccess(from, data);
				TrackManager.sendTrack(Track.obtain()
						.setTrackType("2")
						.setPageId("26")
						.setColPosContent(orderId)
						.setPageCol("139006"));
				// After success the order id is recorded under the shared preference key, and
				// onReload fetches page 1 again.
				PreferenceStore.getInstance().putString("ORDER_LIST_UPDATE_CODE", orderId);
				//通知刷新
				OrderDetailActivity.this.onReload();
			}
		});
	}

	@Override
	protected void back() {
		// A user who came from the unpaid flow returns to OrderNotPayActivity instead of taking
		// the default back; with CLEAR_TOP plus SINGLE_TOP, an existing instance in the task is
		// brought forward and the activities above it, this one included, are removed.
		if ("notPay".equalsIgnoreCase(payFrom)) {
			Intent intent = new Intent(this, OrderNotPayActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			super.back();
		}
	}

	@Override
	protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
		super.exInitBundle(savedInstanceState, intent);
		Intent bundleIntent = getIntent();
		// A missing orderid extra leaves orderId null, and loadPage sends it to OrderApi as is.
		orderId = bundleIntent.getStringExtra("orderid");
		payFrom = intent.getStringExtra("extra_from_pay");
		// Both named listeners only raise needRefresh; the reload happens in the next onResume,
		// not immediately.
		addActionListener(new NamedActionListener("REFRESH_ORDER_DETAIL") {
			@Override
			public void onStart() {
				needRefresh = true;
			}
		});
		addActionListener(new NamedActionListener("INVOICE_SUCCESS") {
			@Override
			public void onRefresh() {
				needRefresh = true;
			}
		});
	}

	@Override
	protected void exInitData() {
		super.exInitData();
		loadPage(1, true);
	}

	@Override
	protected int exInitLayout() {
		return R.layout.activity_order_detail;
	}

	@Override
	protected void exInitToolbar(TitleBar toolbar) {
		super.exInitToolbar(toolbar);
		toolbar.setVisibility(View.VISIBLE);
		toolbar.setTitle(R.string.order_detail_title);
		toolbar.inflateMenuRes(R.menu.menu_right_icon);
		// The cast requires item_right_image in menu_right_icon to use TitleBarRightIconProvider;
		// any other provider throws ClassCastException.
		TitleBarRightIconProvider provider = (TitleBarRightIconProvider) MenuItemCompat.getActionProvider(toolbar.getMenu().findItem(R.id.item_right_image));
		provider.setRightIcon(R.drawable.icon_zhuye);
		provider.setOnMenuClickListener((v) -> OrderDetailActivity.goHome(v));
	}

	@Override
	protected void exInitView() {
		super.exInitView();
		pullRefreshView = (PullToRefreshRecyclerView) findViewById(R.id.task_list_view);
		pullRefreshView.setOnRefreshListener(pullListener);
		// Pull-to-refresh stays disabled until onDataBound switches it to PULL_FROM_START after
		// the first successful bind.
		pullRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
		RecyclerView recyclerView = pullRefreshView.getRefreshableView();
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// The adapter receives goodsListener for row taps; the order itself reaches it later
		// through onDataBound.
		adapter = new OrderDetailAdapter(this, goodsListener);
		recyclerView.setAdapter(adapter);
		buttonLayout = (LinearLayout) findViewById(R.id.ll_btn_list);
		moneyText = (TextView) findViewById(R.id.text_money);
		buttonBuilder = new OrderButtonBinder(this);
	}

	@Override
	protected void loadPage(int page, boolean showLoading) {
		if (showLoading) {
			LoadingManager.getInstance().showLoadingSimple(this);
		}
		// page is recorded in startPage but never sent: the detail request takes only orderId, so
		// every load fetches the whole order.
		startPage = page;
		OrderApi.loadOrderDetail(this, orderId, new CallbackAdapter<OrderDetailInfo>() {
			@Override
			public void onStart(int to) {
				super.onStart(to);
				// Loading is dismissed as soon as the request starts; onError dismisses it again.
				LoadingManager.getInstance().dismissLoading(OrderDetailActivity.this);
			}

			@Override
			public void onError(int from, int errorCode, String errorMsg) {
				LoadingManager.getInstance().dismissLoading(OrderDetailActivity.this);
				pullRefreshView.onRefreshComplete();
				loading = false;
				ToastUtils.showShortToastText(errorMsg);
				// The full-page network tip appears only while currentPage is 0.
				if (currentPage == 0) {
					showNetworkTips(R.id.page_layout, reloadListener);
				}
			}

			@Override
			public void onSuccess(int from, OrderDetailInfo data) {
				// Clears any earlier network tip before handing the data to finishLoad.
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
		// The cast requires the OrderDetailInfo produced by loadPage; the listeners' reads of
		// orderDetail depend on this assignment.
		orderDetail = (OrderDetailInfo) dataList;
		adapter.setOrderDetail(orderDetail);
		pullRefreshView.onRefreshComplete();
		// Enables pull-down refresh now that data exists.
		pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshButtons();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A reused instance takes the new order id and payFrom, and the following onResume reloads
		// for them.
		needRefresh = true;
		orderId = intent.getStringExtra("orderid");
		payFrom = intent.getStringExtra("extra_from_pay");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads only when flagged and then clears the flag; the page-view tracking below is sent
		// on every resume.
		if (needRefresh) {
			loadPage(1, true);
			needRefresh = false;
		}
		Track track = Track.obtain();
		track.setTrackType("1")
				.setPageId("26")
				.setPageCol("103027")
				.setColPosContent(orderId);
		TrackManager.sendTrack(track);
	}
}
