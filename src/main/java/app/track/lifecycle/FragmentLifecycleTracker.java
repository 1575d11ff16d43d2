/*
 * Turns AndroidX fragment lifecycle callbacks into page-tracking state for each registered
 * FragmentActivity. registerActivity attaches one tracker instance per activity, and its overrides
 * hand the work to static methods. On creation a trackable fragment gets a TrackInfoContext,
 * seeded from the current page, which is bound and pushed onto the page stack. Resume links that
 * context with the host activity's context, refreshes stack state and may send a back-navigation
 * page view. Pause marks the page paused or preparing to be destroyed, destroy removes sync, stack
 * entry and binding, and the container type set on start is read later during resume.
 */
package app.track.lifecycle;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.albedor.PageIdResolver;
import app.albedor.PageKey;
import com.calmebex.app.track.ext.ActivityChangeListener;
import com.calmebex.app.track.ext.FragmentChangeListener;
import com.calmebex.app.track.ext.TrackInfoContext;
import com.calmebex.app.track.ext.TrackInfoContextManager;
import com.calmebex.app.track.ext.TrackInfoContextSyncManager;
import com.calmebex.app.track.page.SimplePageStackManager;
import com.calmebex.app.track.utils.AppLifecycleManager;
import lib.core.utils.StringUtils;
import track.log.TrackLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment生命周期跟踪器
 * <p>处理Fragment的创建、销毁、暂停、恢复等生命周期事件
 * <p>管理Fragment页面栈的入栈和出栈操作
 * <p>与TrackInfoContextManager协作处理TrackInfoContext的绑定
 * <p>通过FragmentVisibilityUtils判断Fragment可见性
 * <p>协调Fragment与Activity之间的TrackInfoContext同步
 */
public class FragmentLifecycleTracker extends FragmentManager.FragmentLifecycleCallbacks {
    /**
     * Keyed by activity.hashCode(), holding the callbacks instance registered on that activity's
     * support FragmentManager, so registerActivity and unregisterActivity can find it again by the
     * same key.
     */
    public static final Map<Integer, FragmentLifecycleTracker> fragmentTrackers = new HashMap<>();

    /**
     * 注册Activity的Fragment生命周期监听
     * <p>启动Fragment生命周期跟踪，同时监听嵌套Fragment
     *
     * @param activity 需要注册监听的Activity
     */
    public static void registerActivity(Activity activity) {
        // Only a FragmentActivity has a support FragmentManager, so any other Activity passes
        // through without tracking.
        if (activity instanceof FragmentActivity) {
            FragmentManager supportFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            //防止重复创建
            if (fragmentTrackers.containsKey(activity.hashCode())) {
                FragmentLifecycleTracker lifecycleCallbacks = fragmentTrackers.get(activity.hashCode());
                // The earlier instance is detached before its slot is overwritten, so registering
                // the same activity twice does not leave two callbacks handling every event.
                if (!StringUtils.isNull(lifecycleCallbacks))
                    supportFragmentManager.unregisterFragmentLifecycleCallbacks(lifecycleCallbacks);
            }
            FragmentLifecycleTracker lifecycleCallbacks = new FragmentLifecycleTracker();
            fragmentTrackers.put(activity.hashCode(), lifecycleCallbacks);
            // Passing true makes the callbacks recursive, so fragments nested in child
            // FragmentManagers report here too.
            supportFragmentManager.registerFragmentLifecycleCallbacks(lifecycleCallbacks, true);
            TrackLog.debug("FragmentLifecycleTracker", "Fragment lifecycle tracker registered to Activity: " + activity.getClass().getSimpleName());
        }
    }

    /**
     * 处理Fragment恢复事件
     * <p>建立与Activity的同步关系，维护页面栈并处理返回导航跟踪
     */
    public static void trackFragmentResumed(Fragment fragment) {
        /**
         * 建立Fragment与Activity的同步关系
         * <p>Activity上下文存在且没有有效pageId时才建立同步
         */
        FragmentActivity activity = fragment.getActivity();
        // With no host activity the sync step is skipped, but the stack, pageId and
        // back-navigation steps below still run.
        if (activity != null) {
            TrackLog.debug("TrackInfoContextSyncManager", "Registered sync Fragment ready begin: " + activity.getClass().getSimpleName() + " <....> " + fragment.getClass().getSimpleName());
            TrackInfoContext activityContext = TrackInfoContextManager.getContext(activity);
            // Sync is set up only when the activity has a context but no valid pageId, which lets
            // the fragment's data stand in for the activity page.
            if (activityContext != null && !activityContext.hasValidPageId()) {
                // Both directions are recorded so that later cleanup, such as unregisterAllSync,
                // can be driven from either side.
                TrackInfoContextSyncManager.activityFragmentMap.put(activity, fragment);
                TrackInfoContextSyncManager.fragmentActivityMap.put(fragment, activity);
                TrackInfoContext activityTrackContext = TrackInfoContextManager.getContext(activity);
                TrackInfoContext fragmentTrackContext = TrackInfoContextManager.getContext(fragment);
                if (activityTrackContext != null) {
                    activityTrackContext.addChangeListener(new ActivityChangeListener(activity));
                }
                if (fragmentTrackContext != null) {
                    fragmentTrackContext.addChangeListener(new FragmentChangeListener(fragment));
                }
                if (activityTrackContext != null && fragmentTrackContext != null) {
                    TrackDebugLogger.log(fragment, new StringBuilder("ready performInitialSync: ").append(activity.getClass().getSimpleName()).append(" <-> "), "TrackInfoContextSyncManager");
                    // A side counts as having data when its last page-view or event gid is
                    // non-empty.
                    boolean activityHasData = !StringUtils.isEmpty(activityTrackContext.getGidLastPagePvOrEventForPV());
                    boolean fragmentHasData = !StringUtils.isEmpty(fragmentTrackContext.getGidLastPagePvOrEventForPV());
                    String syncMessage;
                    // ViewPager中的Fragment始终以Fragment数据为准
                    if (!TrackInfoContextManager.isContainerType(fragment, FragmentContainerHelper.ContainerType.VIEWPAGER)
                            && !TrackInfoContextManager.isContainerType(fragment, FragmentContainerHelper.ContainerType.VIEWPAGER2)) {
                        // Outside a ViewPager: activity has data and fragment has none gives
                        // Activity -> Fragment, fragment-only data gives Fragment -> Activity, and
                        // both or neither also give Fragment -> Activity.
                        if (activityHasData && !fragmentHasData) {
                            TrackInfoContextSyncManager.syncActivityToFragment(activity);
                            syncMessage = "Initial sync: Activity -> Fragment (Activity has data)";
                        } else if (fragmentHasData && !activityHasData) {
                            TrackInfoContextSyncManager.syncFragmentToActivity(fragment);
                            syncMessage = "Initial sync: Fragment -> Activity (Fragment has data)";
                        } else {
                            TrackInfoContextSyncManager.syncFragmentToActivity(fragment);
                            syncMessage = "Initial sync: Fragment -> Activity (both have data, Fragment priority)";
                        }
                    } else {
                        // Inside ViewPager or ViewPager2 the direction is always Fragment ->
                        // Activity, whatever either side holds.
                        TrackInfoContextSyncManager.syncFragmentToActivity(fragment);
                        syncMessage = "Initial sync: Fragment -> Activity (vp Fragment has data)";
                    }
                    TrackLog.debug("TrackInfoContextSyncManager", syncMessage);
                }
                TrackDebugLogger.log(fragment, new StringBuilder("Registered sync end: ").append(activity.getClass().getSimpleName()).append(" <-> "), "TrackInfoContextSyncManager");
            } else {
                // Only a log line is produced here and no sync maps are touched; it reports the
                // activity pageId and whether the fragment has one.
                String failMessage;
                if (activityContext != null) {
                    TrackInfoContext fragmentContext = TrackInfoContextManager.getContext(fragment);
                    failMessage = "can't registerSync sync between Activity(" + activity.getClass().getSimpleName()
                            + ") and Fragment(" + fragment.getClass().getSimpleName() + "): activity (" + activityContext.getPageId()
                            + ");fragment (" + (fragmentContext != null && !StringUtils.isEmpty(fragmentContext.getPageId()) ? fragmentContext.getPageId() : null) + ");";
                } else {
                    failMessage = "can't registerSync sync between Activity(" + activity.getClass().getSimpleName()
                            + ") and Fragment(" + fragment.getClass().getSimpleName() + "): activityContext is null";
                }
                TrackLog.debug("TrackInfoContextSyncManager", failMessage);
            }
        }
        /**
         * 判断是否要加入stack
         * 栈模式为 SINGLE_REPLACE 且不在栈中时才入栈
         */
        if (!TrackInfoContextManager.consumePendingFlag(fragment) && TrackInfoContextManager.hasStackMode(fragment, TrackInfoContext.FragmentStackMode.SINGLE_REPLACE)) {
            // Reached only when consumePendingFlag returns false and the stack mode is
            // SINGLE_REPLACE; the isPageActive check stops repeated resumes from pushing duplicate
            // entries.
            if (!SimplePageStackManager.isPageActive(fragment)) {
                SimplePageStackManager.pushFragment(fragment);
            }
        }
        // 更新pageId
        PageIdResolver.updatePageId(fragment);
        /**
         * 更新页面状态为RESUMED
         */
        SimplePageStackManager.setPageState(fragment, SimplePageStackManager.PageState.RESUMED);
        // The container type shown here was set by updateContainerType in onFragmentStarted, which
        // runs before resume.
        TrackLog.debug("FragmentLifecycleTracker", fragment.getClass().getSimpleName() + " Started " + "我是如何被加载的: " + TrackInfoContextManager.getContainerType(fragment).name());
        /**
         * 处理Fragment返回导航跟踪
         * 当前置条件是 shouldSkipPage == true 才做
         */
        if (!SimplePageStackManager.shouldSkipPage(fragment)) {
            // The pushing, pageId update and RESUMED state above happen on every visible resume,
            // while back-navigation handling below is the only step gated.
            return;
        }
        TrackDebugLogger.log(fragment, new StringBuilder("handling fragment back navigation: "), "BackNavigationHandler");
        try {
            TrackInfoContext trackInfoContext = TrackInfoContextManager.getContext(fragment);
            if (trackInfoContext == null) {
                TrackLog.warn("BackNavigationHandler", "No context found for fragment: " + fragment.getClass().getSimpleName());
                return;
            }
            // The back-navigation flag is set and listeners notified before any pageIds are read
            // or a page view is sent.
            trackInfoContext.setBackNavigation(true);
            trackInfoContext.notifyChange();
            String fromPageId = trackInfoContext.getPageId();
            /**
             * 查找返回目标上下文
             * <p>从页面栈中获取返回目标页面的上下文
             */
            TrackInfoContext stackTargetContext = TrackInfoContextManager.getContextForStackEntry(SimplePageStackManager.getTopDestroyedPage());
            // The first candidate target is the context of the top destroyed page on the stack.
            TrackInfoContext targetContext = stackTargetContext;
            // EVERY_VISIBLE 策略下，栈中找不到时退回到标记的页面
            if (TrackInfoContextManager.hasBackPvStrategy(fragment, TrackInfoContext.FragmentBackPvStrategy.EVERY_VISIBLE)) {
                // With EVERY_VISIBLE, a missing stack target falls back to the marked page; other
                // strategies get no fallback.
                if (targetContext == null) {
                    targetContext = TrackInfoContextManager.getContextForStackEntry(SimplePageStackManager.getMarkedPage());
                }
            }
            if (StringUtils.isNull(targetContext)) {
                TrackLog.debug("BackNavigationHandler", "Back PV track no Destroy trackInfoContext for fragment: " + fragment.getClass().getSimpleName());
                return;
            }
            // Identity comparison: true only when the marked-page fallback supplied the target,
            // for example destroyed-page lookup null and marked page found, which then clears the
            // mark after sending.
            boolean isLastProcess = (targetContext != stackTargetContext);
            String toPageId = targetContext.getPageId();
            trackInfoContext.setBackFrom(toPageId);
            // Copies the target's last event gid so the back page view chains to the last event of
            // the page being left.
            trackInfoContext.setGidLastPagePvOrEventForPV(targetContext.getCurrentPageLastEventGid());
            // A context already reporting isLoaded gets no back page view, only a debug line.
            if (!trackInfoContext.isLoaded()) {
                BackNavigationHandler.sendBackNavigationTrack(fragment.getActivity(), fragment, fromPageId, toPageId);
                // 使用了标记页面作为返回目标时，发送后清除标记
                if (isLastProcess) {
                    SimplePageStackManager.clearMarkedPage();
                }
            } else {
                TrackLog.debug("BackNavigationHandler", "Back PV track disabled for fragment: " + fragment.getClass().getSimpleName());
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed, so the lifecycle dispatch to the
            // FragmentManager continues.
            TrackLog.error("BackNavigationHandler", "Error handling fragment back navigation: " + e.getMessage());
        }
    }

    /**
     * Fragment销毁时的清理
     * <p>取消Fragment与Activity的同步，更新页面栈并解绑上下文
     */
    public static void cleanupFragment(Fragment fragment, String msg) {
        // Untrackable fragments never had a context bound in onFragmentCreated, so there is
        // nothing to tear down.
        if (!PageIdResolver.isTrackable(fragment)) {
            return;
        }
        TrackDebugLogger.log(fragment, new StringBuilder("Fragment cleanup: "), "FragmentLifecycleTracker");
        /**
         * Dialog Fragment 关闭的时候通知当前的非Fragment页面返回
         */
        if (fragment instanceof androidx.fragment.app.DialogFragment) {
            boolean isDialogFragment = fragment instanceof androidx.fragment.app.DialogFragment;
            if (isDialogFragment && isDialogFragment) {
                TrackDebugLogger.log(fragment, new StringBuilder("handling dialog fragment back navigation: "), "BackNavigationHandler");
                try {
                    TrackInfoContext trackInfoContext = TrackInfoContextManager.getContext(fragment);
                    if (trackInfoContext == null) {
                        TrackLog.warn("BackNavigationHandler", "No context found for fragment: " + fragment.getClass().getSimpleName());
                    } else {
                        // Only when the current top context is a non-fragment page does it receive
                        // the back navigation, from its own pageId back to the dialog's pageId.
                        TrackInfoContext topContext = TrackInfoContextManager.getCurrentContext();
                        if (topContext != null && !topContext.getPageInfo().isFragment) {
                            topContext.setBackNavigation(true);
                            topContext.notifyChange();
                            String fromPageId = topContext.getPageId();
                            String toPageId = trackInfoContext.getPageId();
                            topContext.setBackFrom(toPageId);
                            // The top page inherits the dialog's last event gid, so its back page
                            // view links to what happened inside the dialog.
                            topContext.setGidLastPagePvOrEventForPV(trackInfoContext.getCurrentPageLastEventGid());
                            if (!topContext.isLoaded()) {
                                BackNavigationHandler.sendBackNavigationTrack(fragment.getActivity(), fragment, fromPageId, toPageId);
                            } else {
                                TrackLog.debug("BackNavigationHandler", "Back PV track disabled for activity after dialog fragment close");
                            }
                        }
                    }
                } catch (Exception e) {
                    TrackLog.error("BackNavigationHandler", "Error handling dialog fragment back navigation: " + e.getMessage());
                }
            }
        }
        try {
            String fragmentId = fragment.getClass().getSimpleName();
            /**
             * 移除Fragment与Activity的同步
             */
            TrackInfoContextSyncManager.unregisterAllSync(fragment);
            TrackLog.debug("FragmentLifecycleTracker", "Unregistered sync for Fragment: " + fragmentId);
            SimplePageStackManager.setPageState(fragment, SimplePageStackManager.PageState.DESTROYED);
            SimplePageStackManager.popPage(fragment);
            TrackInfoContextManager.unbindFragment(fragment);
            TrackLog.debug("FragmentLifecycleTracker", msg + ": " + fragmentId);
        } catch (Exception e) {
            String errorMessage = "Error cleaning up Fragment: " + fragment.getClass().getSimpleName();
            // Cleanup errors go to logcat with the full stack trace, but only when ERROR level is
            // enabled.
            if (TrackLog.isLoggable(TrackLog.LogLevel.ERROR)) {
                Log.e("TrackLib", TrackLog.formatMessage("FragmentLifecycleTracker", errorMessage), e);
            }
        }
    }

    /**
     * Looks up by the same hashCode key as registerActivity; non-FragmentActivity or
     * never-registered activities are a no-op.
     */
    public static void unregisterActivity(Activity activity) {
        if (activity instanceof FragmentActivity) {
            if (fragmentTrackers.containsKey(activity.hashCode())) {
                FragmentManager supportFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                FragmentLifecycleTracker lifecycleCallbacks = fragmentTrackers.get(activity.hashCode());
                if (!StringUtils.isNull(lifecycleCallbacks))
                    supportFragmentManager.unregisterFragmentLifecycleCallbacks(lifecycleCallbacks);

                TrackLog.debug("FragmentLifecycleTracker", "Fragment lifecycle tracker unregistered from Activity: " + activity.getClass().getSimpleName());
            }
        }
    }

    public static void handleFragmentPaused(Fragment fragment) {
        // The pageId is refreshed before the pause-or-destroy decision so the stack works with
        // current values.
        PageIdResolver.updatePageId(fragment);
        // A page is destroying when the fragment is being removed or the host is finishing, for
        // example a back press closing the activity makes isFinishing true.
        boolean pageDestroying = fragment.isRemoving() || ((fragment.getActivity() != null && fragment.getActivity().isFinishing()));
        boolean pageFinished = SimplePageStackManager.isPageFinished(fragment);
        if (!pageDestroying && !pageFinished) {
            SimplePageStackManager.setPageState(fragment, SimplePageStackManager.PageState.PAUSED);
        } else {
            // Destroying or already finished pages are marked preparing-destroy instead of PAUSED,
            // ahead of cleanupFragment on destroy.
            SimplePageStackManager.markPreparingDestroy(fragment);
            TrackDebugLogger.log(fragment, new StringBuilder("Fragment marked as preparing destroy: "), "FragmentLifecycleTracker");
        }
        // Unbinding runs in both branches.
        unbindFragment(fragment);
    }

    /**
     * 解绑Fragment
     * <p>处理Fragment解绑逻辑
     * <p>在SimplePageStackManager中更新状态
     */
    public static void unbindFragment(Fragment fragment) {
        TrackLog.debug("FragmentLifecycleTracker", "ready progressUnbind :" + fragment.getClass().getSimpleName());
        // When the pending flag is consumed, the fragment is only marked inactive and the
        // stack-mode handling below is skipped.
        if (TrackInfoContextManager.consumePendingFlag(fragment)) {
            SimplePageStackManager.markInactive(fragment);
            return;
        }
        TrackDebugLogger.log(fragment, new StringBuilder("fragment间切换, progressUnbind :"), "FragmentLifecycleTracker");
        // A SINGLE_REPLACE fragment leaves the stack on pause, while other modes are only marked
        // inactive rather than popped.
        if (TrackInfoContextManager.hasStackMode(fragment, TrackInfoContext.FragmentStackMode.SINGLE_REPLACE)) {
            SimplePageStackManager.popPage(fragment);
            TrackInfoContextManager.unsetNoPageIdActivity(fragment);
        } else {
            SimplePageStackManager.markInactive(fragment);
        }
    }

    @Override
    public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        super.onFragmentCreated(fm, f, savedInstanceState);
        // 判断是否需要跟踪
        if (!PageIdResolver.isTrackable(f)) {
            TrackLog.debug("FragmentLifecycleTracker", "Fragment "+ f.getClass().getSimpleName()+" dose not need track");
            return;
        }
        TrackDebugLogger.log(f, new StringBuilder("ready Fragment created: "), "FragmentLifecycleTracker");
        /**
         * 初始化Fragment的TrackInfoContext
         * <p>为每个Fragment创建独立的上下文
         */
        try {
            // 首先获取pageId
            String pageId = PageIdResolver.resolvePageId(f);
            // An empty pageId is logged but the context is still built and bound.
            if(pageId ==null || pageId.trim().isEmpty()) {
                TrackLog.debug("FragmentLifecycleTracker", "Fragment "+ f.getClass().getSimpleName()+" has empty pageId, but need track");
            }
            TrackInfoContext.TrackInfoContextBuilder builder = new TrackInfoContext.TrackInfoContextBuilder();
            // Each new context starts with back navigation set to true.
            builder.setPageInfo(PageKey.create(f)).setPageId(pageId).isBackNavigation(true);

            // 同步前一页面数据
            TrackInfoContext currentContext = TrackInfoContextManager.getCurrentContext();
            // Previous-page data is inherited only when some page is current; otherwise the new
            // context has none.
            if (currentContext != null) {
                String previousPage = currentContext.getPreviousPage();
                String lastPageEventGid = currentContext.getCurrentPageLastEventGid();
                // If the current page is a fragment or has a valid pageId, DialogFragments and
                // STACK mode keep the current page's values, and SINGLE_REPLACE over a fragment
                // reads from the new fragment's host activity context instead.
                if (currentContext.getPageInfo().isFragment || currentContext.hasValidPageId()) {
                    if (f instanceof androidx.fragment.app.DialogFragment) {
                        // DialogFragment 不切换数据
                    } else if (TrackInfoContextManager.hasStackMode(f, TrackInfoContext.FragmentStackMode.SINGLE_REPLACE)) {
                        // 当前页面是Fragment时，取所在Activity的前一页面数据
                        if (currentContext.getPageInfo().isFragment) {
                            TrackInfoContext context = TrackInfoContextManager.getContext(f.getActivity());
                            if (context != null) {
                                previousPage = context.getPreviousPage();
                                lastPageEventGid = context.getGidLastPagePvOrEventForPV();
                            }
                        }
                    } else if (TrackInfoContextManager.hasStackMode(f, TrackInfoContext.FragmentStackMode.STACK)){
                        // stack - 不需要额外处理
                    }
                } else {
                    // When the current page is an activity without a valid pageId, its page-view
                    // or event gid is used in place of its last event gid.
                    lastPageEventGid = currentContext.getGidLastPagePvOrEventForPV();
                }
                // Both values are set together only when a gid exists, so an empty gid leaves
                // previousPage unset as well.
                if (!StringUtils.isEmpty(lastPageEventGid)) {
                    builder.setPreviousPage(previousPage);
                    builder.setGidLastPagePvOrEventForPV(lastPageEventGid);
                }
            }
            // PageKey.create may yield no page info, in which case this throws and the catch below
            // logs it, so no context is bound.
            if (builder.pageInfo == null) {
                throw new IllegalArgumentException("when build TrackInfoContext ,the pageInfo is null,please use bindContainer()");
            }
            TrackInfoContext trackInfoContext = new TrackInfoContext(builder);
            /**
             * 将TrackInfoContext绑定到Fragment
             */
            TrackInfoContextManager.bindFragment(f, trackInfoContext);
            /**
             * 将Fragment加入页面栈
             */
            SimplePageStackManager.pushFragment(f);
            TrackLog.debug("FragmentLifecycleTracker", "Created TrackInfoContext for Fragment: " + f.getClass().getSimpleName() + ", pageId: " + pageId);
        } catch (Exception e) {
            // The exception is appended to the message rather than logged with its stack trace.
            TrackLog.error("FragmentLifecycleTracker", "Error creating TrackInfoContext for Fragment: " + f.getClass().getSimpleName() + e);
        }
    }

    @Override
    public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
        super.onFragmentDestroyed(fm, f);
        String msg = "Fragment destroyed and context cleared";
        // All destroy handling goes through cleanupFragment, which bails out for untrackable
        // fragments.
        cleanupFragment(f, msg);
    }

    @Override
    public void onFragmentPaused(FragmentManager fm, Fragment f) {
        super.onFragmentPaused(fm, f);
        // This log is written before the trackable check, so it appears for every fragment.
        TrackLog.debug("FragmentLifecycleTracker", "ready Fragment paused: " + f.getClass().getSimpleName() + ", visible: " + FragmentVisibilityUtils.isVisible(f) + ", isAppInForeground: " + AppLifecycleManager.isForeground + ", brotherCount: " + FragmentContainerHelper.getBrotherCount(f));
        if (!PageIdResolver.isTrackable(f)) {
            return;
        }
        handleFragmentPaused(f);
        // The pageDestroying value in this log is read from isPageFinished after
        // handleFragmentPaused has run.
        TrackLog.debug("FragmentLifecycleTracker", "Fragment paused: " + f.getClass().getSimpleName() + ", pageDestroying: " + SimplePageStackManager.isPageFinished(f) + ", isDialogFragment: " + (f instanceof androidx.fragment.app.DialogFragment));
    }

    @Override
    public void onFragmentResumed(FragmentManager fm, Fragment f) {
        super.onFragmentResumed(fm, f);
        TrackLog.debug("FragmentLifecycleTracker", "ready Fragment resumed: " + f.getClass().getSimpleName() + ", visible: " + FragmentVisibilityUtils.isVisible(f) + ", isAppInForeground: " + AppLifecycleManager.isForeground + ", brotherCount: " + FragmentContainerHelper.getBrotherCount(f));
        // A fragment that is untrackable or not visible never reaches trackFragmentResumed.
        if (!PageIdResolver.isTrackable(f) || !FragmentVisibilityUtils.isVisible(f)) {
            // 不可见的Fragment需要从栈中移除并取消同步
            if (!FragmentVisibilityUtils.isVisible(f)) {
                SimplePageStackManager.popPage(f);
                TrackInfoContextSyncManager.unregisterAllSync(f);
                TrackLog.debug("FragmentLifecycleTracker", "Fragment " + f.getClass().getSimpleName() + " is not visible, don't need track. The error is displayed here and the stack may need to be temporarily removed.");
            }
            return;
        }
        trackFragmentResumed(f);
        /**
         * 记录Fragment恢复日志
         */
        TrackInfoContext context = TrackInfoContextManager.getContext(f);
        // Visibility is checked again here only for the log line.
        TrackLog.debug("FragmentLifecycleTracker", "Fragment resumed: " + f.getClass().getSimpleName() + ", visible: " + FragmentVisibilityUtils.isVisible(f) + ", TrackInfoContext: " + (context != null ? context.toString() : "null"));
    }

    @Override
    public void onFragmentStarted(FragmentManager fm, Fragment f) {
        super.onFragmentStarted(fm, f);
        if (!PageIdResolver.isTrackable(f)) {
            return;
        }
        TrackLog.debug("FragmentLifecycleTracker", "ready Fragment started: " + f.getClass().getSimpleName());
        // The container type must be set here, before resume, because trackFragmentResumed uses it
        // to choose the sync direction.
        TrackInfoContextManager.updateContainerType(f);
        /**
         * 记录Fragment所在容器中的兄弟Fragment数量（包括自己），用于调试
         */
        int brotherCount = FragmentContainerHelper.getBrotherCount(f);
        TrackLog.debug("FragmentLifecycleTracker",
                "FragmentAnalysis Started " + "我的容器里有 " + brotherCount +
                        " 个兄弟姐妹 (包括我)");
    }

    @Override
    public void onFragmentStopped(FragmentManager fm, Fragment f) {
        super.onFragmentStopped(fm, f);
        if (!PageIdResolver.isTrackable(f)) {
            return;
        }
        // Stopping has no stack or context effect and is only logged.
        TrackDebugLogger.log(f, new StringBuilder("Fragment stopped: "), "FragmentLifecycleTracker");
    }

    @Override
    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
        super.onFragmentViewCreated(fm, f, v, savedInstanceState);
        if (!PageIdResolver.isTrackable(f)) {
            return;
        }
        // View creation is only logged; contexts are built earlier, in onFragmentCreated.
        TrackDebugLogger.log(f, new StringBuilder("ready Fragment view created: "), "FragmentLifecycleTracker");
    }
}
