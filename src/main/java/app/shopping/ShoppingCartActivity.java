/*
 * Hosts an AddCartPopup for one ItemInfoBean inside a bottom dialog and submits the user's
 * selections to the cart. startCart and startCartForResult pack page id, column position, remarks
 * and the item into an Intent; onArgsReady reads them, and onViewReady builds the popup with
 * cartCallback. The popup's add action runs submitCartItems, which collects the selections,
 * disables the add button and sends them through CartRequestManager. The response goes to
 * onAddCartSuccess or onAddCartError, which either re-enable the button for another try or
 * broadcast cart changes through AppEventBus and close the dialog; onDestroy cancels pending cart
 * requests.
 */
package app.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.cache.CallbackAdapter;
import app.cart.popup.AddCartPopup;
import app.cart3.CartRequestManager;
import app.common.TrackHelper;
import app.request.AppEventBus;
import app.support.CartCounter;
import app.tracking.TrackManager;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.common.BaseBottomDialogFragment;
import com.fn.b2b.common.R;
import com.fn.b2b.main.common.bean.AddCartBean;
import com.fn.b2b.main.common.bean.AddCartResponseData;
import com.fn.b2b.main.common.bean.CartCount;
import com.fn.b2b.main.common.bean.ItemInfoBean;

import lib.core.bean.TitleBar;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

import loading.LoadingManager;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartActivity extends BaseBottomDialogFragment {

	private ItemInfoBean itemInfoBean;
	private String remarks;

	/**
	 * Created in onViewReady; the request callbacks use it to toggle the add button and apply
	 * stock limits.
	 */
	private AddCartPopup cartController;

	/**
	 * Also sent as the tracking page id; the value "19" triggers an extra recommend add-cart event
	 * on success.
	 */
	private String pageId = "";
	private String colPosition = "";
	/**
	 * Cancelled and set to null in onDestroy so no request callback runs after the dialog is gone.
	 */
	private CartRequestManager cartRequest = new CartRequestManager(this.getActivity());

	@Override protected int getLayoutResId() {
		return R.layout.activity_shopping_cart;
	}

	@Override protected void setupTitleBar(TitleBar titleBar) {
		super.setupTitleBar(titleBar);
		// Hidden because the popup draws all of the dialog's content.
		titleBar.setVisibility(View.GONE);
	}

	@Override protected void onArgsReady(@Nullable Bundle savedInstanceState, @NonNull Intent intent) {
		super.onArgsReady(savedInstanceState, intent);
		pageId = intent.getStringExtra("pageId");
		colPosition = intent.getStringExtra("colPosition");
		itemInfoBean = (ItemInfoBean) intent.getSerializableExtra("itemInfoBean");
		remarks = intent.getStringExtra("remarks");
	}

	@Override protected void onViewReady() {
		cartController = new AddCartPopup(getActivity(), layout.rootLayout, cartCallback, itemInfoBean);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override public void onDestroy() {
		super.onDestroy();
		if (cartRequest != null) {
			cartRequest.cancelAll();
			cartRequest = null;
		}
	}

	/**
	 * For example ["a", "b"] gives "a,b": each item is followed by a comma and the last comma is
	 * removed; an empty or null list gives "".
	 */
	private String joinWithComma(List<String> items) {
		if (StringUtils.isEmpty(items)) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (String item : items) {
			sb.append(item).append(',');
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}

	/**
	 * Dismissing the popup closes the whole dialog; its add action starts the cart request.
	 */
	private final AddCartPopup.PopupListener cartCallback = new AddCartPopup.PopupListener() {
		@Override public void onDismiss() {
		    dismissDialog();
		}

		@Override public void onAddToCart() {
		    submitCartItems();
		}
	};

	/**
	 * 加购失败处理
	 */
	private void onAddCartError(int errorCode, String errorMsg) {
		// The failure event is broadcast for every error, before the code decides whether to
		// close.
		AppEventBus.getInstance().dispatchAddCartFail();

		// Code 0 re-enables the add button without any toast.
		if (errorCode == 0) {
			cartController.setAddEnabled(true);
			return;
		}
		ToastUtils.showLongToastText(errorMsg);
		// These four codes show the message and close the dialog, and 501009 also refreshes the
		// cart count; any other code shows the message and re-enables the button for a retry.
		if (errorCode == 501003 || errorCode == 501009
				|| errorCode == 1001 || errorCode == 501020) {
			if (errorCode == 501009) {
				refreshCartCount();
			}
			dismissDialog();
		} else {
			cartController.setAddEnabled(true);
		}
	}

	/**
	 * 刷新购物车数量
	 */
	private void refreshCartCount(){
		// Requests the current count and broadcasts its total_rows.
		CartCounter.requestCartCount(new CallbackAdapter<CartCount>(){
			@Override
			public void onSuccess(int status, CartCount return_data) {
				AppEventBus.getInstance().dispatchCartTotal(return_data.total_rows);
			}
		},getActivity());
	}

	/**
	 * 加购成功处理
	 */
	private void onAddCartSuccess(AddCartResponseData result, List<String> selectedList)
	{
		// When goods lack stock, the popup applies the limits and stays open with the button
		// re-enabled; no success events, tracking or dismissal happen.
		if (!StringUtils.isEmpty(result.no_stock_goods)) {
			cartController.applyStockLimits(result.no_stock_goods);
			cartController.setAddEnabled(true);
			return;
		}
		if ("19".equals(pageId)) {
			AppEventBus.getInstance().dispatchAddCartFromRecommend(1);
		}

		// Broadcasts the new total, then a count-change event, then tracks and closes, in that
		// order.
		AppEventBus.getInstance().dispatchCartTotal(result.total_rows);
		AppEventBus.getInstance().dispatchCartNumChange();

		trackCartAdd(selectedList);

		dismissDialog();
	}

	private void submitCart(final List<AddCartBean> cartItems, final List<String> selectedList) {
		cartRequest.addCartItems(cartItems, 0, new CallbackAdapter<AddCartResponseData>() {
			// The loading indicator is shown when the request starts and hidden when it finishes.
			@Override public void onStart(int status) {
				LoadingManager.getInstance().showLoadingSimple(getActivity());
			}

			@Override public void onFinish(int status) {
				LoadingManager.getInstance().dismissLoading(getActivity());
			}

			@Override public void onError(int status, int errorCode, String errorMsg) {
				onAddCartError(errorCode, errorMsg);
			}

			@Override public void onSuccess(int status, AddCartResponseData result) {
				// A null result skips success handling, so the add button keeps the disabled state
				// set in submitCartItems.
				if (result == null) {
					return;
				}

				onAddCartSuccess(result, selectedList);
			}

			// Any hint returned with the result is shown as a long toast.
			@Override public void onResult(int status, String hint, AddCartResponseData returnData) {
				ToastUtils.showLongToastText(hint);
			}
		});
	}

	/**
	 * 开始加购
	 */
	private void submitCartItems() {

		// 8 is only the starting capacity; collectSelections fills both lists.
		List<AddCartBean> cartItems = new ArrayList<>(8);
		List<String> selectedList = new ArrayList<>(8);
		cartController.collectSelections(cartItems, selectedList);

		// With nothing selected, a prompt is shown and no request is sent.
		if (StringUtils.isEmpty(cartItems)) {
			ToastUtils.showShortToastText(getString(R.string.cart_please_input_num));
			return;
		}

		// Disabled until the response either re-enables it or closes the dialog, so one tap sends
		// one request.
		cartController.setAddEnabled(false);
		submitCart(cartItems, selectedList);

	}

	/**
	 * Shows the dialog without a result; startCartForResult passes the same extras plus
	 * requestCode and callback to showForResult.
	 */
	public static void startCart(@NonNull FragmentActivity manager, ItemInfoBean itemInfoBean,String pageId,
						  String colPosition,String remarks){
		Intent intent = new Intent();
		intent.putExtra("pageId",pageId);
		intent.putExtra("colPosition",colPosition);
		intent.putExtra("remarks",remarks);
		intent.putExtra("itemInfoBean",itemInfoBean);
		ShoppingCartActivity cartActivity = new ShoppingCartActivity();
		cartActivity.show(manager, intent);
	}

	public static void startCartForResult(@NonNull FragmentActivity manager, ItemInfoBean itemInfoBean,
										  String pageId, String colPosition, String remarks,
										  int requestCode, BaseBottomDialogFragment.ResultCallback callback) {
		Intent intent = new Intent();
		intent.putExtra("pageId",pageId);
		intent.putExtra("colPosition",colPosition);
		intent.putExtra("remarks",remarks);
		intent.putExtra("itemInfoBean",itemInfoBean);
		ShoppingCartActivity cartActivity = new ShoppingCartActivity();
		cartActivity.showForResult(manager, intent, requestCode, callback);
	}

	/**
	 * The selections are joined with commas as column-position content, and the same track goes to
	 * both TrackHelper.dispatchTrack and TrackManager.sendTrack.
	 */
	private void trackCartAdd(List<String> selectedList) {
		Track track = Track.obtain();
		track.setTrackType("2")
				.setPageId(pageId)
				.setPageCol("103009")
				.setRemarks(remarks)
				.setColPosition(colPosition)
				.setColPosContent(joinWithComma(selectedList));
		TrackHelper.dispatchTrack(track);
		TrackManager.sendTrack(track);
	}
}
