/*
 * Caches RequestMapper instances keyed by the request config's hash code and creates one the first
 * time a key is seen. When other HttpActuators are already cached, each is asked in turn whether
 * it can rebuild for the new config and the first rebuilt result is used; otherwise a fresh
 * HttpActuator is built. prepare empties the cache, so lookups after it create new entries.
 */
package net.jalvovia;

import app.cache.RequestConfig;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import lib.core.utils.DebugLog;
import net.rallalin.CallFactory;
import net.rallalin.RequestMapper;
import okhttp3.OkHttpClient;

public class HttpActuatorFactory implements CallFactory {
    private final Map<String, RequestMapper> actuators = new ConcurrentHashMap<>();

    private RequestMapper createNewActuator(RequestConfig clientConfig) {
        RequestMapper actuator = null;
        DebugLog.logDebugWithTag("HttpActuatorFactory", "[createNewActuator]");
        // An empty cache builds directly; with a non-empty cache the loop stops at the first
        // actuator that can rebuild.
        if (!actuators.isEmpty()) {
            for (RequestMapper tempClient : actuators.values()) {
                if (tempClient instanceof HttpActuator) {
                    HttpActuator httpActuator = (HttpActuator) tempClient;
                    if (httpActuator.canRebuild(clientConfig)) {
                        actuator = httpActuator.rebuild(clientConfig);
                        DebugLog.logDebugWithTag("HttpActuatorFactory", "[createNewActuator] cache rebuild");
                        break;
                    }
                }
            }
        } else {
            actuator = createActuator(clientConfig, null);
        }
        if (actuator == null) {
            DebugLog.logDebugWithTag("HttpActuatorFactory", "[createNewActuator]new rebuild");
        }
        // Still null when no cached HttpActuator accepted the config, so a fresh one is built with
        // no client.
        return actuator == null ? createActuator(clientConfig, null) : actuator;
    }


    /**
     * A null config gives the empty key, so all null-config requests share one entry; configs with
     * equal hash codes also share an entry.
     */
    private String buildKey(RequestConfig config) {
        String key = "";
        if (config != null) {
            key += config.hashCode();
        }
        return key;
    }


    @Override
    public void prepare() {
        actuators.clear();
    }

    @Override
    public RequestMapper createConverter(RequestConfig clientConfig) {
        DebugLog.logDebugWithTag("HttpActuatorFactory", "[getOrNewActuator]current client size：" + actuators.size());
        String key = buildKey(clientConfig);
        RequestMapper actuator = actuators.get(key);
        boolean isOld = actuator != null;
        // The lookup is repeated under the map lock so concurrent callers with the same key create
        // and store only one actuator.
        if (actuator == null) {
            synchronized (actuators) {
                actuator = actuators.get(key);
                if (actuator == null) {
                    actuator = createNewActuator(clientConfig);
                    actuators.put(key, actuator);
                }
            }
        }
        if (isOld) {
            DebugLog.logDebugWithTag("HttpActuatorFactory", "[getOrNewActuator]current old client：" + actuator);
        }
        return actuator;
    }

    /**
     * Protected hook that lets subclasses supply a different HttpActuator; the callers here always
     * pass a null client.
     */
    protected HttpActuator createActuator(RequestConfig config, OkHttpClient client) {
        return new HttpActuator(config, client);
    }
}
