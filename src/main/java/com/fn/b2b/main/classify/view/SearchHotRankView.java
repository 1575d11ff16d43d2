/*
 * Shows a titled hot-search ranking, capped at five entries, with a "more" link. The constructors
 * inflate the layout and connect the RecyclerView to its adapter. bindData stores the full item
 * list and the hot-word data, then gives the adapter at most five items. Tapping an entry records
 * it and routes to the product detail page with the keyword as "smseq". Tapping "more" opens
 * hotMoreUrl through JsBridge when that URL is set. refreshVisibility hides the whole view when
 * the stored list is empty.
 */
package com.fn.b2b.main.classify.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.classify.bean.SearchHotWord;
import com.fn.b2b.main.classify.bean.SearchRecommendItemBean;
import com.fn.router.api.core.RouteRequest;

import app.classify.adapter.HotSearchRankAdapter;
import app.request.NetConfigProvider;
import router.Router;
import app.track.page.HomeTracker;
import app.web.bridge.JsBridge;

import java.util.ArrayList;
import java.util.List;

import lib.core.utils.StringUtils;

public class SearchHotRankView extends FrameLayout {
    private TextView titleView;
    private RecyclerView rankList;
    private HotSearchRankAdapter adapter;
    private TextView moreView;
    private List<SearchRecommendItemBean> items;
    private SearchHotWord hotWord;
    /**
     * Assigned after initViews returns. The item click lambda reads it only when an entry is
     * tapped, and by then it is already set.
     */
    private Context context;
    public SearchHotRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        this.context = context;
    }

    private void initViews() {
        // Inflating with this view as the root attaches the layout's views directly under this
        // FrameLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_search_hot_rank, this);
        titleView = (TextView) findViewById(R.id.tv_hot_title);
        rankList = (RecyclerView) findViewById(R.id.rv_search_hot_rank);
        moreView = (TextView) findViewById(R.id.more_tv);
        adapter = new HotSearchRankAdapter(getContext(), (keyword) -> {
            HomeTracker.trackPage18Position(keyword);
            final RouteRequest url = new RouteRequest(context, NetConfigProvider.AppRoutes.schemePrefix + "productdetail").putExtra("smseq",keyword);
            Router.getInstance().navigate(url);
        });
        moreView.setOnClickListener(this::onMoreClick);
        rankList.setAdapter(adapter);
        rankList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nested scrolling is turned off, so the list does not take part in nested scrolling and
        // moves with its scrolling parent.
        rankList.setNestedScrollingEnabled(false);
    }

    /**
     * Reads the hotWord stored by bindData. Exposure is tracked whether or not a "more" URL is
     * present.
     */
    private void onMoreClick(View view) {
        if(!StringUtils.isEmptyString(hotWord.todayHotGoodsList.hotMoreUrl)){
            JsBridge bridge = new JsBridge();
            bridge.handleUrl(hotWord.todayHotGoodsList.hotMoreUrl);
        }
        HomeTracker.trackPage18Exposure();
    }

    public void bindData(String title, SearchHotWord hotWord, List<SearchRecommendItemBean> items) {
        // Copies only the first five entries when there are more. For example, 8 items show
        // indices 0 to 4, while 3 items are passed to the adapter unchanged.
        List<SearchRecommendItemBean> showItems = new ArrayList<>(5);
        // The full list is kept, not the capped copy, so refreshVisibility checks whether anything
        // was bound at all.
        this.items = items;
        this.hotWord = hotWord;
        titleView.setText(title);
        if (items.size() > 5) {
            for (int i = 0; i < 5; i++) {
                showItems.add(items.get(i));
            }
            adapter.setItems(showItems);
        } else {
            adapter.setItems(items);
        }
    }

    public void refreshVisibility() {
        setVisibility(StringUtils.isEmpty(items) ? GONE : VISIBLE);
    }

    public SearchHotRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        this.context = context;
    }
}
