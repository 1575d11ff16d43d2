/*
 * Keeps tracking state in step with each activity by listening to the application's activity
 * lifecycle callbacks. On creation it builds a TrackInfoContext linked to the page that was
 * current before, binds it to the activity, registers the activity with FragmentLifecycleTracker
 * and pushes it onto SimplePageStackManager. Resume and pause refresh the page ID, the pending
 * mark and the page state; a resume can also send a back-navigation track through
 * BackNavigationHandler. Destruction undoes the creation steps, so both callbacks must run for the
 * shared context and stack registries to stay consistent.
 */
package app.track.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.albedor.PageIdResolver;
import app.albedor.PageKey;

import com.calmebex.app.track.ext.TrackInfoContext;
import com.calmebex.app.track.ext.TrackInfoContextManager;
import com.calmebex.app.track.page.SimplePageStackManager;

import lib.core.utils.StringUtils;

import track.log.TrackLog;

import java.util.List;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks{

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // This is read before the new context is bound, so it still describes the previous page
        // and supplies previousPage and the last event gid.
        TrackInfoContext last = TrackInfoContextManager.getCurrentContext();
        try {
            // 获取页面ID
            String pageId = PageIdResolver.resolvePageId(activity);
            // 构建上下文
            TrackInfoContext.TrackInfoContextBuilder builder = new TrackInfoContext.TrackInfoContextBuilder();
            // 设置页面基本信息
            builder.pageInfo = PageKey.create(activity);
            builder.pageId = pageId;
            builder.backNavigation = true;
            if (!StringUtils.isNull(last)){
                PageKey lastPage = last.pageInfo;
                // For example, if the last page was a fragment, its fragment name is used;
                // otherwise its activity name is used.
                builder.previousPage = lastPage.isFragment ? lastPage.fragmentName:lastPage.activityName;
                builder.setGidLastPagePvOrEventForPV(last.currentPageLastEventGid);
            }
            // Any exception from here, including this one, is caught below. The activity is then
            // left with no bound context and is not registered or pushed.
            if (builder.pageInfo == null) {
                throw new IllegalArgumentException("when build TrackInfoContext ,the pageInfo is null,please use bindContainer()");
            }
            TrackInfoContext context = new TrackInfoContext(builder);
            
            // 绑定到Activity
            TrackInfoContextManager.bindActivity(activity, context);
            // Binding comes before fragment registration and the stack push. A failure in an
            // earlier step skips every later one.
            FragmentLifecycleTracker.registerActivity(activity);
            // 注册页面记录
            SimplePageStackManager.pushActivity(activity);
            
            TrackLog.debug("ActivityLifecycleTracker","Activity created: " + activity.getClass().getSimpleName() + ", pageId: " + pageId );
            
        } catch (Exception e) {
            TrackLog.error("ActivityLifecycleTracker","Error creating TrackInfoContext for Activity: " + activity.getClass().getSimpleName()+e);
        }
    }
    
    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        TrackLog.debug("ActivityLifecycleTracker", "Activity start: " + activity.getClass().getSimpleName());
    }
    
    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        TrackLog.debug("ActivityLifecycleTracker", "ready Activity resumed : " + activity.getClass().getSimpleName());
        // 更新页面ID
        PageIdResolver.updatePageId(activity);
        
        // 注册可见页面
        SimplePageStackManager.setPageState(activity, SimplePageStackManager.PageState.RESUMED);
        // Both resume and pause mark the activity pending after refreshing its page ID.
        TrackInfoContextManager.markActivityPending(activity);
        
        // Back-navigation handling runs only for FragmentActivity instances for which
        // shouldSkipPage returns true. A plain Activity goes straight to the final log.
        if (SimplePageStackManager.shouldSkipPage(activity) && activity instanceof FragmentActivity){
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            TrackLog.debug("BackNavigationHandler","handling activity back navigation: " + fragmentActivity.getClass().getSimpleName());
            
            try {
                
                // 1. 尝试从 Activity 自身获取上下文
                TrackInfoContext activityContext = TrackInfoContextManager.getContext(fragmentActivity);

                List<SimplePageStackManager.PageInfo> pageInfoList = SimplePageStackManager.getChildPagesOfActivity(fragmentActivity);

                // When the activity has child pages and uses SINGLE_REPLACE mode, the global
                // current context replaces the activity's own, since the active child page holds
                // the context.
                if (!pageInfoList.isEmpty() && TrackInfoContextManager.hasStackMode(fragmentActivity, TrackInfoContext.FragmentStackMode.SINGLE_REPLACE)){
                    //活动还是单栈
                    activityContext = TrackInfoContextManager.getCurrentContext();
                }
                
                // A missing context only produces a warning; nothing is marked or sent.
                if (activityContext == null) {
                    TrackLog.warn("BackNavigationHandler","No context found for activity: " + fragmentActivity.getClass().getSimpleName());
                } else {
                    // 标记返回导航
                    activityContext.backNavigation = true;
                    activityContext.notifyChange();
                    String currentPageId = activityContext.pageId;

                    // 获取来源页面ID和样式
                    TrackInfoContext preInfoContext = TrackInfoContextManager.getContextForStackEntry(SimplePageStackManager.getTopPageIfDestroyed());
                    if (!StringUtils.isNull(preInfoContext)){
                        String backFromPageId = preInfoContext.pageId;
                        
                        activityContext.setBackFrom(backFromPageId);
                        activityContext.setGidLastPagePvOrEventForPV(preInfoContext.currentPageLastEventGid);
                        
                        // Loaded contexts never send a back track. Unloaded ones send it unless
                        // the activity has child pages in STACK mode, where that branch is left
                        // empty.
                        if (activityContext.loaded) {
                            TrackLog.debug("BackNavigationHandler","Back PV track disabled for activity: " + fragmentActivity.getClass().getSimpleName());
                        }else {
                            if (!pageInfoList.isEmpty() && TrackInfoContextManager.hasStackMode(fragmentActivity, TrackInfoContext.FragmentStackMode.STACK)){
                                //带Fragment的多栈不统计子 fragment,
                            }else {
                                // A null fragment makes the handler attach the event to the
                                // activity itself.
                                BackNavigationHandler.sendBackNavigationTrack(fragmentActivity, null,currentPageId, backFromPageId);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                TrackLog.error("BackNavigationHandler","Error handling activity back navigation: " + e.getMessage());
            }
        }
        
        // The context is read again after the back-navigation updates, so the log shows its final
        // state for this resume.
        TrackInfoContext context = TrackInfoContextManager.getContext(activity);
        TrackLog.debug("ActivityLifecycleTracker", "Activity resumed: " + activity.getClass().getSimpleName()+", TrackInfoContext: " + (context != null ? context.toString() : "null"));
    }
    
    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        TrackLog.debug("ActivityLifecycleTracker", "ready Activity Paused : " + activity.getClass().getSimpleName());
        
        // The finishing flag decides which stack update runs below.
        boolean isFinishing = activity.isFinishing();
        PageIdResolver.updatePageId(activity);
        
        // 标记将要切换
        TrackInfoContextManager.markActivityPending(activity);
        // A finishing activity is marked as preparing to be destroyed instead of being set to
        // PAUSED.
        if (isFinishing) {
            // 标记准备销毁
            SimplePageStackManager.markPreparingDestroy(activity);
            TrackLog.debug("ActivityLifecycleTracker","Activity marked as preparing destroy: " + activity.getClass().getSimpleName());
        }else {
            SimplePageStackManager.setPageState(activity, SimplePageStackManager.PageState.PAUSED);
        }
        
        TrackLog.debug("ActivityLifecycleTracker", "Activity paused: " + activity.getClass().getSimpleName()+";isFinish=" + isFinishing);
    }
    
    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        TrackLog.debug("ActivityLifecycleTracker", "Activity stop: " + activity.getClass().getSimpleName()+";isFinish=" + activity.isFinishing());
    }
    
    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // 在 Activity 销毁时，清理 Fragment 和页面上下文
        try {
            // Fragments are cleaned first, then the page is marked DESTROYED, unregistered,
            // unbound and popped. An exception at any step skips the remaining ones and is only
            // logged.
            cleanupFragments(activity);
            SimplePageStackManager.setPageState(activity, SimplePageStackManager.PageState.DESTROYED);
            FragmentLifecycleTracker.unregisterActivity(activity);
            TrackInfoContextManager.unbindActivity(activity);
            SimplePageStackManager.popPage(activity);
            TrackLog.debug("ActivityLifecycleTracker","Activity destroyed and cleaned: " + activity.getClass().getSimpleName());
        } catch (Exception e) {
            TrackLog.error("ActivityLifecycleTracker","Error cleaning up Activity: " + activity.getClass().getSimpleName()+e);
        }
    }
    
    /**
     * This does nothing for activities that are not FragmentActivity. Each non-null fragment from
     * the support manager is handed to FragmentLifecycleTracker, and errors are caught here rather
     * than passed on to onActivityDestroyed.
     */
    public final void cleanupFragments(Activity activity) {
        try {
            // 如果是 FragmentActivity，清理所有 Fragment
            if (activity instanceof FragmentActivity) {
                List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
                
                // A null or empty list skips both the log and the loop.
                if (fragments != null && !fragments.isEmpty()) {
                    TrackLog.debug("ActivityLifecycleTracker","Cleaning up " + fragments.size() + " fragments in Activity: " + activity.getClass().getSimpleName());
                    
                    for (Fragment fragment : fragments) {
                        if (fragment != null) {
                            FragmentLifecycleTracker.cleanupFragment(fragment, "Fragment cleaned up in Activity destroy");
                        }
                    }
                }
            }
        } catch (Exception e) {
            String message = "Error cleaning up fragments in Activity: " + activity.getClass().getSimpleName();
            // Log.e is called directly with the throwable so the stack trace is kept, and only
            // when TrackLog allows the ERROR level.
            if (TrackLog.isLoggable(TrackLog.LogLevel.ERROR)) {
                Log.e("TrackLib", TrackLog.formatMessage("ActivityLifecycleTracker", message), e);
            }
        }
    }

}
