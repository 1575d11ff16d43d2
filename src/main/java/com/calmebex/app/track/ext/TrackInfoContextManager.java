package com.calmebex.app.track.ext;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.calmebex.app.track.page.SimplePageStackManager;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import app.albedor.PageIdResolver;
import app.albedor.PageKey;
import app.track.lifecycle.FragmentContainerHelper;
import lib.core.utils.StringUtils;

/**
 * Binds a TrackInfoContext to each tracked activity and fragment, and finds contexts by host,
 * page id or page stack entry. Hosts are held weakly.
 */
public final class TrackInfoContextManager {

    private static final Map<Object, TrackInfoContext> contexts = new WeakHashMap<>();

    /**
     * Activities whose pause or resume is under way: their fragments' lifecycle calls that follow
     * belong to the activity switch, not to a switch between fragments. Each fragment takes the
     * mark once.
     */
    private static final Map<Activity, Set<Fragment>> pendingActivities = new WeakHashMap<>();

    public static synchronized void bindActivity(Activity activity, TrackInfoContext context) {
        contexts.put(activity, context);
    }

    public static synchronized void unbindActivity(Activity activity) {
        contexts.remove(activity);
        pendingActivities.remove(activity);
    }

    public static synchronized void bindFragment(Fragment fragment, TrackInfoContext context) {
        contexts.put(fragment, context);
    }

    public static synchronized void unbindFragment(Fragment fragment) {
        contexts.remove(fragment);
    }

    /**
     * The context bound to this very host, or null.
     */
    public static synchronized TrackInfoContext getContext(Object host) {
        return host == null ? null : contexts.get(host);
    }

    /**
     * The host's own context; for a fragment without one, that of its parent fragment or
     * activity.
     */
    public static synchronized TrackInfoContext findContext(Object host) {
        Object current = host;
        while (current != null) {
            TrackInfoContext context = contexts.get(current);
            if (context != null) {
                return context;
            }
            if (current instanceof Fragment) {
                Fragment fragment = (Fragment) current;
                current = fragment.getParentFragment() != null ? fragment.getParentFragment() : fragment.getActivity();
            } else {
                current = null;
            }
        }
        return null;
    }

    public static synchronized TrackInfoContext findContextByPageId(String pageId) {
        Object container = findContainerByPageId(pageId);
        return container == null ? null : contexts.get(container);
    }

    /**
     * The host whose context has this page id; with several, the one nearest the top of the page
     * stack.
     */
    public static synchronized Object findContainerByPageId(String pageId) {
        if (StringUtils.isEmpty(pageId)) {
            return null;
        }
        Object found = null;
        for (Map.Entry<Object, TrackInfoContext> entry : contexts.entrySet()) {
            if (pageId.equals(entry.getValue().pageId)) {
                if (found == null || SimplePageStackManager.isPageActive(entry.getKey())) {
                    found = entry.getKey();
                }
            }
        }
        return found;
    }

    public static synchronized Object getContainer(TrackInfoContext context) {
        if (context == null) {
            return null;
        }
        for (Map.Entry<Object, TrackInfoContext> entry : contexts.entrySet()) {
            if (entry.getValue() == context) {
                return entry.getKey();
            }
        }
        return null;
    }

    public static synchronized TrackInfoContext findContextByPageInfo(PageKey pageInfo) {
        if (pageInfo == null) {
            return null;
        }
        for (Map.Entry<Object, TrackInfoContext> entry : contexts.entrySet()) {
            if (pageInfo.matches(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    public static TrackInfoContext getContextForStackEntry(SimplePageStackManager.PageInfo entry) {
        return entry == null ? null : findContextByPageInfo(entry.holder);
    }

    /**
     * The context of the page now on top of the stack (not destroyed).
     */
    public static TrackInfoContext getCurrentContext() {
        return getContextForStackEntry(SimplePageStackManager.getTopPageNoDestroy());
    }

    public static TrackInfoContext getTopContext() {
        return getCurrentContext();
    }

    private static TrackInfoContext contextOf(Object hostOrContext) {
        if (hostOrContext instanceof TrackInfoContext) {
            return (TrackInfoContext) hostOrContext;
        }
        return getContext(hostOrContext);
    }

    public static boolean hasStackMode(Object hostOrContext, TrackInfoContext.FragmentStackMode mode) {
        TrackInfoContext context = contextOf(hostOrContext);
        return context != null && context.fragmentStackMode == mode;
    }

    public static boolean hasBackPvStrategy(Object hostOrContext, TrackInfoContext.FragmentBackPvStrategy strategy) {
        TrackInfoContext context = contextOf(hostOrContext);
        return context != null && context.backPvStrategy == strategy;
    }

    public static FragmentContainerHelper.ContainerType getContainerType(Fragment fragment) {
        TrackInfoContext context = getContext(fragment);
        return context == null ? FragmentContainerHelper.ContainerType.NONE : context.containerType;
    }

    public static boolean isContainerType(Fragment fragment, FragmentContainerHelper.ContainerType type) {
        return getContainerType(fragment) == type;
    }

    /**
     * Stores where the fragment is shown (see FragmentContainerHelper); read once it is started.
     */
    public static void updateContainerType(Fragment fragment) {
        TrackInfoContext context = getContext(fragment);
        if (context != null) {
            context.containerType = FragmentContainerHelper.getContainerType(fragment);
        }
    }

    public static synchronized void markActivityPending(Activity activity) {
        if (activity != null) {
            pendingActivities.put(activity, Collections.newSetFromMap(new WeakHashMap<>()));
        }
    }

    /**
     * @return true once for each fragment of an activity marked pending
     */
    public static synchronized boolean consumePendingFlag(Fragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return false;
        }
        Set<Fragment> consumed = pendingActivities.get(activity);
        return consumed != null && consumed.add(fragment);
    }

    /**
     * When a fragment leaves, its host activity that has no page id of its own drops the id it
     * took over from the fragment.
     */
    public static void unsetNoPageIdActivity(Fragment fragment) {
        Activity activity = fragment.getActivity();
        TrackInfoContext context = getContext(activity);
        if (context != null && StringUtils.isEmpty(PageIdResolver.resolvePageId(activity))) {
            context.pageId = "0";
        }
    }
}
