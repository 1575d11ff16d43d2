package com.fn.b2b.widget.sidebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fn.b2b.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区选择列表：按拼音首字母分组（每组第一项显示字母），选中项标红
 */
public class SortAdapter extends BaseAdapter {
    private final Context context;
    private List<SortModel> list;
    private int selectPosition = -1;

    public SortAdapter(Context context, List<SortModel> list) {
        this.context = context;
        this.list = list == null ? new ArrayList<SortModel>() : list;
    }

    public void updateListView(List<SortModel> list) {
        this.list = list == null ? new ArrayList<SortModel>() : list;
        notifyDataSetChanged();
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 首字母为 section 的第一项的位置，没有时为 -1
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < list.size(); i++) {
            String letters = list.get(i).getSortLetters();
            if (letters != null && letters.length() > 0 && Character.toUpperCase(letters.charAt(0)) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_region_sort, parent, false);
        }
        SortModel model = list.get(position);
        TextView catalog = convertView.findViewById(R.id.tv_region_catalog);
        TextView name = convertView.findViewById(R.id.tv_region_name);
        String letters = model.getSortLetters();
        boolean first = letters != null && letters.length() > 0
                && getPositionForSection(Character.toUpperCase(letters.charAt(0))) == position;
        catalog.setVisibility(first ? View.VISIBLE : View.GONE);
        catalog.setText(first ? letters.substring(0, 1).toUpperCase() : "");
        name.setText(model.getName());
        name.setTextColor(context.getResources().getColor(position == selectPosition ? R.color.main_color : R.color.Dark_grey));
        return convertView;
    }
}
