/*
 * Shows an exchange-purchase campaign's goods in a bottom dialog and keeps the cart in step with
 * the user's choices on that list. The arguments come from the intent; without a goods bean the
 * host finishes with RESULT_OK. Checking, unchecking or changing a quantity in the adapter sends
 * an add, delete or edit cart request, and each success reloads the list with request code 21.
 * That result rebinds the description, the bottom bar and the adapter. The campaign button first
 * checks the campaign status with code 22 and then opens the campaign page with code 12, whose
 * result also reloads, as does the registered "Exchange_Purchase_Refresh" listener.
 */
package app.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.common.BaseBottomDialogFragment;
import com.fn.b2b.common.R;
import com.fn.b2b.main.common.bean.AddCartResponseData;
import com.fn.b2b.main.purchase.bean.EditCartBean;
import com.fn.b2b.main.purchase.bean.ExchangePurchaseBean;
import com.fn.b2b.main.purchase.bean.ExchangePurchaseGoods;
import com.fn.router.api.core.RouteRequest;

import app.common.NamedActionListener;
import app.ui.adapter.ExchangePurchaseAdapter;
import app.cache.CallbackAdapter;
import app.cart3.CartRequestManager;
import app.task.ListenerRegistry;
import app.purchase.request.CpLoader;
import app.request.NetConfigProvider;
import router.Router;
import app.tracking.TrackManager;

import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

public class ExchangePurchaseFragment extends BaseBottomDialogFragment implements View.OnClickListener {

	private FrameLayout loadingView;
	private ExchangePurchaseAdapter goodsAdapter;
	/**
	 * Source flag read from the "from" extra, -1 when absent; it is sent with every list reload,
	 * and a value of 2 hides the campaign button.
	 */
	private int from;
	/**
	 * Campaign sequence from the "camp_seq" extra, passed with every cart, list and status request
	 * and with both tracking events.
	 */
	private String campSeq;
	private TextView campButton;
	private TextView descView;

	private RecyclerView goodsList;

	/**
	 * Latest campaign data; a code 21 result replaces it only when it is non-null.
	 */
	private ExchangePurchaseBean exchangeBean;

	private CpLoader exchangeService = new CpLoader();
	/**
	 * Cancelled and set to null in onDestroy, so the cart methods below must not run after the
	 * fragment is destroyed.
	 */
	private CartRequestManager cartService = new CartRequestManager(getActivity());

	private CallbackAdapter exchangeCallback = new ExchangeCallback();

	public ExchangePurchaseFragment(){

	}

	private void addToCart(ExchangePurchaseGoods item){
		// The item's multi-buy number is turned into a String by concatenation; AddCartCallback
		// handles the reply and reloads the list on success.
		cartService.addToCart(item.item_no, "" + item.camp_cp_multi_buy_num, campSeq, 1, item.rule_id, new AddCartCallback());
	}

	// request code 22: check the campaign before opening its page
	private void openCampaign(){
		if(exchangeService==null) exchangeService = new CpLoader();
		// ExchangeCallback handles code 22: a value opens the campaign page, and an error finishes
		// the host.
		exchangeService.checkCpStatus(getActivity(), campSeq, 22, exchangeCallback);
	}

	private void deleteFromCart(ExchangePurchaseGoods item){
		// Removal goes through editCartItem keyed by item_no and cart_id; DeleteCartCallback shows
		// a toast and reloads on success.
		cartService.editCartItem(item.item_no, item.cart_id, new DeleteCartCallback());
	}

	private void updateCartQuantity(ExchangePurchaseGoods item, int newQuantity){
		// Sends the new absolute quantity, not a change in quantity; EditCartCallback reloads the
		// list on success.
		EditCartBean bean = new EditCartBean(item.item_no, newQuantity, item.cart_id);
		cartService.editCart(bean, new EditCartCallback());
	}

	/**
	 * True hides the campaign button and removes the list's bottom padding; false shows the button
	 * and reserves 49dp below the list.
	 */
	private void updateBottomBar(boolean isPurchase){
		if(isPurchase){
			campButton.setVisibility(View.GONE);
			goodsList.setPadding(0, 0, 0, 0);
		}else{
			campButton.setVisibility(View.VISIBLE);
			goodsList.setPadding(0, 0, 0, ConvertUtil.getInstance().dpToPxWithContext(getActivity(), 49.0F));
		}
	}

	private void hideLoading(){
		loadingView.setVisibility(View.GONE);
	}

	private void showLoading(){
		loadingView.setVisibility(View.VISIBLE);
	}

	private void setupGoodsList(){
		// Adapter events map to actions: a click opens product detail by smseq, a checked box adds
		// to the cart, an unchecked box deletes, and a number change edits the quantity.
		goodsAdapter = new ExchangePurchaseAdapter(getActivity(), new ExchangePurchaseAdapter.OnExchangeActionListener() {
			@Override
			public void onItemClick(String smseq) {
				RouteRequest request = new RouteRequest(getActivity(), NetConfigProvider.AppRoutes.schemePrefix +  "productdetail")
						.putExtra("smseq",smseq);
				Router.getInstance().navigate(request);
			}

			@Override
			public void onCheckChanged(boolean check, ExchangePurchaseGoods item) {
				if(check) addToCart(item);
				else deleteFromCart(item);
			}

			@Override
			public void onNumberChanged(ExchangePurchaseGoods item, int newQuantity) {
				updateCartQuantity(item, newQuantity);
			}
		});

		goodsList.setAdapter(goodsAdapter);

		// Binds immediately only when the intent supplied data; otherwise the list stays empty
		// until a code 21 result arrives.
		if(exchangeBean != null){
			bindData();
		}
	}

	private void trackPageView(){
		Track track = Track.obtain();
		track.setTrackType("1").setPageId("59").setPageCol("112013").setColPosContent(campSeq);
		TrackManager.sendTrack(track);
	}

	private void registerRefreshReceiver(){
		// Kept in a field so onDestroy can unregister it; the task holds this fragment so it can
		// call loadExchangeGoods.
		refreshTask = new RefreshTask(this, "Exchange_Purchase_Refresh");
		ListenerRegistry.getInstance().register(refreshTask);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_exchange_purchase;
	}

	@Override
	protected void onArgsReady(Bundle savedInstanceState, Intent intent) {
		super.onArgsReady(savedInstanceState, intent);
		// A null intent leaves from at 0, campSeq and exchangeBean at null, and the host is not
		// finished.
		if(intent == null) return;

		from = intent.getIntExtra("from", -1);
		campSeq = intent.getStringExtra("camp_seq");
		exchangeBean = (ExchangePurchaseBean) intent.getSerializableExtra("exchange_goods");
		if(exchangeBean == null) {
			setResultCode(getActivity().RESULT_OK);
			getActivity().finish();
		}
	}

	@Override
	protected void onViewReady() {
		getViewById(R.id.iv_close).setOnClickListener(this);
		descView = (TextView) getViewById(R.id.tv_exchange_desc);
		goodsList = (RecyclerView) getViewById(R.id.rv_goods);
		goodsList.setLayoutManager(new LinearLayoutManager(getActivity()));
		campButton = (TextView) getViewById(R.id.tv_go_camp);
		campButton.setOnClickListener(this);
		loadingView = (FrameLayout) getViewById(R.id.fl_loading);
		// onClick has no branch for this view, so taps on the loading overlay do nothing.
		loadingView.setOnClickListener(this);

		// Must follow the view lookups, because bindData writes to descView, goodsList and
		// campButton.
		setupGoodsList();
		trackPageView();
		registerRefreshReceiver();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
			// 12 is the request code set when opening the campaign page; returning from it reloads
			// the list whatever the resultCode.
			case 12:
				loadExchangeGoods();
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.iv_close){
			dismissDialog();
		}else if(v.getId() == R.id.tv_go_camp){
			openCampaign();

			Track track = Track.obtain();
			track.setTrackType("2").setPageId("59").setPageCol("112014").setColPosContent(campSeq);
			TrackManager.sendTrack(track);
		}
	}

	@Override
	public void onDestroy() {
		exchangeCallback = null;
		if(cartService != null){
			// Cancels pending cart requests before the manager is dropped, so their callbacks stop
			// reaching this fragment.
			cartService.cancelAll();
			cartService = null;
		}

		if(!StringUtils.isNull(refreshTask)){
			ListenerRegistry.getInstance().unregister(refreshTask);
		}

		super.onDestroy();
	}


	/**
	 * Every callback below toggles the loading overlay around its request: onStart hides it and
	 * onFinish shows it.
	 */
	abstract class BaseExchangeCallback<T> extends CallbackAdapter<T>{

		@Override
		public void onStart(int requestCode) {
			super.onStart(requestCode);
			hideLoading();
		}

		@Override
		public void onFinish(int requestCode) {
			super.onFinish(requestCode);
			showLoading();
		}
	}

	private class ExchangeCallback extends BaseExchangeCallback{

		@Override
		public void onValue(int requestCode, Object bean) {
			super.onValue(requestCode, bean);
			switch (requestCode){
				case 21:
					ExchangePurchaseBean data = (ExchangePurchaseBean) bean;
					// A null result keeps the previously bound data.
					if(data == null) return;
					exchangeBean = data;
					bindData();
					break;
				case 22:
					// Skips navigation when the fragment is no longer attached to an activity.
					if(getActivity() == null) return;
					RouteRequest request = new RouteRequest(getActivity(), NetConfigProvider.AppRoutes.marketingCampaign)
							.putExtra("campseq", campSeq)
							.setRequestCode(12);
					Router.getInstance().navigate(request);
					break;
			}
		}

		@Override
		public void onError(int requestCode, int errorCode, String errorMsg) {
			super.onError(requestCode, errorCode, errorMsg);
			switch (requestCode){
				// A failed status check closes the host with RESULT_OK; errors for other request
				// codes are ignored here.
				case 22:
					setResultCode(getActivity().RESULT_OK);
					getActivity().finish();
					break;
			}
		}
	}

	private class AddCartCallback extends BaseExchangeCallback<AddCartResponseData> {
		@Override
		public void onError(int requestCode, int errorCode, String errorMsg) {
			super.onError(requestCode, errorCode, errorMsg);
			ToastUtils.showShortToastText(errorMsg);
			// Error code 400500 also closes the host with RESULT_OK, after its message has been
			// shown.
			if(errorCode == 400500){
				setResultCode(getActivity().RESULT_OK);
				getActivity().finish();
			}
		}

		@Override
		public void onValue(int requestCode, AddCartResponseData data) {
			super.onValue(requestCode, data);
			loadExchangeGoods();
		}

		@Override
		public void onResult(int requestCode, String message, AddCartResponseData bean) {
			super.onResult(requestCode, message, bean);
			// The server's result message is shown as a long toast.
			ToastUtils.showLongToastText(message);
		}
	}

	private class DeleteCartCallback extends BaseExchangeCallback{

		@Override
		public void onValue(int requestCode, Object bean) {
			super.onValue(requestCode, bean);
			ToastUtils.showShortToastResource(R.string.exchange_delete_success);
			loadExchangeGoods();
		}

		@Override
		public void onError(int requestCode, int errorCode, String errorMsg) {
			super.onError(requestCode, errorCode, errorMsg);
			ToastUtils.showShortToastText(errorMsg);
		}
	}

	private class EditCartCallback extends BaseExchangeCallback{
		@Override
		public void onValue(int requestCode, Object bean) {
			super.onValue(requestCode, bean);
			loadExchangeGoods();
		}

		@Override
		public void onError(int requestCode, int errorCode, String errorMsg) {
			super.onError(requestCode, errorCode, errorMsg);
			ToastUtils.showShortToastText(errorMsg);
		}
	}

	private NamedActionListener refreshTask;

	/**
	 * Static so that it keeps only this explicit fragment reference.
	 */
	private static class RefreshTask extends NamedActionListener{

		final ExchangePurchaseFragment fragment;

		RefreshTask(ExchangePurchaseFragment fragment, String name) {
			super(name);
			this.fragment = fragment;
		}

		@Override
		public void onReset() {
			fragment.loadExchangeGoods();
		}
	}

	// request code 21: reload the exchange goods list
	final void loadExchangeGoods(){
		if(exchangeService == null) exchangeService = new CpLoader();
		exchangeService.getCpList(getActivity(), campSeq, from, 21, exchangeCallback);
	}

	private void bindData(){
		// cp_desc is rendered as HTML; an empty value clears the text so an earlier description
		// does not remain.
		if(!StringUtils.isEmpty(exchangeBean.cp_desc)) descView.setText(Html.fromHtml(exchangeBean.cp_desc));
		else descView.setText("");
		// With from 2 the button is hidden whatever is_to_list says; with from 1 it is hidden only
		// when is_to_list is "0".
		updateBottomBar(from == 0x2 || "0".equals(exchangeBean.is_to_list));
		if(goodsAdapter != null) goodsAdapter.setGoodsList(exchangeBean.goods);
	}

	/**
	 * Puts the three extras that onArgsReady reads and shows the dialog for a result from the
	 * fragment's activity.
	 */
	public void startExchangeFromFragment(Fragment fragment, int from, String campSeq,
										  ExchangePurchaseBean bean, int requestCode, ResultCallback callback){
		Intent intent = new Intent(fragment.getContext(), ExchangePurchaseFragment.class);
		intent.putExtra("from", from);
		intent.putExtra("camp_seq", campSeq);
		intent.putExtra("exchange_goods", bean);
		showForResult(fragment.getActivity(), intent, requestCode, callback);
	}

	public void startExchangeFromActivity(FragmentActivity activity, int from, String campSeq,
										  ExchangePurchaseBean bean, int requestCode, ResultCallback callback){
		Intent intent = new Intent(activity, ExchangePurchaseFragment.class);
		intent.putExtra("from", from);
		intent.putExtra("camp_seq", campSeq);
		intent.putExtra("exchange_goods", bean);
		showForResult(activity, intent, requestCode, callback);
	}
}
