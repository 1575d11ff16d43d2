package com.calmebex.app.track.ext;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps an activity without a page id of its own in step with the fragment it shows: the page
 * values of one side are copied to the other. Copies do not notify listeners, so a sync never
 * starts another one.
 */
public final class TrackInfoContextSyncManager {

    public static final Map<Activity, Fragment> activityFragmentMap = new WeakHashMap<>();
    public static final Map<Fragment, Activity> fragmentActivityMap = new WeakHashMap<>();

    public static void syncActivityToFragment(Activity activity) {
        Fragment fragment = activityFragmentMap.get(activity);
        if (fragment == null) {
            return;
        }
        copy(TrackInfoContextManager.getContext(activity), TrackInfoContextManager.getContext(fragment));
    }

    public static void syncFragmentToActivity(Fragment fragment) {
        Activity activity = fragmentActivityMap.get(fragment);
        if (activity == null) {
            return;
        }
        TrackInfoContext from = TrackInfoContextManager.getContext(fragment);
        TrackInfoContext to = TrackInfoContextManager.getContext(activity);
        copy(from, to);
        if (from != null && to != null) {
            to.pageId = from.pageId;
        }
    }

    private static void copy(TrackInfoContext from, TrackInfoContext to) {
        if (from == null || to == null) {
            return;
        }
        to.previousPage = from.previousPage;
        to.backNavigation = from.backNavigation;
        to.setBackFrom(from.getBackFrom());
        to.setGidLastPagePvOrEventForPV(from.getGidLastPagePvOrEventForPV());
    }

    public static void unregisterAllSync(Fragment fragment) {
        Activity activity = fragmentActivityMap.remove(fragment);
        if (activity != null && activityFragmentMap.get(activity) == fragment) {
            activityFragmentMap.remove(activity);
        }
    }
}
