/*
 * Supplies word chips and an expand icon to a flow layout through FlowAdapter's createItemView,
 * createExpandView and getCount hooks. Each word becomes a single-line, ellipsized, 25dp-high
 * TextView, and a tap passes the word to an optional listener set after construction.
 */
package app.classify.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.classify.view.flow.FlowAdapter;

import java.util.List;

import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

public class SearchWordFlowAdapter extends FlowAdapter {
    private Context context;
    private List<String> words;
    private OnSearchWordClickListener listener;

    public SearchWordFlowAdapter(Context context, List<String> words) {
        this.context = context;
        this.words = words;
    }

    /**
     * A new TextView is built for each word, so no chip views are reused between calls.
     */
    private TextView createWordView() {
        TextView wordTV = new TextView(context);
        wordTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        int padding = ConvertUtil.getInstance().dpToPxWithContext(context, 10);
        wordTV.setPadding(padding, 0, padding, 0);
        wordTV.setGravity(Gravity.CENTER_VERTICAL);
        wordTV.setSingleLine();
        // Long words are cut at the end with an ellipsis instead of wrapping, which keeps each
        // chip on one line.
        wordTV.setEllipsize(TextUtils.TruncateAt.END);
        int height = ConvertUtil.getInstance().dpToPxWithContext(context, 25);
        wordTV.setHeight(height);
        wordTV.setBackgroundResource(R.drawable.abc_bg_search_words);
        wordTV.setTextColor(context.getResources().getColor(R.color.color_333333));
        return wordTV;
    }

    private void onWordClick(String word, View view) {
        if (listener != null) listener.onWordClick(word);
    }

    @Override
    protected View createExpandView() {
        // Only a 2dp right padding is set, so the icon sits against the trailing edge.
        ImageView move = new ImageView(context);
        move.setPadding(0, 0, ConvertUtil.getInstance().dpToPxWithContext(context, 2), 0);
        move.setScaleType(ImageView.ScaleType.CENTER);
        move.setImageResource(R.drawable.icon_unfold);
        return move;
    }

    @Override
    protected View createItemView(int position) {
        // A null entry is shown as an empty string instead of failing in setText.
        String word = StringUtils.nullToEmpty(words.get(position));
        TextView wordTV = createWordView();
        wordTV.setText(word);
        wordTV.setOnClickListener((view) -> onWordClick(word, view));
        return wordTV;
    }

    @Override
    protected int getCount() {
        // A null word list yields no items.
        return words == null ? 0 : words.size();
    }

    public interface OnSearchWordClickListener {
        void onWordClick(String word);
    }

    public void setOnWordClickListener(OnSearchWordClickListener l) {
        this.listener = l;
    }
}
