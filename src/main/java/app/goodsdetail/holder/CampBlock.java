/*
 * Shows the campaign row of the detail page from a lazily inflated ViewStub: a coloured tag
 * button, an HTML description, and a divider line that appears only when coupons are also present.
 * A tap on the row or on its description calls the listener's onCampClick. bindViews must run
 * before bind, because the views are looked up only when the stub is inflated.
 */
package app.goodsdetail.holder;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.main.classify.bean.CampDataBean;
import com.fn.b2b.main.common.bean.ItemInfoBean;
import com.fn.b2b.main.goodsdetail.R;
import com.fn.b2b.widget.view.BorderTextView;

import app.goodsdetail.listener.DetailActionListener;
import app.tracking.TrackManager;
import lib.core.utils.ColorUtil;
import lib.core.utils.StringUtils;

class CampBlock extends DetailBlock implements View.OnClickListener {


    private ViewStub viewStub;
    private View campLayout;//活动
    private BorderTextView campButton;
    private TextView campLabel;
    private View lineView;

    private DetailActionListener listener;

    CampBlock(Context context,ViewGroup parent, DetailActionListener listener) {
        super(context);
        viewStub = parent.findViewById(R.id.vs_camp);
        this.listener = listener;
    }

    /**
     * Builds a type "6" track event carrying the item number and sends it.
     */
    private void trackClick(String itemNo) {
        Track track = Track.obtain();
        track.setTrackType("6")
                .setPageId("17")
                .setPageCol("141019")
                .setColPosContent(itemNo);
        TrackManager.sendTrack(track);
    }

    void bindViews(ViewGroup viewParent) {
        if (viewStub.getParent() != null) {
            viewStub.inflate();
            campLayout = viewParent.findViewById(R.id.ll_camp);
            campButton = viewParent.findViewById(R.id.btv_camp);
            campLabel = viewParent.findViewById(R.id.camp_label);
            lineView = viewParent.findViewById(R.id.v_line_camp);
        }
    }

    void bind(CampDataBean camp,ItemInfoBean item){
        // Decides the divider under the campaign row: it is shown only if the coupon list is
        // non-empty.
        boolean hasCoupon = !StringUtils.isEmptyList(item.coupons_list);
        // The row is shown only when the campaign exists and has a non-empty description;
        // otherwise both the row and the divider are hidden.
        if(!StringUtils.isNull(camp) && !StringUtils.isEmpty(camp.camp_desc)){
            campLayout.setVisibility(View.VISIBLE);
            campLayout.setOnClickListener(this);
            if (hasCoupon) {
                lineView.setVisibility(View.VISIBLE);
            } else {
                lineView.setVisibility(View.GONE);
            }
            if (camp.tag != null) {
                // Background and border use one fixed colour; only the text colour and the label
                // come from the tag.
                campButton.setBorderAndFill(ColorUtil.parseColorOrWhite("#FFECE5"), ColorUtil.parseColorOrWhite("#FFECE5"));
                campButton.setTextColor(ColorUtil.parseColorOrWhite(camp.tag.color));
                campButton.setText(camp.tag.name);
                campButton.setVisibility(View.VISIBLE);
            } else {
                campButton.setVisibility(View.GONE);
            }
            campLabel.setText(Html.fromHtml(camp.camp_desc));
            // A new listener is set on every bind, and it forwards to the same onCampClick as the
            // row click.
            campLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCampClick();
                }
            });

            // When reduce equals 12, a track event is sent during bind, not on a click.
            if(camp.reduce == 12){
                trackClick(item.item_no);
            }
        }else{
            campLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if(R.id.ll_camp == v.getId()){
            listener.onCampClick();
        }
    }
}
