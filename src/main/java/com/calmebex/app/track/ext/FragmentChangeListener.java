package com.calmebex.app.track.ext;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * Passes changes of a fragment's context on to the activity it is synced with.
 */
public class FragmentChangeListener implements TrackInfoContext.ChangeListener {

    private final WeakReference<Fragment> fragment;

    public FragmentChangeListener(Fragment fragment) {
        this.fragment = new WeakReference<>(fragment);
    }

    @Override
    public void onChange(TrackInfoContext context) {
        Fragment host = fragment.get();
        if (host != null) {
            TrackInfoContextSyncManager.syncFragmentToActivity(host);
        }
    }
}
