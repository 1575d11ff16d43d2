/*
 * Shows search suggestions for the text being typed and turns a tap on a suggestion into a search.
 * requestAssociation sends the current text to the repository, and the inner callback fills or
 * empties the suggestion view from the result. A tap on an item is forwarded to the shared
 * listener with its keyword, tag, category and type. Whether the suggestion view is visible is
 * read and set directly, separately from whether data has arrived.
 */
package classify.search;

import android.view.View;

import app.cache.CallbackAdapter;
import app.classify.SearchRepository;

import classify.binding.ActivityClassifySearchBinding;

import com.fn.b2b.main.classify.activity.SearchActivity;
import com.fn.b2b.main.classify.bean.SearchAssociationalBean;

/**
 * Loads and renders search association data.
 */
public class AssociationPresenter extends SearchPresenter {

    public AssociationPresenter(SearchActivity activity,
                                ActivityClassifySearchBinding binding,
                                SearchListener listener) {
        super(activity, binding, listener);
        // The click handler is wired in the constructor, so it is in place before
        // requestAssociation can bind any data.
        bindClickListener();
    }

    private void bindClickListener() {
        binding.searchAssociationalView.setClickListener((keyword, tagId, category, type) -> onItemClicked(keyword, tagId, category, type));
    }

    private void onItemClicked(String keyword, String tagId, String category, int type) {
        if (listener != null) {
            listener.onSearch(keyword, tagId, category, type);
        }
    }

    public void requestAssociation(CharSequence component) {
        SearchRepository.getInstance().requestSearchAssociations(activity, component.toString(), new AssociationCallback());
    }

    public boolean isShown() {
        return binding.searchAssociationalView.getVisibility() == View.VISIBLE;
    }

    public void setShown(boolean shown) {
        binding.searchAssociationalView.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    private class AssociationCallback extends CallbackAdapter<SearchAssociationalBean> {
        @Override
        public void onSuccess(int code, SearchAssociationalBean t) {
            super.onSuccess(code, t);
            // A null body clears the previous suggestions, so results for older text do not stay
            // on screen.
            if (t == null) {
                binding.searchAssociationalView.removeAllViews();
            } else {
                binding.searchAssociationalView.bindData(
                        app.common.StringUtils.trimOrEmpty(t.getSearch_data()), t.getCategories(), t.getWords());
            }
        }
    }
}
