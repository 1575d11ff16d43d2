/*
 * Shows a block of entry icons, paired two per column in a horizontal list with a page indicator,
 * plus an optional strip of smaller icons one per column. setData stores the group, clears the
 * bound flag and precomputes both wrapper lists and the strip spacing. bindViewHolder then builds
 * the adapters only on the first bind after each setData. All icon sizes are worked out from the
 * screen width when the row is constructed.
 */
package com.fn.b2b.main.home.adapter.row;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import home.floor.IconGroupAdapter;

import com.fn.b2b.common.R;
import com.fn.b2b.main.home.bean.HomeIconGroupInfo;
import com.fn.b2b.main.home.bean.HomeIconWrapper;
import com.fn.b2b.main.home.bean.HomePicInfo;
import com.fn.b2b.main.home.widget.RVIndicators;

import java.util.ArrayList;
import java.util.List;

import lib.core.row.RowAdapter;
import lib.core.utils.ConvertUtil;
import lib.core.utils.DeviceUtil;
import lib.core.utils.StringUtils;

public class IconGroupRow extends HomeBaseRow {

    private HomeIconGroupInfo groupInfo;
    private List<HomeIconWrapper[]> rows;
    private List<HomeIconWrapper[]> list3Wrappers;
    private boolean bound = false;
    /**
     * Default gap; buildList3 overwrites it only when list3 has items.
     */
    private float spacing = 15f;
    float screenWidth = DeviceUtil.getInstance().getScreenWidth();
    /**
     * Five icons share the screen width minus 99 dp; for example 1080 px at 3x density gives (1080
     * - 297) / 5 = 156 px wide and 156 / 1.2 = 130 px high. Field initializers run after the super
     * constructor, so context is already set here.
     */
    private final int iconWidth = (int) ((screenWidth - ConvertUtil.getInstance().dpToPxWithContext(context, 99f)) / 5);
    private final int iconHeight = (int) (iconWidth / 1.2f);
    /**
     * Two icon rows plus 61 dp of extra space; with the numbers above this is 260 + 183 = 443 px.
     * It is applied to the main list's height in the holder.
     */
    private final int groupHeight = iconHeight * 2 + ConvertUtil.getInstance().dpToPxWithContext(context, 61f);
    private final int smallIconSize = ConvertUtil.getInstance().dpToPxWithContext(context, 33f);
    /**
     * If 33 dp converts to 99 px, the width is 99 * 1.2121212 ≈ 119.99, which truncates to 119 px.
     */
    private final int smallIconWidth = (int) (smallIconSize * 1.2121212f);

    public IconGroupRow(Context context, RowAdapter adapter, int floorPos, int tempType) {
        super(context, adapter, floorPos, tempType, null);
    }

    private void buildList3() {
        // Always replaced with a fresh list, even when list3 is empty, so bindList3 then sees size
        // 0 and hides the strip.
        list3Wrappers = new ArrayList<>(16);
        List<HomePicInfo> list = groupInfo.list3;
        if (StringUtils.isEmptyList(list)) {
            return;
        }
        // Each small icon gets its own column array with only slot 0 filled, because column never
        // leaves 0.
        for (int i = 0; i < list.size(); i++) {
            int column = 0;
            HomeIconWrapper wrapper = new HomeIconWrapper(list.get(i), i);
            HomeIconWrapper[] arr = new HomeIconWrapper[2];
            arr[column] = wrapper;
            list3Wrappers.add(arr);
        }
        // Exactly five icons are spread over five gaps; any other count sizes for 5.3 icons over
        // six gaps so a partial icon hints at scrolling. For example, with a 360 dp screen and 40
        // dp icons: five icons give (360 - 224) / 5 = 27.2 dp, and other counts give (360 - 236) /
        // 6 ≈ 20.7 dp.
        if (list3Wrappers.size() == 5) {
            spacing = (ConvertUtil.getInstance().pxToDp(context, screenWidth) - (ConvertUtil.getInstance().pxToDp(context, smallIconWidth) * 5 + 24)) / 5;
        } else {
            spacing = (ConvertUtil.getInstance().pxToDp(context, screenWidth) - (ConvertUtil.getInstance().pxToDp(context, smallIconWidth) * 5.3f + 24)) / 6;
        }
    }

    private void setupList(int size, int limit, RecyclerView iconList, RVIndicators indicator, List<HomeIconWrapper[]> rows, int iconWidth, int iconHeight, float space) {
        // The indicator is attached only when shown, that is when size is at least limit;
        // bindList3 passes 11, so it appears from 11 icons up.
        if (size < limit) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
            indicator.attachToRecyclerView(iconList);
        }
        iconList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        IconGroupAdapter adapter = new IconGroupAdapter(context, rows, iconWidth, iconHeight, space);
        iconList.setAdapter(adapter);
    }

    private void buildRows() {
        // groupInfo.list must be non-null here; there is no empty check as there is for list3.
        int size = groupInfo.list.size();
        rows = new ArrayList<>(16);
        list3Wrappers = new ArrayList<>(16);
        for (int i = 0; i < size; i++) {
            // Even indices open a new column and odd ones fill slot 1 of column i / 2; for example
            // five icons give [0,1], [2,3], [4,null].
            if (i % 2 == 0) {
                HomeIconWrapper wrapper1 = new HomeIconWrapper(groupInfo.list.get(i), i);
                HomeIconWrapper[] arr = new HomeIconWrapper[2];
                arr[0] = wrapper1;
                rows.add(arr);
            } else {
                HomeIconWrapper wrapper2 = new HomeIconWrapper(groupInfo.list.get(i), i);
                rows.get(i / 2)[1] = wrapper2;
            }
        }
    }

    private void bindList3(IconGroupHolder holder) {
        int size = groupInfo.list.size();
        int size3 = list3Wrappers.size();
        // The main list uses a fixed 15 gap, while the strip below uses the spacing computed in
        // buildList3.
        setupList(size, 11, holder.iconList, holder.indicator, rows, iconWidth, iconHeight, 15f);
        IconGroupAdapter adapter = new IconGroupAdapter(context, list3Wrappers, smallIconWidth, smallIconSize, spacing);
        holder.iconList3.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        holder.iconList3.setAdapter(adapter);
        // The strip's adapter is set in any case, but the strip is shown only with five or more
        // small icons.
        if (size3 < 5) {
            holder.iconList3.setVisibility(View.GONE);
        } else {
            holder.iconList3.setVisibility(View.VISIBLE);
        }

    }

    public void setData(HomeIconGroupInfo groupInfo) {
        this.groupInfo = groupInfo;
        bound = false;
        buildRows();
        buildList3();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_home_icon_group;
    }

    @Override
    protected String trackCode() {
        return "150009";
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder() {
        return new IconGroupHolder(rowView);
    }

    @Override
    public int getRowType() {
        return 2;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        super.bindViewHolder(holder, pos);
        // Later binds, such as scrolling back to the row, keep the adapters already built; only a
        // new setData clears bound and forces a rebuild.
        if (bound) {
            return;
        }
        IconGroupHolder origHolder = (IconGroupHolder) holder;
        origHolder.itemView.setBackgroundResource(R.drawable.abc_bg_white_corner_10);
        bindList3(origHolder);
        bound = true;
    }

    /**
     * Non-static so it can read the row's context and groupHeight while building the views.
     */
    private final class IconGroupHolder extends RecyclerView.ViewHolder {
        private final RecyclerView iconList;
        private final RVIndicators indicator;

        private final RecyclerView iconList3;

        private IconGroupHolder(@NonNull View itemView) {
            super(itemView);
            iconList = itemView.findViewById(R.id.rv_icon_list);
            indicator = itemView.findViewById(R.id.rv_indicator);
            iconList3 = itemView.findViewById(R.id.rv_icon_list3);

            indicator.setBgColor(context.getResources().getColor(R.color.color_eaeaea));
            indicator.setIndicatorColor(context.getResources().getColor(R.color.color_ff4400));

            // The cast requires the main list's parent to be a LinearLayout; any other parent
            // throws ClassCastException.
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) iconList.getLayoutParams();
            llp.height = groupHeight;
            iconList.setLayoutParams(llp);
        }
    }
}
