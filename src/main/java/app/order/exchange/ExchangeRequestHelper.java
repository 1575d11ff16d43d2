/*
 * Starts an exchange flow. It asks CpLoader for CP data for an exchange number and unit type,
 * then, depending on the reply, opens ExchangePurchaseFragment from whichever host started it.
 * Each public entry point passes exactly one host and null for the other, and every private helper
 * tests activity first and fragment second, so one host drives both the loading indicator and the
 * dialog. A non-null bean opens the dialog with that data, result code 400500 opens it with no
 * bean, and any other outcome opens nothing.
 */
package app.order.exchange;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fn.b2b.common.BaseBottomDialogFragment;
import com.fn.b2b.main.purchase.bean.ExchangePurchaseBean;

import app.purchase.request.CpLoader;

import app.cache.CallbackAdapter;

import loading.LoadingManager;

import app.coupon.ExchangePurchaseFragment;

/**
 * 兑换操作请求工具类
 */
public class ExchangeRequestHelper {

    /**
     * Picks the activity or fragment form of LoadingManager by which host is non-null; if both are
     * null, it does nothing.
     */
    private void hideWaiting(final FragmentActivity activity, final Fragment fragment) {
        if (activity != null) {
            LoadingManager.getInstance().dismissLoading(activity);
        } else if (fragment != null) {
            LoadingManager.getInstance().dismissLoadingFragment(fragment);
        }
    }

    /**
     * Only code 400500 leads anywhere: the dialog is opened with null in place of a bean, together
     * with the original unit type, number and callback. For any other code, resultCallback is not
     * passed on.
     */
    private void handleExchangeError(final FragmentActivity activity, final Fragment fragment, final int unitType, final String exchangeNo, final int resultCode, final int number, final BaseBottomDialogFragment.ResultCallback resultCallback) {
        // 请求CP失败，且错误码为400500
        if (resultCode == 400500) {
            if (activity != null) {
                new ExchangePurchaseFragment().startExchangeFromActivity(activity, unitType, exchangeNo, null, number, resultCallback);
            } else if (fragment != null) {
                new ExchangePurchaseFragment().startExchangeFromFragment(fragment, unitType, exchangeNo, null, number, resultCallback);
            }
        }
    }

    /**
     * A null bean ends the flow here without opening a dialog; a non-null bean is shown in the
     * dialog along with the same exchange arguments.
     */
    private void showExchangeResult(final FragmentActivity activity, final Fragment fragment, final int unitType, final String exchangeNo, final ExchangePurchaseBean cpBean, final int number, final BaseBottomDialogFragment.ResultCallback resultCallback) {
        // 请求CP成功，回显CP弹窗
        if (cpBean != null) {
            if (activity != null) {
                new ExchangePurchaseFragment().startExchangeFromActivity(activity, unitType, exchangeNo, cpBean, number, resultCallback);
            } else if (fragment != null) {
                new ExchangePurchaseFragment().startExchangeFromFragment(fragment, unitType, exchangeNo, cpBean, number, resultCallback);
            }
        }
    }

    private void requestExchange(final FragmentActivity activity, final Fragment fragment, final int unitType, final String exchangeNo, final int number, final BaseBottomDialogFragment.ResultCallback resultCallback) {
        CpLoader cpLoader = new CpLoader();
        // The loader is given an activity: for a fragment host this is fragment.getActivity(),
        // otherwise the activity passed in. The callback closes over the original arguments so
        // later steps can reopen the dialog with them.
        cpLoader.getCpList(fragment != null ? fragment.getActivity() : activity, exchangeNo, unitType, 0, new CallbackAdapter<ExchangePurchaseBean>() {
            @Override
            public void onStart(int requestId) {
                super.onStart(requestId);
                hideWaiting(activity, fragment);
            }

            @Override
            public void onError(int requestId) {
                super.onError(requestId);
                showWaiting(activity, fragment);
            }

            // Forwards the server result code together with the original request arguments, so the
            // decision to open a dialog is made in handleExchangeError.
            @Override
            public void onError(int requestId, int resultCode, String resultMsg) {
                super.onError(requestId, resultCode, resultMsg);
                handleExchangeError(activity, fragment, unitType, exchangeNo, resultCode, number, resultCallback);
            }

            @Override
            public void onValue(int requestId, ExchangePurchaseBean cpBean) {
                super.onValue(requestId, cpBean);
                showExchangeResult(activity, fragment, unitType, exchangeNo, cpBean, number, resultCallback);
            }
        });
    }

    private void showWaiting(final FragmentActivity activity, final Fragment fragment) {
        if (activity != null) {
            LoadingManager.getInstance().showLoadingSimple(activity);
        } else if (fragment != null) {
            LoadingManager.getInstance().showLoadingFragmentSimple(fragment);
        }
    }

    /**
     * fragment发起兑换流程
     */
    public void exchangeFromFragment(final Fragment fragment, final int unitType, final String exchangeNo, final int number, final BaseBottomDialogFragment.ResultCallback resultCallback) {
        // Passing null for the activity sends every helper down its fragment branch.
        requestExchange(null, fragment, unitType, exchangeNo, number, resultCallback);
    }

    /**
     * Activity发起兑换流程
     */
    public void exchangeFromActivity(final FragmentActivity activity, final int unitType, final String exchangeNo, final int number, final BaseBottomDialogFragment.ResultCallback resultCallback) {
        // With the fragment null, the helpers use the activity branch, and the loader receives
        // this activity directly.
        requestExchange(activity, null, unitType, exchangeNo, number, resultCallback);
    }

}
