/*
 * Supplies hot search words to an AdapterView, one TextView per row showing a single line
 * ellipsized at the end. getWord returns the word at a given position.
 */
package home.floor;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fn.b2b.common.R;
import com.fn.b2b.main.classify.bean.SearchHotWord;

import java.util.List;

import lib.core.utils.StringUtils;

public class SearchHotWordAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must be non-null, because getCount, getItem, getWord and getView all dereference it.
     */
    private List<SearchHotWord.ListBean> words;

    public SearchHotWordAdapter(Context context, List<SearchHotWord.ListBean> words) {
        this.context = context;
        this.words = words;
    }

    /**
     * 获取对应positon 的词
     * @param position position
     * @return 热词
     */
    public String getWord(int position) {
        return words.get(position).word;
    }

    public void setWords(List<SearchHotWord.ListBean> list) {
        this.words = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public Object getItem(int position) {
        return words.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When no context was given, it falls back to the parent's context and keeps it. With
        // neither, convertView is returned unchanged, which may be null.
        if (StringUtils.isNull(context)) {
            if (StringUtils.isNull(parent)) {
                return convertView;
            }
            context = parent.getContext();
        }
        if (convertView == null) {
            // A recycled view is cast as a TextView built here. All styling is reapplied on each
            // call, so recycled and new rows look the same.
            convertView = new TextView(context);
        }
        TextView textView = (TextView) convertView;
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(words.get(position).word);
        // Both sizes are MATCH_PARENT, and these plain ViewGroup params replace whatever params
        // the view had.
        convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return convertView;
    }
}
