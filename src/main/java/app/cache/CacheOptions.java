/*
 * Holds per-request cache settings on top of RequestConfig: the CacheEntry to read and write, the
 * listener the request reports to, refresh, stale and store flags, and a resolver that turns path
 * segments into a cache path. HttpCall reads the entry and listener from here to choose between
 * cached and network answers.
 */
package app.cache;

import java.util.List;

import net.rallalin.ProgressListener;

public class CacheOptions extends RequestConfig {
    private ProgressListener callback;
    private CacheEntry cache;
    private boolean forceRefresh;
    private boolean allowStale2;
    private boolean storeResult;
    /**
     * The default resolver keeps only the last segment under "mock/", so the segments [api, user]
     * give "mock/user".
     */
    private PathResolver keyResolver = (List<String> segments) -> buildMockPath(segments);

    /**
     * Needs at least one segment, because an empty list makes get(-1) throw
     * IndexOutOfBoundsException.
     */
    private static String buildMockPath(List<String> segments) {
        return "mock/" + segments.get(segments.size() - 1);
    }

    public CacheEntry getCache() {
        return cache;
    }

    public ProgressListener getCallback() {
        return callback;
    }

    public PathResolver getKeyResolver() {
        return keyResolver;
    }

    public boolean isStoreResult() {
        return storeResult;
    }

    public boolean isAllowStale() {
        return allowStale2;
    }

    public boolean isForceRefresh() {
        return forceRefresh;
    }

    public void setCache(CacheEntry cache) {
        this.cache = cache;
    }

    /**
     * HttpCall sets this when a request starts, so the cache code can tell bitmap listeners from
     * string ones.
     */
    public void setCallback(ProgressListener callback) {
        this.callback = callback;
    }

    public void setStoreResult(boolean storeResult) {
        this.storeResult = storeResult;
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public interface PathResolver {
        String resolve(List<String> segments);
    }
}
