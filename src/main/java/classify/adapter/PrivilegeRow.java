/*
 * Row for one promotion entry: it shows a title, an optional description and a strip of goods
 * images, and opens the promotion page when tapped. Each bind rebuilds the image strip from the
 * goods list and moves the lower link block up or down depending on whether a description is
 * shown. Each bind also sets a new tap listener that captures that bind's position. A tap on an
 * entry with a positive activity id starts GoodsCampActivity and then sends a click track with the
 * row's one-based position.
 */
package classify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.classify.activity.GoodsCampActivity;
import com.fn.b2b.main.classify.bean.TodayPrivilegeImageItem;
import com.fn.b2b.main.classify.bean.TodayPrivilegeItem;

import app.common.GlideUtil;
import app.tracking.TrackManager;
import lib.core.row.RowItem;
import lib.core.utils.ConvertUtil;
import lib.core.utils.DeviceUtil;
import lib.core.utils.StringUtils;

public class PrivilegeRow extends RowItem {

    protected Context context;
    private TodayPrivilegeItem item;

    public PrivilegeRow(Context context, TodayPrivilegeItem item) {
        this.context = context;
        this.item = item;
    }

    private void onActivityClick(int position, View view) {
        // An id of zero or below makes the tap do nothing: no page opens and no track is sent.
        if(item.activity_id <= 0){
            return;
        }
        GoodsCampActivity.start(context, item.activity_id + "");
        // The adapter position is zero-based, and adding one gives the position that is reported,
        // so the first row reports "1".
        trackClick((position + 1)+"", item.activity_id+"");
    }

    private void trackClick(String colPosition, String colPosContent){
        // Every track from this row carries the same fixed type, page and column values. Only the
        // position and the activity id vary.
        Track track = Track.obtain();
        track.setTrackType("1").setPageId("84");
        track.setPageCol("147003").setColPosition(colPosition);
        track.setColPosContent(colPosContent);
        TrackManager.sendTrack(track);
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_today_privilege, parent, false);
        return new PrivilegeHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PrivilegeHolder privilegeHolder = (PrivilegeHolder) holder;
        if (privilegeHolder == null) {
            return;
        }

        // A null or empty name clears the title, so a reused holder does not keep the previous
        // row's name.
        if (!StringUtils.isEmpty(item.activity_name)) {
            privilegeHolder.titleView.setText(item.activity_name);
        } else {
            privilegeHolder.titleView.setText("");
        }

        //设置活动文案
        if (!StringUtils.isEmpty(item.activity_desc)) {
            privilegeHolder.descView.setVisibility(View.VISIBLE);
            privilegeHolder.descView.setText(item.activity_desc);

            // The lower block sits 15dp down when a description is shown and 11dp down when it is
            // collapsed. The cast requires goLayout's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) privilegeHolder.goLayout.getLayoutParams();
            lp.topMargin = ConvertUtil.getInstance().dpToPxWithContext(context, 15.0F);
            privilegeHolder.goLayout.setLayoutParams(lp);
        } else {
            privilegeHolder.descView.setVisibility(View.GONE);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) privilegeHolder.goLayout.getLayoutParams();
            lp.topMargin = ConvertUtil.getInstance().dpToPxWithContext(context, 11.0F);
            privilegeHolder.goLayout.setLayoutParams(lp);
        }

        //设置商品列表
        //移除原有的view
        privilegeHolder.goodsLayout.removeAllViews();
        if (!StringUtils.isEmptyList(item.goods_list)) {

            // The container is emptied before this loop, because a recycled holder still
            // holds the images from its last bind. Without that, images would pile up.
            for (int i = 0; i < item.goods_list.size(); ++i) {
                TodayPrivilegeImageItem goodsItem = item.goods_list.get(i);

                // Null entries are skipped and take no space in the strip.
                if (!StringUtils.isNull(goodsItem)) {

                    // Each image gets a quarter of the screen width less 34dp, made up of its own
                    // width plus a 5dp margin on each side. If 34dp is 102 px on a 1080 px screen,
                    // then 978 / 4 = 244 px. With 10dp as 30 px, each image is 214 px wide with 15
                    // px margins, so four images fill the 978 px.
                    int screenWidth = (int) (DeviceUtil.getInstance().getScreenWidth() - ConvertUtil.getInstance().dpToPxWithContext(context, 34.0F));
                    int imgLayoutWidth = screenWidth / 4;
                    int marginWidth = ConvertUtil.getInstance().dpToPxWithContext(context, 10.0F);

                    LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(
                            imgLayoutWidth - marginWidth, LinearLayout.LayoutParams.MATCH_PARENT
                    );
                    imgLp.setMargins(ConvertUtil.getInstance().dpToPxWithContext(context, 5.0F),
                            0,
                            ConvertUtil.getInstance().dpToPxWithContext(context, 5.0F),
                            0);

                    ImageView goodsImageView = new ImageView(context);
                    goodsImageView.setLayoutParams(imgLp);
                    privilegeHolder.goodsLayout.addView(goodsImageView);

                    // Corners and the placeholder color are set on each new ImageView, because the
                    // strip is rebuilt on every bind and none is reused.
                    GlideUtil.setCornerRadius(goodsImageView, 6.0F);
                    GlideUtil.displayImagePlaceholder(goodsImageView.getContext(), goodsItem.imgurl, goodsImageView, R.color.color_f2f2f2);
                }
            }
        }

        // 设置进入活动页
        privilegeHolder.parentLayout.setOnClickListener(view -> onActivityClick(position, view));
    }

    /**
     * Finds the row's views once for each inflated layout. goodsLayout is the container the image
     * strip is rebuilt in, and goLayout is the block whose top margin changes.
     */
    private static class PrivilegeHolder extends RecyclerView.ViewHolder {
        private RelativeLayout parentLayout;
        private TextView titleView;
        private TextView descView;
        private LinearLayout goodsLayout;
        private LinearLayout goLayout;

        public PrivilegeHolder(View itemView) {
            super(itemView);

            parentLayout = (RelativeLayout) itemView.findViewById(R.id.parent_rl);
            titleView = (TextView) itemView.findViewById(R.id.activity_title_tv);
            descView = (TextView) itemView.findViewById(R.id.activity_des_tv);
            goodsLayout = (LinearLayout) itemView.findViewById(R.id.goods_ll);
            goLayout = (LinearLayout) itemView.findViewById(R.id.go_ll);
        }
    }
}
