package com.calmebex.app.track.ext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.albedor.PageKey;
import app.track.lifecycle.FragmentContainerHelper;
import lib.core.utils.StringUtils;

/**
 * Tracking state of one page (an activity or a fragment): its page id, where it was entered from,
 * and the gid of the last event sent before it. Listeners hear of every change, so a fragment and
 * its host activity can keep the same values.
 */
public class TrackInfoContext {

    /**
     * How the fragments of a container enter the page stack: SINGLE_REPLACE keeps only the visible
     * one, STACK keeps all of them.
     */
    public enum FragmentStackMode {
        SINGLE_REPLACE,
        STACK
    }

    /**
     * When a fragment that becomes visible again sends a back page view: ON_BACK only when a page
     * above it was closed, EVERY_VISIBLE each time it is shown again.
     */
    public enum FragmentBackPvStrategy {
        ON_BACK,
        EVERY_VISIBLE
    }

    public interface ChangeListener {
        void onChange(TrackInfoContext context);
    }

    public static class TrackInfoContextBuilder {
        public PageKey pageInfo;
        public String pageId;
        public boolean backNavigation;
        public String previousPage;
        private String gidLastPagePvOrEventForPV;

        public TrackInfoContextBuilder setPageInfo(PageKey pageInfo) {
            this.pageInfo = pageInfo;
            return this;
        }

        public TrackInfoContextBuilder setPageId(String pageId) {
            this.pageId = pageId;
            return this;
        }

        public TrackInfoContextBuilder isBackNavigation(boolean backNavigation) {
            this.backNavigation = backNavigation;
            return this;
        }

        public TrackInfoContextBuilder setPreviousPage(String previousPage) {
            this.previousPage = previousPage;
            return this;
        }

        public TrackInfoContextBuilder setGidLastPagePvOrEventForPV(String gid) {
            this.gidLastPagePvOrEventForPV = gid;
            return this;
        }
    }

    public final PageKey pageInfo;
    public String pageId;
    public boolean backNavigation;
    public boolean loaded;
    public String previousPage;
    public String currentPageLastEventGid;
    public FragmentStackMode fragmentStackMode = FragmentStackMode.SINGLE_REPLACE;
    public FragmentBackPvStrategy backPvStrategy = FragmentBackPvStrategy.ON_BACK;
    public FragmentContainerHelper.ContainerType containerType = FragmentContainerHelper.ContainerType.NONE;
    private String gidLastPagePvOrEventForPV;
    private String backFrom;
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();

    public TrackInfoContext(TrackInfoContextBuilder builder) {
        pageInfo = builder.pageInfo;
        pageId = builder.pageId;
        backNavigation = builder.backNavigation;
        previousPage = builder.previousPage;
        gidLastPagePvOrEventForPV = builder.gidLastPagePvOrEventForPV;
    }

    public String getPageId() {
        return pageId;
    }

    public PageKey getPageInfo() {
        return pageInfo;
    }

    public String getPreviousPage() {
        return previousPage;
    }

    public String getCurrentPageLastEventGid() {
        return currentPageLastEventGid;
    }

    public String getGidLastPagePvOrEventForPV() {
        return gidLastPagePvOrEventForPV;
    }

    public void setGidLastPagePvOrEventForPV(String gid) {
        gidLastPagePvOrEventForPV = gid;
    }

    public String getBackFrom() {
        return backFrom;
    }

    public void setBackFrom(String backFrom) {
        this.backFrom = backFrom;
    }

    public void setBackNavigation(boolean backNavigation) {
        this.backNavigation = backNavigation;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Empty and "0" mean the page has no id of its own (yet).
     */
    public boolean hasValidPageId() {
        return !StringUtils.isEmpty(pageId) && !"0".equals(pageId);
    }

    public void addChangeListener(ChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void notifyChange() {
        for (ChangeListener listener : listeners) {
            listener.onChange(this);
        }
    }

    @Override
    public String toString() {
        return "TrackInfoContext{" +
                "page=" + pageInfo +
                ", pageId='" + pageId + '\'' +
                ", previousPage='" + previousPage + '\'' +
                ", backFrom='" + backFrom + '\'' +
                ", backNavigation=" + backNavigation +
                ", loaded=" + loaded +
                ", stackMode=" + fragmentStackMode +
                '}';
    }
}
