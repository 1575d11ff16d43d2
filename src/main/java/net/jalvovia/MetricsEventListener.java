/*
 * Turns OkHttp's per-call event callbacks into timing and connection-reuse metrics, logs each
 * stage through DebugLog when enabled, and passes a summary to HttpMetrics from callEnd or
 * callFailed. dnsStart, connectStart, secureConnectStart and requestHeadersStart stamp nanoTime
 * start points, and their matching end callbacks turn them into millisecond costs.
 * connectionAcquired marks each acquire as reused or fresh by whether connectStart ran since the
 * previous acquire. connectionReleased counts a reused connection released before any exchange as
 * a failed reuse; that opens a retry gap, which the next dnsStart or connectStart closes by
 * starting a retry chain timed to TTFB and to call end. All state is in plain unsynchronized
 * instance fields, and callStart resets none of the counters.
 */
package net.jalvovia;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lib.core.utils.AppUtil;
import lib.core.utils.DebugLog;
import lib.core.utils.DeviceUtil;

import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;

class MetricsEventListener extends EventListener {
    
    /**
     * Both are resolved once, at class initialization, and shared by every instance's log prefix;
     * readProcessName needs AppUtil's app context to be available by then.
     */
    private static final int processId = android.os.Process.myPid();
    private static final String processName = readProcessName();

    /**
     * Gates only logging and the HttpMetrics report; callbacks that do not check it still update
     * the counters and timestamps.
     */
    private final boolean enabled;
    private final String bizTag;
    /**
     * Each start holds a System.nanoTime stamp, and 0 means the stage never started, which
     * elapsedMs and durationMs turn into a 0 ms cost.
     */
    private long callStartNanos;
    private long dnsStartNanos;
    private long connectStartNanos;
    private long secureConnectStartNanos;
    private long requestHeadersStartNanos;
    private long acquireNanos;
    private long releasedNanos;
    /**
     * Non-zero only while a retry chain is open, from the first dnsStart or connectStart after a
     * failed reuse until the chain total is recorded.
     */
    private long retryChainStartNanos;
    /**
     * failedReuseMs and retryGapMs add up across acquires, while the other costs are overwritten
     * by the latest occurrence of their stage.
     */
    private long dnsMs;
    private long connectMs;
    private long tlsMs;
    private long ttfbMs;
    private long failedReuseMs;
    private long retryGapMs;
    private long retryChainTtfbMs;
    private long retryChainTotalMs;
    private boolean connectStarted;
    private boolean tlsUsed;
    private boolean reused;
    private boolean reusedAtAcquire;
    private int acquireCount;
    /**
     * Starts at 1 and is set to acquireCount + 1 whenever a new acquire begins, and every timed or
     * stage log line shows it as attempt.
     */
    private int acquireAttempt = 1;
    private int reusedAcquireCount;
    private int freshAcquireCount;
    private int exchangeCount;
    private int acquireExchangeIndex;
    private int connectFailCount;
    private int requestFailCount;
    private int responseFailCount;
    private int failedReuseCount;
    private String callId = "";
    private String host = "";
    private String connId = "";
    private String protocol = "unknown";

    MetricsEventListener(boolean enabled, String bizTag) {
        this.enabled = enabled;
        this.bizTag = normalizeTag(bizTag);
    }

    /**
     * Builds the shared space-separated log line, for example "pid=… process=… thread=…
     * bizTag=default callId=1a2b host=h stage=dns attempt=1 costMs=12"; extra is appended only
     * when non-empty.
     */
    private void logTimed(String stage, long costMs, String extra) {
        if (!enabled) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(contextPrefix())
                .append(" bizTag=").append(bizTag)
                .append(" callId=").append(callId)
                .append(" host=").append(host)
                .append(" stage=").append(stage)
                .append(" attempt=").append(acquireAttempt)
                .append(" costMs=").append(costMs);
        if (extra != null && extra.length() > 0) {
            sb.append(" extra=").append(extra);
        }
        DebugLog.logDebugWithTag("OkHttpMetrics", sb.toString());
    }

    /**
     * Same format as logTimed but without costMs, used for events that carry no duration.
     */
    private void logStage(String stage, String extra) {
        if (!enabled) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(contextPrefix())
                .append(" bizTag=").append(bizTag)
                .append(" callId=").append(callId)
                .append(" host=").append(host)
                .append(" stage=").append(stage)
                .append(" attempt=").append(acquireAttempt);
        if (extra != null && extra.length() > 0) {
            sb.append(" extra=").append(extra);
        }
        DebugLog.logDebugWithTag("OkHttpMetrics", sb.toString());
    }

    private long elapsedMs(long startNanos) {
        if (startNanos <= 0L) {
            return 0L;
        }
        return TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos);
    }

    /**
     * Returns 0 instead of a negative or bogus value when the start is unset or the end is not
     * after it. Example: start 1,000,000 ns and end 3,500,000 ns give 2 ms, because toMillis
     * truncates.
     */
    private long durationMs(long startNanos, long endNanos) {
        if (startNanos <= 0L || endNanos <= startNanos) {
            return 0L;
        }
        return TimeUnit.NANOSECONDS.toMillis(endNanos - startNanos);
    }

    /**
     * Acts only after a failed reuse has set releasedNanos and while no chain is open. It adds the
     * released-to-now gap, opens the chain at now and clears releasedNanos, so the second of
     * dnsStart or connectStart on the same attempt does nothing. Example: released at 10 ms and
     * dnsStart at 14 ms gives a 4 ms gap, with the chain starting at 14 ms.
     */
    private void recordRetryGap(long nowNanos, String trigger) {
        if (releasedNanos <= 0L || retryChainStartNanos > 0L) {
            return;
        }

        long gapMs = durationMs(releasedNanos, nowNanos);
        retryGapMs += gapMs;
        retryChainStartNanos = nowNanos;
        releasedNanos = 0L;
        logTimed("retryGap", gapMs, "trigger=" + trigger);
    }

    /**
     * Zeroing the chain start after recording keeps a later call of this method from measuring the
     * same chain again.
     */
    private void recordRetryChainTotal() {
        if (retryChainStartNanos <= 0L) {
            return;
        }

        retryChainTotalMs = durationMs(retryChainStartNanos, System.nanoTime());
        logTimed("retryChainTotal", retryChainTotalMs, null);
        retryChainStartNanos = 0L;
    }

    /**
     * Reports 1 before any acquire, so stage logs never show acquireIndex=0.
     */
    private int currentAcquireIndex() {
        return Math.max(acquireCount, 1);
    }

    private boolean isMixedAcquire() {
        return reusedAcquireCount > 0 && freshAcquireCount > 0;
    }

    /**
     * Spaces become underscores so the error stays one token in the space-separated log line, e.g.
     * a message "timeout reading" yields "SocketTimeoutException:timeout_reading".
     */
    private String describeError(IOException e) {
        if (e == null) {
            return "unknown";
        }
        String message = e.getMessage();
        if (message == null || message.length() == 0) {
            return e.getClass().getSimpleName();
        }
        return e.getClass().getSimpleName() + ":" + message.replace(' ', '_');
    }

    /**
     * The identity hash in hex only tells connections apart within the logs; two objects can share
     * an identity hash.
     */
    private String connectionId(Connection connection) {
        if (connection == null) {
            return "";
        }
        return Integer.toHexString(System.identityHashCode(connection));
    }

    private String normalizeTag(String bizTag) {
        return isNullOrEmpty(bizTag) ? "default" : bizTag.replace(' ', '_');
    }

    private static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }

    private static String readProcessName() {
        String name = DeviceUtil.getInstance().getProcessName(AppUtil.getAppContext());
        return isNullOrEmpty(name) ? "unknown" : name;
    }

    /**
     * Read on every log call, so each line names the thread that delivered that event.
     */
    private String threadName() {
        String threadName = Thread.currentThread().getName();
        if (isNullOrEmpty(threadName)) {
            return "unknown";
        }
        return threadName.replace(' ', '_');
    }

    private String contextPrefix() {
        return "pid=" + processId + " process=" + processName + " thread=" + threadName();
    }

    /**
     * When disabled it returns before closing the retry chain and before reporting, so HttpMetrics
     * receives nothing from disabled instances. The final true marks the call as successful.
     */
    @Override
    public void callEnd(Call call) {
        if (!enabled) {
            return;
        }

        recordRetryChainTotal();
        logTimed("callEnd", elapsedMs(callStartNanos),
                "acquires=" + acquireCount
                        + " reusedAcquires=" + reusedAcquireCount
                        + " freshAcquires=" + freshAcquireCount
                        + " exchanges=" + exchangeCount
                        + " connectFails=" + connectFailCount
                        + " requestFails=" + requestFailCount
                        + " responseFails=" + responseFailCount
                        + " failedReuseCount=" + failedReuseCount
                        + " failedReuseMs=" + failedReuseMs
                        + " retryGapMs=" + retryGapMs
                        + " retryChainTtfbMs=" + retryChainTtfbMs
                        + " retryChainTotalMs=" + retryChainTotalMs
                        + " mixedAcquire=" + isMixedAcquire());
        HttpMetrics.getInstance()
                .record(host, bizTag,
                dnsMs, connectMs, tlsMs, ttfbMs,
                failedReuseMs, retryGapMs, retryChainTtfbMs, retryChainTotalMs,
                tlsUsed, reused, protocol, elapsedMs(callStartNanos), true);
    }

    /**
     * Mirrors callEnd but adds the error to the log and reports false as the success flag.
     */
    @Override
    public void callFailed(Call call, IOException ioe) {
        if (!enabled) {
            return;
        }

        recordRetryChainTotal();
        logTimed("callFailed", elapsedMs(callStartNanos),
                "acquires=" + acquireCount
                        + " reusedAcquires=" + reusedAcquireCount
                        + " freshAcquires=" + freshAcquireCount
                        + " exchanges=" + exchangeCount
                        + " connectFails=" + connectFailCount
                        + " requestFails=" + requestFailCount
                        + " responseFails=" + responseFailCount
                        + " failedReuseCount=" + failedReuseCount
                        + " failedReuseMs=" + failedReuseMs
                        + " retryGapMs=" + retryGapMs
                        + " retryChainTtfbMs=" + retryChainTtfbMs
                        + " retryChainTotalMs=" + retryChainTotalMs
                        + " mixedAcquire=" + isMixedAcquire()
                        + " error=" + describeError(ioe));
        HttpMetrics.getInstance()
                .record(host, bizTag,
                dnsMs, connectMs, tlsMs, ttfbMs,
                failedReuseMs, retryGapMs, retryChainTtfbMs, retryChainTotalMs,
                tlsUsed, reused, protocol, elapsedMs(callStartNanos), false);
    }

    /**
     * Sets only the call's start time and identity; counters and costs left from any earlier call
     * on this instance are kept.
     */
    @Override
    public void callStart(Call call) {
        callStartNanos = System.nanoTime();
        callId = Integer.toHexString(System.identityHashCode(call));
        host = call.request().url().host();
    }

    /**
     * connectMs runs from connectStart, so it includes any TLS handshake that OkHttp performs
     * inside the connect.
     */
    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        this.protocol = protocol == null ? "unknown" : protocol.toString();
        connectMs = elapsedMs(connectStartNanos);
        logTimed("connect", connectMs, this.protocol);
    }

    /**
     * Counts the failure without changing the protocol field; the protocol attempted is only
     * logged.
     */
    @Override
    public void connectFailed(Call call,
                  InetSocketAddress inetSocketAddress,
                  Proxy proxy,
                  Protocol protocol,
                  IOException ioe) {
        connectFailCount++;
        logTimed("connectFailed", elapsedMs(connectStartNanos),
                "protocol=" + (protocol == null ? "unknown" : protocol.toString())
                        + " error=" + describeError(ioe));
    }

    /**
     * Marks that a fresh connection is being built. connectionAcquired relies on this flag to decide whether the
     * acquire was a reuse.
     */
    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        long now = System.nanoTime();
        acquireAttempt = acquireCount + 1;
        connectStarted = true;
        connectStartNanos = now;
        // A connect after a failed reuse ends the retry gap, unless dnsStart already ended it on DNS
        // start.
        recordRetryGap(now, "connectStart");
    }

    /**
     * The state updates run before the enabled check, so reuse classification stays consistent
     * whether or not logging is on. Example: dnsStart, connectStart, then an acquire gives
     * reused=false and freshAcquireCount=1; a following acquire straight from the pool gives
     * reused=true and reusedAcquireCount=1.
     */
    @Override
    public void connectionAcquired(Call call, Connection connection) {
        long now = System.nanoTime();
        if (!connectStarted) {
            acquireAttempt = acquireCount + 1;
        }

        acquireCount++;
        // An acquire counts as reused only when connectStart has not run since the previous acquire.
        reused = !connectStarted;
        connectStarted = false;
        acquireNanos = now;
        reusedAtAcquire = reused;
        // Snapshot of exchangeCount; connectionReleased compares against it to see whether any request started on
        // this connection.
        acquireExchangeIndex = exchangeCount;
        // The connection's own protocol overwrites the value connectEnd stored.
        protocol = connection.protocol() == null ? "unknown" : connection.protocol().toString();
        connId = connectionId(connection);
        if (reused) {
            reusedAcquireCount++;
        } else {
            freshAcquireCount++;
        }
        if (!enabled) {
            return;
        }
        DebugLog.logDebugWithTag("OkHttpMetrics",
                contextPrefix()
                        + " bizTag=" + bizTag
                        + " callId=" + callId
                        + " host=" + host
                        + " stage=acquired"
                        + " acquireIndex=" + acquireCount
                        + " connId=" + connId
                        + " reused=" + reused
                        + " tls=" + tlsUsed
                        + " protocol=" + protocol);
    }

    /**
     * A connection that was reused at acquire and is released with no requestHeadersStart since
     * then counts as a failed reuse. Its hold time goes into failedReuseMs, and releasedNanos
     * starts the retry gap. Example: acquired with exchangeCount 2, released 30 ms later still at
     * 2, so failedReuseCount becomes 1 and failedReuseMs grows by 30.
     */
    @Override
    public void connectionReleased(Call call, Connection connection) {
        long now = System.nanoTime();
        if (reusedAtAcquire && exchangeCount == acquireExchangeIndex) {
            failedReuseCount++;
            long costMs = durationMs(acquireNanos, now);
            failedReuseMs += costMs;
            releasedNanos = now;
            logTimed("failedReuse", costMs,
                    "acquireIndex=" + currentAcquireIndex()
                            + " connId=" + connectionId(connection)
                            + " protocol=" + protocol);
        }
        // Logged for every release, whether or not the reuse failed.
        logStage("released",
                "acquireIndex=" + currentAcquireIndex()
                        + " connId=" + connectionId(connection)
                        + " reused=" + reused
                        + " protocol=" + protocol);
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        dnsMs = elapsedMs(dnsStartNanos);
        logTimed("dns", dnsMs, null);
    }

    /**
     * Starts a new acquire attempt, and when it follows a failed reuse it closes the retry gap
     * before any connectStart does.
     */
    @Override
    public void dnsStart(Call call, String domainName) {
        long now = System.nanoTime();
        acquireAttempt = acquireCount + 1;
        dnsStartNanos = now;
        recordRetryGap(now, "dnsStart");
    }

    /**
     * exchangeIndex is the number of exchanges begun so far, which is also the index of the one
     * that failed.
     */
    @Override
    public void requestFailed(Call call, IOException ioe) {
        requestFailCount++;
        logStage("requestFailed",
                "acquireIndex=" + currentAcquireIndex()
                        + " exchangeIndex=" + exchangeCount
                        + " connId=" + connId
                        + " error=" + describeError(ioe));
    }

    @Override
    public void requestHeadersStart(Call call) {
        // Incremented before logging, so exchangeIndex is 1-based and connectionAcquired can detect that an
        // exchange began after acquire.
        exchangeCount++;
        requestHeadersStartNanos = System.nanoTime();
        logStage("requestHeadersStart",
                "acquireIndex=" + currentAcquireIndex()
                        + " exchangeIndex=" + exchangeCount
                        + " connId=" + connId);
    }

    @Override
    public void responseFailed(Call call, IOException ioe) {
        responseFailCount++;
        logStage("responseFailed",
                "acquireIndex=" + currentAcquireIndex()
                        + " exchangeIndex=" + exchangeCount
                        + " connId=" + connId
                        + " error=" + describeError(ioe));
    }

    /**
     * TTFB runs from the latest request headers start. The retry-chain TTFB is measured only while
     * a chain is open, from the chain's start.
     */
    @Override
    public void responseHeadersStart(Call call) {
        ttfbMs = elapsedMs(requestHeadersStartNanos);
        logTimed("ttfb", ttfbMs, null);
        if (retryChainStartNanos > 0L) {
            retryChainTtfbMs = durationMs(retryChainStartNanos, System.nanoTime());
            logTimed("retryChainTtfb", retryChainTtfbMs, null);
        }
    }

    @Override
    public void secureConnectStart(Call call) {
        // Never cleared, so it stays true for the rest of the instance once any TLS handshake has
        // begun.
        tlsUsed = true;
        secureConnectStartNanos = System.nanoTime();
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        // An empty version is logged when the handshake or its TLS version is absent.
        String tlsVersion = handshake == null || handshake.tlsVersion() == null
                ? "" : handshake.tlsVersion().javaName();
        tlsMs = elapsedMs(secureConnectStartNanos);
        logTimed("tls", tlsMs, tlsVersion);
    }
}
