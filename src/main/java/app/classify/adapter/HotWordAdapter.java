/*
 * Supplies the TextViews for a flow layout of search hot words. Views are built in code and reused
 * when the layout passes one back. Words with is_hot equal to 1 get an icon, a tinted background
 * and red text. Other words have those attributes reset, because a reused view may previously have
 * shown a hot word.
 */
package app.classify.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.classify.bean.SearchHotWord;

import java.util.List;

import lib.component.flowlayout.FlowAdapter;
import lib.core.utils.ConvertUtil;

public class HotWordAdapter extends FlowAdapter<TextView> {
    private Context context;
    private List<SearchHotWord.ListBean> words;

    public HotWordAdapter(Context context, List<SearchHotWord.ListBean> words) {
        this.context = context;
        this.words = words;
    }

    /**
     * Builds a 13 dp, single-line, end-ellipsized label 25 dp high with 10 dp side padding.
     */
    private TextView createWordView() {
        TextView wordView = new TextView(context);
        wordView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

        int padding = ConvertUtil.getInstance().dpToPxWithContext(context, 10.0F);
        wordView.setPadding(padding, 0, padding, 0);
        wordView.setGravity(Gravity.CENTER_VERTICAL);
        wordView.setSingleLine();
        wordView.setEllipsize(TextUtils.TruncateAt.END);
        wordView.setHeight(ConvertUtil.getInstance().dpToPxWithContext(context, 25.0F));

        return wordView;
    }

    @Override
    public int getItemCount() {
        return words == null ? 0 : words.size();
    }

    public SearchHotWord.ListBean getWordAt(int position) {
        // A null list or an out-of-range position returns null instead of throwing.
        try {
            return words != null ? words.get(position) : null;
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public View getView(int position, TextView existingView, ViewGroup parent) {
        TextView wordView = existingView;
        if (existingView == null) {
            wordView = createWordView();
        }

        SearchHotWord.ListBean word = getWordAt(position);
        // instanceof is false for null, so a missing word returns the view with its previous
        // content.
        if (!(word instanceof SearchHotWord.ListBean)) {
            return wordView;
        }

        wordView.setText(word.word);
        if (word.is_hot == 1) {
            Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.hot_icon, null);
            if (drawable != null) {
                // setCompoundDrawables needs explicit bounds, which are set here to 14 by 15 dp.
                drawable.setBounds(0, 0, ConvertUtil.getInstance().dpToPxWithContext(context, 14.0F), ConvertUtil.getInstance().dpToPxWithContext(context, 15.0F));
                wordView.setCompoundDrawables(drawable, null, null, null);
            }
            wordView.setBackgroundResource(R.drawable.abc_bg_search_words_1ae60012);
            wordView.setCompoundDrawablePadding(ConvertUtil.getInstance().dpToPxWithContext(context, 2.5f));
            wordView.setTextColor(context.getResources().getColor(R.color.color_e60012));
        } else {
            // Clears the icon, padding and colours that an earlier hot word may have left on a
            // reused view.
            wordView.setCompoundDrawables(null, null, null, null);
            wordView.setCompoundDrawablePadding(0);
            wordView.setBackgroundResource(R.drawable.abc_bg_search_words);
            wordView.setTextColor(context.getResources().getColor(R.color.color_333333));
        }

        return wordView;
    }
}
