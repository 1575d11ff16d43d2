/*
 * Decides which screen the app opens on at launch. startAppJump asks the server for welcome info
 * for the saved store number. If the reply carries at least one image, it opens WelcomeActivity.
 * Otherwise, including a null reply, a failure or no network, it falls through to startJump.
 * startJump routes to the home, store-selection or login screen from the login and store state
 * held by the application, and every branch finishes the calling activity. One shared instance is
 * obtained through init().
 */
package com.fn.b2b.main.home.manager;

import android.app.Activity;
import android.content.Intent;

import com.fn.b2b.base.FNActivityManager;
import com.fn.b2b.base.FNApplication;
import com.fn.b2b.http.TaskHttpFacade;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.LoginModel;
import com.fn.b2b.http.task.GetWelcomeInfoHttpClient;
import com.fn.b2b.main.home.activity.GuideActivity;
import com.fn.b2b.main.home.activity.HomeActivity;
import com.fn.b2b.main.home.activity.HomeSplashActivity;
import com.fn.b2b.main.home.activity.WelcomeActivity;
import com.fn.b2b.main.login.activity.LoginActivity;
import com.fn.b2b.main.login.activity.RegionSelectActivity;
import com.fn.b2b.model.home.WelcomeInfoModel;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.utils.properties.PreferencesUtil;
import com.fn.lib.core.xutils.x;

import java.util.HashMap;

public class StartManager {

    private static StartManager startManager;

    /**
     * Lazily creates the single shared instance; synchronized so two threads calling it first at
     * the same moment cannot each build one.
     */
    public static synchronized StartManager init() {
        if (startManager == null) {
            startManager = new StartManager();
        }
        return startManager;
    }

    /**
     * app启动时调用
     */
    public void startAppJump(final Activity context) {
        checkHasWelcome(context);

    }


    /**
     * 根据登录和门店状态跳转
     */
    public void startJump(Activity context) {

        FNApplication app = (FNApplication) x.app();
        LoginModel loginModel = app.getLoginModel();
        String token = app.getToken();
        String rtName = app.getRt_name();
        String rtNo = app.getRt_no();
        Activity currentActivity = FNActivityManager.getInstance().getCurrentActivity();
        // Routing happens only while a splash, guide or welcome screen is in front. If any other
        // activity is current, or none is, the call does nothing, so a late callback cannot pull
        // the user away from a later screen.
        if (currentActivity != null && (currentActivity instanceof HomeSplashActivity || currentActivity instanceof GuideActivity
                || currentActivity instanceof WelcomeActivity)) {
            // && binds tighter than ||, so the home screen needs both store fields plus either a
            // login model with a token or guest mode. For example, a guest with a saved store goes
            // home, while a guest without a store falls to the login branch.
            if (StringUtils.isNotBlank(rtName) && StringUtils.isNotBlank(rtNo) && (loginModel != null && StringUtils.isNotBlank(token) || PreferencesUtil.isGuest())) {
                //显示首页
                Intent intent = new Intent(context, HomeActivity.class);
                context.startActivity(intent);
                context.finish();
            } else if (loginModel != null && StringUtils.isNotBlank(token) && (StringUtils.isBlank(rtName) || StringUtils.isBlank(rtNo))) {
                //选择门店
                Intent intent = new Intent(context, RegionSelectActivity.class);
                context.startActivity(intent);
                context.finish();
            } else {
                //显示登陆页面
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
                context.finish();

            }

        }


    }


    private void checkHasWelcome(final Activity context) {
        HashMap<String, String> params = new HashMap<>();
        // Sends whatever store number the application currently holds, which may be blank before a
        // store has ever been chosen.
        params.put("rt_no", ((FNApplication) x.app()).getRt_no());

        TaskHttpFacade.sendRequest(new GetWelcomeInfoHttpClient(new HttpListener() {


            @Override
            public void onSuccess(Object model) {
                if (model != null) {
                    WelcomeInfoModel wim = (WelcomeInfoModel) model;

                    // Only a non-null, non-empty image list counts as having a welcome page; an
                    // empty list behaves like no reply.
                    if (wim.getImgs() != null && wim.getImgs().size() > 0) {

                        Intent intent = new Intent(context, WelcomeActivity.class);

                        context.startActivity(intent);
                        context.finish();

                    } else {
                        //没有欢迎页启动跳转
                        startJump(context);
                    }
                } else {
                    //没有欢迎页启动跳转
                    startJump(context);
                }
            }

            // A failed request must not stall launch, so it routes exactly as if there were no
            // welcome page.
            @Override
            public void onFail(int errno, String errmsg) {
                //没有欢迎页启动跳转
                startJump(context);
            }

            @Override
            public void noNetwork(String errmsg) {
                //没有欢迎页启动跳转
                startJump(context);
            }
        }, 3000), params);

    }

}
