/*
 * Member centre row showing this month's double-score progress: an icon, a title, a subtitle and a
 * progress bar with a progress text. The row stores one BoughtDoubleScoreLeft. createViewHolder
 * inflates the integral layout, and bindViewHolder passes the data to DoubleScoreViewHolder.bind,
 * which fills the views.
 */
package app.member;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.home.widget.LineProgress;
import com.fn.b2b.main.member.R;
import com.fn.b2b.main.member.bean.BoughtDoubleScoreLeft;

import app.common.GlideUtil;
import lib.core.utils.StringUtils;

/**
 * 当月加P
 */
public class DoubleScoreRow extends MemberRowBase {

    private BoughtDoubleScoreLeft mData;

    public DoubleScoreRow(Context context, BoughtDoubleScoreLeft data) {
        super(context);
        mData = data;
    }

    @Override
    public int getViewType() {
        // View type 3, distinct from the other member rows so that bindViewHolder's instanceof
        // check matches only this row's holder.
        return 3;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup group) {
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.item_center_integral, group, false);
        return new DoubleScoreViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DoubleScoreViewHolder) {
            ((DoubleScoreViewHolder) holder).bind(mData);
        }
    }

    private class DoubleScoreViewHolder extends RecyclerView.ViewHolder {

        private TextView doubleIntegralView;
        private ImageView iconView;
        private TextView titleView;
        private TextView subTitleView;
        private LineProgress progressBar;
        private TextView progressTextView;

        public DoubleScoreViewHolder(View itemView) {
            super(itemView);
            doubleIntegralView = (TextView) itemView.findViewById(R.id.double_integral_tv);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon_double_score_double_integral);
            titleView = (TextView) itemView.findViewById(R.id.tv_double_score_title_double_integral);
            subTitleView = (TextView) itemView.findViewById(R.id.tv_double_score_sub_title_double_integral);
            progressBar = (LineProgress) itemView.findViewById(R.id.pb_score_double_integral);
            progressTextView = (TextView) itemView.findViewById(R.id.tv_progress_double_integral);
        }

        public void bind(BoughtDoubleScoreLeft data) {
            // The icon loads only when a URL is given, using a gray rounded placeholder; otherwise
            // the image view keeps its current content.
            if (!StringUtils.isEmpty(data.iconUrl))
                GlideUtil.displayImagePlaceholder(itemView.getContext(), data.iconUrl, iconView, R.drawable.bg_gray_corner_6);

            if (!StringUtils.isEmpty(data.title)) doubleIntegralView.setText(data.title);

            if (!StringUtils.isEmpty(data.boughtDoubleScoreTitle)) titleView.setText(data.boughtDoubleScoreTitle);

            // The subtitle is parsed as HTML, so markup in monthAmountTitle is rendered rather
            // than shown as text.
            if (!StringUtils.isEmpty(data.monthAmountTitle))
                subTitleView.setText(Html.fromHtml(data.monthAmountTitle));

            // Progress text and bar are set on every bind, unlike the optional texts above. Both
            // amounts are turned into strings by concatenation before they fill the two arguments
            // of the progress template.
            progressTextView.setText(context.getString(R.string.user_center_ds_progress, "" + data.monthAmount, "" + data.monthTotalAmount));
            progressBar.setProgress(data.percent, true);
        }
    }
}
