/*
 * Builds a vertical list of search suggestions for a typed query and reports taps to a single
 * listener. bindData clears the old rows and then adds, in this order, a row for the raw query,
 * one row per suggested category, and one row per suggested word with up to three tag chips. Every
 * click handler goes through notifyClickListener, which passes the query, category id, category
 * name and a numeric source value to the listener. Taps that happen before setClickListener is
 * called are dropped.
 */
package com.fn.b2b.main.classify.view;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.classify.bean.SearchAssociationalCategoryBean;
import com.fn.b2b.main.classify.bean.SearchAssociationalWordBean;

import java.util.List;

import lib.core.utils.StringUtils;

public class SearchAssociationalView extends LinearLayout {
    /**
     * Stays null until setClickListener is called; notifyClickListener checks for null before
     * using it.
     */
    private SearchClickListener clickListener;

    public SearchAssociationalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the first three props are considered for each word row, and blank ones among them are
     * skipped rather than replaced. For example, props ["", "a", "b", "c"] show only the chips "a"
     * and "b".
     */
    private void addWordItems(List<SearchAssociationalWordBean> wordBeans) {
        if (StringUtils.isEmpty(wordBeans)) {
            return;
        }
        for (SearchAssociationalWordBean bean : wordBeans) {
            LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_search_word, this, false);
            TextView tvWord = view.findViewById(R.id.search_text);
            ViewGroup tagLayout = view.findViewById(R.id.tag_layout);
            // The trimmed word is what word clicks report and what tag text is joined to, while
            // the row itself displays the untrimmed word.
            String word = bean.getWord().trim();
            List<String> props = bean.getProps();
            if (!StringUtils.isEmpty(props)) {
                int size = props.size();
                int showCount = Math.min(size, 3);
                for (int i = 0; i < showCount; i++) {
                    String prop= props.get(i);
                    if (StringUtils.isEmptyString(prop)) {
                        continue;
                    }
                    // Each tag is inflated against the row so it receives that row's layout
                    // params, then added to the row's tag container.
                    View tagView = createTagView(view, word, props.get(i));
                    tagLayout.addView(tagView);
                }
            }
            tvWord.setText(bean.getWord());
            tvWord.setOnClickListener(v -> onWordClick(word, v));
            addView(view);
        }
    }

    private void addCategoryItems(String query, List<SearchAssociationalCategoryBean> datas) {
        if (StringUtils.isEmpty(datas)) {
            return;
        }

        for (SearchAssociationalCategoryBean bean : datas) {
            LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_search_classify, this, false);
            TextView tvKey = view.findViewById(R.id.key_view);
            TextView tvClassify = view.findViewById(R.id.classify_view);
            // The key view shows the trimmed query, while the click handler captures the untrimmed
            // query.
            tvKey.setText(app.common.StringUtils.trimOrEmpty(query));
            // The category name is placed into a string resource and the result is parsed as HTML,
            // so any markup in the resource is rendered.
            String hint = getResources().getString(R.string.search_title_hint, app.common.StringUtils.trimOrEmpty(bean.getCate_name()));
            Spanned spanned;
            // From API level N onward the legacy mode flag is passed explicitly; older levels use
            // the single-argument overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                spanned = Html.fromHtml(hint, Html.FROM_HTML_MODE_LEGACY);
            } else {
                spanned = Html.fromHtml(hint);
            }
            tvClassify.setText(spanned);

            view.setOnClickListener(v -> {
                onCategoryClick(query, bean, v);
            });
            addView(view);
        }
    }

    private void addQueryItem(String query) {
        // An empty query adds no row, so the list can begin directly with the categories.
        if (StringUtils.isEmptyString(query)) {
            return;
        }
        LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_search_word, this, false);
        TextView tvWord = view.findViewById(R.id.search_text);
        tvWord.setText(query);
        tvWord.setOnClickListener(v -> onQueryClick(query, v));
        addView(view);
    }

    private View createTagView(ViewGroup root, String word, String tag) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_search_word_tag, root, false);
        TextView tvTag = view.findViewById(R.id.tag_text_view);

        tvTag.setText(StringUtils.safeText(tag));
        // The reported search joins the word and the tag with a space. For example, word "milk"
        // and tag "500ml" report "milk 500ml".
        String text = app.common.StringUtils.trimOrEmpty(word) + " " + app.common.StringUtils.trimOrEmpty(tag);
        tvTag.setOnClickListener(v -> onTagClick(text, v));

        return view;
    }

    /**
     * Word taps and tag taps both report source 3 with an empty category id; only the query text
     * differs between them.
     */
    private void onWordClick(String word, View view) {
        dispatchSearchClick(word, "", 3);
    }

    private void onCategoryClick(String query, SearchAssociationalCategoryBean bean, View view) {
        // The category id is turned into a string by concatenation, and category taps report
        // source 2.
        notifyClickListener(query, bean.getCate_id() + "", bean.getCate_name(),2);
    }

    private void onQueryClick(String query, View view) {
        dispatchSearchClick(query, "", 1);
    }

    private void onTagClick(String word, View view) {
        dispatchSearchClick(word, "", 3);
    }

    /**
     * Used for plain text searches: the category id and category name are both passed as empty
     * strings.
     */
    private void dispatchSearchClick(String query, String cateId, int from) {
        notifyClickListener(query, cateId, "", from);
    }

    private void notifyClickListener(String query, String cateId, String cateName, int from) {
        if (clickListener != null) {
            clickListener.onSearchClick(query, cateId, cateName, from);
        }
    }

    public void bindData(String query,
            List<SearchAssociationalCategoryBean> category,
            List<SearchAssociationalWordBean> words) {
        // Clearing first makes repeated calls replace the list instead of appending to it. The
        // order of the three add calls sets the display order.
        removeAllViews();
        addQueryItem(query);
        addCategoryItems(query, category);
        addWordItems(words);
    }

    public void setClickListener(SearchClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public SearchAssociationalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The values of from passed in this class are 1 for the query row, 2 for a category row, and 3
     * for a word row or tag.
     */
    public interface SearchClickListener {
        public void onSearchClick(String query, String cateId, String cateName, int from);
    }
}
