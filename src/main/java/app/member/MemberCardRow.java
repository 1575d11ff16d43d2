/*
 * Member centre card row showing the member's grade with grade-specific background, images and
 * colours, plus the validity date, last month's title and a highlighted saved-money amount. bind
 * fills the validity and title texts and builds the amount string with its unit suffix. applyGrade
 * then picks the drawable and colour set for the grade, and applyGradeStyle applies that set
 * together with the highlighted amount. Tapping either the amount or the arrow sends the same
 * tracking event and then routes to the rebate report.
 */
package app.member;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.base.config.bean.FNBuildConfig;
import com.fn.b2b.main.member.R;
import com.fn.b2b.main.member.bean.MemberCenterBean;
import com.fn.router.api.core.RouteRequest;

import app.tracking.TrackManager;
import router.Router;

/**
 * 等级卡 Row
 */
public class MemberCardRow extends MemberRowBase {

    private MemberCenterBean mData;

    public MemberCardRow(Context context, MemberCenterBean data) {
        super(context);
        this.mData = data;
    }

    @Override
    public int getViewType() {
        // View type 1 among the member rows.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup group) {
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.item_center_card, group, false);
        return new CardViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CardViewHolder) {
            ((CardViewHolder) holder).bind(mData);
        }
    }

    private class CardViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout cardLayout;
        private TextView savedMoneyView;
        private ImageView gradeImage;
        private TextView nextMonthSaveView;
        private TextView validityView;
        private ImageView gradeIcon;
        private ImageView arrowView;

        public CardViewHolder(View itemView) {
            super(itemView);
            cardLayout = (LinearLayout) itemView.findViewById(R.id.card_ll);
            savedMoneyView = (TextView) itemView.findViewById(R.id.money_save_tv);
            gradeImage = (ImageView) itemView.findViewById(R.id.grade_iv);
            nextMonthSaveView = (TextView) itemView.findViewById(R.id.next_month_save);
            validityView = (TextView) itemView.findViewById(R.id.validity_tv);
            gradeIcon = (ImageView) itemView.findViewById(R.id.grade_icon_iv);
            arrowView = (ImageView) itemView.findViewById(R.id.level_arrow_right);
            // Listeners are set once per holder and read no bound data, so a recycled holder needs
            // no new listeners.
            savedMoneyView.setOnClickListener(v -> onSavedMoneyClick(v));
            arrowView.setOnClickListener(v -> onArrowClick(v));
        }

        /**
         * Applies size, colour and bold spans from index 0 to length - 1, leaving the last
         * character plain. For example, text "120X" has length 4, so the spans cover "120" only.
         * The exclusive flags keep text inserted at either edge from taking the styles.
         */
        private SpannableStringBuilder buildHighlightText(String text, float sizeRatio, int colorRes) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            builder.setSpan(new RelativeSizeSpan(sizeRatio), 0,
                    text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)), 0,
                    text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0,
                    text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return builder;
        }

        /**
         * Sets every grade-dependent view in one call: background, avatar, level icon, arrow, one
         * text colour for the three text views, and the saved-money text highlighted at 1.5 times
         * size.
         */
        private void applyGradeStyle(String text, int bgRes, int avatarRes, int levelRes,
                                     int arrowRes, int textColorRes, int highlightColorRes) {
            cardLayout.setBackground(context.getDrawable(bgRes));
            gradeImage.setImageDrawable(context.getDrawable(avatarRes));
            gradeIcon.setImageDrawable(context.getDrawable(levelRes));
            arrowView.setImageDrawable(context.getDrawable(arrowRes));
            nextMonthSaveView.setTextColor(context.getResources().getColor(textColorRes));
            validityView.setTextColor(context.getResources().getColor(textColorRes));
            savedMoneyView.setTextColor(context.getResources().getColor(textColorRes));
            SpannableStringBuilder builder = buildHighlightText(text, 1.5f, highlightColorRes);
            savedMoneyView.setText(builder);
        }

        private void onSavedMoneyClick(View v) {
            openRebateReport();
        }

        private void onArrowClick(View v) {
            openRebateReport();
        }

        /**
         * Grades 0 to 4 and 100 to 103 each map to a fixed style. Grade 100 reuses grade 0's
         * background, arrow and colours with its own avatar and level icon, and 102 and 103 reuse
         * the backgrounds, arrows and colours of grades 1 and 2 in the same way. Any other grade
         * changes nothing, and because the saved-money text is set only inside applyGradeStyle,
         * that text also stays unset or keeps a previous bind's value.
         */
        private void applyGrade(MemberCenterBean data, String text) {
            switch (data.elfGrade) {
                case 0:
                    applyGradeStyle(text, R.drawable.ic_nomal_bg, R.drawable.ic_normal_member,
                            R.drawable.ic_normal_level, R.drawable.ic_normal_right_arrow,
                            R.color.color_4d9dff, R.color.color_0074ff);
                    break;
                case 1:
                    applyGradeStyle(text, R.drawable.ic_silver_bg, R.drawable.ic_sliver_member,
                            R.drawable.ic_sliver_level, R.drawable.ic_sliver_arrow_right,
                            R.color.color_608ab0, R.color.color_375b80);
                    break;
                case 2:
                    applyGradeStyle(text, R.drawable.ic_gold_bg, R.drawable.ic_gold_member,
                            R.drawable.ic_gold_level, R.drawable.ic_gold_arrow_right,
                            R.color.color_b57b52, R.color.color_bb6102);
                    break;
                case 3:
                    applyGradeStyle(text, R.drawable.ic_platinum_bg, R.drawable.ic_platinum_member,
                            R.drawable.ic_platnum_level, R.drawable.ic_platinum_arrow_right,
                            R.color.color_c16248, R.color.color_c23d18);
                    break;
                case 4:
                    applyGradeStyle(text, R.drawable.ic_diamond_bg, R.drawable.ic_diamond_member,
                            R.drawable.ic_diamond_level, R.drawable.ic_diamond_arrow_right,
                            R.color.color_7569cc, R.color.color_3c2dff);
                    break;
                case 100:
                    applyGradeStyle(text, R.drawable.ic_nomal_bg, R.drawable.ic_fn_normal_member,
                            R.drawable.ic_fn_normal_level, R.drawable.ic_normal_right_arrow,
                            R.color.color_4d9dff, R.color.color_0074ff);
                    break;
                case 101:
                    applyGradeStyle(text, R.drawable.ic_fn_copper_bg, R.drawable.ic_fn_copper_member,
                            R.drawable.ic_fn_copper_level, R.drawable.ic_fn_copper_arrow_right,
                            R.color.color_c08851, R.color.color_b57c41);
                    break;
                case 102:
                    applyGradeStyle(text, R.drawable.ic_silver_bg, R.drawable.ic_fn_sliver_member,
                            R.drawable.ic_fn_sliver_level, R.drawable.ic_sliver_arrow_right,
                            R.color.color_608ab0, R.color.color_375b80);
                    break;
                case 103:
                    applyGradeStyle(text, R.drawable.ic_gold_bg, R.drawable.ic_fn_gold_member,
                            R.drawable.ic_fn_gold_level, R.drawable.ic_gold_arrow_right,
                            R.color.color_b57b52, R.color.color_bb6102);
                    break;
                default:
                    break;
            }
        }

        public void bind(MemberCenterBean data) {
            // The expiry date fills the validity template through String.format.
            validityView.setText(String.format(context.getResources().getString(R.string.member_center_validity_data), data.elfGradeExpireDate));
            nextMonthSaveView.setText(data.rebateLastMonthTitle);

            // Appends the unit string to last month's rebate. buildHighlightText later leaves the
            // final character of this combined text unstyled.
            String money = data.rebateLastMonth + context.getResources().getString(R.string.unit);
            applyGrade(data, money);
        }
    }

    /**
     * Tracking is sent before navigation. The route is built from the build config scheme followed
     * by "://rebatereport".
     */
    private void openRebateReport() {
        trackRebateClick();
        RouteRequest request = new RouteRequest(context,
                FNBuildConfig.scheme + "://rebatereport");
        Router.getInstance().navigate(request);
    }

    /**
     * Card click event, with the same track type and page id as the coupon row but a different
     * column value.
     */
    private void trackRebateClick() {
        Track track = Track.obtain();
        track.setTrackType("2").setPageId("82").setPageCol("141013");
        TrackManager.sendTrack(track);
    }
}
