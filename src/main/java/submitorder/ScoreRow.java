/*
 * Shows the order's points option: an HTML description with yen signs replaced, an instruction
 * icon and a check-box image. The box is shown and clickable only when canUseScore is true, and
 * its image follows isUseScore. Clicks on the icon and on the box go to the single listener given
 * at construction.
 */
package submitorder;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.purchase.bean.OrderScoreBean;
import com.fn.b2b.main.submitorder.R;


public class ScoreRow extends SubmitRow {

    private final OrderScoreBean score;
    private final View.OnClickListener clickListener;

    public ScoreRow(Context context, OrderScoreBean score, View.OnClickListener clickListener) {
        super(context);

        this.score = score;
        this.clickListener = clickListener;
    }

    @Override
    public int getRowType() {
        return 6;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout
                .item_submit_score, parent, false);

        return new ScoreViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A null score or a null score_info hides the row. Otherwise the row is made visible
        // again, since holders are recycled.
        if (score == null || score.score_info == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
        }

        ScoreViewHolder scoreViewHolder = (ScoreViewHolder) holder;

        scoreViewHolder.scoreDescView.setText(Html.fromHtml((app.common.StringUtils.replaceYenSign(score.score_info.score_desc))));
        bindCheckBox(scoreViewHolder, score.score_info.canUseScore(), score.score_info.isUseScore());
        scoreViewHolder.instructionIcon.setOnClickListener(clickListener);
    }

    /**
     * Visibility and listener follow canUse, and the listener is cleared when canUse is false, so
     * a reused holder cannot keep an earlier handler. The image follows use alone: with canUse
     * false and use true, the selected drawable is still set while the box is GONE.
     */
    private void bindCheckBox(ScoreViewHolder scoreViewHolder, boolean canUse, boolean use) {
        scoreViewHolder.checkBox.setVisibility(canUse ? View.VISIBLE : View.GONE);
        scoreViewHolder.checkBox.setOnClickListener(canUse ? clickListener : null);
        scoreViewHolder.checkBox.setImageResource(use ?
                R.drawable.icon_xuanzhong1 : R.drawable.icon_xuanze);
    }

    /**
     * Caches the icon, description and box views, found by id once per inflated item.
     */
    public static class ScoreViewHolder extends RecyclerView.ViewHolder {

        private ImageView instructionIcon;
        private TextView scoreDescView;
        private ImageView checkBox;

        public ScoreViewHolder(View itemView) {
            super(itemView);

            instructionIcon = itemView.findViewById(R.id.iv_score_instruction);
            scoreDescView = itemView.findViewById(R.id.tv_score_desc);
            checkBox = itemView.findViewById(R.id.iv_select_box);
        }
    }
}
