package id;

import com.lib.provider.ExProvider;
import com.lib.provider.ExProviderCapability;

import java.util.LinkedHashMap;
import java.util.Map;

import lib.core.utils.DebugLog;

/**
 * Diagnostic log of the providers' SDK calls, written only where the provider's config turns
 * diagnostic logging on. A trace follows one SDK call from its start, with the time since then.
 */
public final class DiagnosticLog {

    private static final String TAG = "ExProvider";

    private DiagnosticLog() {
    }

    /**
     * A map of the given keys and values, which alternate (key, value, key, value ...).
     */
    public static Map<String, Object> fields(Object... keysAndValues) {
        Map<String, Object> fields = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            fields.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return fields;
    }

    public static void logRejected(boolean enabled, ExProvider provider, ExProviderCapability capability,
                                   String requestId, String reason) {
        if (enabled) {
            DebugLog.logDebugWithTag(TAG, provider + " " + capability + " " + requestId + " REJECTED reason=" + reason);
        }
    }

    public static void logResult(boolean enabled, ExProvider provider, String operation, Map<String, Object> fields) {
        if (enabled) {
            DebugLog.logDebugWithTag(TAG, provider + " " + operation + " RESULT " + fields);
        }
    }

    public static Trace startTrace(boolean enabled, ExProvider provider, ExProviderCapability capability,
                                   String requestId, String operation, String parameters) {
        Trace trace = new Trace(enabled, provider + " " + capability + " " + requestId + " " + operation);
        trace.log("START", parameters);
        return trace;
    }

    public static final class Trace {
        private final boolean enabled;
        private final String name;
        private final long start = System.currentTimeMillis();

        private Trace(boolean enabled, String name) {
            this.enabled = enabled;
            this.name = name;
        }

        private void log(String stage, String detail) {
            if (enabled) {
                DebugLog.logDebugWithTag(TAG, name + " " + stage + " +" + (System.currentTimeMillis() - start)
                        + "ms " + (detail == null ? "" : detail));
            }
        }

        /** The SDK took the request. */
        public void requested() {
            log("REQUESTED", null);
        }

        /** The SDK threw when it was called. */
        public void thrown(Throwable throwable) {
            log("THROWN", String.valueOf(throwable));
        }

        public void event(String name, String detail) {
            log(name, detail);
        }

        public void succeed(String detail) {
            log("SUCCESS", detail);
        }

        /** An answer without the part the caller needs (e.g. a fix without an address). */
        public void degrade(String detail) {
            log("DEGRADED", detail);
        }

        public void fail(String detail, Throwable throwable) {
            log("FAILURE", throwable == null ? detail : detail + " " + throwable);
        }
    }
}
