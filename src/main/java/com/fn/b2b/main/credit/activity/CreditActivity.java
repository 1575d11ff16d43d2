/*
 * Lists the user's credit accounts. The view is built, a loading indicator is shown and the credit
 * data is fetched; a result goes to the list adapter, and an error shows a toast and a retry
 * prompt. The activity is also the row listener: pay and preview taps open a web route built from
 * the account id, and history taps open the history screen. Pending requests are cancelled on
 * destroy, and each resume sends a tracking event.
 */
package com.fn.b2b.main.credit.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.main.center.activity.CenterBaseActivity;
import com.fn.b2b.main.credit.R;
import com.fn.b2b.main.credit.bean.CreditBean;

import app.cache.CallbackAdapter;
import app.callback.Reloadable;
import app.credit.CreditRowLoader;
import app.request.NetConfigProvider;
import app.tracking.TrackManager;
import app.web.bridge.JsBridge;
import credit.CreditAccountLoader;
import credit.adapter.CreditRowItem.CreditActionListener;
import loading.LoadingManager;

import java.text.MessageFormat;

import lib.core.bean.TitleBar;
import lib.core.utils.ToastUtils;

public class CreditActivity extends CenterBaseActivity implements CreditActionListener {
    /**
     * Retry callback handed to the network tips view; it reruns the whole load.
     */
    private Reloadable retryAction = () -> CreditActivity.this.loadCredit();
    private CreditAccountLoader presenter = new CreditAccountLoader();
    private CreditRowLoader adapter;

    private void onBackClick(View view) {
        navigateBack();
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_credit;
    }

    @Override
    protected void exInitToolbar(TitleBar bar) {
        super.exInitToolbar(bar);
        bar.setVisibility(View.VISIBLE);
        bar.setTitle(getString(R.string.credit_title));
        bar.setNavigationOnClickListener(view -> CreditActivity.this.onBackClick(view));
    }

    @Override
    protected void exInitView() {
        ListView listView = (ListView) findViewById(R.id.list_view);
        // The activity is passed twice: as context, and as the listener that receives the row taps
        // handled below.
        adapter = new CreditRowLoader(this, this);
        listView.setAdapter(adapter);
        loadCredit();
    }

    @Override
    public void onPayClicked(String accountId) {
        JsBridge jsBridge = new JsBridge();
        // The account id fills the route pattern's first placeholder and "1" the second; the URL
        // is then dispatched through a new bridge instance.
        jsBridge.handleUrl(MessageFormat.format(NetConfigProvider.AppRoutes.accountSaleDetails, accountId, "1"));
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // Cancels any request the loader started before the activity is torn down.
            presenter.cancel();
        }
        super.onDestroy();
    }

    private void loadCredit() {
        LoadingManager.getInstance().showLoadingSimple(this);
        presenter.fetchCreditAmount(this, new CallbackAdapter<CreditBean>() {
            @Override
            public void onError(int action) {
                super.onError(action);
                // This overload only dismisses the loading indicator; the toast and retry prompt
                // come from the three-argument overload.
                LoadingManager.getInstance().dismissLoading(CreditActivity.this);
            }

            @Override
            public void onError(int action, int code, String message) {
                super.onError(action, code, message);
                ToastUtils.showShortToastText(message);
                showNetworkTips(retryAction);
            }

            @Override
            public void onValue(int action, CreditBean value) {
                super.onValue(action, value);
                hideNetworkTips();
                // A null payload leaves the list unchanged, though the network tips are still
                // hidden.
                if (value != null) {
                    adapter.loadBills(value);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Track track = Track.obtain();
        track.setTrackType("1").setPageId("50").setPageCol("110101");
        TrackManager.sendTrack(track);
    }

    @Override
    public void onPreviewClicked(String accountId) {
        JsBridge jsBridge = new JsBridge();
        jsBridge.handleUrl(MessageFormat.format(NetConfigProvider.AppRoutes.accountSaleDetails, accountId, "1"));
    }

    @Override
    public void onHistoryClicked() {
        startActivity(new Intent(this, CreditHistoryAccountActivity.class));
    }
}
