/*
 * Shows the first-level categories of one GoodsFirstCatDataModel as image-and-name cells and opens
 * ClassifyActivity for a tapped category. The category list is taken once in the constructor and
 * falls back to an empty list when the model has none, so getCount returns 0 rather than failing.
 * getView reuses recycled cells through a ViewHolder stored as the view's tag, then binds the
 * image, the trimmed name and a click handler for the current position.
 */
package com.fn.b2b.main.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.main.classify.activity.ClassifyActivity;
import com.fn.b2b.model.classify.GoodsFirstCatDataModel;
import com.fn.b2b.model.classify.GoodsFirstCatModel;
import com.fn.b2b.utils.GlideUtil;
import com.fn.b2b.utils.MDUtil;
import com.fn.b2b.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FirstClassifyAdapter extends BaseAdapter {

    private Activity activity;
    private Context context;
    /**
     * Never null after construction.
     */
    private List<GoodsFirstCatModel> data;
    private GoodsFirstCatDataModel catData;

    public FirstClassifyAdapter(Activity activity, Context mContext, GoodsFirstCatDataModel catData) {
        this.activity = activity;
        this.context = mContext;
        this.catData = catData;
        if (catData.getCategories() != null) {
            this.data = catData.getCategories();
        } else {
            this.data = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public GoodsFirstCatModel getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        ImageView classifyImage;
        TextView classifyName;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {

            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_home_classify, parent, false);

            holder = new ViewHolder();
            holder.classifyImage = (ImageView) convertView.findViewById(R.id.classifyImage);
            holder.classifyName = (TextView) convertView.findViewById(R.id.classifyName);

            // The holder rides on the cell as its tag, so a recycled convertView skips the
            // findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final GoodsFirstCatModel model = getItem(position);

        GlideUtil.show(context, model.getImg_url(), holder.classifyImage, R.drawable.logo_gray_3);
        holder.classifyName.setText(StringUtils.trim(model.getCate_name()));

        // Set again on every bind, because a recycled cell would otherwise still open the category
        // it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is reported 1-based, so the first cell sends 1, together with the
                // category name and the model's big-category and area names.
                MDUtil.linkHomeClassify(model.getCate_name(), catData.getBig_cate_name(), catData.getArea_name(), position + 1);

                Intent skipIntent = new Intent(activity, ClassifyActivity.class);
                // The category id is turned into a string by concatenation before it goes into the
                // extras, and the index extra uses the same 1-based number as the event above.
                skipIntent.putExtra("firstcateid", "" + model.getCate_id());
                skipIntent.putExtra("firstcatename", model.getCate_name());
                skipIntent.putExtra("firstindex", position + 1);
                activity.startActivity(skipIntent);
            }
        });

        return convertView;
    }
}
