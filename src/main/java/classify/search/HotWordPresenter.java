/*
 * Drives the two areas shown before a search: stored search history, and server hot words with a
 * hot-goods ranking. loadHotWords fetches the hot words, and its callback fills the hot-word
 * layout and the ranking view. showHistory reads the stored tags into the history layout. A tap on
 * either kind of word logs a tracking event, then either opens the word's target URL or passes the
 * word to the listener as a type 3 search. setHistoryShown shows each section only when its layout
 * already has children.
 */
package classify.search;

import android.view.View;

import app.classify.adapter.HotWordAdapter;
import app.classify.adapter.SearchWordFlowAdapter;
import app.web.bridge.JsBridge;
import app.cache.CallbackAdapter;
import app.classify.HotWordRepository;
import app.track.page.ShopTracker;

import classify.binding.ActivityClassifySearchBinding;

import com.fn.b2b.main.classify.activity.SearchActivity;
import com.fn.b2b.main.classify.bean.SearchHotWord;

import history.SearchHistoryStore;

import java.util.List;

import lib.component.flowlayout.CustomListView;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

/**
 * Manages search history and hot words sections.
 */
public class HotWordPresenter extends SearchPresenter {
    private final int horizontalSpacing;
    private final int verticalSpacing;

    public HotWordPresenter(SearchActivity activity,
                            ActivityClassifySearchBinding binding,
                            SearchListener listener) {
        super(activity, binding, listener);
        // Both spacings are converted from dp once. horizontalSpacing is used for every row and
        // column gap in both layouts, and verticalSpacing only feeds the history expand setting.
        horizontalSpacing = ConvertUtil.getInstance().dpToPxWithContext(activity, 15.0F);
        verticalSpacing = ConvertUtil.getInstance().dpToPxWithContext(activity, 16.0F);
        bindListeners();
    }

    private void clearHotWords() {
        // The store is cleared first and the views are then emptied. An empty history layout stays
        // hidden even if setHistoryShown(true) runs later, because that method checks the child
        // count.
        SearchHistoryStore.getInstance().clearAll();
        binding.historyFlowLayout.removeAllViews();
        binding.historyLayout.setVisibility(View.GONE);
        binding.historyFlowLayout.setVisibility(View.GONE);
    }

    private void bindListeners() {
        binding.clearHistoryButton.setOnClickListener(v -> onClearClicked(v));
    }

    private void showHotWords(List<SearchHotWord.ListBean> list) {
        HotWordAdapter adapter = new HotWordAdapter(activity, list);

        binding.flowHotLayout.setRowSpacing(horizontalSpacing)
                .setColumnSpacing(horizontalSpacing)
                .setAdapter(adapter)
                .setOnItemClickListener((CustomListView, view, position) -> onHotWordClicked(adapter, CustomListView, view, position));
        // With no listener the hot words are always shown; otherwise isHotWordsHidden hides the
        // title and the layout together.
        if (StringUtils.isNull(listener)) {
            binding.tvHot.setVisibility(View.VISIBLE);
            binding.flowHotLayout.setVisibility(View.VISIBLE);
        } else {
            boolean hotWordsHidden = listener.isHotWordsHidden();
            binding.tvHot.setVisibility(hotWordsHidden ? View.GONE : View.VISIBLE);
            binding.flowHotLayout.setVisibility(hotWordsHidden ? View.GONE : View.VISIBLE);
        }
    }

    private void onClearClicked(View view) {
        clearHotWords();
    }

    private void onHotWordClicked(HotWordAdapter adapter, CustomListView parent, View view, int position) {
        SearchHotWord.ListBean word = adapter.getWordAt(position);
        // A position with no word is ignored before any tracking or navigation.
        if (StringUtils.isNull(word)) {
            return;
        }
        // Log
        ShopTracker.trackColPos130022(word.word);

        // A word with a target URL opens that page through the bridge and notifies the listener.
        // Only a word without a URL runs a search, with empty tag and category and type 3, the
        // same type that history taps use.
        if (!StringUtils.isEmpty(word.targetUrl)) {
            // 跳转到指定页面
            new JsBridge().handleUrl(word.targetUrl);
            if (listener != null) {
                listener.onNavigated();
            }
        } else {
            if (listener != null) {
                listener.onSearch(word.word, "", "", 3);
            }
        }
    }

    private void onHistoryClicked(String word) {
        // Log
        ShopTracker.trackColPos130021(word);

        if (listener != null) {
            listener.onSearch(word, "", "", 3);
        }
    }

    public void loadHotWords() {
        HotWordRepository.getInstance().requestHotWords(activity, new HotWordCallback());
    }

    public void showHistory() {
        List<String> tags = SearchHistoryStore.getInstance().loadTags();
        // With no stored tags both history views are hidden, and the flow layout's existing
        // children are left in place.
        if (StringUtils.isEmptyList(tags)) {
            binding.historyLayout.setVisibility(View.GONE);
            binding.historyFlowLayout.setVisibility(View.GONE);
            return;
        }
        SearchWordFlowAdapter adapter = new SearchWordFlowAdapter(activity, tags);
        adapter.setOnWordClickListener(word -> onHistoryClicked(word));
        // A new adapter is built from the current store on each call. The layout is capped at five
        // lines, and the expand setting takes 1 and the vertical spacing.
        binding.historyFlowLayout
                .setVerticalSpacing(horizontalSpacing)
                .setHorizontalSpacing(horizontalSpacing)
                .setExpandLayout(1, verticalSpacing)
                .setMaxLines(5)
                .setAdapter(adapter);
    }

    public void setHistoryShown(boolean shown) {
        if (shown) {
            // 当热词没有成功获取到，热词区域为空时不展示
            binding.historyLayout.setVisibility(binding.historyFlowLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
            binding.historyFlowLayout.setVisibility(binding.historyFlowLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
            binding.tvHot.setVisibility(binding.flowHotLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
            binding.flowHotLayout.setVisibility(binding.flowHotLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
            // The ranking view decides its own visibility here rather than by child count.
            binding.searchHotRankView.refreshVisibility();
        } else {
            binding.historyLayout.setVisibility(View.GONE);
            binding.historyFlowLayout.setVisibility(View.GONE);
            binding.tvHot.setVisibility(View.GONE);
            binding.flowHotLayout.setVisibility(View.GONE);
            binding.searchHotRankView.setVisibility(View.GONE);
        }
    }

    private class HotWordCallback extends CallbackAdapter<SearchHotWord> {
        @Override
        public void onSuccess(int code, SearchHotWord t) {
            super.onSuccess(code, t);
            // Hot words and the ranking are checked separately, so one response may fill one area
            // while the other stays empty.
            if (!StringUtils.isNull(t) && !StringUtils.isEmptyList(t.list)) {
                showHotWords(t.list);
            }
            // 展示热销排行榜数据
            if (!StringUtils.isNull(t) && !StringUtils.isNull(t.todayHotGoodsList) && !StringUtils.isEmptyList(t.todayHotGoodsList.list)) {
                binding.searchHotRankView.bindData(t.todayHotGoodsList.hotTit, t, t.todayHotGoodsList.list);
                if (StringUtils.isNull(listener)) {
                    binding.searchHotRankView.setVisibility(View.VISIBLE);
                } else {
                    binding.searchHotRankView.setVisibility(listener.isHotWordsHidden() ? View.GONE : View.VISIBLE);
                }
            } else {
                binding.searchHotRankView.setVisibility(View.GONE);
            }
        }
    }
}
