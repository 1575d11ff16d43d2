/*
 * Asks the server whether a newer app build exists and walks the user through the answer.
 * checkUpdate sends the request through the UpdateManagers library using an UpdateRequest spec,
 * and the listener passes the result to handleUpdateResult. A code 0 reply saves the server time
 * and version into PreferenceStore, which buildRequestParams sends back on the next check. It then
 * opens the force, suggest or latest dialog of UpdateDialogHelper, and confirming runs
 * downloadUpdate, which feeds the progress bar and installs on success. showUi decides whether the
 * loading indicator and error toasts appear, and forceCheck whether a no-update reply still shows
 * a dialog.
 */
package app.update2;

import androidx.fragment.app.FragmentActivity;

import com.calmebex.update.DownloadCallback;
import com.calmebex.update.UpdateCallbacks;
import com.calmebex.update.UpdateManagers;
import com.calmebex.update.UpdateSpec;
import com.fn.b2b.base.config.bean.FNBuildConfig;
import com.fn.b2b.main.common.bean.UpdateBean;
import com.fn.b2b.main.common.bean.UpdateInfo;

import app.request.NetConfigProvider;
import app.request.UserSession;
import loading.LoadingManager;

import lib.core.utils.DeviceUtil;
import lib.core.utils.PreferenceStore;
import lib.core.utils.ToastUtils;

import collection.ParamMap;

public class AppUpdateManager {
    private UpdateDialogHelper dialogHelper;
    /**
     * Sent unchanged as checkType in the request body.
     */
    private String checkType;

    /**
     * Read only when the reply offers neither a forced nor a suggested update: true then shows the
     * already-latest dialog, false shows nothing.
     */
    private boolean forceCheck;

    /**
     * Stays false with the three-argument constructor, which hides the loading indicator and error
     * toasts.
     */
    private boolean showUi = false;

    public AppUpdateManager(UpdateDialogHelper dialogHelper, String checkType, boolean forceCheck) {
        this.dialogHelper = dialogHelper;
        this.checkType = checkType;
        this.forceCheck = forceCheck;
    }

    /**
     * The head and body maps are serialised by fastjson into one JSON string, sent as the single
     * form field data. lastTime and lastUpdateAppVersionNo are whatever onUpdateInfo stored from
     * the previous successful reply.
     */
    private ParamMap<String, Object> buildRequestParams() {
        ParamMap<String, Object> head = new ParamMap<>();
        head.put("osType", 1);

        ParamMap<String, Object> body = new ParamMap<>();
        body.put("lastTime", PreferenceStore.getInstance().getString("APP_UPDATE_LASTTIME"));
        body.put("lastUpdateAppVersionNo", PreferenceStore.getInstance().getString("APP_UPDATE_LASTUPDATEAPPVERSIONNO"));
        body.put("appVersionNo", FNBuildConfig.VERSION_NAME);
        // Status 1 from DeviceUtil maps to "1"; every other status maps to "2".
        String networkType = DeviceUtil.getInstance().getNetworkStatus() == 1 ? "1" : "2";
        body.put("network", networkType);
        body.put("checkType", checkType);

        ParamMap<String, Object> data = new ParamMap<>();
        data.put("head", head);
        data.put("body", body);

        String jsonStr = com.alibaba.fastjson.JSON.toJSONString(data);

        ParamMap<String, Object> fields = new ParamMap<>();
        fields.put("data", jsonStr);

        return fields;
    }

    private String getAppUpdateUrl() {
        return NetConfigProvider.getNetConfig().wirelessAPI.appUpdate;
    }

    /**
     * The loading indicator starts before the request and is stopped in handleUpdateResult on
     * every outcome.
     */
    public void checkUpdate(FragmentActivity activity) {
        final UpdateResultHandler resultHandler = new UpdateResultHandler(activity);
        resultHandler.startLoading();
        UpdateManagers.create(activity)
                .request(UpdateInfo.class)
                .setSpec(new UpdateRequest())
                .setListener((info, callbacks) -> handleUpdateResult(resultHandler, info, callbacks))
                .execute();
    }

    /**
     * A null result stops the loading and returns early, and still reports the result as handled. A
     * nonzero code only shows the message, and only when showUi is true.
     */
    private static boolean handleUpdateResult(UpdateResultHandler handler,
                                              UpdateInfo info, UpdateCallbacks callbacks) {
        if (info == null) {
            handler.stopLoading();
            return true;
        }
        // onUpdateInfo only opens a dialog, while the download starts later from the dialog
        // callback, so loading stops once the prompt is up rather than after a download.
        if (info.code == 0) {
            handler.onUpdateInfo(info, callbacks);
        } else {
            handler.showError(info.msg);
        }
        handler.stopLoading();
        return true;
    }

    /**
     * Progress values go straight to the helper's bar. onFinish always closes the progress dialog
     * first. On success it passes message to callbacks.install; otherwise it shows message as a
     * toast.
     */
    private void downloadUpdate(final UpdateInfo info, final UpdateCallbacks<UpdateInfo> callbacks) {
        callbacks.download(info, new DownloadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(boolean success, String message) {
                dialogHelper.dismissProgress();
                if (success) {
                    callbacks.install(message);
                } else {
                    ToastUtils.showShortToastText(message);
                }
            }

            @Override
            public void onProgress(int progress) {
                dialogHelper.setProgress(progress);
            }
        });
    }

    /**
     * Same as the other constructor, but also sets showUi.
     */
    public AppUpdateManager(UpdateDialogHelper dialogHelper, String checkType, boolean forceCheck, boolean showUi) {
        this.dialogHelper = dialogHelper;
        this.checkType = checkType;
        this.forceCheck = forceCheck;
        this.showUi = showUi;
    }

    /**
     * Its loading and error methods return early while showUi is false, but onUpdateInfo is not
     * gated: it always saves the preferences and may open dialogs.
     */
    private final class UpdateResultHandler {
        private FragmentActivity fragmentActivity;

        private UpdateResultHandler(FragmentActivity fragmentActivity) {
            this.fragmentActivity = fragmentActivity;
        }

        public void showError(String message) {
            if (!AppUpdateManager.this.showUi) {
                return;
            }
            ToastUtils.showShortToastText(message);
        }

        public void startLoading() {
            if (!AppUpdateManager.this.showUi) {
                return;
            }
            LoadingManager.getInstance().showLoadingSimple(fragmentActivity);
        }

        public void stopLoading() {
            if (!AppUpdateManager.this.showUi) {
                return;
            }
            LoadingManager.getInstance().dismissLoading(fragmentActivity);
        }

        public void onUpdateInfo(final UpdateInfo info, final UpdateCallbacks<UpdateInfo> installer) {
            UpdateBean updateInfo = info.data;
            if (updateInfo == null) {
                return;
            }

            String appVersionNo = updateInfo.appVersionNo;
            // Saved before any dialog, so the next check reports this reply's time and version
            // even if the user cancels.
            PreferenceStore.getInstance().putString("APP_UPDATE_LASTTIME", updateInfo.currentTime);
            PreferenceStore.getInstance().putString("APP_UPDATE_LASTUPDATEAPPVERSIONNO", appVersionNo);

            showUpdateDialog(info, installer);
        }

        private void showUpdateDialog(final UpdateInfo info, final UpdateCallbacks<UpdateInfo> installer) {
            UpdateBean updateInfo = info.data;
            if (updateInfo == null) {
                return;
            }
            // A forced update wins over a suggested one; each branch sets a different channel id
            // on UserSession before showing its dialog.
            if (updateInfo.isForceUpdate()) {
                UserSession.getInstance().setChannelId("2");
                dialogHelper.showForceUpdateDialog(updateInfo.versionTitle, updateInfo.versionDesc);
            } else if (updateInfo.isSuggestUpdate()) {
                UserSession.getInstance().setChannelId("1");
                dialogHelper.showSuggestUpdateDialog(updateInfo.versionTitle, updateInfo.versionDesc);
            } else {
                if (AppUpdateManager.this.forceCheck) {
                    dialogHelper.showLatestDialog();
                }
            }
            // The callback is only used on a button press, so setting it after the dialog is shown
            // still works; it is also set when no dialog was shown. onCancel resets the channel id
            // to "1".
            dialogHelper.setCallback(new UpdateDialogHelper.UpdateDialogCallback() {
                @Override
                public void onCancel() {
                    UserSession.getInstance().setChannelId("1");
                }

                @Override
                public void onConfirm() {
                    downloadUpdate(info, installer);
                }
            });
        }
    }

    /**
     * accept returns true for every reply, so every response reaches the listener. getParams
     * ignores its type and method arguments and rebuilds the parameters on each call.
     */
    private class UpdateRequest implements UpdateSpec<UpdateInfo> {

        @Override
        public boolean accept(UpdateInfo updateInfo) {
            return true;
        }

        @Override
        public String getUrl() {
            return AppUpdateManager.this.getAppUpdateUrl();
        }

        @Override
        public String getMethod() {
            return "103";
        }

        @Override
        public ParamMap<String, Object> getParams(String type, String method) {
            return buildRequestParams();
        }
    }
}
