/*
 * Rotates search hot words in an AdapterViewFlipper. The constructor binds an adapter and fills it
 * at once through updateWords. A null word set or an empty list falls back to a single entry
 * holding the default word. When the adapter ends up with one word or fewer, rotation is stopped
 * right after starting, so a lone word stays still. start, pause and stop let the owner control
 * rotation, and getCurrentWord reads the word on the displayed child.
 */
package app.classify2;

import android.content.Context;
import android.widget.AdapterViewFlipper;

import home.floor.SearchHotWordAdapter;

import com.fn.b2b.main.classify.bean.SearchHotWord;

import java.util.ArrayList;
import java.util.Collections;

import lib.core.utils.StringUtils;

public class HotWordFlipper {

    private Context context;

    private AdapterViewFlipper flipper;

    private SearchHotWordAdapter adapter;

    private String defaultWord;

    public HotWordFlipper(Context context, AdapterViewFlipper flipper, String defaultWord) {
        this.context = context;
        this.flipper = flipper;
        this.defaultWord = defaultWord;
        adapter = new SearchHotWordAdapter(context, new ArrayList<>(8));
        this.flipper.setAdapter(adapter);
        updateWords(null);
    }

    /**
     * Missing data is filled in place. A null argument becomes a new object with seconds set to 5,
     * and an empty list is replaced by a one-item list of the default word.
     */
    private SearchHotWord withDefaultWord(SearchHotWord hotWord) {
        if (StringUtils.isNull(hotWord)) {
            hotWord = new SearchHotWord();
            hotWord.seconds = 5;
        }

        if (StringUtils.isEmpty(hotWord.list)) {
            SearchHotWord.ListBean listBean = new SearchHotWord.ListBean();
            listBean.word = defaultWord;
            hotWord.list = Collections.singletonList(listBean);
        }
        return hotWord;
    }

    public String getCurrentWord() {
        String hotword = "";
        if (!StringUtils.isNull(flipper) && !StringUtils.isNull(adapter)) {
            int position = flipper.getDisplayedChild();
            // The index is checked against the adapter count, so a displayed child outside the
            // current word list yields the empty string.
            if (position >= 0 && position < adapter.getCount()) {
                hotword = adapter.getWord(position);
            }
        }
        return hotword;
    }

    /**
     * Unlike pause, stop also clears any animation running on the flipper.
     */
    public void stop() {
        if (!StringUtils.isNull(flipper)) {
            flipper.stopFlipping();
            flipper.clearAnimation();
        }
    }

    public void pause() {
        if (!StringUtils.isNull(flipper)) {
            flipper.stopFlipping();
        }
    }

    public void start() {
        if (!StringUtils.isNull(flipper)) {
            flipper.startFlipping();
        }
    }

    public void updateWords(SearchHotWord hotWord) {
        hotWord = withDefaultWord(hotWord);
        // seconds is converted to milliseconds, so 5 becomes a 5000 ms interval.
        flipper.setFlipInterval(hotWord.seconds * 1000);
        adapter.setWords(hotWord.list);
        flipper.startFlipping();

        if (adapter.getCount() <= 1) {
            flipper.stopFlipping();
            flipper.clearAnimation();
        }
    }

}
