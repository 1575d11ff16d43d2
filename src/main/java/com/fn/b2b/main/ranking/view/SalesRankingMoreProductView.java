/*
 * Footer row that requests the next page. Binding shows or hides its clickable area from
 * SalesRankingMoreProduct.showSelf. A click tracks the event with the page summary, then calls
 * loadNextPage on the requester given through setModel.
 */
package com.fn.b2b.main.ranking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fn.b2b.main.ranking.R;
import com.fn.b2b.main.ranking.bean.SalesRankingItemInfo;
import com.fn.b2b.main.ranking.bean.SalesRankingMoreProduct;

import rankingtrack.SalesRankingTracker;

import sales.ranking.SalesRankingRequester;

public class SalesRankingMoreProductView extends SalesRankingBaseView implements View.OnClickListener {

    private ConstraintLayout root;

    private SalesRankingRequester model;

    public SalesRankingMoreProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SalesRankingMoreProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        ViewGroup inflate = (ViewGroup) inflate(getContext(), R.layout.view_sales_ranking_more_product, this);
        root = inflate.findViewById(R.id.cl_more_product);
        root.setOnClickListener(this);
    }

    @Override
    public void bindItem(SalesRankingItemInfo item) {
        if (null == item || null == item.data) {
            return;
        }
        SalesRankingMoreProduct moreProduct = (SalesRankingMoreProduct) item.data;
        // Only the inner layout is hidden; this outer view itself stays visible.
        root.setVisibility(moreProduct.showSelf ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cl_more_product) {
            // Tracking runs before the load. It also runs when no model has been set, and in that
            // case nothing is loaded.
            SalesRankingTracker.trackMoreClick(getSummaryInfo());
            if (null != model) model.loadNextPage();
        }
    }

    /**
     * Must be called before a click can load anything; bindItem does not set it.
     */
    public void setModel(SalesRankingRequester model) {
        this.model = model;
    }
}
