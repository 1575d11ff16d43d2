package lib.component.album;

import app.gallery2.MediaCallback;

/**
 * Runs one synchronous load on an executor thread, handing loadSync the callback given to the
 * constructor.
 */
public final class MediaLoadTask implements Runnable {
    public final LoadRequest request;
    public final MediaCallback callback;
    public MediaLoadTask(LoadRequest request, MediaCallback callback)
    {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        MediaLoader.loadSync(request, callback);
    }
}
