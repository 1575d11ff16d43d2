/*
 * Checks API responses for login-status codes in user_info and turns them into a soft logout plus
 * a login page, or into a login-timeout dialog. Constructing a guard installs handleUserInfo as
 * the static ApiRequest.responseHook, and unregisterCallback removes it. While useApplicationFlow
 * is true, the chosen action is only recorded in pendingAction and pendingMessage. It is
 * dispatched through AppEventBus by a later response that does not itself trigger an action, once
 * setUseApplicationFlow(false) has been called. showPasswordDialog is a separate static entry
 * point that shows at most one blocking dialog at a time.
 */
package app.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fn.b2b.base.config.bean.FNResponse;
import com.fn.b2b.common.R;
import com.fn.b2b.main.login.activity.ForgetPwdActivity;

import app.request.ApiRequest;
import app.request.AppEventBus;
import app.request.UserSession;

import lib.core.utils.AppUtil;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

public class LoginStatusGuard {
    /**
     * Static, so one flag is shared by every caller of showPasswordDialog; it is set when a dialog
     * opens and cleared only by that dialog's dismiss listener.
     */
    private static boolean dialogShowing;
    /**
     * Defaults to true, so a new guard defers its actions into pendingAction until
     * setUseApplicationFlow(false) is called.
     */
    private boolean useApplicationFlow = true;
    /**
     * Holds at most one deferred action; empty means nothing is waiting, and a later deferral
     * overwrites an earlier one.
     */
    private String pendingAction = "";
    /**
     * Text for a deferred timeout dialog; only the -2 branch sets it.
     */
    private String pendingMessage = "";

    public LoginStatusGuard(){
        // The hook is a single static slot, so constructing another guard replaces this one.
        ApiRequest.responseHook  = this::handleUserInfo;
    }

    public void unregisterCallback(){
        // Clears the slot whichever instance installed it.
        ApiRequest.responseHook = null;
    }

    private void resetPending(){
        pendingAction = "";
        pendingMessage = "";
    }


    private static void onDialogDismiss(DialogInterface dialog) {
        dialogShowing = false;
    }

    /**
     * Returns true only when this response itself produced a logout or timeout action; replaying a
     * deferred action returns false.
     */
    private boolean handleUserInfo(FNResponse FNResponse) {
            // Status -1 is acted on only while a current user is present; if this condition fails,
            // the -2 check below is tried instead.
            if (FNResponse.user_info != null &&
                    !StringUtils.isNull(UserSession
                            .getInstance().getCurrentUser()) && FNResponse.user_info.getStatus() == -1) { // 登录状态过期了
                // Acts only when the stored user's status differs. For example, response -1 with
                // stored 0 logs out, while response -1 with stored -1 skips the else-if and drops
                // to the replay block.
                if (FNResponse.user_info.getStatus() != UserSession
                        .getInstance().getCurrentUser().getStatus()) {
                    if (!StringUtils.isEmpty(FNResponse.user_info.getMsg())) {
                        ToastUtils.showShortToastText(FNResponse.user_info.getMsg());
                    }

                    // 清除登录状态
                    UserSession.logoutSoft();
                    // 跳转登录页面
                    if(useApplicationFlow){
                        // On the deferred path the replay later calls openLoginPage() without the
                        // flag that the direct path passes.
                        pendingAction = "open_login_page_use_application";
                    }
                    else{
                        // The direct path also clears any older deferred action so that it is not
                        // replayed later.
                        AppEventBus.getInstance().openLoginPageWithFlag(true);
                        resetPending();
                    }
                    return true;
                }
            } else if (FNResponse.user_info != null &&
                    FNResponse.user_info.getStatus() == -2) { // 用户登录超时
                if(useApplicationFlow){
                    pendingAction = "open_login_timeout_dialog";
                    pendingMessage = FNResponse.user_info.msg;
                }
                else {
                    AppEventBus.getInstance().dispatchLoginTimeoutDialog(FNResponse.user_info.msg);
                    resetPending();
                }
                return true;
            }
            // The replay happens only after the application flow is switched off, and only on a
            // response that did not return above.
            if(!useApplicationFlow){
                if("open_login_page_use_application".equals(pendingAction)){
                    AppEventBus.getInstance().openLoginPage();
                    // Only the action is cleared here, and pendingMessage keeps its value.
                    pendingAction = "";
                }
                else if ("open_login_timeout_dialog".equals(pendingAction)) {
                    AppEventBus.getInstance().dispatchLoginTimeoutDialog(pendingMessage);
                    resetPending();
                }
            }
            return false;
    }

    public static void showPasswordDialog(final Context context, String msg) {
        // A second call while a dialog is open is ignored, even with a different context or
        // message.
        if (dialogShowing) {
            return;
        }
        dialogShowing = true;
        // cancelable(false) leaves the two buttons as the only way to close the dialog, and both
        // buttons log out before moving on.
        new MaterialDialog.Builder(context).content(msg)
                .cancelable(false).positiveText(context.getString(R.string.text_modify_password))
                .negativeText(context.getString(R.string.text_to_login))

                .dismissListener(LoginStatusGuard::onDialogDismiss).callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                        // 直接清除登录状态，进入登录页
                        UserSession.logoutSoft();
                        AppEventBus
                                .getInstance().openLoginPage();
                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        dialog.dismiss();
                        UserSession.logoutSoft();
                        Intent intent = new Intent(AppUtil.getAppContext(),
                                ForgetPwdActivity.class);
                        // Starting an Activity from the application context rather than from an
                        // Activity requires FLAG_ACTIVITY_NEW_TASK.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppUtil.getAppContext().startActivity(intent);
                    }
                }).show();
    }

    public void setUseApplicationFlow(boolean flow){
        // Switching to false dispatches nothing by itself; a pending action waits for the next
        // handled response.
        useApplicationFlow = flow;
    }
}
