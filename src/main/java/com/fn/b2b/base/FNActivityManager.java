/*
 * Tracks the foreground activity through a weak reference and closes or redirects activities by
 * walking the live activity list that FNApplication maintains through its lifecycle callbacks. The
 * application sets the current activity on create and resume, and the redirect methods rely on it
 * when no home screen exists. Clearing methods finish activities of chosen types, and the redirect
 * methods finish every activity except HomeActivity, then either switch its page or start a fresh
 * HomeActivity carrying the page id.
 */
package com.fn.b2b.base;

import android.app.Activity;
import android.content.Intent;

import com.fn.b2b.main.classify.activity.GoodsListActivity;
import com.fn.b2b.main.common.activity.AnnouncementActivity;
import com.fn.b2b.main.home.activity.HomeActivity;
import com.fn.b2b.main.login.activity.ForgetPwdActivity;
import com.fn.b2b.main.login.activity.LoginActivity;
import com.fn.b2b.main.login.activity.MerchantActivity;
import com.fn.b2b.main.login.activity.NewPasswordActivity;
import com.fn.b2b.main.login.activity.RegionSelectActivity;
import com.fn.b2b.main.login.activity.RegisterActivity;
import com.fn.b2b.main.login.activity.VerifiyCodeActivity;
import com.fn.b2b.utils.FnUtils;
import com.fn.b2b.utils.properties.Constant;
import com.fn.lib.core.xutils.x;

import java.lang.ref.WeakReference;
import java.util.List;

public class FNActivityManager {

    /**
     * Eagerly created singleton, so getInstance never returns null.
     */
    private static FNActivityManager INSTANCE = new FNActivityManager();

    /**
     * 缓存弱引用当前Activity
     */
    private WeakReference<Activity> sCurrentActivityWeakRef;

    private FNActivityManager() {

    }

    /**
     * 获取当前Activity管理类实例
     *
     * @return
     */
    public static FNActivityManager getInstance() {
        return INSTANCE;
    }

    /**
     * 获取当前的Activity
     *
     * @return 引用的Activity
     */
    public Activity getCurrentActivity() {
        // Returns null before any activity is set or once the referenced activity has been garbage
        // collected.
        Activity currentActivity = null;
        if (sCurrentActivityWeakRef != null) {
            currentActivity = sCurrentActivityWeakRef.get();
        }
        return currentActivity;
    }

    /**
     * 设置当前Activity
     *
     * @param activity 需要设置的当前Activity
     */
    public void setCurrentActivity(Activity activity) {
        // A weak reference keeps a destroyed activity from being held in memory by this singleton.
        sCurrentActivityWeakRef = new WeakReference<Activity>(activity);
    }


    /**
     * 获取当前活动的Activity列表
     *
     * @return
     */
    private List<Activity> getActivityList() {
        // Requires the application returned by x.app() to be an FNApplication, or the cast fails.
        FNApplication application = (FNApplication) x.app();
        return application.getActivityList();
    }

    /**
     * 清除所有activity
     */
    public void clearRunActivity() {
        // Any exception in the loop stops the remaining finishes and is only printed.
        try {
            for (Activity activity : getActivityList()) {
                // AnnouncementActivity is the one activity type kept open.
                if (activity != null && !(activity instanceof AnnouncementActivity)) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除登录相关Activity
     */
    public void clearLoginActivity() {
        try {
            for (Activity activity : getActivityList()) {
                if (activity != null && (
                        activity instanceof ForgetPwdActivity ||
                                activity instanceof LoginActivity ||
                                activity instanceof NewPasswordActivity ||
                                activity instanceof RegionSelectActivity ||
                                activity instanceof RegisterActivity ||
                                activity instanceof VerifiyCodeActivity ||
                                activity instanceof MerchantActivity
                )) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            FnUtils.log(e);
        }
    }

    /**
     * 清除商品列表Activity
     */
    public void clearGoodsListActivity() {
        try {
            // instanceof is false for null, so the null check adds nothing here.
            for (Activity activity : getActivityList()) {
                if (activity != null && activity instanceof GoodsListActivity) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            FnUtils.log(e);
        }
    }

    /**
     * 重定向到桌面
     */
    public void redirectHomeDesktop() {
        redirectHomeFragment(Constant.HomePage.HOME_PAGE_DESKTOP);
    }

    /**
     * 重定向到分类
     */
    public void redirectHomeClassify() {
        redirectHomeFragment(Constant.HomePage.HOME_PAGE_CLASSIFY);
    }

    public void redirectHomeCart() {
        redirectHomeFragment(Constant.HomePage.HOME_PAGE_CART);
    }

    public void redirectHomeUserCenter() {
        redirectHomeFragment(Constant.HomePage.HOME_PAGE_USER_CENTER);
    }

    /**
     * For each HomeActivity, a task root switches its page now, while any other only stores the
     * page id for later; every other activity in the list is finished.
     */
    private void redirectHomeFragment(int pageId) {
        boolean isFind = false;
        for (Activity activity : getActivityList()) {
            if (activity != null && activity instanceof HomeActivity) {
                isFind = true;
                if (activity.isTaskRoot()) {

                    ((HomeActivity) activity).showPageActive(pageId);
                } else {
                    ((HomeActivity) activity).setNextPageId(pageId);
                }
            } else {
                activity.finish();
            }
        }

        // With no HomeActivity, a new one starts in a fresh cleared task with the page id in the
        // "pageId" extra; this needs a current activity, or startActivity is called on null.
        if (!isFind) {
            Activity currentActivity = getCurrentActivity();
            Intent intent = new Intent(currentActivity, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("pageId", pageId);
            currentActivity.startActivity(intent);
        }
    }

}
