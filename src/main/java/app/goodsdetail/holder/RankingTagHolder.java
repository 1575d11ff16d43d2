/*
 * Shows the category ranking badge for an item and opens the category ranking list when it is
 * tapped. bindViews finds the views and registers the click. bindRanking fills them from the
 * item's randing_list and keeps the item. onClick later reads the category ids from that item, and
 * trackExposure reads item_no.
 */
package app.goodsdetail.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.main.common.bean.ItemInfoBean;
import com.fn.b2b.main.goodsdetail.R;
import com.fn.router.api.core.RouteRequest;

import router.Router;
import app.tracking.TrackManager;

public class RankingTagHolder extends DetailBlock implements View.OnClickListener {
    private ConstraintLayout container;
    private ImageView icon;
    private TextView nameText;
    private TextView numberText;
    /**
     * Null until bindRanking runs; trackExposure returns early while it is null.
     */
    ItemInfoBean item;

    RankingTagHolder(Context context) {
        super(context);
    }

    void bindViews(ViewGroup parent) {
        container = (ConstraintLayout) parent.findViewById(R.id.ll_top_mark);
        container.setOnClickListener(this);
        icon = (ImageView) container.findViewById(R.id.iv_top);
        nameText = (TextView) container.findViewById(R.id.tv_name);
        numberText = (TextView) container.findViewById(R.id.tv_number);
    }

    public void trackExposure() {
        if (item == null) {
            return;
        }

        Track track = Track.obtain();
        // Sends one tracking event with the bound item's item_no as its content.
        track.setTrackType("2").setPageId("17").setPageCol("134014").setColPosContent(item.item_no);
        TrackManager.sendTrack(track);
    }

    /**
     * info.randing_list must be non-null. The generic topn icon is set first and replaced only for
     * ranks 1, 2 and 3.
     */
    public void bindRanking(ItemInfoBean info) {
        container.setVisibility(View.VISIBLE);
        this.item = info;
        icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.store_detail_topn));

        if (1 == info.randing_list.num) {
            icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.store_detail_top1));
        }
        if (2 == info.randing_list.num) {
            icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.store_detail_top2));
        }
        if (3 == info.randing_list.num) {
            icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.store_detail_top3));
        }


        // The category name fills the placeholder in the title string.
        String nameFormat = String.format(context.getString(R.string.goods_detail_randing_list), info.randing_list.cate_name);
        nameText.setText(nameFormat);

        String numberFormat = String.format(this.context.getString(R.string.goods_detail_randing_num), "" + info.randing_list.num);
        SpannableString msp = new SpannableString(numberFormat);
        // Highlights characters 1 to 3 in red and bold for a one-digit rank. A two-digit rank is
        // one character longer, so the end moves to 4.
        if (info.randing_list.num >= 10) {
            msp.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.color_e60012)), 1, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp.setSpan(new StyleSpan(Typeface.BOLD), 1, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            msp.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.color_e60012)), 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp.setSpan(new StyleSpan(Typeface.BOLD), 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        numberText.setText(msp);

    }

    @Override
    public void onClick(View v) {
        // Passes both category ids from the bound item to the ranking list route, then records the
        // tap.
        if (v.getId() == R.id.ll_top_mark) {
            Router.getInstance().navigate(new RouteRequest(context, "categoryRankList")
                    .putExtra("EXTRA_CATEGORY_ID", item.randing_list.cate_id)
                    .putExtra("EXTRA_SUBCATEGORU_ID", item.randing_list.mid_cate_id));
            trackExposure();
        }
    }
}
