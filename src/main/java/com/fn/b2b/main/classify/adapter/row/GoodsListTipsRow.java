/*
 * Shows the line telling the user which keyword the product list matches, with the keyword in red
 * and HTML-encoded before it is parsed.
 */
package com.fn.b2b.main.classify.adapter.row;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.utils.StringUtils;
import com.fn.lib.view.row.ExRowListView;

/**
 * Description : 商品列表提示
 */
public class GoodsListTipsRow extends ExRowListView {

    protected Context context;

    /**
     * The search keyword, trimmed when shown.
     */
    protected String tips;

    public GoodsListTipsRow(Context context, String tips) {
        this.context = context;
        this.tips = tips;
    }

    @Override
    public int getViewType() {
        // Returns 3, distinct from the other rows here.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_list_tips, parent, false);

            holder = new ViewHolder();
            holder.tipsView = (TextView) convertView.findViewById(R.id.tipsView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 关键词需转义后再拼入HTML
        String keyword = StringUtils.trim(tips);
        // Encoding makes the keyword display literally, not as markup: for example, "a<b" becomes
        // "a&lt;b", which Html.fromHtml shows as a<b.
        String html = "为您显示“" + "<font color='#D7063B'>" + (keyword == null ? null : TextUtils.htmlEncode(keyword)) + "</font>”的相关商品";
        holder.tipsView.setText(Html.fromHtml(html));

        return convertView;
    }

    public class ViewHolder {
        TextView tipsView;
    }

}
