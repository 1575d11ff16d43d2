package app.finish;

/**
 * Base of the finish notifiers (app.lifecycle.FinishDispatcher): the listener type they tell.
 */
public class FinishSource {

    public interface OnFinishListener {
        void onFinish();
    }
}
