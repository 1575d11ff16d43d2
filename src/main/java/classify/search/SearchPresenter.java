/*
 * Holds the activity, view binding and listener shared by the search presenters, and reads the
 * keyword, preset value and hint from the activity. Through the listener interface the presenters
 * report searches, text changes and navigation, and ask whether hot content should be hidden.
 */
package classify.search;

import classify.binding.ActivityClassifySearchBinding;

import com.fn.b2b.main.classify.activity.SearchActivity;

/**
 * Base presenter storing shared search page dependencies.
 */
public class SearchPresenter {
    protected final SearchActivity activity;
    protected final ActivityClassifySearchBinding binding;
    protected final SearchListener listener;

    public SearchPresenter(SearchActivity activity,
                           ActivityClassifySearchBinding binding,
                           SearchListener listener) {
        this.activity = activity;
        this.binding = binding;
        this.listener = listener;
    }

    protected String keyword() {
        // A null activity yields an empty string; otherwise the activity field is returned as is.
        return activity == null ? "" : activity.searchName;
    }

    protected String presetValue() {
        return activity == null ? "" : activity.hotWord;
    }

    protected String hintText() {
        return activity == null ? "" : activity.searchHint;
    }

    /**
     * Coordinates search tasks triggered from search sub-presenters.
     */
    public interface SearchListener {
        void onSearch(String keyword, String tagId, String category, int type);

        void onTextChanged(CharSequence component);

        void onNavigated();

        boolean isHotWordsHidden();
    }
}
