/*
 * Binds a city list to a RecyclerView under a header that shows the user's location and a relocate
 * control. Each row shows a city name, an optional letter label and a check mark on the one
 * selected position. Tapping a row stores that position, redraws and reports it to the selection
 * listener. The header reads the location and relocating fields when it binds, so each setter that
 * changes them redraws. scrollToLetter does nothing until setAllCity has supplied the
 * letter-to-position mapping.
 */
package app.center.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.center.R;
import com.fn.b2b.main.center.bean.AllCity;
import com.fn.b2b.main.center.bean.City;

import lib.core.BaseRecyclerAdapter;
import lib.core.utils.StringUtils;

/**
 * 切换城市列表数据适配器
 */

public class CityListAdapter extends BaseRecyclerAdapter<City> {
    /**
     * Kept so scrollToLetter can reach the list's layout manager, which it casts to
     * LinearLayoutManager.
     */
    private final RecyclerView recyclerView;
    private String location = ""; //用户当前定位
    private boolean relocating; //当前是否正在重新定位

    /**
     * Adapter position of the checked row; -1 matches no row, so no check mark shows.
     */
    private int selectedIndex = -1;
    private TextView locationView;

    private View.OnClickListener clickListener;
    private SelectionListener selectionListener;

    private AllCity allCity;

    public CityListAdapter(RecyclerView recyclerView) {
        super(recyclerView.getContext());
        this.recyclerView = recyclerView;
    }

    // 点击城市名称时的城市选择动作。
    private void selectPosition(int position, City bean, View view) {
        // Only one index is kept, so a new tap drops the earlier choice; the full redraw hides the
        // old check mark and shows the new one.
        this.selectedIndex = position;
        notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.onSelected(position, bean);
        }
    }

    // 清除所有选择动作。
    public void clearSelection() {
        this.selectedIndex = -1;
        notifyDataSetChanged();
    }

    // 获取用户当前定位。
    public String getLocation() {
        return location;
    }

    // 设置用户当前定位。
    public void setLocation(String location) {
        setLocationAndRelocating(location, false);
    }

    // 设置用户当前定位。
    public void setLocationAndRelocating(String location, boolean relocating) {
        // While relocating, onBindHeader paints the location text in the highlight color and shows
        // the image in place of the relocate text.
        this.relocating = relocating;
        // Null or empty input is stored as "", so the header never gets null text.
        this.location = StringUtils.isEmpty(location) ? "" : location;
        notifyDataSetChanged();
    }

    // 立即跳转到指定字母索引对应的城市位置.
    public void scrollToLetter(int letter) {
        if (allCity == null || StringUtils.isEmptyMap(allCity.letterIndexMapping)) {
            return;
        }
        // A negative position means the letter has no city, and the branch below then leaves the
        // scroll position alone.
        int position = allCity.letterIndexMapping.get(letter);
        if (position < 0) {
            //do nothing
        } else {
            //+1为了跳过headerView
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // The negative offset puts the row's top two pixels above the list's top edge.
            layoutManager.scrollToPositionWithOffset(position + 1, -2);
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setAllCity(AllCity allCity) {
        this.allCity = allCity;
    }

    @Override
    protected void onBindHeader(ItemViewHolder viewHolder) {
        locationView = (TextView) viewHolder.getView(R.id.tv_ch_loc);
        locationView.setTextColor(context.getResources().getColor(relocating ? R.color.color_e60012 : android.R.color.black));
        ((TextView) locationView).setText(location);
        // The relocate text and image take turns: exactly one of the two is visible for each
        // relocating value.
        viewHolder.getView(R.id.tv_ch_re_loc).setVisibility(relocating ? View.GONE : View.VISIBLE);
        viewHolder.getView(R.id.iv_ch_re_loc).setVisibility(relocating ? View.VISIBLE : View.GONE);
        // Three header views share one listener, so the listener has to tell them apart by the
        // view it receives.
        viewHolder.getView(R.id.fl_ch_re_loc).setOnClickListener(clickListener);
        locationView.setOnClickListener(clickListener);
        viewHolder.getView(R.id.tv_ch_loc_hint).setOnClickListener(clickListener);
    }

    @Override
    protected int getHeaderLayoutRes() {
        return R.layout.layout_city_header;
    }

    @Override
    public int getItemLayoutRes() {
        return R.layout.adapter_city_item;
    }

    @Override
    public void bindItem(ItemViewHolder viewHolder, City data, final int position) {
        viewHolder.setText(R.id.tv_ci_city, data.name);
        TextView letterIndexView = (TextView) viewHolder.getView(R.id.tv_letter_index);
        // A negative letterIndex hides the label with INVISIBLE rather than GONE, so it keeps its
        // space and names stay aligned.
        if (data.letterIndex >= 0) {
            letterIndexView.setVisibility(View.VISIBLE);
            letterIndexView.setText(data.letterName);
        } else {
            letterIndexView.setVisibility(View.INVISIBLE);
        }
        viewHolder.getView(R.id.iv_ci_select).setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);
        // The lambda captures this bind's position and item, which selectPosition stores and
        // passes to the listener.
        viewHolder.setOnClick(R.id.ll_city_item_root, view -> this.selectPosition(position, data, view));
    }

    public interface SelectionListener {
        void onSelected(int position, City bean);
    }

}
