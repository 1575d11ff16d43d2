package app.tracking;

import app.track.lifecycle.ActivityLifecycleTracker;

/**
 * Tracking state shared by the library: the config given to TrackManager.init, and the activity
 * lifecycle callbacks that keep the page contexts.
 */
public final class TrackState {

    public static TrackConfig config;

    public static final ActivityLifecycleTracker lifecycleTracker = new ActivityLifecycleTracker();
}
