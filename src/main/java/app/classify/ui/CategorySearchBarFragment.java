/*
 * Shows a search bar whose hint rotates through hot search words and opens the search page when
 * tapped. The words come from the HotWordRepository cache if it holds them, else from a request.
 * Later updates arrive through a listener registered under "home_load_keyword_finish". The flipper
 * starts on resume and stops on pause; on destroy it is paused and the listener is unregistered.
 */
package app.classify.ui;

import android.view.View;
import android.widget.AdapterViewFlipper;
import android.widget.LinearLayout;

import app.cache.CallbackAdapter;
import app.classify.HotWordRepository;
import app.classify2.HotWordFlipper;
import app.common.NamedActionListener;
import app.task.ListenerRegistry;
import app.track.page.ClassifyTracker;

import com.fn.b2b.common.BaseDialogFragment;
import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.classify.activity.SearchActivity;
import com.fn.b2b.main.classify.bean.SearchHotWord;

import lib.core.utils.StringUtils;

public class CategorySearchBarFragment extends BaseDialogFragment {

    private AdapterViewFlipper hintFlipper;
    private LinearLayout searchRootLayout;
    private HotWordFlipper hintController;
    private NamedActionListener keywordListener;
    /**
     * Created together with the fragment, so loadData can pass it to the repository request.
     */
    private CallbackAdapter<SearchHotWord> hotWordCallback = new HotWordCallback();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category_search_bar;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        hintFlipper = view.findViewById(R.id.vf_search_hint);
        searchRootLayout = view.findViewById(R.id.ll_search_root);
        searchRootLayout.setOnClickListener(v -> onSearchBarClick(v));
        hintController = new HotWordFlipper(getContext(), hintFlipper, getString(R.string.search_look_for_good_goods));
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Requests the words only when the cache is null; a cached set is shown at once, with no
        // network call.
        if (StringUtils.isNull(HotWordRepository.getInstance().hotWords))
            HotWordRepository.getInstance().requestHotWords(getActivity(), hotWordCallback);
        else
            showHotWord(HotWordRepository.getInstance().hotWords);
        // Values that are not a SearchHotWord, including null, are ignored.
        keywordListener = new NamedActionListener("home_load_keyword_finish") {
            @Override
            public void onSelect(Object value) {
                if (!(value instanceof SearchHotWord))
                    return;
                showHotWord((SearchHotWord) value);
            }
        };
        ListenerRegistry.getInstance().register(keywordListener);
    }

    private void onSearchBarClick(View v) {
        openSearchPage();
    }

    private void openSearchPage() {
        ClassifyTracker.trackCol130020();
        // Opens the search page with the word the flipper shows at tap time.
        SearchActivity.startWithHotWord(getContext(), hintController.getCurrentWord());
    }

    private void showHotWord(SearchHotWord hotWord) {
        hintController.updateWords(hotWord);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (hintController != null)
            hintController.pause();
        // Removes the listener registered in loadData, so the registry no longer calls into a
        // destroyed fragment.
        ListenerRegistry.getInstance().unregister(keywordListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseHintFlipper();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeHintFlipper();
    }

    private void pauseHintFlipper() {
        if (hintController != null)
            hintController.stop();
    }

    private void resumeHintFlipper() {
        if (hintController != null)
            hintController.start();
    }

    private class HotWordCallback extends CallbackAdapter<SearchHotWord> {
        @Override
        public void onSuccess(int requestId, SearchHotWord searchHotWord) {
            super.onSuccess(requestId, searchHotWord);
            showHotWord(searchHotWord);
        }

        @Override
        public void onError(int requestId, int code, String errMsg) {
            super.onError(requestId, code, errMsg);
            // On error the flipper gets null instead of a word set.
            showHotWord(null);

        }
    }
}
