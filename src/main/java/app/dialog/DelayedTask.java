/*
 * Base for one-shot actions run after a delay against a LoadingDialog. attach binds the dialog,
 * child tag and delay; run executes only while still bound, then unbinds.
 */
package app.dialog;

public abstract class DelayedTask implements Runnable {
    LoadingDialog dialog;
    String tag;
    long delay;

    public abstract void execute(LoadingDialog dialog, String tag);

    public void release() {
        dialog = null;
    }

    void attach(LoadingDialog dialog, String tag, long delay) {
        this.dialog = dialog;
        this.tag = tag;
        this.delay = delay;
    }

    @Override
    public void run() {
        if (dialog != null) {
            execute(dialog, tag);
        }
        release();
    }
}
