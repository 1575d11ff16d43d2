/*
 * Shows one titled grid of filter options above a line naming the checked options. bind gives a
 * new BrandFilterAdapter the caller's BrandBean list, so checks are shared with the owner, and the
 * adapter's selection callback calls refreshCheckedText. bind also sizes the grid to fit every
 * row, and setListener only works once bind has created the adapter.
 */
package com.fn.b2b.main.classify.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.classify.bean.BrandBean;
import com.fn.b2b.main.classify.bean.GoodsBrandBean;

import java.util.List;

import app.classify.adapter.BrandFilterAdapter;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

public class GoodsMoreOptionsWidget extends FrameLayout {

    private List<BrandBean> items;
    private TextView titleView, checkedView;
    private GridView gridView;
    private BrandFilterAdapter moreItemAdapter;
    private Context context;

    public GoodsMoreOptionsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GoodsMoreOptionsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.widget_goods_more_options, this);
        titleView = root.findViewById(R.id.more_title_view);
        checkedView = root.findViewById(R.id.more_checked_view);
        gridView = root.findViewById(R.id.more_grid_view);
    }

    /**
     * Fixes the grid height at 45dp per row of three, rounding the row count up. Example: 7
     * options give 2 full rows plus 1 partial row, so 3 rows and 135dp. With no adapter it does
     * nothing.
     */
    private void setListViewHeightBasedOnChildren(GridView listView) {
        // 获取GridView对应的Adapter
        Adapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int count = listAdapter.getCount();
        int linearCount = count / 3;
        if (count % 3 != 0) {
            linearCount++;
        }

        int totalHeight = ConvertUtil.getInstance().dpToPxWithContext(context, 45.0F) * linearCount;

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
    }

    /**
     * Joins checked names with a full-width comma and drops the last one, then notifies the
     * adapter so the grid redraws its checks too.
     */
    public void refreshCheckedText() {
        if (StringUtils.isEmpty(items)) return;
        StringBuilder sb = new StringBuilder();
        for (BrandBean e : items) {
            if (e.isCheck()) {
                sb.append(e.getName());
                sb.append("，");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        checkedView.setText(sb.toString());
        moreItemAdapter.notifyDataSetChanged();
    }

    /**
     * data is what the grid shows and items holds the check state. refreshCheckedText runs after
     * the adapter is set so the text matches any entries already checked, and the height is
     * computed after setAdapter because it reads the adapter's count.
     */
    public void bind(String title, List<GoodsBrandBean> data, List<BrandBean> items) {
        this.items = items;
        titleView.setText(title);
        moreItemAdapter = new BrandFilterAdapter(context, title, data, items);
        moreItemAdapter.setSelectionListener(this::refreshCheckedText);
        gridView.setAdapter(moreItemAdapter);

        refreshCheckedText();
        setListViewHeightBasedOnChildren(gridView);
    }

    public BrandFilterAdapter getMoreItemAdapter() {
        return this.moreItemAdapter;
    }

    /**
     * Has no effect when called before bind.
     */
    public void setListener(BrandFilterAdapter.OnMoreClickListener listener) {
        if (moreItemAdapter != null) {
            moreItemAdapter.setMoreClickListener(listener);
        }
    }
}
