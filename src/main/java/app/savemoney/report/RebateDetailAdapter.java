/*
 * Supplies one order row of view type 5 that shows the item picture, name, count and saved amount,
 * styled as the last row of its group or not. A tap on the save tip asks the callback to show the
 * order's rebate details anchored on that icon. A tap on the row hands the order's url to a
 * JsBridge. Each tap then sends a click tracking event.
 */
package app.savemoney.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.web.bridge.JsBridge;
import app.callback.ReportCallback;
import app.common.GlideUtil;
import app.tracking.TrackManager;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.main.center.R;
import com.fn.b2b.main.center.bean.RebateReportOrder;

public class RebateDetailAdapter extends ReportAdapter {
    /**
     * Supplies every value shown and the url and trade number used by the clicks, and must be
     * non-null before a bind.
     */
    private RebateReportOrder order;
    private ReportCallback callback;
    /**
     * Set once at construction, it picks the hidden divider and rounded-bottom background for the
     * final row.
     */
    private boolean isLast;

    static class RebateHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title;
        TextView num;
        TextView saveMoney;
        ImageView saveTip;
        View divider;
        RelativeLayout detailLayout;

        public RebateHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.iv_report_img);
            this.title = (TextView) view.findViewById(R.id.tv_report_good_title);
            this.num = (TextView) view.findViewById(R.id.tv_report_good_num);
            this.saveMoney = (TextView) view.findViewById(R.id.tv_report_save_money);
            this.saveTip = (ImageView) view.findViewById(R.id.iv_report_save_tip);
            this.divider = view.findViewById(R.id.view_report);
            this.detailLayout = (RelativeLayout) view.findViewById(R.id.rl_detail_list);
        }
    }

    public RebateDetailAdapter(Context context, RebateReportOrder rebateReportOrder, boolean isLast, ReportCallback reportCallback) {
        super(context);
        this.order = rebateReportOrder;
        this.callback = reportCallback;
        this.isLast = isLast;
    }

    /**
     * Differs from trackItemClick only in the column code and in carrying no position content.
     */
    private void trackDetailListClick() {
        Track track = Track.obtain();
        track.setTrackType("2").setPageId("79").setPageCol("137006");
        TrackManager.send(track);
    }

    /**
     * The trade number is sent as its decimal string, so 1024 becomes "1024".
     */
    private void trackItemClick(int tradeNo) {
        Track track = Track.obtain();
        track.setTrackType("2").setPageId("79").setPageCol("137007").setColPosContent(String.valueOf(tradeNo));
        TrackManager.send(track);
    }

    /**
     * The popup is anchored to the holder's saveTip icon, and the tracking event is sent only
     * after the callback returns without throwing.
     */
    private void onSaveTipClick(RebateHolder rebateHolder, View view) {
        this.callback.showRebateDetail(rebateHolder.saveTip, this.order.rebateDetailList);
        trackDetailListClick();
    }

    private void onItemClick(View view) {
        // A new JsBridge is created for each click and given the order's url to handle.
        new JsBridge().handleUrl(this.order.url);
        trackItemClick(this.order.tradeNo);
    }

    @Override
    public int getItemViewType() {
        return 5;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final RebateHolder rebateHolder = (RebateHolder) viewHolder;
        GlideUtil.displayImagePlaceholder(this.context, this.order.pic, rebateHolder.image, R.drawable.bg_gray_corner_6);
        rebateHolder.title.setText(this.order.itemName);
        // The count fills the format argument of order_detail_total_num, so num 3 is passed as
        // Integer 3.
        rebateHolder.num.setText(this.context.getString(R.string.order_detail_total_num, Integer.valueOf(this.order.num)));
        rebateHolder.saveMoney.setText(this.order.totalReduceAmount);
        // Listeners are set again on every bind, so a recycled holder acts on this adapter's order
        // rather than an earlier one.
        rebateHolder.saveTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RebateDetailAdapter.this.onSaveTipClick(rebateHolder, view);
            }
        });
        // Both branches set the divider colour and the background, so a recycled holder keeps no
        // styling from an earlier row.
        if (this.isLast) {
            rebateHolder.divider.setBackgroundColor(ContextCompat.getColor(this.context, R.color.transparent));
            rebateHolder.detailLayout.setBackgroundResource(R.drawable.bg_white_corner_10_bottom);
        } else {
            rebateHolder.divider.setBackgroundColor(ContextCompat.getColor(this.context, R.color.line));
            rebateHolder.detailLayout.setBackgroundColor(ContextCompat.getColor(this.context, R.color.white));
        }
        rebateHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RebateDetailAdapter.this.onItemClick(view);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new RebateHolder(LayoutInflater.from(this.context).inflate(R.layout.item_save_money_detail, viewGroup, false));
    }
}
