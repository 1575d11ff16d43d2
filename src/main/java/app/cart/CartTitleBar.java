/*
 * Builds a collapsing title bar by inflating a stub from the hosting activity. The header starts
 * fully transparent, and its background and title fade in as the page scrolls. onScrolled maps a
 * scroll offset over the first 72dp onto an alpha, while back and cart clicks are forwarded to the
 * OnBackListener.
 */
package app.cart;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fn.b2b.main.classify.R;

import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

public class CartTitleBar {

    private FragmentActivity fragment;
    private TextView titleView;
    private View topBackground;
    /**
     * Scroll distance in pixels over which the header goes from transparent to opaque; stays 0
     * when construction is skipped, which turns onScrolled into a no-op.
     */
    private int maxCount = 0;
    private int topOffset; // 顶部状态栏偏移
    public FrameLayout minCarView;
    public TextView minCarNumView;
    private OnBackListener listener;

    public CartTitleBar(FragmentActivity fragment, int topOffset, OnBackListener listener) {
        // With a null activity nothing is inflated and every view field stays null.
        if (StringUtils.isNull(fragment)) {
            return;
        }
        this.fragment = fragment;
        this.topOffset = topOffset;
        this.maxCount = ConvertUtil.getInstance().dpToPxWithContext(fragment, 72);
        this.listener = listener;

        ViewStub stub = fragment.findViewById(R.id.view_stub_title);
        View headerLayout = stub.inflate();
        this.topBackground = headerLayout.findViewById(R.id.v_bg_top);
        this.titleView = headerLayout.findViewById(R.id.tv_title);
        this.minCarNumView = headerLayout.findViewById(R.id.min_car_num);
        this.minCarView = headerLayout.findViewById(R.id.min_car_view);

        //设置背景view的高度并增加状态栏偏移
        ViewGroup.LayoutParams viewParams = this.topBackground.getLayoutParams();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewParams;
        // The background covers the status bar offset plus a 44dp bar, so it reaches the top of
        // the screen.
        layoutParams.height = topOffset + ConvertUtil.getInstance().dpToPxWithContext(this.fragment, 44);

        ImageView backView = headerLayout.findViewById(R.id.iv_back);
        // 标题栏默认透明
        this.setHeaderAlpha(0f);
        backView.setOnClickListener(view -> onBackClick(view));

        this.minCarView.setOnClickListener(view -> onCarClick(view));
    }

    private void onBackClick(View v) {
        if (listener != null)
            listener.onBackClicked();
    }

    private void onCarClick(View v) {
        if (listener != null)
            listener.onCarClicked();
    }

    private void setHeaderAlpha(float offsetPercent) {
        this.topBackground.setAlpha(offsetPercent);
        this.titleView.setAlpha(offsetPercent);
    }

    public void release() {
        this.fragment = null;
    }

    /**
     * 滚动回调
     */
    public void onScrolled(int offset) {
        if (maxCount <= 0)
            return;

        offset = offset < 0 ? 0 : offset;
        offset = offset > maxCount ? maxCount : offset;

        // Clamping keeps the ratio within 0..1: with maxCount at 216px, an offset of 108 gives
        // alpha 0.5, -10 gives 0 and 300 gives 1.
        float offsetPercent = (offset * 1.0f) / (maxCount * 1.0f);
        setHeaderAlpha(offsetPercent);
    }

    /**
     * Callback for the title bar's two buttons; either click is dropped when no listener was
     * given.
     */
    public interface OnBackListener {
        void onBackClicked();

        void onCarClicked();
    }
}
