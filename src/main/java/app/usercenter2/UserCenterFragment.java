/*
 * Builds and refreshes the "my" tab of the home screen. initViews creates four section helpers
 * inside the main layout, fits the title bar to the status bar, and ties the title background's
 * opacity to scrolling. A refresh, started on resume when tab 4 is current or by a retry, fetches
 * member info through UserInfoCallback. A returned UserBean is stored, drives the score icon and
 * tip, and is passed to every section. Activity results are passed to the sections as well, and
 * the icons open the settings, message and sign-in routes through JsBridge.
 */
package app.usercenter2;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.common.BaseDialogFragment;
import com.fn.b2b.main.center.R;
import com.fn.b2b.main.center.bean.UserBean;
import com.fn.b2b.main.home.activity.HomeActivity;

import app.web.bridge.JsBridge;
import app.center.items.AdvertiseItem;
import app.center.items.BusinessCardItem;
import app.center.items.ServiceIconsItem;
import app.center.items.UserCenterHeader;
import app.request.NetConfigProvider;
import app.home.PriceUtils;
import app.home.StatusBarHelper;
import lib.component.SafeNestedScrollView;
import lib.core.utils.ConvertUtil;
import lib.core.utils.DebugLog;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;
import loading.LoadingManager;
import app.center.UserRepository;
import app.cache.CallbackAdapter;
import refresh.RefreshableView;
import app.callback.Reloadable;
import app.tracking.TrackManager;
import app.common.AppUtils;
import app.common.ImageCacheCleaner;
import app.common.TipsHelper;

/**
 * 我的 tab 页。
 */
public class UserCenterFragment extends BaseDialogFragment implements RefreshableView, BaseDialogFragment.RetryCallback, View.OnClickListener {

    private ViewGroup titleLayout;
    private TextView msgNumView;
    private TextView scoreTipView;
    private View scoreIconView;

    private UserCenterHeader headerSection;
    private BusinessCardItem businessCardSection;
    private ServiceIconsItem serviceIconsSection;
    private AdvertiseItem adSection;

    private HomeActivity homeActivity;
    private UserBean userBean;

    /**
     * One callback object is reused for every member-info fetch; onDestroy sets it to null.
     */
    private UserInfoCallback userInfoCallback = new UserInfoCallback();

    /**
     * Handed to the network tips view so that retrying from it runs refresh.
     */
    private final Reloadable refreshAction = this::refresh;

    /**
     * Opens the default sign-in route. When the user data has an attendance button, a click track
     * is sent first: column 124004 if attendedToday is 1, otherwise 124003. A non-empty targetUrl
     * on that button is opened in place of the default route.
     */
    private void openSignInPage() {
        String url = NetConfigProvider.AppRoutes.signinPoint;
        if(!StringUtils.isNull(userBean) && !StringUtils.isNull(userBean.attendedBtn)){
            Track track = Track.obtain();
            track.setTrackType("2")
                .setPageId("21")
                .setPageCol(userBean.attendedBtn.attendedToday == 1?"124004":"124003");
            TrackManager.sendTrack(track);
            if(!StringUtils.isEmpty(userBean.attendedBtn.targetUrl)) {
                url = userBean.attendedBtn.targetUrl;
                new JsBridge().handleUrl(url);
                return;
            }
        }
        new JsBridge().handleUrl(url);
    }

    private void openSettings() {
        new JsBridge().handleUrl(NetConfigProvider.AppRoutes.setting);
    }

    private class UserInfoCallback extends CallbackAdapter<UserBean> {
        @Override
        public void onStart(int reqId) {
            LoadingManager.getInstance().showLoadingFragmentSimple(UserCenterFragment.this);
        }

        /**
         * This overload only dismisses the loading view; the three-argument one calls the parent
         * first, then shows the message and the network tips with refreshAction as the retry.
         */
        @Override
        public void onError(int err) {
            LoadingManager.getInstance().dismissLoadingFragment(UserCenterFragment.this);
        }

        @Override
        public void onError(int reqId, int err, String msg) {
            super.onError(reqId, err, msg);
            ToastUtils.showShortToastText(msg);
            showNetworkTips(refreshAction);
        }

        /**
         * The bean is stored and the score views are updated before the activity check. The
         * network tips are hidden and the sections are bound only while the fragment still has an
         * activity.
         */
        @Override
        public void onValue(int reqId, UserBean userBean) {
            super.onValue(reqId, userBean);
            UserCenterFragment.this.userBean = userBean;
            scoreIconView.setVisibility(AppUtils.hasRetailerNo()?View.VISIBLE:View.GONE);
            updateScoreViews();
            if (getActivity() == null) {
                return;
            }
            hideNetworkTips();
            dispatchUserBean(userBean);
        }

    }

    @Override
    public void refresh() {
        refreshTooltip(true);
        // headerSection exists only after initViews, so the message badge is skipped before the
        // views are built.
        if (headerSection != null) {
            showMsgNum();
        }
        loadMemberInfo();
    }

    /**
     * A retry refreshes the page and sends an event track with page 21 and column 103022.
     */
    @Override
    public void onRetry() {
        refresh();
        Track track = Track.obtain();
        track.setTrackType("1")
                .setPageId("21")
                .setPageCol("103022");
        TrackManager.sendTrack(track);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_center;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        homeActivity = (HomeActivity) getActivity();
        titleLayout = (ViewGroup) rootView.findViewById(R.id.cl_title_layout);
        SafeNestedScrollView nestedScrollView = (SafeNestedScrollView) rootView.findViewById(R.id.sv_uc);
        setupScrollListener(nestedScrollView);
        ViewGroup mainLayout = rootView.findViewById(R.id.ll_uc_main);
        msgNumView = rootView.findViewById(R.id.tv_msg_num);
        scoreTipView = rootView.findViewById(R.id.tv_score_tip);
        // The score tip stays hidden until member data shows it in updateScoreViews.
        scoreTipView.setVisibility(View.GONE);
        scoreIconView = rootView.findViewById(R.id.iv_score);
        scoreIconView.setVisibility(AppUtils.hasRetailerNo()?View.VISIBLE:View.GONE);
        scoreTipView.setOnClickListener(this);
        scoreIconView.setOnClickListener(this);
        // In immersive mode the title bar is pushed down by the status bar height; 2dp is added in
        // both modes.
        int topOffset = 0;
        if (PriceUtils.isImmersiveEnabled()) {
            topOffset = StatusBarHelper.getStatusBarHeight(getContext());
        }
        topOffset += ConvertUtil.getInstance().dpToPxWithContext(getContext(),2f);
        titleLayout.setPadding(titleLayout.getPaddingLeft(), topOffset, titleLayout.getPaddingRight(), titleLayout.getPaddingBottom());
        // All sections share mainLayout as their container. Only the header gets this fragment as
        // its third argument.
        headerSection = new UserCenterHeader(getActivity(), mainLayout, this);
        businessCardSection = new BusinessCardItem(getActivity(), mainLayout);
        serviceIconsSection = new ServiceIconsItem(getActivity(), mainLayout);

        adSection = new AdvertiseItem(getActivity(),mainLayout);
        rootView.findViewById(R.id.iv_msg).setOnClickListener(this);
        rootView.findViewById(R.id.iv_setting).setOnClickListener(this);
    }

    /**
     * Passes the result to every section that initViews has built; the null checks cover results
     * that arrive before the views exist.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (headerSection != null) {
            headerSection.handleActivityResult(requestCode, resultCode, data);
        }
        if (businessCardSection != null) {
            businessCardSection.handleActivityResult(requestCode, resultCode, data);
        }
        if (serviceIconsSection != null) {
            serviceIconsSection.handleActivityResult(requestCode, resultCode, data);
        }

        if(adSection != null) {
            adSection.handleActivityResult(requestCode,resultCode,data);
        }
    }

    private void loadMemberInfo() {
        // The home page's one-shot intercept flag suppresses exactly one fetch. It is cleared on
        // every call, so the next refresh loads member info again.
        if (!homeActivity.isInterceptRefresh()) {
            UserRepository.getInstance().fetchMemberInfo(getActivity(), userInfoCallback);
        }
        homeActivity.setInterceptRefresh(false);
    }

    /**
     * Fades the title background in over the first threshold pixels of scroll: 0 at the top or
     * above, 255 at or past the threshold, linear in between. Example: a 36px threshold and
     * scrollY 18 give 127.5, cast to 127. mutate keeps the alpha change from reaching other users
     * of the same drawable.
     */
    private void updateTitleAlpha(float threshold, NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        DebugLog.logError("qbb+++: " + scrollY);
        if (scrollY <= 0) {
            titleLayout.getBackground().mutate().setAlpha(0);
        }else if (scrollY >= threshold) {
            titleLayout.getBackground().mutate().setAlpha(255);
        } else {
            float a = (scrollY / threshold) * 255;
            DebugLog.logError("qbb_a+++: " + a);
            titleLayout.getBackground().mutate().setAlpha((int) a);
        }
    }

    /**
     * The background starts fully clear, and the fade distance is 12dp turned into pixels.
     */
    private void setupScrollListener(final SafeNestedScrollView nestedScrollView) {
        titleLayout.getBackground().mutate().setAlpha(0);
        float warpHeight = ConvertUtil.getInstance().dpToPxWithContext(getContext(), 12);
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> updateTitleAlpha(warpHeight, v, scrollX, scrollY, oldScrollX, oldScrollY));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_setting) {
            openSettings();
        } else if (id == R.id.iv_msg) {
            String url = NetConfigProvider.AppRoutes.messageCenter;
            new JsBridge().handleUrl(url);
        } else if (id == R.id.iv_score || id == R.id.tv_score_tip) {
            openSignInPage();
        }
    }

    @Override
    public void onDestroy() {
        userInfoCallback = null;
        ImageCacheCleaner.getInstance().flushPendingDeletes();
        super.onDestroy();
    }

    /**
     * Hidden fragments skip the refresh. Otherwise onRetry runs only when tab 4 is current, so
     * each resume also sends the retry track.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isHidden()) {
            return;
        }
        if (homeActivity.isCurrentTab(4)) {
            onRetry();
        }
    }
    private void showMsgNum() {
        TipsHelper.refreshMessageBadge(getActivity(),msgNumView);
    }
    /**
     * Nothing changes before member data arrives. Without an attendance button, both score views
     * are hidden. With one, the icon depends on the retailer number, and the tip shows the
     * button's name only when showDoubleScore is true.
     */
    private void updateScoreViews() {
        if(userBean == null) return;
        if(userBean.attendedBtn == null) {
            scoreIconView.setVisibility(View.GONE);
            scoreTipView.setVisibility(View.GONE);
            return;
        }
        scoreIconView.setVisibility(AppUtils.hasRetailerNo() ? View.VISIBLE: View.GONE);
        if (userBean.showDoubleScore()) {
            scoreTipView.setVisibility(View.VISIBLE);
            scoreTipView.setText(userBean.attendedBtn.name);
        } else {
            scoreTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the same UserBean to each section that has been created.
     */
    private void dispatchUserBean(UserBean userBean) {
        if (headerSection != null) {
            headerSection.bindUser(userBean);
        }
        if (businessCardSection != null) {
            businessCardSection.bindUser(userBean);
        }
        if (serviceIconsSection != null) {
            serviceIconsSection.bindUser(userBean);
        }
        if(adSection != null) {
            adSection.bindUser(userBean);
        }
    }

}
