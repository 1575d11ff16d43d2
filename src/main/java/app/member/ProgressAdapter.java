/*
 * Shows the member's upgrade progress as one row holding a stack of progress bars, one per entry
 * in upgradeModule.list. Each bar has its title and a LineProgress showing percent and fraction.
 * On each bind the holder rebuilds the bars from scratch, then grows the outer card to 108 dp plus
 * 35 dp per entry and sets the subtitle when one is present.
 */
package app.member;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.home.widget.LineProgress;
import com.fn.b2b.main.member.R;
import com.fn.b2b.main.member.bean.UpgradeModule;

import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

public class ProgressAdapter extends MemberRowBase {

    private UpgradeModule upgradeModule;

    /**
     * Holds the view inflated by the latest onCreateViewHolder call.
     */
    private View rootView;

    public ProgressAdapter(Context context, UpgradeModule upgradeModule) {
        super(context);
        this.upgradeModule = upgradeModule;
    }

    private class ProgressHolder extends RecyclerView.ViewHolder {

        private LinearLayout currentProgressLayout, progressLayout;

        private TextView upgradeDesView;

        public ProgressHolder(@NonNull View itemView) {
            super(itemView);
            currentProgressLayout = itemView.findViewById(R.id.current_progress_ll);
            progressLayout = itemView.findViewById(R.id.progress_ll);
            upgradeDesView = itemView.findViewById(R.id.upgrade_des_tv);
        }

        public void bind(UpgradeModule upgradeModule) {
            // Clearing first keeps repeated binds from stacking duplicate bars.
            currentProgressLayout.removeAllViews();
            for (int i = 0; i < upgradeModule.list.size(); i++) {
                // The view is inflated with no parent, so addView gives it default
                // LinearLayout.LayoutParams. That is what makes the cast below valid before the
                // height is fixed at 35 dp.
                LinearLayout progressView = (LinearLayout) LayoutInflater.from(currentProgressLayout.getContext()).inflate(R.layout.layout_center_progress, null);
                currentProgressLayout.addView(progressView);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) progressView.getLayoutParams();
                layoutParams.height = ConvertUtil.getInstance().dpToPxWithContext(context, 35);
                progressView.setGravity(Gravity.TOP);
                progressView.setLayoutParams(layoutParams);
                TextView progressTitleView = progressView.findViewById(R.id.progress_name_tv);
                LineProgress lineProgress = progressView.findViewById(R.id.progress_lwp);
                progressTitleView.setText(upgradeModule.list.get(i).title);
                lineProgress.setProgressText(upgradeModule.list.get(i).percent, upgradeModule.list.get(i).fraction, true);
            }
            ViewGroup.LayoutParams layoutParams = progressLayout.getLayoutParams();
            // The card height tracks the entry count: with three entries it becomes 108 + 105 =
            // 213 dp.
            layoutParams.height = ConvertUtil.getInstance().dpToPxWithContext(progressLayout.getContext(), 108 + 35 * upgradeModule.list.size());
            progressLayout.setLayoutParams(layoutParams);
            // An empty subtitle leaves the description view's previous text in place.
            if (!StringUtils.isEmpty(upgradeModule.subTitle)) {
                upgradeDesView.setText(upgradeModule.subTitle);
            }
        }
    }

    @Override
    public int getItemType() {
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_center_progress, parent, false);
        return new ProgressHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only null is checked; any other holder is cast straight to ProgressHolder.
        if (StringUtils.isNull(holder)) {
            return;
        }
        ((ProgressHolder) holder).bind(upgradeModule);
    }

}
