/*
 * Base AsyncTask for API calls. doInBackground posts the caller's single parameter map to the URL
 * that the application's API URL map holds under the subclass's getUrlKey, and hands back the raw
 * response string. handlePostExecute then turns that string into an ApiResult. Along the way it
 * reacts to server-wide states: code 4000 opens the announcement screen, user status -1 forces a
 * fresh login, and status -2 shows a password-expiry dialog. It also refreshes the cached user and
 * login state in FNApplication and reports every failure to the HttpListener with the server code
 * or 998.
 */
package com.fn.b2b.http;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.widget.Toast;

import com.fn.b2b.R;
import com.fn.b2b.base.FNActivityManager;
import com.fn.b2b.base.FNApplication;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResponse;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.http.model.LoginModel;
import com.fn.b2b.http.model.UserInfo;
import com.fn.b2b.main.common.activity.AnnouncementActivity;
import com.fn.b2b.main.login.activity.ForgetPwdActivity;
import com.fn.b2b.main.login.activity.LoginActivity;
import com.fn.b2b.model.EventCenter;
import com.fn.b2b.utils.FnUtils;
import com.fn.b2b.utils.HttpClientUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.utils.properties.Constant;
import com.fn.b2b.widget.view.NoticeDialogFragment;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public abstract class BaseAsyncTask extends AsyncTask<Map, Object, String> {
    /**
     * When false, a user status of -1 no longer clears the session and redirects to login; the -2
     * dialog and normal handling still apply.
     */
    protected boolean validToken = true;

    protected HttpListener listener;

    /**
     * A null or zero timeout selects the sendPost overload without an explicit timeout.
     */
    protected Integer timeout;

    public BaseAsyncTask(HttpListener httpListener) {
        this.listener = httpListener;
    }

    public BaseAsyncTask(HttpListener httpListener, Integer timeout) {
        this.listener = httpListener;
        this.timeout = timeout;
    }

    /**
     * Runs on the AsyncTask worker thread; the string it returns may be null, and
     * handlePostExecute reports that as a network failure with code 998.
     */
    @Override
    protected String doInBackground(Map... params) {
        return request(params);
    }

    /**
     * Http Request
     */
    protected String request(Map... params) {
        String result = null;
        // Result stays null when the key is blank, when the URL map has not been loaded yet, or
        // when the map has no entry for the key.
        if (StringUtils.isNotBlank(this.getUrlKey())) {
            Map<String, String> param = null;
            // Only exactly one map is used as the form parameters; zero or several maps post with
            // null parameters.
            if (null != params && params.length == 1) {
                param = params[0];
            }
            // The URL map is filled by TaskHttpFacade's environment request, which is why
            // TaskHttpFacade holds other tasks back until the map exists.
            Map<String, String> urlMap = ((FNApplication) x.app()).getApiUrls();
            if (urlMap != null) {
                String url = urlMap.get(this.getUrlKey());
                if (url != null) {
                    if (timeout != null && timeout != 0) {
                        result = HttpClientUtil.sendPost(url, param, "utf-8", timeout);
                    } else {
                        result = HttpClientUtil.sendPost(url, param);
                    }
                }
            }
        }

        return result;
    }

    /**
     * getUrlKey
     */
    protected abstract String getUrlKey();

    /**
     * 解析返回结果
     */
    protected ApiResult handlePostExecute(String result) {
        // A new ApiResult is always returned, but its response is left unset on blank or
        // unparsable input, on the -1 forced-login return and on the -2 dialog return, so callers
        // must check it.
        ApiResult apiResult = new ApiResult();
        try {
            if (StringUtils.isNotBlank(result)) {
                ApiResponse response = new Gson().fromJson(result, ApiResponse.class);

                if (response != null) {
                    // Maintenance code 4000: the announcement screen is opened at most once while
                    // the application flag is set, and never on top of itself. The response is
                    // still stored and onFail is not called.
                    if (4000 == response.getCode()) {
                        Activity activity = FNActivityManager.getInstance().getCurrentActivity();
                        if (activity != null && !(activity instanceof AnnouncementActivity)) {
                            if (!((FNApplication) x.app()).isAnnonncementState()) {
                                ((FNApplication) x.app()).setAnnonncementState(true);

                                Intent intent = new Intent(activity, AnnouncementActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("msg", response.getMsg());
                                bundle.putInt("code", response.getCode());
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                            }
                        }
                        apiResult.setApiResponse(response);
                    } else {
                        if (response.getUser_info() != null) {
                            // Forced logout only applies when token checking is on, the server
                            // reports status -1 and a login model exists; without a current
                            // activity it falls through to normal handling.
                            if (validToken && response.getUser_info().getStatus() == -1
                                    && ((FNApplication) x.app()).getLoginModel() != null) {
                                Activity activity = FNActivityManager.getInstance().getCurrentActivity();
                                if (activity != null) {
                                    if (response.getUser_info() != null
                                            && StringUtils.isNotBlank(response.getUser_info().getMsg())) {
                                        Toast.makeText(activity, response.getUser_info().getMsg(), Toast.LENGTH_LONG).show();
                                    }

                                    FnUtils.clearUserInfo();

                                    // NEW_TASK together with CLEAR_TASK discards the existing back
                                    // stack so the user cannot navigate back into a logged-out
                                    // screen.
                                    Intent intent = new Intent(activity, LoginActivity.class).
                                            setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    activity.startActivity(intent);
                                    return apiResult;
                                }
                            }

                            // Status -2 means the password has expired. It is handled only from a
                            // FragmentActivity; from any other activity, or with no activity,
                            // processing continues below.
                            if (response.getUser_info().getStatus() == -2) {
                                final Activity activity = FNActivityManager.getInstance().getCurrentActivity();
                                if (activity != null && activity instanceof FragmentActivity) {
                                    final FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                                    // Looking up the tag first keeps several concurrent -2
                                    // responses from stacking duplicate dialogs; the method still
                                    // returns early when one is already showing.
                                    Fragment dialog = fragmentManager.findFragmentByTag("EXPIRE_DIALOG");
                                    if (dialog == null) {
                                        NoticeDialogFragment expireDialog = new NoticeDialogFragment();
                                        expireDialog.setContent(StringUtils.trim(response.getUser_info().getMsg()));
                                        // Both buttons clear the stored user first; the positive
                                        // one leads to ForgetPwdActivity, the negative one to
                                        // LoginActivity, and each clears the task.
                                        expireDialog.setPositiveListener("修改密码", () -> {
                                            FnUtils.clearUserInfo();
                                            Intent intent = new Intent(activity, ForgetPwdActivity.class).
                                                    setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            activity.startActivity(intent);
                                        });
                                        expireDialog.setNegative(true);
                                        expireDialog.setNegativeListener("立即登录", () -> {
                                            FnUtils.clearUserInfo();
                                            Intent intent = new Intent(activity, LoginActivity.class).
                                                    setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            activity.startActivity(intent);
                                        });
                                        expireDialog.show(fragmentManager, "EXPIRE_DIALOG");
                                    }
                                    return apiResult;
                                }
                            }
                        }

                        apiResult.setApiResponse(response);
                        // Code 0 is success; any other code goes to the listener's onFail with the
                        // server's code and message.
                        if (response.getCode() == 0) {
                            FNApplication application = (FNApplication) x.app();
                            if (apiResult.getApiResponse().getUser_info() != null) {
                                // 用户信息切换，发送事件
                                if (application.getUserInfo() != null) {
                                    if (application.getUserInfo().getStatus()
                                            != apiResult.getApiResponse().getUser_info().getStatus()) {
                                        EventBus.getDefault().post(new EventCenter(Constant.EventType.USER_STATE_CHANGE, "用户状态变更"));
                                    }
                                } else {
                                    EventBus.getDefault().post(new EventCenter(Constant.EventType.USER_STATE_CHANGE, "用户状态变更"));
                                    TaskHttpFacade.reportTrack(Constant.ReportTrack.REPORT_TRACK_TYPE_CID);
                                }
                                // The cache is overwritten only after the comparison, so the next
                                // response is compared against this one.
                                application.setUserInfo(apiResult.getApiResponse().getUser_info());
                            }

                            UserInfo userInfo = apiResult.getApiResponse().getUser_info();
                            if (userInfo != null) {
                                // Keeps the login model's st_in_no and status in step with the
                                // latest user info when a login model is present.
                                LoginModel loginModel = application.getLoginModel();
                                if (loginModel != null) {
                                    loginModel.setSt_in_no(userInfo.getSt_in_no());
                                    loginModel.setStatus(userInfo.getStatus());
                                    application.setLoginModel(loginModel);
                                }
                            }

                            // The raw string is parsed again so that data can be passed on as JSON
                            // text, whatever its type; for example, {"data":{"a":1}} stores the
                            // string {"a":1}.
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject != null && jsonObject.has("data")) {
                                apiResult.setData(jsonObject.getString("data"));
                            }
                        } else {
                            FNApplication application = (FNApplication) x.app();
                            // The cached user info is replaced even on failure, which sets it to
                            // null when the response carries none.
                            application.setUserInfo(apiResult.getApiResponse().getUser_info());
                            listener.onFail(response.getCode(), response.getMsg());
                        }
                    }
                } else {
                    listener.onFail(998, x.app().getString(R.string.network_suck));
                }
            } else {
                listener.onFail(998, x.app().getString(R.string.network_suck));
            }
        } catch (Exception e) {
            // Malformed JSON, or any other exception from the handling above, ends here and is
            // reported as 998.
            Log.d("HTTP_TAG", "error", e);
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }

        return apiResult;
    }

    /**
     * 设置 是否验证 Token
     */
    public void setValidToken(boolean validToken) {
        // Must be called before the response is handled, because handlePostExecute reads the flag
        // then.
        this.validToken = validToken;
    }

    /**
     * getListener
     */
    public HttpListener getListener() {
        return listener;
    }
}
