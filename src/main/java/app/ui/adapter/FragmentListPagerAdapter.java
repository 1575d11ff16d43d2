/*
 * Pages over a replaceable list of fragments through FragmentStatePagerAdapter.
 * notifyDataSetChanged records the current page count, and getItemPosition then returns
 * POSITION_NONE for that many calls, so ViewPager rebuilds pages instead of reusing the old ones.
 * setFragments copies the given list into the adapter's own ArrayList and starts this refresh.
 */
package app.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import lib.core.utils.StringUtils;

/**
 * fragment adapter
 */
public class FragmentListPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> fragments;

    /**
     * Number of upcoming getItemPosition calls that still answer POSITION_NONE.
     */
    private int pendingRefreshCount = 0;

    public FragmentListPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return !StringUtils.isEmpty(fragments) ? fragments.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        if (pendingRefreshCount > 0) {
            // 刷新后在记录的次数内返回 POSITION_NONE，强制重建页面
            pendingRefreshCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public void notifyDataSetChanged() {
        // 重写 notifyDataSetChanged 刷新前获取当前 item 数量
        pendingRefreshCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void setFragments(List<Fragment> fragments) {
        // An empty input is ignored, and the current pages stay as they are.
        if (StringUtils.isEmpty(fragments)) {
            return;
        }
        if (StringUtils.isEmpty(this.fragments)) {
            // The backing list is created lazily and is then reused, cleared and refilled on later
            // calls.
            this.fragments = new ArrayList<>(fragments.size());
        }
        this.fragments.clear();
        this.fragments.addAll(fragments);
        notifyDataSetChanged();
    }

}
