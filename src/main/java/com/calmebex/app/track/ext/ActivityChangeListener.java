package com.calmebex.app.track.ext;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Passes changes of an activity's context on to the fragment it is synced with.
 */
public class ActivityChangeListener implements TrackInfoContext.ChangeListener {

    private final WeakReference<Activity> activity;

    public ActivityChangeListener(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void onChange(TrackInfoContext context) {
        Activity host = activity.get();
        if (host != null) {
            TrackInfoContextSyncManager.syncActivityToFragment(host);
        }
    }
}
