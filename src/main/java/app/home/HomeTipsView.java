/*
 * Controls the tip banner at the top of the home page. setTips decides whether there is a tip at
 * all: there is none when the text is empty or when the tip was dismissed earlier the same day.
 * With accessibility on, the tip is kept hidden but marked as pending. tipShown marks that pending
 * tip: hide sets it, and show makes the container visible and clears it. dismiss hides the tip and
 * stores the current time, so shouldShowTip suppresses it until a later calendar day; reset clears
 * the text and visibility without storing anything.
 */
package app.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fn.b2b.main.home.bean.HomeTips;

import java.util.Calendar;

import lib.core.utils.ConvertUtil;
import lib.core.utils.DeviceUtil;
import lib.core.utils.PreferenceStore;

/**
 * 首页顶部显示tip的View。
 * 如果hasTip为true，显示的时候注意对齐箭头。
 */
public class HomeTipsView {

    private FrameLayout container;

    private TextView tipTextView;

    private View anchorView;

    private String tipText;

    private boolean tipShown = false;

    public HomeTipsView(FrameLayout tipContainer,
                        TextView tipTextView,
                        View anchorView) {
        this.container = tipContainer;
        this.tipTextView = tipTextView;
        this.anchorView = anchorView;
    }

    //上次关闭之后，到了之后的某一天才再显示
    private boolean shouldShowTip() {
        // A stored value of -1 means the tip was never dismissed. Otherwise days are compared by
        // year and day-of-year in the default time zone. A tip dismissed on day 100 stays hidden
        // for the rest of that day and returns on day 101 or on any day of a later year.
        long lastShowTipTime = PreferenceStore.getInstance().getLong("PREFERENCES_HOME_SHOW_TIP", -1);
        if (lastShowTipTime > 0) {
            Calendar lastShowTipCal = Calendar.getInstance();
            lastShowTipCal.setTimeInMillis(lastShowTipTime);
            int lastShowYear = lastShowTipCal.get(Calendar.YEAR);
            int lastShowDay = lastShowTipCal.get(Calendar.DAY_OF_YEAR);

            lastShowTipCal.clear();
            lastShowTipCal.setTimeInMillis(System.currentTimeMillis());
            int todayYear = lastShowTipCal.get(Calendar.YEAR);
            int todayDay = lastShowTipCal.get(Calendar.DAY_OF_YEAR);

            return todayYear > lastShowYear || (todayYear == lastShowYear && todayDay > lastShowDay);
        }
        return true;
    }

    /**
     * 显示顶部提示控件
     */
    public void show() {
        // Only a tip held back by hide, or by setTips with accessibility on, is shown. Otherwise
        // nothing happens.
        if (tipShown) {
            container.setVisibility(View.VISIBLE);
            tipShown = false;
        }
    }

    /**
     * 重置控件的显示状态
     */
    public void reset() {
        tipText = "";
        container.setVisibility(View.GONE);
        tipShown = false;
    }

    /**
     * 隐藏并且标识为不在显示
     */
    public void dismiss() {
        // The dismissal is also recorded when the tip is only pending, so a held-back tip is
        // suppressed as well.
        if (container.isShown() || tipShown) {
            container.setVisibility(View.GONE);
            tipShown = false;
            PreferenceStore.getInstance().putLong("PREFERENCES_HOME_SHOW_TIP", System.currentTimeMillis());
        }
    }

    /**
     * 隐藏但是不标识为不显示
     */
    public void hide() {
        // isShown is false when any parent is hidden, and in that case hide leaves tipShown
        // unchanged.
        if (container.isShown()) {
            container.setVisibility(View.GONE);
            tipShown = true;
        }
    }

    public boolean hasTip() {
        return !TextUtils.isEmpty(tipText);
    }

    /**
     * The right margin is the screen width divided by twice the count, minus 13dp. With a
     * 1080-pixel screen, a count of 2 and density 3, that is 1080 / 4 - 39 = 231 pixels.
     */
    public void alignArrow(int permissionDenyCount) {
        if (TextUtils.isEmpty(tipText)) return;
        // 箭头的右边距：屏幕宽/(count * 2) - 13dp
        int rightMargin = (int) ((DeviceUtil.getInstance().getScreenWidth() / (permissionDenyCount * 2f)) - ConvertUtil.getInstance().dpToPxWithContext(anchorView.getContext(), 13));
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) anchorView.getLayoutParams();
        layoutParams.rightMargin = rightMargin;
        anchorView.setLayoutParams(layoutParams);
    }

    public void setTips(HomeTips tips, boolean accessibility) {
        tipShown = false;
        // tipShown is cleared first, so any previously held-back tip is dropped before the new one
        // is decided.
        if (tips == null || TextUtils.isEmpty(tips.tips) || !shouldShowTip()) {
            container.setVisibility(View.GONE);
            tipText = "";
        } else {
            tipText = tips.tips;
            tipTextView.setText(tipText);
            if (accessibility) {
                container.setVisibility(View.GONE);
                tipShown = true;
            } else {
                container.setVisibility(View.VISIBLE);
            }
        }
    }

}
