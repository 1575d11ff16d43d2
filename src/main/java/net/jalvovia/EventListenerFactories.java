/*
 * Builds OkHttp event listener factories that give each created call its own MetricsEventListener
 * carrying a sanitized business tag.
 */
package net.jalvovia;

import okhttp3.Call;
import okhttp3.EventListener;

public final class EventListenerFactories {

    public static EventListener.Factory createFactory(String bizTag) {
        final String sanitizedBizTag = sanitizeName(bizTag);
        return new EventListener.Factory() {
            @Override
            public EventListener create(Call call) {
                return new MetricsEventListener(true, sanitizedBizTag);
            }
        };
    }

    /**
     * Null or empty names become "default" and spaces become underscores, so "my biz" yields
     * "my_biz".
     */
    private static String sanitizeName(String name) {
        if (name == null || name.length() == 0) {
            return "default";
        }
        return name.replace(' ', '_');
    }
}
