/*
 * Installs a custom search bar in the page's title bar and turns its input into searches. The
 * constructor inflates the toolbar view, puts it into the title bar with a search menu item, and
 * then binds the hint, preset value and listeners from the activity's fields. Submitting from the
 * keyboard and tapping the menu item both run submitSearch, which uses the typed text or the hint
 * and reports a type 1 search to the listener. Text changes are forwarded unchanged, and scrolling
 * the page content hides the soft keyboard.
 */
package classify.search;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.track.page.ShopTracker;

import classify.binding.ActivityClassifySearchBinding;
import classify.binding.ViewSearchToolbarBinding;

import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.classify.activity.SearchActivity;
import com.fn.b2b.widget.view.scrollview.ObservableScrollView;

import lib.core.bean.TitleBar;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

/**
 * Handles the search bar representation inside the title bar.
 */
public class SearchBarPresenter extends SearchPresenter {
    private final TitleBar titleBar;
    private final ViewSearchToolbarBinding titleBinding;

    public SearchBarPresenter(SearchActivity activity,
                              ActivityClassifySearchBinding binding,
                              TitleBar titleBar,
                              SearchListener listener) {
        super(activity, binding, listener);
        this.titleBar = titleBar;
        // titleBinding has to exist before either setup call, because both read it.
        titleBinding = ViewSearchToolbarBinding.inflate(activity.getLayoutInflater());
        setupTitleBar();
        bindSearchBar();
    }

    private void bindSearchBar() {
        binding.scrollView.setScrollViewListener((scrollView, x, y, oldx, oldy) -> hideKeyboardOnScroll(scrollView, x, y, oldx, oldy));
        // The hint can be set twice, first from keyword() and later from hintText(), so a
        // non-empty hintText wins.
        if (!StringUtils.isEmpty(keyword())) {
            titleBinding.searchBar.setSearchHint(keyword());
        }
        titleBinding.searchBar.setSearchListener(component -> onSearchSubmitted(component));
        titleBinding.searchBar.setTextChangeListener(component -> onTextChanged(component));
        if (!StringUtils.isEmpty(presetValue())) {
            titleBinding.searchBar.setSearchValue(app.common.StringUtils.trimOrEmpty(presetValue()));
        }
        if (!StringUtils.isEmpty(hintText())) {
            titleBinding.searchBar.setSearchHint(app.common.StringUtils.trimOrEmpty(hintText()));
        }
    }

    private void setupTitleBar() {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setContentInsetStartWithNavigation(0);
        titleBar.setCustomView(activity, titleBinding.getRoot());
        titleBar.inflateMenu(R.menu.menu_more);
        MenuItem item = titleBar.getMenu().findItem(R.id.moreBtn);
        item.setTitle(R.string.search);
        item.setOnMenuItemClickListener(menuItem -> onMenuSearchClick(menuItem));
    }

    private void hideKeyboardOnScroll(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Any scroll, in any direction, hides the keyboard using the decor view's window token.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View view = activity.getWindow().getDecorView();
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void onSearchSubmitted(CharSequence component) {
        submitSearch();
    }

    private void onTextChanged(CharSequence component) {
        if (listener != null) {
            listener.onTextChanged(component);
        }
    }

    private boolean onMenuSearchClick(MenuItem item) {
        submitSearch();
        // Returning false marks the menu click as not consumed by this handler.
        return false;
    }

    public void requestSearchFocus() {
        titleBinding.searchBar.getSearchView().requestFocus();
    }

    public void submitSearch() {
        // 上报搜索点击日志
        ShopTracker.trackCol130020();
        String searchHintValue = titleBinding.searchBar.getSearchView().getHint().toString();
        String searchValue = titleBinding.searchBar.getSearchView().getText().toString();
        // An empty box still searches when the visible hint is the activity's hintText. For
        // example, with hint "milk" and no typed text, the search value becomes "milk". A hint
        // that came only from keyword() is never used this way.
        if (!StringUtils.isEmpty(hintText()) && hintText().equals(searchHintValue) && StringUtils.isEmpty(searchValue)) {
            searchValue = hintText();
        }
        // A search is reported with type 1 and an empty tag and category. An empty value shows a
        // toast and reports nothing.
        if (!StringUtils.isEmpty(searchValue)) {
            if (listener != null) {
                listener.onSearch(app.common.StringUtils.trimOrEmpty(searchValue), "", "", 1);
            }
        } else {
            ToastUtils.showShortToastResource(R.string.search_keyword_cannot_be_empty);
        }
    }
}
