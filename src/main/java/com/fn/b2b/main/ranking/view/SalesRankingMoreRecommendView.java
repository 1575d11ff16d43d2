/*
 * Shows the result's "more recommend" entries in a two-column grid inside the row. The grid uses
 * GridSpacingItemDecoration with a gap taken from a dimension resource and MoreRecommendBinder as
 * its adapter. The adapter's data is replaced on each bind.
 */
package com.fn.b2b.main.ranking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.ranking.R;
import com.fn.b2b.main.ranking.bean.SalesRankingItemInfo;
import com.fn.b2b.main.ranking.bean.SalesRankingResult;

import app.ranking.MoreRecommendBinder;

public class SalesRankingMoreRecommendView extends SalesRankingBaseView {

    private MoreRecommendBinder adapter;

    public SalesRankingMoreRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SalesRankingMoreRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        ViewGroup inflate = (ViewGroup) inflate(getContext(), R.layout.view_sales_ranking_more_recommend, this);
        RecyclerView recyclerView = inflate.findViewById(R.id.rv_more_recommend);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Nested scrolling is off, so the grid does not take scroll gestures itself.
        recyclerView.setNestedScrollingEnabled(false);
        // The span count of 2 here must match the GridLayoutManager's, so the per-column gap split
        // lines up with the real columns.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(getContext(), 2, R.dimen.sales_ranking_more_recommend_item_gap));
        adapter = new MoreRecommendBinder(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindItem(SalesRankingItemInfo item) {
        if (null == item || null == item.data) {
            return;
        }
        // The data must be a SalesRankingResult; its moreRecommend list is passed to the adapter
        // as it is.
        SalesRankingResult summaryInfo = (SalesRankingResult) item.data;
        adapter.replaceData(summaryInfo.moreRecommend);
    }

}
