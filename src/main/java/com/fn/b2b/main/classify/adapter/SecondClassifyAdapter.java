/*
 * Adapts second-level categories into views, where each CategoryModel's type picks either a plain
 * category cell with selected styling or one of two button cells labeled 展开 and 收起. Taps on real
 * items go to a SecondClassifyListener with the position and model. Null entries stand for padding
 * added by setSecondCats and show an empty cell that takes no taps.
 */
package com.fn.b2b.main.classify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.main.classify.adapter.listener.SecondClassifyListener;
import com.fn.b2b.model.goodslist.CategoryModel;

import java.util.ArrayList;
import java.util.List;

public class SecondClassifyAdapter extends BaseAdapter {

    private Context context;

    private List<CategoryModel> secondCats = new ArrayList<CategoryModel>();

    private SecondClassifyListener listener;

    public SecondClassifyAdapter(Context context, SecondClassifyListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return secondCats == null ? 0 : secondCats.size();
    }

    @Override
    public Object getItem(int i) {
        return secondCats.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A new view is inflated on each call and the passed-in view is not reused; a type 1 cell
        // takes its background and text color from the selected flag.
        if (getItem(i) != null) {
            final CategoryModel model = (CategoryModel) getItem(i);
            if (model.getType() == 1) {
                view = LayoutInflater.from(context).inflate(R.layout.item_classify_second_level, null);
                TextView textView = (TextView) view.findViewById(R.id.textView);
                textView.setText(model.getName());

                if (model.isSelected()) {
                    textView.setBackgroundResource(R.drawable.abc_second_classify_corner_select);
                    textView.setTextColor(context.getResources().getColor(R.color.main_color));
                } else {
                    textView.setBackgroundResource(R.drawable.abc_second_classify_corner);
                    textView.setTextColor(context.getResources().getColor(R.color.medium_grey));
                }
            } else if (model.getType() == 2) {
                view = LayoutInflater.from(context).inflate(R.layout.item_layout_btn, null);
                TextView textView = (TextView) view.findViewById(R.id.textView);
                ImageView btn_icon = (ImageView) view.findViewById(R.id.btn_icon);
                textView.setText("展开");
                btn_icon.setImageResource(R.drawable.up);
            } else if (model.getType() == 3) {
                view = LayoutInflater.from(context).inflate(R.layout.item_layout_btn, null);
                TextView textView = (TextView) view.findViewById(R.id.textView);
                ImageView btn_icon = (ImageView) view.findViewById(R.id.btn_icon);
                textView.setText("收起");
                btn_icon.setImageResource(R.drawable.down);
            }


            // The listener receives the adapter position, which counts any null padding placed
            // before the item.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.clickSecondClassify(i, model);
                    }
                }
            });
        } else {
            // 占位项，补齐最后一行
            view = LayoutInflater.from(context).inflate(R.layout.item_classify_second_level, null);
            TextView textView = (TextView) view.findViewById(R.id.textView);
            textView.setVisibility(View.GONE);
        }
        return view;
    }

    public List<CategoryModel> getSecondCats() {
        return secondCats;
    }

    public void setSecondCats(List<CategoryModel> secondCats) {
        // Lists of more than 8 entries are padded with nulls up to a multiple of four, inserted
        // just before the last entry so it stays last; e.g. 10 entries give 10 % 4 = 2, two nulls
        // go in at indexes 9 and 10, and the old last entry moves to 11. Lists of 8 or fewer are
        // left as they are, and the padding is added to the list passed in.
        if (secondCats != null && secondCats.size() > 8) {
            int leftNull = secondCats.size() % 4;
            if (leftNull > 0) {
                leftNull = 4 - leftNull;
                for (int i = 0; i < leftNull; i++) {
                    secondCats.add(secondCats.size() - 1, null);
                }
            }
        }
        // A null list is stored too; getCount then returns 0.
        this.secondCats = secondCats;
    }
}
