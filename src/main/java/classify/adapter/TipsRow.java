/*
 * Row that puts its text into a formatted string resource and shows the result as HTML in a single
 * TextView.
 */
package classify.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.classify.R;

import lib.core.row.RowItem;

public class TipsRow extends RowItem{

    protected Context context;
    protected String text;

    public TipsRow(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public int getItemType() {
        return 4;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_goods_list_tips, parent, false);
        return new TipsHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TipsHolder tipsHolder = (TipsHolder) holder;
        if(tipsHolder == null){
            return;
        }

        // The text, passed through trimOrEmpty, fills the resource's format argument.
        // Html.fromHtml then reads the combined string as markup, so tags in either the resource
        // or the text change the styling. Each bind rebuilds the text, so a reused holder shows
        // only this row's tip.
        String html = context.getString(R.string.abstract_goods_list_tips_html, app.common.StringUtils.trimOrEmpty(text));
        tipsHolder.tipsView.setText(Html.fromHtml(html));
    }


    private static class TipsHolder extends RecyclerView.ViewHolder {
        TextView tipsView;

        public TipsHolder(View itemView) {
            super(itemView);

            tipsView = (TextView) itemView.findViewById(R.id.tips_view);
        }
    }
}
