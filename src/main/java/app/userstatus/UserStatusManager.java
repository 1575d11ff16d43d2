/*
 * Process-wide singleton that shows a floating account-status view on chosen screens. After init
 * registers lifecycle callbacks, each created FragmentActivity that is exactly HomeActivity or a
 * HeaderActionListener gets a UserStatusFragment, and any StatusSuppressor host is recorded too,
 * both keyed by activity hashCode. refreshStatus either hides the current fragment's float when
 * the user's status equals ACCOUNT_OPEN, or loads the status, caches it and shows it. Each resume
 * re-applies the cached status, and the fragment's text and click action follow the status code.
 */
package app.userstatus;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.header.HeaderActionListener;
import app.cache.CallbackAdapter;
import app.login.LoginDialog;
import app.login2.UserStatusLoader;
import app.request.NetConfigProvider;
import app.request.UserSession;

import com.fn.b2b.base.config.bean.UserInfoModel;
import com.fn.b2b.common.R;
import com.fn.b2b.main.common.bean.UserStatusBean;
import com.fn.b2b.main.common.view.UserStatusFloatView;
import com.fn.b2b.main.home.activity.HomeActivity;
import com.fn.b2b.main.login.activity.MerchantActivity;

import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

/**
 * 审核状态全局管理
 */

public final class UserStatusManager {

    /**
     * Hash of the activity last created or resumed; loadStatus and refreshStatus act only on the
     * fragment stored under it. Destroying an activity does not reset it, so a lookup can then
     * return null and the view update is skipped.
     */
    private int activityHash;

    /**
     * Key 0 holds HomeActivity; isFloatActivity searches values, not keys.
     */
    private final SparseArray<Class> activityClasses = new SparseArray<>();
    private final SparseArray<UserStatusFragment> fragments = new SparseArray<>();
    private final SparseArray<StatusSuppressor> activityCallbacks = new SparseArray<>();
    /**
     * Last non-empty status from a successful load, shown again on each resume.
     */
    private UserStatusBean userStatus;

    private UserStatusLoader statusLoader;

    /**
     * Taken from the fragment's simple name, so the fragment is added under the tag
     * UserStatusFragment.
     */
    private static final String TAG = UserStatusFragment.class.getSimpleName();

    private UserStatusManager() {
    }

    /**
     * The holder class is initialized on first access to getInstance, which makes creation lazy
     * and done once by the class loader.
     */
    private static class InstanceHolder {
        private static final UserStatusManager INSTANCE = new UserStatusManager();
    }

    public static UserStatusManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static void openMerchantPage(Context context) {
        Intent intent = new Intent(context, MerchantActivity.class);
        // The merchant page gets the login-finish route as its url and a TOOL_TIP flag of "1".
        intent.putExtra("url", NetConfigProvider.AppRoutes.loginFinish);
        intent.putExtra("TOOL_TIP", "1");
        context.startActivity(intent);
    }

    private void registerActivityClasses() {
        // Putting key 0 again on a repeated init replaces the entry rather than adding a second
        // one.
        activityClasses.put(0, HomeActivity.class);
    }

    /**
     * Returns true when the activity is empty or has no registered suppressor; only a registered
     * StatusSuppressor whose isFloatAllowed() returns false hides the float.
     */
    private boolean isFloatAllowed(Activity activity) {
        if (StringUtils.isEmpty(activity)) {
            return true;
        }

        StatusSuppressor callback = activityCallbacks.get(activity.hashCode());
        return StringUtils.isEmpty(callback) ? true : callback.isFloatAllowed();
    }

    private boolean isFloatActivity(Activity activity) {
        // indexOfValue compares Class objects by identity, so a subclass of HomeActivity matches
        // only if it is a HeaderActionListener.
        return activityClasses.indexOfValue(activity.getClass()) > -1 || activity instanceof HeaderActionListener;
    }

    private static boolean isBlockedStatus() {
        // With no current user this is false, so refreshStatus still loads the status; it is true
        // only for a user whose status equals ACCOUNT_OPEN.
        return StringUtils.isEmpty(UserSession.getInstance().getCurrentUser()) ? false
                : UserSession.getInstance().getCurrentUser().getStatus() == UserInfoModel.ACCOUNT_OPEN;

    }

    private void attachFragment(Activity activity) {
        if (!isFloatActivity(activity)) {
            return;
        }

        // Other activities are skipped because the fragment needs the support fragment manager.
        if (activity instanceof FragmentActivity) {
            FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
            UserStatusFragment fragment = new UserStatusFragment();
            // The fragment has no container and is identified only by its tag; commit runs later,
            // so its onActivityCreated, which builds the float, has not run when this method
            // returns.
            manager.beginTransaction()
                    .add(fragment, TAG)
                    .commit();
            activityHash = activity.hashCode();
            fragments.put(activityHash, fragment);
            if (activity instanceof StatusSuppressor) {
                activityCallbacks.put(activityHash, (StatusSuppressor) activity);
            }
        }
    }

    private void detachFragment(Activity activity) {
        if (!isFloatActivity(activity)) {
            return;
        }

        if (activity instanceof FragmentActivity) {
            // After this, lookups for the hash return null, so later refreshes skip this
            // activity's fragment.
            fragments.remove(activity.hashCode());
            if (activity instanceof StatusSuppressor) {
                activityCallbacks.remove(activity.hashCode());
            }
        }
    }

    private void resumeFragment(Activity activity) {
        if (!isFloatActivity(activity)) {
            return;
        }
        // A finishing activity is left alone; otherwise it becomes the target of later refreshes.
        if (activity instanceof FragmentActivity && !activity.isFinishing()) {
            activityHash = activity.hashCode();
            UserStatusFragment fragment = fragments.get(activityHash);
            if (!StringUtils.isEmpty(fragment)) {
                // The size is updated before the cached status is shown again, so a returning
                // screen shows the last known status without a new request.
                fragment.resetFloatPosition();
                if (!StringUtils.isEmpty(userStatus)) {
                    fragment.showStatus(userStatus);
                }
            }

        }
    }

    private void loadStatus(final StatusCallback callback) {
        // The loader is created on first use and reused, so cancelRequests can reach it later.
        if (StringUtils.isEmpty(statusLoader)) {
            statusLoader = new UserStatusLoader();
        }


        // The fragment is captured now; the callback updates this fragment even if another
        // activity has become current meanwhile.
        final UserStatusFragment fragment = fragments.get(activityHash);

        FragmentActivity fragmentActivity = StringUtils.isEmpty(fragment) ? null : fragment.getActivity();
        statusLoader.loadUserStatus(fragmentActivity, new CallbackAdapter<UserStatusBean>() {
            @Override
            public void onError(int requestCode, int responseCode, String errorMsg) {
                super.onError(requestCode, responseCode, errorMsg);
                // Errors only show the message as a short toast; the cached status and the float
                // stay as they were.
                ToastUtils.showShortToastText(errorMsg);
            }

            @Override
            public void onSuccess(int responseCode, UserStatusBean userStatusBean) {
                super.onSuccess(responseCode, userStatusBean);

                // 调用者提供的回调
                if (!StringUtils.isEmpty(callback)) {
                    // The caller is notified before the empty check, so it also receives an empty
                    // result.
                    callback.onStatusLoaded(userStatusBean);
                }

                // 更新浮标
                if (StringUtils.isEmpty(userStatusBean)) {
                    return;
                }

                UserStatusManager.this.userStatus = userStatusBean;
                // The float is updated only while the fragment is still attached to an activity.
                if (StringUtils.isEmpty(fragment) || StringUtils.isEmpty(fragment.getActivity())) {
                    return;
                }
                fragment.showStatus(userStatusBean);
            }
        });
    }

    public void cancelRequests() {
        if (!StringUtils.isEmpty(statusLoader)) {
            statusLoader.cancelRequest();
        }
    }

    public void refreshStatus(StatusCallback callback) {
        // Blocked users get no request; the float of the current fragment is hidden if that
        // fragment is attached.
        if (isBlockedStatus()) {
            UserStatusFragment fragment = fragments.get(activityHash);
            if (!StringUtils.isEmpty(fragment) && !StringUtils.isEmpty(fragment.getActivity())) {
                fragment.setFloatVisible(false);
            }
        } else {
            loadStatus(callback);
        }
    }

    public void init(Application application) {
        registerActivityClasses();

        // Each call registers another callback set, so calling init twice would attach two
        // fragments to every matching activity.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                attachFragment(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                resumeFragment(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                detachFragment(activity);
            }
        });
    }

    public void resetFloatPosition(Activity activity) {
        // Looks up the fragment for the given activity, not for activityHash.
        UserStatusFragment fragment = fragments.get(activity.hashCode());
        if (!StringUtils.isEmpty(fragment)) {
            fragment.resetFloatPosition();
        }
    }

    /**
     * Owns a floating view laid over the host's content. resetFloatPosition and setFloatVisible do
     * nothing until onActivityCreated has built that view.
     */
    public static class UserStatusFragment extends Fragment implements View.OnClickListener {

        private UserStatusFloatView floatView;
        private FragmentActivity hostActivity;
        private UserStatusBean currentStatus;

        /**
         * Requires hostActivity and floatView from onActivityCreated. currentStatus is stored
         * first for onClick, and the float is made visible even for codes the switch ignores,
         * which keep the previous text.
         */
        private void updateStatusText(UserStatusBean statusBean) {
            currentStatus = statusBean;

            setFloatVisible(true);

            switch (statusBean.getStatus()) {
                case -1:
                    SpannableString text = new SpannableString(hostActivity.getString(R.string.user_status_login_tip));
                    // The span is given in dip because of the true flag; the first two characters
                    // of the login tip use 14dp.
                    text.setSpan(new AbsoluteSizeSpan(14, true), 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    floatView.setText(text);
                    break;
                case UserInfoModel.ACCOUNT_REFUSE:
                    text = new SpannableString(hostActivity.getString(R.string.user_status_refuse));
                    // The first five characters of the refuse text use 10dp.
                    text.setSpan(new AbsoluteSizeSpan(10, true), 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    floatView.setText(text);
                    break;
                case UserInfoModel.ACCOUNT_NEED_EXAMINE:
                case UserInfoModel.ACCOUNT_NEED_EXAMINE_COMMISSIONER:
                case UserInfoModel.ACCOUNT_NO_YD:
                    floatView.setText(hostActivity.getString(R.string.user_status_pass));
                    break;
                case UserInfoModel.ACCOUNT_NOT_PERFECT:
                    floatView.setText(hostActivity.getString(R.string.user_status_perfect_information));
                    break;
                case UserInfoModel.ACCOUNT_CLOSE:
                    floatView.setText(hostActivity.getString(R.string.click_to_active_account));
                    break;
                default:
                    break;
            }
        }

        public void showStatus(UserStatusBean statusBean) {
            // The blocked check is repeated at display time, since the user may have changed after
            // the status was loaded.
            if (isBlockedStatus()) {
                setFloatVisible(false);
                return;
            }
            updateStatusText(statusBean);
        }

        public void resetFloatPosition() {
            if (!StringUtils.isEmpty(floatView)) {
                floatView.updateSize();
            }
        }

        public void setFloatVisible(boolean visible) {
            // The float shows only when asked and the host is a registered StatusSuppressor whose
            // isFloatAllowed() returns true.
            boolean isActivityShow = visible && UserStatusManager.getInstance().isFloatAllowed(hostActivity);
            if (!StringUtils.isEmpty(floatView)) {
                floatView.setVisibility(isActivityShow ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            hostActivity = getActivity();
            if (hostActivity == null) {
                return;
            }

            // The float starts hidden and is added over the host's content at its wrapped size; it
            // stays hidden until showStatus is called.
            floatView = new UserStatusFloatView(hostActivity);
            floatView.setVisibility(View.GONE);
            floatView.setOnClickListener(this);

            hostActivity.addContentView(floatView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void onClick(View v) {
            // The float becomes visible only through updateStatusText, which sets currentStatus
            // first, so a visible float always has a status to act on.
            switch (currentStatus.getStatus()) {
                case -1:
                    // Status -1 opens the login dialog, which returns to the login-finish route.
                    LoginDialog.show(hostActivity, false, NetConfigProvider.AppRoutes.loginFinish);
                    break;

                case UserInfoModel.ACCOUNT_CLOSE:
                case UserInfoModel.ACCOUNT_REFUSE:
                    openMerchantPage(hostActivity);
                    break;

                case UserInfoModel.ACCOUNT_NEED_EXAMINE:
                case UserInfoModel.ACCOUNT_NEED_EXAMINE_COMMISSIONER:
                case UserInfoModel.ACCOUNT_NO_YD:
                    // Statuses waiting for review, or ACCOUNT_NO_YD, open HomeActivity through
                    // startHome with the argument 4.
                    HomeActivity.startHome(hostActivity, 4);
                    break;

                case UserInfoModel.ACCOUNT_NOT_PERFECT:
                    openMerchantPage(hostActivity);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Implemented by a host activity that needs to veto the float; it is recorded when the
     * activity is created and dropped when it is destroyed.
     */
    public interface StatusSuppressor {
        boolean isFloatAllowed();
    }

    /**
     * Called after every successful load with the loaded bean, before the float is updated.
     */
    public interface StatusCallback {
        void onStatusLoaded(UserStatusBean statusBean);
    }
}
