/*
 * Order search screen. exInitView adds an OrderListFragment for status "0" with auto refresh
 * turned off, so it loads nothing until a search runs. A keyboard key-down or the search button
 * calls doSearch, which trims the text and either shows a toast for empty input or sets the
 * keyword and loads page 1. The clear button shows only while the box has text, and exInitData
 * focuses the box and opens the keyboard after a 450 ms delay.
 */
package com.fn.b2b.main.order.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.order.R;

import lib.core.utils.AppUtil;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;
import lib.core.utils.ViewUtils;

import app.order.OrderListFragment;

import app.task.AppExecutor;

/**
 * 采购单 - 搜索页面
 */
public class OrderSearchActivity extends FNBaseActivity {
    private View clearButton;
    private EditText searchBox;
    private OrderListFragment searchResultFragment;

    /**
     * Shows the clear button while the box has text and hides it when the box is empty.
     */
    private TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (searchBox.getText().length() > 0) {
                if (clearButton.getVisibility() == View.GONE) {
                    clearButton.setVisibility(View.VISIBLE);
                }
            } else {
                clearButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void onBackClicked(View view) {
        super.onBackPressed();
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Null events and events other than key-down return false without searching; a key-down
        // runs one search and consumes the event.
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) return false;
        doSearch(v.getText().toString());
        return true;
    }

    private void onClearClicked(View view) {
        // Empties the box, and the watcher then hides the clear button.
        searchBox.setText(null);
    }

    private void onSearchButtonClicked(View view) {
        doSearch(searchBox.getText().toString());
    }

    private void doSearch(String text) {
        // Surrounding spaces are dropped; for example "  123 " searches "123", while "   " hides
        // the keyboard and shows the empty-search toast.
        String searchKey = text.trim();
        if (StringUtils.isEmpty(searchKey)) {
            AppUtil.getInstance().hideSoftInput(this);
            ToastUtils.showShortToastResource(R.string.order_search_empty);
            return;
        }

        searchResultFragment.setSearchKeyword(searchKey);
        // Loads from page 1 with the new keyword.
        searchResultFragment.loadPage(1, true);
    }

    @Override
    protected void exInitData() {
        super.exInitData();
        // Focus and the soft keyboard are posted with a 450 ms delay rather than applied at once.
        AppExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtils.getInstance().focusView(searchBox);
                AppUtil.getInstance().showSoftInput(searchBox);
            }
        }, 450L);
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_order_search;
    }

    @Override
    protected void exInitView() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Reuses the fragment if one already exists: it is shown if already added, otherwise added
        // to page_layout.
        if (searchResultFragment == null) searchResultFragment = new OrderListFragment();
        searchResultFragment.setOrderStatus("0");
        // Auto refresh is off so the list stays empty until a keyword is searched.
        searchResultFragment.setAutoRefresh(false);
        if (searchResultFragment.isAdded()) transaction.show(searchResultFragment);
        else transaction.add(R.id.page_layout, searchResultFragment);
        transaction.commit();

        findViewById(R.id.back_button).setOnClickListener(view -> onBackClicked(view));
        searchBox = findViewById(R.id.title_search_box);
        searchBox.setOnEditorActionListener((view, actionId, event) -> OrderSearchActivity.this.onEditorAction(view, actionId, event));
        searchBox.addTextChangedListener(searchWatcher);
        clearButton = findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(view -> onClearClicked(view));

        findViewById(R.id.search_button).setOnClickListener(view -> onSearchButtonClicked(view));
    }

}
