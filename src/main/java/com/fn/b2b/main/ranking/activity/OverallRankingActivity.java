/*
 * Overall sales ranking screen that pages through results using the requester from the base class.
 * Once data initialisation runs, it asks for the first page. Request code 17 replaces the shown
 * result, and code 34 appends a result to the adapter. A failed code 34 request makes the
 * requester roll back its page.
 */
package com.fn.b2b.main.ranking.activity;

import com.fn.b2b.main.ranking.bean.SalesRankingResult;

/**
 * 销售排行
 */
public class OverallRankingActivity extends SalesRankingBaseActivity {

    //------------------
    // override
    //------------------

    @Override
    protected void exInitData() {
        super.exInitData();
        requestData();
    }

    //------------------
    // request
    //------------------

    @Override
    protected void requestData() {
        if (presenter == null) {
            return;
        }

        presenter.loadFirstPage();
    }

    @Override
    public void onRequestError(int requestCode, String exception, Object data) {
        switch (requestCode) {
            case 34:
                presenter.rollbackPage();
                break;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String action, SalesRankingResult result) {
        switch (requestCode) {
            case 17:
                showResult(result);
                break;
            case 34:
                adapter.appendResult(result, presenter.isLastPage());
                break;
        }
    }
}
