/*
 * Shows or hides the row that explains why score can't be used, with text taken from the item's
 * unavailable_score_spec; bindViews must run before setNoScore.
 */
package app.goodsdetail.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fn.b2b.main.goodsdetail.R;

public class NoScoreBlock extends DetailBlock {

    public NoScoreBlock(Context context) {
        super(context);
    }

    private LinearLayout noScoreLayout;
    private TextView noScoreText;

    void bindViews(ViewGroup viewParent) {
        noScoreLayout = viewParent.findViewById(R.id.ll_no_use_score);
        noScoreText = viewParent.findViewById(R.id.tv_no_score);
    }

    /**
     * Visibility and text are both set on every call, so passing false with an empty string hides
     * the row and clears its text.
     */
    public void setNoScore(boolean noScore,String scoreText) {
        noScoreLayout.setVisibility(noScore ? View.VISIBLE : View.GONE);
        noScoreText.setText(scoreText);
    }
}
