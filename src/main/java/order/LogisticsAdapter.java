/*
 * Turns one logistics record into a vertical list of rows in the repository inherited from
 * ExRowRecyclerViewAdapter. setLogistics clears the rows and then adds either a single empty row,
 * or a header row. When tracks exist, the header is followed by a top corner row, the first track,
 * the middle tracks, the last track and a bottom corner row. The integer passed to each row
 * constructor differs per slot: 5 top, 2 first, 3 middle, 4 last and 6 bottom.
 */
package order;

import order.detail.adapter.LogisticsCornerRow;
import order.detail.adapter.LogisticsEmptyRow;
import order.detail.adapter.LogisticsHeaderRow;
import order.detail.adapter.LogisticsRow;

import android.annotation.SuppressLint;
import android.content.Context;

import com.fn.b2b.main.order.bean.LogisticsBean;
import com.fn.b2b.main.order.bean.LogisticsTrackBean;

import lib.core.row.ExRowRecyclerViewAdapter;
import lib.core.utils.StringUtils;

/**
 * 物流详情适配器
 *
 */
public class LogisticsAdapter extends ExRowRecyclerViewAdapter {

    public LogisticsAdapter(Context context) {
        super(context);
    }

    // 添加底部
    private void addTrackTail() {
        mExRowRepo.add(new LogisticsCornerRow(mContext, 6));
    }

    // 无物流信息
    private void addEmptyLogistics() {
        mExRowRepo.add(new LogisticsEmptyRow(mContext));
    }

    // 物流信息
    private void addLogisticsInfo(LogisticsBean logistics) {
        mExRowRepo.add(new LogisticsHeaderRow(mContext, logistics));
    }

    // 最后一个物流信息
    private void addLastTrack(LogisticsTrackBean track) {
        mExRowRepo.add(new LogisticsRow(mContext, track, 4));
    }

    // 第一个物流信息
    private void addFirstTrack(LogisticsTrackBean track) {
        mExRowRepo.add(new LogisticsRow(mContext, track, 2));
    }

    // 中间的物流信息
    private void addMiddleTrack(LogisticsTrackBean track) {
        mExRowRepo.add(new LogisticsRow(mContext, track, 3));
    }

    // 添加顶部
    private void addTrackHeader() {
        mExRowRepo.add(new LogisticsCornerRow(mContext, 5));
    }


    @SuppressLint("NotifyDataSetChanged")
    public void setLogistics(LogisticsBean logistics) {

        mExRowRepo.clear();

        // A null bean, or one with neither a logistics code nor an express name, shows only the
        // empty row.
        if (StringUtils.isNull(logistics)
                || (StringUtils.isEmptyString(logistics.logisticsCode) && StringUtils.isEmptyString(logistics.expressName))) {
            addEmptyLogistics();
            notifyDataSetChanged();
            return;
        }

        // 物流信息
        addLogisticsInfo(logistics);

        // With a header but no tracks, the list ends after the header and gets no corner rows.
        if (StringUtils.isEmptyList(logistics.trackList)) {
            notifyDataSetChanged();
            return;
        }

        // 显示物流轨迹
        addTrackHeader();

        // 第一条物流轨迹
        addFirstTrack(logistics.trackList.get(0));

        // 中间物流轨迹
        for (int i = 1; i < logistics.trackList.size() - 1; ++i) {
            // Indexes 1 to size-2 are middle tracks. With 4 tracks that is indexes 1 and 2; with 1
            // or 2 tracks the loop adds nothing.
            addMiddleTrack(logistics.trackList.get(i));
        }

        // 最后一条物流轨迹
        if (logistics.trackList.size() > 1) {
            // This guard keeps a single track from being added twice, since index 0 was already
            // added as the first track. With 4 tracks, index 3 is the last.
            addLastTrack(logistics.trackList.get(logistics.trackList.size() - 1));
        }

        addTrackTail();
        notifyDataSetChanged();
    }
}
