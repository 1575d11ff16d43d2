/*
 * Shows the scan history kept in ScanHistoryStore and lets the user reopen one entry or clear them
 * all. exInitToolbar stores the clear menu item and exInitView creates the adapter, and onResume
 * relies on both. onResume reloads the whole list each time, so the rows and the clear item's
 * visibility follow the store after returning. Tapping an entry moves it to the front of the store
 * and opens its URL through a JsBridge. Clearing asks for confirmation first, then empties the
 * store and shows the empty message.
 */
package com.fn.b2b.main.scan.activity;

import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import scanhistory.ScanHistoryAdapter;

import app.web.bridge.JsBridge;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.scan.R;
import com.fn.b2b.main.scan.bean.ScanHistoryModel;

import history.ScanHistoryStore;

import java.util.List;

import lib.component.ptr.PullToRefreshBase;
import lib.component.ptr.PullToRefreshRecyclerView;
import lib.core.bean.TitleBar;
import lib.core.utils.DebugLog;
import lib.core.utils.StringUtils;

import scan.history.ScanHistoryListener;

import app.tracking.TrackManager;

import app.widget.ConfirmDialog;

public class ScanHistoryActivity extends FNBaseActivity {

    private MenuItem clearMenuItem;
    private ScanHistoryAdapter historyAdapter;
    /**
     * The store is reordered before the URL is opened. The adapter's row order only changes on the
     * next onResume reload.
     */
    private ScanHistoryListener itemClickListener = new ScanHistoryListener() {
        @Override
        public void onItemClick(ScanHistoryModel model) {
            try {
                // 置顶
                ScanHistoryStore.getInstance().moveToFront(model);
                JsBridge bridge = new JsBridge();
                bridge.handleUrl(model.getUrl());
            } catch (Exception ex) {
                DebugLog.logErrorWithTag("ERR_LOG:", Log.getStackTraceString(ex));
            }
        }
    };

    @Override
    protected int exInitLayout() {
        return R.layout.activity_scan_history;
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle(getString(R.string.scan_history_title));
        titleBar.inflateMenu(R.menu.menu_scan_history);
        // Kept in a field so onResume and the clear confirmation can show or hide it.
        clearMenuItem = titleBar.getMenu().findItem(R.id.scanHistory);
        clearMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                try {
                    ConfirmDialog dialog = new ConfirmDialog();
                    dialog.setShowNegativeButton(true);
                    dialog.setMessageText(getString(R.string.scan_history_clear_sure));
                    dialog.setPositiveButton(getString(R.string.ok), new ConfirmDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick() {
                            // 清空扫描历史
                            ScanHistoryStore.getInstance().clearAll();
                            // The adapter is switched to the empty message directly, without
                            // reloading from the store.
                            historyAdapter.showEmptyMessage(getString(R.string.scan_history_no_data));
                            clearMenuItem.setVisible(false);
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "ClearHistoryDialog");
                } catch (Exception ex) {
                    DebugLog.logErrorWithTag("ERR_LOG:", Log.getStackTraceString(ex));
                }
                // Returns false, so the menu click is reported as not consumed.
                return false;
            }
        });
    }

    @Override
    protected void exInitView() {
        try {
            PullToRefreshRecyclerView historyListView = (PullToRefreshRecyclerView) findViewById(R.id.history_list_view);
            // Pull-to-refresh is disabled; rows are refreshed only in onResume.
            historyListView.setMode(PullToRefreshBase.Mode.DISABLED);
            historyAdapter = new ScanHistoryAdapter(this, itemClickListener);
            RecyclerView recyclerView = (RecyclerView) historyListView.getRefreshableView();
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(historyAdapter);
        } catch (Exception ex) {
            DebugLog.logErrorWithTag("ERR_LOG:", Log.getStackTraceString(ex));
        }
    }

    @Override
    protected boolean isBackHome() {
        return true;
    }

    @Override
    protected void onResume() {
        // If either clearMenuItem or historyAdapter is null because initialization failed, the
        // exception is caught and logged, and the tracking event is skipped.
        try {
            super.onResume();
            List<ScanHistoryModel> historyList = ScanHistoryStore.getInstance().loadHistory();
            // Covers both a null list and an empty list; the clear item is hidden then, since
            // there is nothing to clear.
            if (StringUtils.isEmptyList(historyList)) {
                historyAdapter.showEmptyMessage(getString(R.string.scan_history_no_data));
                clearMenuItem.setVisible(false);
            } else {
                historyAdapter.replaceRows(historyList);
                clearMenuItem.setVisible(true);
            }
            Track track = Track.obtain();
            track.setTrackType("1").setPageId("33").setPageCol("107004");
            TrackManager.sendTrack(track);
        } catch (Exception ex) {
            DebugLog.logErrorWithTag("ERR_LOG:", Log.getStackTraceString(ex));
        }
    }
}
