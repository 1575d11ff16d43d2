/*
 * Delayed task that removes its own child tag from the dialog, closing it once no tags remain.
 */
package app.dialog;

public class DismissByTagTask extends DelayedTask {
    @Override
    public void execute(LoadingDialog dialog, String tag) {
        if (dialog != null) {
            try {
                dialog.dismissByTag(tag);
            } catch (Exception e) {
            }
        }
    }
}
