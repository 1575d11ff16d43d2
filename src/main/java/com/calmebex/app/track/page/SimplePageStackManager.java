/*
 * Tracks open activities and fragments in a static stack of PageInfo entries, newest on top, each
 * keyed by a PageKey and carrying a PageState. The push methods either add a new entry or, when a
 * live matching entry already exists, drop every entry above it; popPage removes the newest
 * matching entry. Lifecycle callers move entries between states through setPageState and
 * markPreparingDestroy, and the query methods read the stack together with one shared
 * markedInactivePage. The mark is set only by markInactive, and it is cleared when its entry is
 * removed or its page resumes or prepares to be destroyed.
 */
package com.calmebex.app.track.page;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.albedor.PageKey;

import com.calmebex.app.track.ext.TrackInfoContext;
import com.calmebex.app.track.ext.TrackInfoContextManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import lib.core.utils.StringUtils;

import track.log.TrackLog;

/**
 * 极简页面栈管理器，用于追踪页面生命周期。
 */
public class SimplePageStackManager {

    // 使用 Stack 来维护页面的"后进先出"（LIFO）顺序
    private static final Stack<PageInfo> pageStack = new Stack<>();
    /**
     * At most one page is marked at a time. It is compared by identity when entries are removed,
     * and by holder.matches in setPageState and shouldSkipPage.
     */
    private static PageInfo markedInactivePage =null;
    // 清除标记的页面
    public static void clearMarkedPage() {
        markedInactivePage = null;
    }
    /**
     * 用于表示栈中单个页面信息的内部类。
     */
    public static class PageInfo {
        public final PageKey holder;
        /**
         * Volatile, so that reads outside the lock in setPageState see the latest state.
         */
        public volatile PageState state;
        public PageInfo( Object pageObject ) {
            this.holder = PageKey.create( pageObject );
            this.state = PageState.CREATED;
            System.currentTimeMillis();
        }

        /**
         * 判断页面是否已销毁或准备销毁。
         */
        public boolean isDestroyed() {
            // A page that is only preparing to be destroyed already counts as gone for push
            // matching, isPageActive and the top-of-stack queries.
            return state == PageState.DESTROYED || state == PageState.PREPARING_DESTROY;
        }

        @Override
        public String toString() {
            return holder.toString() + " (" + state + ")";
        }
    }

    /**
     * 页面状态枚举，定义了页面生命周期中的各个状态。
     */
    public enum PageState {
        /**
         * 页面已创建
         */
        CREATED,

        /**
         * 页面已恢复
         */
        RESUMED,

        /**
         * 页面已暂停
         */
        PAUSED,

        /**
         * 准备销毁状态：标记为准备销毁但尚未真正销毁。判断isDestroyed（）依赖此状态
         */
        PREPARING_DESTROY,

       /**
        * 页面已销毁
         */
        DESTROYED
    }

    /**
     * 将 Activity 推入页面栈
     */
    public static void pushActivity( Activity activity ) {
        if (activity == null) {
            return;
        }

        boolean isExisting = false;
        // The scan runs from the top, so the newest live entry for this activity wins. Destroyed
        // matches are ignored, so a recreated instance gets a new entry.
        for (int i = pageStack.size() - 1; i >= 0; i--) {
            PageInfo entry = pageStack.get( i );
            if (entry.holder.matches( activity ) && !entry.isDestroyed()) {
                isExisting = true;

                // Removing from the top down keeps index i valid. For example, pushing A onto [A,
                // B, C] while A is live removes C, then B, and leaves [A].
                for (int j = pageStack.size() - 1; j > i; j--) {
                    if (pageStack.remove( j ) == markedInactivePage) {
                        markedInactivePage = null;
                    }
                }

                TrackLog.debug( "SimplePageStackManager", "Back to existing Activity instance: " + entry.holder + ", removed pages after index " + i );
                break;
            }
        }

        // Only when no live entry matches is a new CREATED entry pushed.
        if (!isExisting) {
            PageInfo pageInfo = new PageInfo( activity );
            pageStack.push( pageInfo );
            TrackLog.debug( "SimplePageStackManager", "Activity pushed to stack: " + pageInfo + ", stack size: " + pageStack.size() );
        }

    }

    /**
     * 将 Fragment 推入页面栈
     */
    public static void pushFragment( Fragment fragment ) {
        if (fragment == null) {
            return;
        }

        boolean isExisting = false;
        for (int i = pageStack.size() - 1; i >= 0; i--) {
            PageInfo entry = pageStack.get( i );
            if (entry.holder.matches( fragment ) && !entry.isDestroyed()) {
                isExisting = true;

                // This truncates the stack the same way as pushActivity.
                for (int j = pageStack.size() - 1; j > i; j--) {
                    pageStack.remove( j );
                }

                TrackLog.debug( "SimplePageStackManager", "Back to existing Fragment instance: " + entry.holder + ", removed pages after index " + i );
                break;
            }
        }

        if (!isExisting) {
            PageInfo pageInfo = new PageInfo( fragment );
            pageStack.push( pageInfo );
            TrackLog.debug( "SimplePageStackManager", "Fragment pushed to stack: " + pageInfo + ", stack size: " + pageStack.size() );
        }

    }

    /**
     * 从页面栈中弹出指定的页面
     */
    public static void popPage( Object pageObject ) {
        if (pageStack.isEmpty() || pageObject == null) {
            return;
        }

        // Only the newest matching entry is removed, whatever its state, and the entries above it
        // stay in place.
        for (int i = pageStack.size() - 1; i >= 0; i--) {
            PageInfo entry = pageStack.get( i );
            if (entry.holder.matches( pageObject )) {
                // 若移除的是被标记的页面，则清除标记
                PageInfo removedPage = pageStack.remove( i );
                if (markedInactivePage == removedPage) {
                    markedInactivePage = null;
                }
                TrackLog.debug( "SimplePageStackManager", "Page popped from stack: " + removedPage + ", stack size: " + pageStack.size() );
                break;
            }
        }

    }

    /**
     * 安全方法：查找与给定 key 对应的 PageInfo 对象
     */
    private static PageInfo findPage( Object pageObject ) {
        // A null key or an empty stack yields null.
        if (pageObject == null || pageStack.isEmpty()) {
            return null;
        }

        // Iterates from the top, so this returns the newest matching entry, like the push and
        // pop scans.
        for (int i = pageStack.size() - 1; i >= 0; i--) {
            PageInfo entry = pageStack.get( i );
            if (entry.holder.matches( pageObject )) {
                return entry;
            }
        }
        return null;
    }

    /**
     * 检查指定的页面是否处于活跃状态
     */
    public static boolean isPageActive( Object pageObject ) {
        PageInfo pageInfo = findPage( pageObject );
        // Untracked pages count as inactive, and so do pages that are destroyed or preparing to be
        // destroyed.
        return pageInfo != null && !pageInfo.isDestroyed();
    }

    /**
     * 检查指定的页面是否已完成（非活跃状态）
     */
    public static boolean isPageFinished( Object pageObject ) {
        // Null and untracked pages count as finished.
        if (pageObject == null) {
            return true;
        }

        PageInfo pageInfo = findPage( pageObject );
        if (pageInfo == null) {
            return true;
        }

        boolean finished = pageInfo.isDestroyed();
        // A live fragment takes on its host activity's status, so it is finished if its activity
        // is preparing to be destroyed. A detached fragment keeps false. The recursion is one
        // level deep, because the activity is not a Fragment.
        if (!finished && pageObject instanceof Fragment) {
            Fragment fragment = (Fragment) pageObject;
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                finished = isPageFinished( activity );
            }
        }

        return finished;
    }

    /**
     * 获取栈顶页面信息，仅当页面已销毁时
     */
    public static PageInfo getTopPageIfDestroyed() {
        if (pageStack.isEmpty()) {
            return null;
        }
        // Only the very top entry is checked, so a destroyed entry lower in the stack gives null.
        PageInfo top = pageStack.peek();
        return top.isDestroyed() ? top : null;
    }

    /**
     * 判断是否应该跳过页面
     */
    public static boolean shouldSkipPage( Object pageObject ) {
        if (pageObject == null) {
            return false;
        }

        // Any page is skipped while the top entry is destroyed or preparing to be destroyed.
        PageInfo top = getTopPageIfDestroyed();
        if (!StringUtils.isEmpty( top ) && top.isDestroyed()) {
            return true;
        }


        // Next, the destroyed entry nearest the top is checked. If it is a fragment whose context
        // uses STACK mode, the page is skipped.
        PageInfo topDestroyed= SimplePageStackManager.getTopDestroyedPage();
        if (!StringUtils.isEmpty( topDestroyed ) && topDestroyed.holder.isFragment) {
            TrackInfoContext context= TrackInfoContextManager.findContextByPageInfo( topDestroyed.holder );
            if ( context!=null &&   context.fragmentStackMode== TrackInfoContext.FragmentStackMode.STACK ){
                return true;
            }
        }

        // Fragments are skipped unless their back strategy is EVERY_VISIBLE. In that case they are
        // skipped only while a different page is marked. For example, if F1 is marked, F2 is
        // skipped and F1 is not, and with no mark neither is skipped. Activities that reach this
        // point are not skipped.
        if (pageObject instanceof Fragment) {
            if (TrackInfoContextManager.hasBackPvStrategy( pageObject, TrackInfoContext.FragmentBackPvStrategy.EVERY_VISIBLE )) {
                return markedInactivePage!=null&&!markedInactivePage.holder.matches( pageObject );
            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取栈顶页面信息，仅当页面未销毁时
     */
    public static PageInfo getTopPageNoDestroy() {
        if (pageStack.isEmpty()) {
            return null;
        }

        PageInfo pageInfo = null;
        // This finds the newest entry that is neither destroyed nor preparing to be destroyed.
        for (int i = pageStack.size() - 1; i >= 0; i--) {
            PageInfo entry = pageStack.get( i );
            if (!entry.isDestroyed()) {
                pageInfo = entry;
                break;
            }
        }

        if (pageInfo != null) {
            boolean isFragment = pageInfo.holder.isFragment;
            boolean isActivity = !isFragment;

            if (isActivity) {
                TrackLog.debug( "SimplePageStackManager", "getTopPageNoDestroy activity: " + pageInfo );
                return pageInfo;
            } else {
                // For a fragment, its context decides the result. In SINGLE_REPLACE mode the
                // fragment itself is returned.
                TrackInfoContext context = TrackInfoContextManager.getContextForStackEntry( pageInfo );

                if (TrackInfoContextManager.hasStackMode( context, TrackInfoContext.FragmentStackMode.SINGLE_REPLACE )) {
                    TrackLog.debug( "SimplePageStackManager", "getTopPageNoDestroy fragment SINGLE_REPLACE: " + pageInfo );
                    return pageInfo;
                } else {
                    // Otherwise the fragments that share this fragment's parent key are scanned
                    // from the bottom, and the first one that is RESUMED is returned. If none is
                    // resumed, the marked page is returned, and that may be null.
                    List<PageInfo> childPages = getChildPages( pageInfo );

                    if (!childPages.isEmpty()) {
                        for (PageInfo childEntry : childPages) {
                            if (childEntry.state == PageState.RESUMED) {
                                TrackLog.debug( "SimplePageStackManager", "getTopPageNoDestroy active fragment STACK: " + markedInactivePage );
                                return childEntry;
                            }
                        }
                        PageInfo returnEntry = getMarkedPage();
                        TrackLog.debug( "SimplePageStackManager", "getTopPageNoDestroy fragment STACK: " + returnEntry );
                        return returnEntry;
                    } else {
                        TrackLog.warn( "SimplePageStackManager", "getTopPageNoDestroy fragment STACK but no child: " + pageInfo );
                        // With no siblings found, the fragment itself is returned.
                        return pageInfo;
                    }
                }
            }
        } else {
            TrackLog.error( "SimplePageStackManager", "getTopPageNoDestroy but not find" );
            return null;
        }
    }

    /**
     * 将目标页面标记为非活跃
     */
    public static void markInactive( Object pageObject ) {
        if (pageObject == null) {
            return;
        }

        // Untracked pages and pages that are destroyed or preparing to be destroyed are never
        // marked.
        PageInfo page = findPage( pageObject );
        if (page == null || page.isDestroyed()) {
            TrackLog.debug( "SimplePageStackManager", "Marked inactive: " + page + "or is Destroyed" );
            return;
        }

        // Only STACK-mode fragments are marked, and each new mark replaces the previous one.
        // Activities are only logged.
        if (pageObject instanceof Fragment) {
            // 只有 STACK 模式的 Fragment 才会被标记
            if (!TrackInfoContextManager.hasStackMode( pageObject, TrackInfoContext.FragmentStackMode.STACK )) {
                return;
            } else {
                markedInactivePage = page;
                TrackLog.debug( "SimplePageStackManager", "Marked inactive: " + page );
            }
        } else {
            TrackLog.debug( "SimplePageStackManager", "Marked inactive: " + page + "not fragment" );
        }

    }

    /**
     * 获取标记为非活跃的页面
     */
    public static PageInfo getMarkedPage() {
        return markedInactivePage;
    }

    /**
     * 获取栈中最靠近栈顶的已销毁页面
     */
    public static PageInfo getTopDestroyedPage() {
        if (pageStack.isEmpty()) {
            return null;
        }

        // This returns the entry nearest the top that is destroyed or preparing to be destroyed,
        // or null if there is none.
        for (int i = pageStack.size() - 1; i >= 0; i--) {
            PageInfo entry = pageStack.get( i );
            if (entry.isDestroyed()) {
                return entry;
            }
        }

        return null;
    }

    /**
     * 设置页面状态
     */
    public static void setPageState( Object name, PageState state ) {
        // Untracked pages are ignored, and only the newest matching entry changes.
        PageInfo entry = findPage( name );
        if (entry == null) {
            return;
        }

        // The lock on the entry makes the compare, set and log one step for concurrent callers
        // that update the same entry.
        synchronized (entry) {
            if (entry.state != state) {
                entry.state = state;
                System.currentTimeMillis();
                TrackLog.debug( "SimplePageStackManager", "Page state changed: " + entry + " -> " + state );
            }
        }

        String pageName = entry.holder.isFragment ? entry.holder.fragmentName : entry.holder.activityName;
        TrackLog.debug( "SimplePageStackManager", "Updated page state: " + pageName + " -> " + state );
        // A page that resumes or starts being destroyed can no longer stay marked as inactive, so
        // its mark is cleared.
        if (state == PageState.RESUMED || state == PageState.PREPARING_DESTROY) {
            if (markedInactivePage!=null&&markedInactivePage.holder.matches( name )) {
                markedInactivePage =null;
            }
        }

    }

    /**
     * 标记页面准备销毁
     */
    public static void markPreparingDestroy( Object pageObject ) {
        // From this point isDestroyed returns true for the page, and any mark on it is cleared.
        setPageState( pageObject, PageState.PREPARING_DESTROY );
    }

    /**
     * 获取 Activity 的所有子页面
     */
    public static List<PageInfo> getChildPagesOfActivity( Activity activity ) {
        // An untracked activity yields an empty list.
        PageInfo parentPage = findPage( activity );
        return getChildPages( parentPage );
    }

    /**
     * 获取父页面的所有子页面
     */
    public static List<PageInfo> getChildPages( PageInfo parentPage ) {
        // Each call returns a new list, in bottom-to-top stack order.
        List<PageInfo> childPages = new ArrayList<>();
        if (parentPage == null) {
            return childPages;
        }
        PageKey key;

        key = parentPage.holder;
        // For a fragment, its parent key is used, so the result holds that fragment's siblings,
        // including itself, rather than its own children.
        if (key.isFragment) {
            key = key.parent;
        }

        for (int i = 0; i < pageStack.size(); i++) {
            PageInfo entry = pageStack.get( i );

            PageKey pageKey = entry.holder;
            PageKey parent = pageKey.parent;

            // Only fragment entries whose non-empty parent key equals the chosen key are added.
            if (pageKey.isFragment && !StringUtils.isEmpty( parent ) && parent.equals( key )) {
                childPages.add( entry );
            }

        }

        return childPages;
    }

}
