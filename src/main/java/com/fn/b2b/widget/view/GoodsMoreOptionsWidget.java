/*
 * Shows one collapsible "more attributes" filter section: a title, a line listing the checked
 * options, and a three-column GridView of options driven by BrandOptionAdapter. bind() creates the
 * adapter, stores the option list, registers refreshChecked as the adapter's change callback and
 * fixes the grid height from the item count, so it must run before setListener. refreshChecked
 * rebuilds the checked summary from the stored list and redraws the grid, and runs both after bind
 * and on each change the adapter reports.
 */
package com.fn.b2b.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fn.b2b.R;
import com.fn.b2b.main.classify.bean.BrandBean;
import com.fn.b2b.main.classify.bean.GoodsBrandBean;
import com.fn.b2b.widget.adapter.BrandOptionAdapter;

import java.util.List;

import lib.core.utils.DensityUtils;
import lib.core.utils.EmptyUtils;

/**
 * 商品筛选更多属性——折叠部分
 * 使用GridView展示属性选项，按每行3列计算高度
 */

public class GoodsMoreOptionsWidget extends FrameLayout {

    /**
     * Used only to turn the adapter's item count into a row count; the GridView's own column
     * setting is not read here.
     */
    private static final int COLUMN_COUNT = 3;

    private TextView titleView;              //标题
    private TextView checkedView;            //已勾选项
    private GridView gridView;               //属性选项
    private Context context;
    private BrandOptionAdapter adapter;   //适配器
    /**
     * The same list handed to the adapter as optionBrands; refreshChecked reads each option's
     * check flag from it.
     */
    private List<BrandBean> brandList;       //选项及勾选状态

    public GoodsMoreOptionsWidget(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public GoodsMoreOptionsWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public GoodsMoreOptionsWidget(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        ViewGroup parent = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.widget_goods_more_options, this);

        titleView = parent.findViewById(R.id.more_title_view);
        checkedView = parent.findViewById(R.id.more_checked_view);
        gridView = parent.findViewById(R.id.more_grid_view);
    }

    public void bind(String title, List<GoodsBrandBean> brands, List<BrandBean> optionBrands) {
        this.brandList = optionBrands;

        titleView.setText(title);

        adapter = new BrandOptionAdapter(context, title, brands, optionBrands);
        // Keeps the summary text in step with every selection change the adapter reports.
        adapter.setBrandChangeListener(this::refreshChecked);
        gridView.setAdapter(adapter);
        refreshChecked();

        // Must follow setAdapter, because the height is derived from the adapter's count.
        setListViewHeightBasedOnChildren(gridView);
    }

    /**
     * Has an effect only after bind; before that the adapter is null and the listener is dropped
     * silently.
     */
    public void setListener(BrandOptionAdapter.BrandSelectListener listener) {
        if (adapter != null) {
            adapter.setBrandSelectListener(listener);
        }
    }

    public void refreshChecked() {
        // With a null or empty option list both the summary text and the grid are left as they
        // were.
        if (EmptyUtils.isEmpty(brandList)) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (BrandBean brandBean : brandList) {
            if (brandBean.isCheck()) {
                sb.append(brandBean.getName());
                // Full-width comma separator; checked options A and C give "A，C" once the trailing
                // separator is removed.
                sb.append("，");
            }
        }
        if (sb.length() > 0) {
            // The length check skips the empty case, so with nothing checked the summary becomes
            // an empty string.
            sb.deleteCharAt(sb.length() - 1);
        }
        checkedView.setText(sb.toString());
        adapter.notifyDataSetChanged();
    }

    /**
     * Gives the grid a fixed pixel height of one 45dp row per three items, rounded up: 7 items
     * give 7 / 3 = 2 plus 1 for the remainder, so 3 rows × 45dp.
     */
    private void setListViewHeightBasedOnChildren(GridView gridView) {
        // 获取GridView对应的Adapter
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int size = listAdapter.getCount();

        int lines = size / COLUMN_COUNT;
        if (size % COLUMN_COUNT != 0) {
            lines += 1;
        }

        int gridViewHeight = DensityUtils.getInstance().dip2px(context, 45.0F) * lines;

        // Relies on the grid already having layout params from the inflated layout.
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = gridViewHeight;
        gridView.setLayoutParams(params);
    }
}
