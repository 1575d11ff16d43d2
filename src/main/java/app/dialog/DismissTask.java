/*
 * Delayed task that makes its dialog cancelable, so a later tap on the content closes it.
 */
package app.dialog;

public class DismissTask extends DelayedTask {
    @Override
    public void execute(LoadingDialog dialog, String tag) {
        if (dialog != null) {
            try {
                dialog.setCancelable(true);
            } catch (Exception e) {

            }
        }
    }
}
