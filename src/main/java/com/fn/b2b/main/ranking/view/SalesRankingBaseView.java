/*
 * Common base for ranking row views: each subclass binds one SalesRankingItemInfo, and all of them
 * can read the page summary from their host activity.
 */
package com.fn.b2b.main.ranking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.fn.b2b.main.ranking.activity.SalesRankingBaseActivity;
import com.fn.b2b.main.ranking.bean.SalesRankingItemInfo;
import com.fn.b2b.main.ranking.bean.SalesRankingResult;

public abstract class SalesRankingBaseView extends LinearLayout {

    protected SalesRankingBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected SalesRankingBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void bindItem(SalesRankingItemInfo item);

    /**
     * Casts the context to SalesRankingBaseActivity, so the view must be created with that
     * activity as its context.
     */
    public SalesRankingResult getSummaryInfo() {
        return ((SalesRankingBaseActivity) getContext()).getResult();
    }
}
