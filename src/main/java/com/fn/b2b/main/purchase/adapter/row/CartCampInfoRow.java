/*
 * Shows the header of a campaign group in the cart: the campaign's tag, its HTML description and a
 * jump label. Outside edit mode, tapping anywhere on the row opens GoodsCampActivity with the
 * campaign's sequence as the "campSeq" extra. In edit mode the jump button is hidden and taps do
 * nothing. Child views are cached in a ViewHolder on the recycled view's tag.
 */
package com.fn.b2b.main.purchase.adapter.row;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.main.classify.activity.GoodsCampActivity;
import com.fn.b2b.model.camp.CampDataModel;
import com.fn.b2b.model.item.Tag;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.widget.view.TagsView;
import com.fn.lib.view.row.ExRowListView;

import java.util.ArrayList;
import java.util.List;

public class CartCampInfoRow extends ExRowListView implements View.OnClickListener{
    private Activity activity;
    private Context context;
    /**
     * Set only in the constructor, so a change of mode needs a new row.
     */
    private boolean isEdit;
    private CampDataModel data;

    public CartCampInfoRow(Activity activity,Context context,CampDataModel data,boolean isEdit) {
        this.activity = activity;
        this.context = context;
        this.data = data;
        this.isEdit = isEdit;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cart_camp_info,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.tagsView = (TagsView) convertView.findViewById(R.id.tags);
            viewHolder.campInfoTv = (TextView) convertView.findViewById(R.id.campInfoTv);
            viewHolder.toCampBtn = (TextView) convertView.findViewById(R.id.toCampBtn);
            viewHolder.toCampBtnLayout = convertView.findViewById(R.id.toCampBtnLayout);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // TagsView takes a list, so the single campaign tag is wrapped in a one-element list.
        List<Tag> tags = new ArrayList<>();
        tags.add(data.getTag());
        viewHolder.tagsView.initView(tags);

        // The description goes through rmbChar before being parsed as HTML.
        viewHolder.campInfoTv.setText(Html.fromHtml(StringUtils.rmbChar(data.getCamp_desc())));

        viewHolder.toCampBtn.setText(data.getCamp_jump_desc());

        if (isEdit) {
            // INVISIBLE rather than GONE keeps the button's space, so the row's layout does not
            // shift in edit mode.
            viewHolder.toCampBtnLayout.setVisibility(View.INVISIBLE);
        }else {
            viewHolder.toCampBtnLayout.setVisibility(View.VISIBLE);
        }
        // The listener covers the whole row; onClick checks isEdit again before opening anything.
        convertView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public int getViewType() {
        // Returns 8.
        return 8;
    }

    @Override
    public void onClick(View v) {
        if (!isEdit) {
            Intent intent = new Intent(activity, GoodsCampActivity.class);
            intent.putExtra("campSeq", data.getCamp_seq());
            activity.startActivity(intent);
        }
    }

    public class ViewHolder {
        TagsView tagsView;
        TextView campInfoTv;
        TextView toCampBtn;
        View toCampBtnLayout;
    }
}
