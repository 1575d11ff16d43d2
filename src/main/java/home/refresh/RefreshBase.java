package home.refresh;

import android.widget.FrameLayout;

/**
 * A custom header or footer of the home list's pull-to-refresh: it puts its own views into the
 * container the list gives it, and hears the pull's progress and the refresh's start and end.
 */
public abstract class RefreshBase {

    public abstract void inflateView(FrameLayout container);

    public void startLoading() {
    }

    public void stopLoading() {
    }

    public void onPullProgress(int progress) {
    }

    public void finishRefresh() {
    }
}
