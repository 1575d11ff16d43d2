/*
 * Finds the page ID for a host object and pushes it into the host's tracking context. A host that
 * implements PageIdProvider supplies its own ID. Any other host is looked up by its fully
 * qualified class name in the extras of the shared TrackState.config, which may be null.
 * isTrackable and resolvePageId share that lookup. updatePageId uses resolvePageId to decide
 * whether the context's ID changes and must be announced through notifyChange.
 */
package app.albedor;

import app.tracking.TrackState;
import com.calmebex.app.track.ext.TrackInfoContext;
import com.calmebex.app.track.ext.TrackInfoContextManager;
import app.tracking.TrackConfig;
import lib.core.utils.StringUtils;
import track.log.TrackLog;

public class PageIdResolver {

    /**
     * 判定一个对象是否支持页面追踪
     */
    public static boolean isTrackable(Object host) {
        if (host == null) {
            return false;
        }

        // A provider counts as trackable without getPageId being called, so this is true even if
        // that ID would turn out empty.
        if (host instanceof PageIdProvider) {
            return true;
        }

        // 按类名从配置中查找页面ID
        String className = host.getClass().getName();
        TrackConfig config = TrackState.config;
        String pageId = config != null ? config.getExtra(className) : null;

        return !StringUtils.isEmpty(pageId);
    }

    /**
     * 从对象中解析页面ID
     */
    public static String resolvePageId(Object host) {
        if (host == null) {
            return null;
        }

        // 检查 PageIdProvider 接口（最高优先级）
        if (host instanceof PageIdProvider) {
            return ((PageIdProvider) host).getPageId();
        }
        String className = host.getClass().getName();
        TrackConfig config = TrackState.config;
        String pageId = config != null ? config.getExtra(className) : null;
        return pageId;
    }

    public static void updatePageId(Object host) {
        if (host == null) {
            return;
        }

        TrackLog.debug("PageIdResolver", host.getClass().getSimpleName() + ": Ready PageId Updated ");
        TrackInfoContext context = TrackInfoContextManager.getContext(host);

        if (context != null) {
            String pageId = resolvePageId(host);
            // An empty or "0" ID is treated as unset. It is filled with the resolved ID, or with
            // "0" when none resolves, and notifyChange fires even when "0" stays "0".
            if (StringUtils.isEmpty(context.pageId) || "0".equals(context.pageId)) {
                context.pageId = StringUtils.isEmpty(pageId) ? "0" : pageId;
                context.notifyChange();
                TrackLog.debug("PageIdResolver", host.getClass().getSimpleName() + ": null PageId Updated =" + context.pageId);
            } else {
                // A set ID is only replaced by a non-empty, different value, so a failed lookup
                // never clears it.
                if (!StringUtils.isEmpty(pageId)) {
                    if (!pageId.equals(context.pageId)) {
                        String msg = (host.getClass().getSimpleName() + ": Old PageId Updated [" + context.pageId + "]  =>" + pageId);
                        context.pageId = pageId;
                        context.notifyChange();
                        TrackLog.debug("PageIdResolver", msg);
                    } else {
                        TrackLog.debug("PageIdResolver", host.getClass().getSimpleName() + ": PageId Updated not need, same value=" + pageId);
                    }
                } else {
                    TrackLog.debug("PageIdResolver", host.getClass().getSimpleName() + ": resolvePageId now PageId Updated fail,no value");
                }
            }
        }
    }

}
