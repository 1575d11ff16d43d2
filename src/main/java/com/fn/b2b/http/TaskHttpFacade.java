/*
 * Static entry point for every API call. send wraps the request body with a shared head of client
 * and session fields and serialises both to JSON under a single data form field. The task then
 * runs only once the application's API URL map is loaded. If the map is missing, one
 * GetEnvHttpClient request is fired and waiting tasks re-check every 100 ms on a Handler until
 * loadingEvnUrl clears. sendMD and reportTrack build analytics and tracking payloads and send them
 * through the same path, ignoring the results.
 */
package com.fn.b2b.http;

import android.os.AsyncTask;
import android.os.Handler;

import com.fn.b2b.R;
import com.fn.b2b.base.FNApplication;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.LoginModel;
import com.fn.b2b.http.model.UserInfo;
import com.fn.b2b.http.task.AddAppLogHttpClient;
import com.fn.b2b.http.task.GetEnvHttpClient;
import com.fn.b2b.http.task.ReportTrackHttpClient;
import com.fn.b2b.model.EnvJson;
import com.fn.b2b.model.MdModel;
import com.fn.b2b.utils.FnUtils;
import com.fn.b2b.utils.GsonUtil;
import com.fn.b2b.utils.NetworkUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.utils.properties.Constant;
import com.fn.lib.core.xutils.x;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TaskHttpFacade
 */
public class TaskHttpFacade {
    /**
     * True only while the environment request is in flight; executeTaskDelay polls it, and every
     * outcome of that request clears it, including an exception while starting it.
     */
    public static boolean loadingEvnUrl = false;

    /**
     * sendRequest
     */
    public static void sendRequest(BaseAsyncTask baseAsyncTask, Map paramsMap) {
        send(baseAsyncTask, paramsMap, null);
    }

    public static void sendRequest(BaseAsyncTask baseAsyncTask, Map paramsMap, String notice) {
        send(baseAsyncTask, paramsMap, notice);
    }

    public static void sendRequest(BaseAsyncTask baseAsyncTask, List list) {
        send(baseAsyncTask, list, null);
    }

    /**
     * The body may be a Map or a List; it is serialised as is under body, next to head.
     */
    private static void send(BaseAsyncTask baseAsyncTask, Object reqBody, String notice) {
        try {
            HttpListener httpListener = baseAsyncTask.getListener();
            if (NetworkUtil.isNetworkConnected()) {
                Map<String, Object> head = new HashMap<String, Object>();
                FNApplication application = (FNApplication) x.app();

                // A missing token is sent as an empty string, not omitted.
                String utoken = "";
                if (application.getToken() != null) {
                    utoken = application.getToken();
                }

                head.put("apiVersion", ApiClientSettings.API_VERSION);
                head.put("areaCode", application.getAreaCode());
                head.put("channel", MobileClientSettings.get().getApiLevel());
                head.put("clientId", application.getClientId());
                head.put("deviceId", MobileClientSettings.get().getDeviceId());
                head.put("utoken", utoken);
                head.put("viewSize", MobileClientSettings.get().getViewSize());
                head.put("deviceRule", FnUtils.getDeviceRule());
                head.put("osType", 1);

                Map<String, Object> data = new HashMap<String, Object>();
                data.put("head", head);
                data.put("body", reqBody);

                // Produces {"head":{...},"body":...}, which the task then posts as the single form
                // field data.
                String jsonStr = GsonUtil.GsonString(data);

                Map<String, String> param = new HashMap<String, String>();
                param.put("data", jsonStr);

                // 环境地址请求直接执行，其余请求需等待环境地址加载
                if (baseAsyncTask instanceof GetEnvHttpClient) {
                    // execute uses AsyncTask's default executor; everything else goes through
                    // executeTask and the thread-pool executor.
                    baseAsyncTask.execute(param);
                } else {
                    executeTask(baseAsyncTask, param);
                }
            } else {
                // Offline, the task is never run and the listener gets the caller's notice or,
                // when that is blank, the generic network message.
                if (null != httpListener) {
                    if (StringUtils.isNotBlank(notice)) {
                        httpListener.noNetwork(notice);
                    } else {
                        httpListener.noNetwork(x.app().getResources().getString(R.string.network_suck));
                    }
                }
            }
        } catch (Exception e) {
            FnUtils.log(e);
        }
    }

    private static void executeTask(BaseAsyncTask task, Map param) {
        // A missing map starts a load, which does nothing if one is already running, and parks the
        // task in the retry loop.
        if (((FNApplication) x.app()).getApiUrls() == null) {
            getEnvUrls();
            executeTaskDelay(task, param);
        } else {
            // The thread-pool executor lets requests run in parallel instead of queuing behind
            // each other.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
        }
    }

    private static void executeTaskDelay(final BaseAsyncTask task, final Map param) {
        // The Handler binds to the calling thread's Looper, so this must run on a thread that has
        // one. The task runs once loadingEvnUrl is false even if loading failed; request then
        // returns null and the task reports 998.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingEvnUrl) {
                    executeTaskDelay(task, param);
                } else {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
                }
            }
        }, 100);
    }

    private static void getEnvUrls() {
        // Only one environment request runs at a time; concurrent callers see the flag and simply
        // wait.
        if (((FNApplication) x.app()).getApiUrls() == null && !loadingEvnUrl) {
            try {
                loadingEvnUrl = true;
                Map paramsMap = new HashMap<String, Object>();
                GetEnvHttpClient task = new GetEnvHttpClient(new HttpListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        // If the response has no WirelessAPI map, the URL map stays null and the
                        // next executeTask starts another load.
                        EnvJson ej = (EnvJson) obj;
                        if (ej.getWirelessAPI() != null) {
                            Map<String, String> urlMap = ej.getWirelessAPI();
                            ((FNApplication) x.app()).setApiUrls(urlMap);
                        }
                        loadingEvnUrl = false;
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        loadingEvnUrl = false;
                    }

                    @Override
                    public void noNetwork(String notice) {
                        loadingEvnUrl = false;
                    }
                });

                // Goes through send, which runs GetEnvHttpClient immediately instead of waiting on
                // the map it is loading.
                sendRequest(task, paramsMap);
            } catch (Exception e) {
                loadingEvnUrl = false;
            }
        }
    }

    /**
     * Analytics events skip the shared head and are dropped silently when offline; the body is a
     * JSON list holding one event map.
     */
    public static void sendMD(MdModel mdModel) {
        try {
            if (NetworkUtil.isNetworkConnected()) {
                FNApplication application = (FNApplication) x.app();
                String memGuid = "";
                String merchantType = "";
                LoginModel loginModel = application.getLoginModel();
                UserInfo userInfo = application.getUserInfo();
                // The member guid and merchant type fall back to empty strings when there is no
                // login model or no user info.
                if (loginModel != null && StringUtils.isNotBlank(loginModel.getSt_in_no())) {
                    memGuid = loginModel.getSt_in_no();
                }

                if (userInfo != null && StringUtils.isNotBlank(userInfo.getMerchant_type())) {
                    merchantType = userInfo.getMerchant_type();
                }

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("udid", MobileClientSettings.get().getDeviceId());
                params.put("session_id", application.getSessionId());
                params.put("client_type", "4"); // 终端类型
                params.put("mem_guid", StringUtils.trim(memGuid));
                params.put("client_time", String.valueOf(System.currentTimeMillis()));
                params.put("terminal_os", "android");
                params.put("ver", StringUtils.trim(MobileClientSettings.get().getVersionName()));
                params.put("traffic_channel", "");
                params.put("ip", StringUtils.trim(NetworkUtil.getHostIP()));
                params.put("network", StringUtils.trim(NetworkUtil.getNetworkType()));
                params.put("gps", FnUtils.getLocation());
                params.put("area_code", FnUtils.getRtNo());
                params.put("udid_first_time", String.valueOf(FnUtils.getFirstTime()));
                params.put("track_type", StringUtils.trim(mdModel.getTrackType()));
                params.put("page_id", StringUtils.trim(mdModel.getPageId()));
                params.put("page_col", StringUtils.trim(mdModel.getPageCol()));
                params.put("col_position", StringUtils.trim(mdModel.getColPosition()));
                // The content is URL-encoded as UTF-8 before JSON serialisation, so a b becomes
                // a+b.
                params.put("col_pos_content", URLEncoder.encode(StringUtils.trim(mdModel.getColPosContent()), "utf-8"));
                if (StringUtils.isNotBlank(mdModel.getRemarks())) {
                    params.put("remarks", mdModel.getRemarks());
                } else {
                    params.put("remarks", "");
                }
                params.put("entry_method", "");
                params.put("abtest", StringUtils.trim(mdModel.getAbtest()));
                params.put("merchant_type", StringUtils.trim(merchantType));

                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                list.add(params);
                Map<String, String> param = new HashMap<String, String>();
                String jsonStr = GsonUtil.GsonString(list);
                param.put("data", jsonStr);

                AddAppLogHttpClient task = new AddAppLogHttpClient(new HttpListener() {
                    @Override
                    public void onSuccess(Object obj) {

                    }

                    @Override
                    public void onFail(int errorCode, String msg) {

                    }

                    @Override
                    public void noNetwork(String notice) {

                    }
                });
                // Uses executeTask directly, so events wait for the URL map like other requests
                // but bypass send and its head.
                executeTask(task, param);
            }
        } catch (Exception e) {
            FnUtils.log(e);
        }
    }

    /**
     * @param trackType 上报类型，3 时需已有门店信息和 CID
     */
    public static void reportTrack(int trackType) {
        FNApplication application = (FNApplication) x.app();
        UserInfo userInfo = application.getUserInfo();
        // Types other than REPORT_TRACK_TYPE_CID are always sent, with empty strings where the
        // store uid or st_in_no is missing.
        if ((trackType == Constant.ReportTrack.REPORT_TRACK_TYPE_CID && userInfo != null
                && StringUtils.isNotBlank(userInfo.getStore_uid())
                && StringUtils.isNotBlank(application.getCID())) || trackType != Constant.ReportTrack.REPORT_TRACK_TYPE_CID) {
            Map<String, Object> param = new HashMap<String, Object>();
            LoginModel loginModel = application.getLoginModel();
            if (loginModel != null && StringUtils.isNotBlank(loginModel.getSt_in_no())) {
                param.put("stInNo", application.getLoginModel().getSt_in_no());
            } else {
                param.put("stInNo", "");
            }

            if (userInfo != null && StringUtils.isNotBlank(userInfo.getStore_uid())) {
                param.put("storeUId", userInfo.getStore_uid());
            } else {
                param.put("storeUId", "");
            }

            param.put("cid", StringUtils.trim(application.getCID()));
            param.put("deviceToken", MobileClientSettings.get().getDeviceId());
            // Unlike client_time in sendMD, reportTime is sent as a numeric millisecond value, not
            // a string.
            param.put("reportTime", System.currentTimeMillis());
            param.put("version", MobileClientSettings.get().getVersionName());
            param.put("trackType", trackType);

            ReportTrackHttpClient task = new ReportTrackHttpClient(new HttpListener() {
                @Override
                public void onSuccess(Object obj) {

                }

                @Override
                public void onFail(int errorCode, String msg) {

                }

                @Override
                public void noNetwork(String notice) {

                }
            });
            // Goes through sendRequest, so it gets the shared head and network check; all listener
            // results are ignored.
            sendRequest(task, param);
        }
    }
}
