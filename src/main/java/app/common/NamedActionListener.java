/*
 * Base listener that gives a name to Listener and supplies empty bodies for a wide set of callback
 * hooks, so a subclass overrides only those it needs. PayBaseActivity, for example, overrides just
 * onErrorCode for the listener named wx_pay_callback. shouldStop returns false here.
 */
package app.common;

import events.Listener;

public class NamedActionListener extends Listener {
    /**
     * Protected, so instances come from subclasses, often anonymous ones.
     */
    protected NamedActionListener(String name) {
        super(name);
    }

    public void onShow() {

    }

    public void onDismiss() {

    }

    public void onCreate() {

    }

    public void onProgress(int progress) {

    }

    public void onErrorCode(int errorCode) {

    }

    public void onCancel() {

    }

    public void onSuccessData(Object value) {

    }

    public void onFailData(Object value) {

    }

    public void onResultWithMessage(boolean result, String message) {

    }

    public void onMessage(String message) {

    }

    public void onWarning(String message) {

    }

    /**
     * Fixed false; a subclass that needs another answer overrides it.
     */
    @Override
    public boolean shouldStop() {
        return false;
    }

    public void onToggle(boolean status) {

    }

    public void onSelect(Object val) {

    }

    public void onPrepare() {

    }

    public void onReset() {

    }

    public void onHide() {

    }

    public void onClear() {

    }

    public void onLoading() {

    }

    public void onUpdate(Object location) {

    }

    public void onStatus(int state) {

    }

    public void onRefresh() {

    }

    public void onTitle(String title) {

    }

    public void onEmpty() {

    }

    public void onComplete() {

    }

    public void onStart() {

    }

    public void onFinish() {

    }

    public void onRetry() {

    }
}
