package lib.component.album;

import app.gallery2.MediaCallback;

/**
 * Runs one synchronous load on an executor thread. The callback given to the constructor is not
 * kept, so loadSync always receives null.
 */
public final class MediaLoadTask implements Runnable {
    public final LoadRequest request;
    public MediaLoadTask(LoadRequest request, MediaCallback callback)
    {
        this.request = request;
    }

    @Override
    public final void run() {
        MediaLoader.loadSync(request, null);
    }
}
