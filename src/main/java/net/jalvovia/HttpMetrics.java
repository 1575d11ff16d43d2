/*
 * Aggregates per-request HTTP timings and outcomes into buckets keyed by business tag and host,
 * held by one process-wide singleton. record normalizes the tag and host, finds or creates the
 * bucket, and passes the figures on. Each bucket counts outcomes, connection reuse, TLS, protocol
 * and fallbacks, and keeps the latest 200 positive samples of each timing. On every 20th request a
 * bucket logs a summary line with rates and 95th percentiles. Process id and name are resolved
 * once at class load and appear in every summary.
 */
package net.jalvovia;

import android.os.Build;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import lib.core.utils.AppUtil;
import lib.core.utils.DebugLog;
import lib.core.utils.DeviceUtil;

class HttpMetrics {
    private static final int processId = android.os.Process.myPid();
    /**
     * Resolved once during class initialization; a null or empty name is reported as "unknown".
     */
    private static final String processName = resolveProcessName();
    private static final HttpMetrics instance = new HttpMetrics();

    private final Map<String, MetricsBucket> buckets = new ConcurrentHashMap<>();

    /**
     * Tag and host are joined by '#', e.g. tag "feed" and host "host1" give "feed#host1".
     */
    private String buildKey(String bizTag, String host) {
        return bizTag + "#" + host;
    }

    static HttpMetrics getInstance() {
        return instance;
    }

    private HttpMetrics() {
    }

    /**
     * The lock-free read covers the common hit; on a miss the key is checked again under the lock
     * so two threads cannot each create a bucket and lose one's counts.
     */
    private MetricsBucket bucketFor(String bizTag, String host) {
        String key = buildKey(bizTag, host);
        MetricsBucket bucket = buckets.get(key);
        if (bucket != null) {
            return bucket;
        }
        synchronized (buckets) {
            bucket = buckets.get(key);
            if (bucket == null) {
                bucket = new MetricsBucket(bizTag, host);
                buckets.put(key, bucket);
            }
        }
        return bucket;
    }

    private static String resolveProcessName() {
        String name = DeviceUtil.getInstance().getProcessName(AppUtil.getAppContext());
        return name == null || name.length() == 0 ? "unknown" : name;
    }

    private String orDefault(String value) {
        return value == null || value.length() == 0 ? "default" : value;
    }

    private String orUnknown(String value) {
        return value == null || value.length() == 0 ? "unknown" : value;
    }

    void record(String host, String bizTag, long dnsMs, long connectMs, long tlsMs,
                long ttfbMs, long failedReuseMs, long retryGapMs, long retryChainTtfbMs,
                long retryChainTotalMs, boolean isTls, boolean connectionReused,
                String protocol, long totalMs, boolean success) {
        // Missing tags become "default" and missing hosts "unknown" before lookup, so such
        // requests share a bucket.
        bucketFor(orDefault(bizTag), orUnknown(host)).record(dnsMs, connectMs, tlsMs,
                ttfbMs, failedReuseMs, retryGapMs, retryChainTtfbMs, retryChainTotalMs,
                isTls, connectionReused, protocol, totalMs, success);
    }

    /**
     * Counters are atomic, but the sample deques are plain ArrayDeques, so record is synchronized
     * and summary runs inside that lock.
     */
    private static final class MetricsBucket {
        private final String bizTag;
        private final String host;
        private final AtomicLong total = new AtomicLong();
        private final AtomicLong success = new AtomicLong();
        private final AtomicLong failed = new AtomicLong();
        private final AtomicLong tlsCount = new AtomicLong();
        private final AtomicLong reusedCount = new AtomicLong();
        private final AtomicLong fallbackCount = new AtomicLong();
        private final AtomicLong http2Count = new AtomicLong();
        private final AtomicLong unknownProtocolCount = new AtomicLong();

        private final ArrayDeque<Long> dnsSamples = new ArrayDeque<Long>();
        private final ArrayDeque<Long> connectSamples = new ArrayDeque<Long>();
        private final ArrayDeque<Long> tlsSamples = new ArrayDeque<Long>();
        private final ArrayDeque<Long> ttfbSamples = new ArrayDeque<Long>();
        private final ArrayDeque<Long> failedReuseSamples = new ArrayDeque<Long>();
        private final ArrayDeque<Long> retryGapSamples = new ArrayDeque<Long>();
        private final ArrayDeque<Long> retryChainTtfbSamples = new ArrayDeque<Long>();
        private final ArrayDeque<Long> retryChainTotalSamples = new ArrayDeque<Long>();
        private final ArrayDeque<Long> totalSamples = new ArrayDeque<Long>();

        private MetricsBucket(String bizTag, String host) {
            this.bizTag = bizTag;
            this.host = host;
        }

        /**
         * Zero or negative values are dropped so absent phases do not pull percentiles down; once
         * 200 samples are held the oldest is evicted, making each deque a sliding window.
         */
        private void addSample(ArrayDeque<Long> samples, long value) {
            if (value <= 0) {
                return;
            }
            if (samples.size() >= 200) {
                samples.removeFirst();
            }
            samples.addLast(value);
        }

        /**
         * The total comes from the caller so the summary matches the count that triggered it;
         * rates cover every request, while percentiles cover only the retained window.
         */
        private String summary(long totalSoFar, boolean lastConnectionReused, boolean lastTlsHandshake, String lastProtocol) {
            long totalCount = totalSoFar;
            long successCount = success.get();
            long failedCount = failed.get();
            return "summary pid=" + processId
                    + " process=" + processName
                    + " bizTag=" + bizTag
                    + " host=" + host
                    + " sdk=" + Build.VERSION.SDK_INT
                    + " os=" + Build.VERSION.RELEASE
                    + " total=" + totalCount
                    + " success=" + successCount
                    + " failed=" + failedCount
                    + " reusedRate=" + formatRate(reusedCount.get(), totalCount)
                    + " fallbackRate=" + formatRate(fallbackCount.get(), totalCount)
                    + " tlsRate=" + formatRate(tlsCount.get(), totalCount)
                    + " http2Rate=" + formatRate(http2Count.get(), totalCount)
                    + " dnsP95=" + percentile(dnsSamples, 95)
                    + " connectP95=" + percentile(connectSamples, 95)
                    + " tlsP95=" + percentile(tlsSamples, 95)
                    + " ttfbP95=" + percentile(ttfbSamples, 95)
                    + " failedReuseP95=" + percentile(failedReuseSamples, 95)
                    + " retryGapP95=" + percentile(retryGapSamples, 95)
                    + " retryChainTtfbP95=" + percentile(retryChainTtfbSamples, 95)
                    + " retryChainTotalP95=" + percentile(retryChainTotalSamples, 95)
                    + " totalP95=" + percentile(totalSamples, 95)
                    + " lastReused=" + lastConnectionReused
                    + " lastTls=" + lastTlsHandshake
                    + " lastProtocol=" + lastProtocol;
        }

        /**
         * Percentage to two decimals, e.g. 3 of 8 gives "37.50%"; a zero denominator yields
         * "0.00%" instead of dividing by zero.
         */
        private String formatRate(long numerator, long denominator) {
            if (denominator <= 0) {
                return "0.00%";
            }
            return String.format(Locale.US, "%.2f%%", (double) numerator * 100d / (double) denominator);
        }

        /**
         * Nearest-rank percentile on a sorted copy: with 10 samples, ceil(0.95 * 10) - 1 gives
         * index 9, the largest value. An empty window yields 0, and clamping keeps the index in
         * range.
         */
        private long percentile(ArrayDeque<Long> samples, int percentile) {
            if (samples.isEmpty()) {
                return 0L;
            }
            ArrayList<Long> values = new ArrayList<>(samples);
            Collections.sort(values);
            int index = (int) Math.ceil((percentile / 100.0d) * values.size()) - 1;
            if (index < 0) {
                index = 0;
            }
            if (index >= values.size()) {
                index = values.size() - 1;
            }
            return values.get(index);
        }

        /**
         * Any positive failed-reuse or retry figure counts the request once as a fallback. "h2" or
         * "http/2" in any letter case counts as HTTP/2, and null, empty or "unknown" counts as an
         * unknown protocol.
         */
        synchronized void record(long dnsMs, long connectMs, long tlsMs, long ttfbMs,
                                 long failedReuseMs, long retryGapMs, long retryChainTtfbMs,
                                 long retryChainTotalMs, boolean isTls, boolean connectionReused,
                                 String protocol, long totalMs, boolean success) {
            long totalCount = total.incrementAndGet();
            if (success) {
                this.success.incrementAndGet();
            } else {
                this.failed.incrementAndGet();
            }
            if (connectionReused) {
                reusedCount.incrementAndGet();
            }
            if (failedReuseMs > 0L || retryGapMs > 0L
                    || retryChainTtfbMs > 0L || retryChainTotalMs > 0L) {
                fallbackCount.incrementAndGet();
            }
            if (isTls) {
                tlsCount.incrementAndGet();
            }
            if ("h2".equalsIgnoreCase(protocol) || "http/2".equalsIgnoreCase(protocol)) {
                http2Count.incrementAndGet();
            } else if (protocol == null || protocol.length() == 0 || "unknown".equalsIgnoreCase(protocol)) {
                unknownProtocolCount.incrementAndGet();
            }
            addSample(this.dnsSamples, dnsMs);
            addSample(this.connectSamples, connectMs);
            // TLS time is sampled only for TLS requests, so a value passed with a plain request is
            // ignored.
            if (isTls) {
                addSample(this.tlsSamples, tlsMs);
            }
            addSample(this.ttfbSamples, ttfbMs);
            addSample(this.failedReuseSamples, failedReuseMs);
            addSample(this.retryGapSamples, retryGapMs);
            addSample(this.retryChainTtfbSamples, retryChainTtfbMs);
            addSample(this.retryChainTotalSamples, retryChainTotalMs);
            addSample(this.totalSamples, totalMs);
            // Fires at bucket totals 20, 40, 60 and so on; the last-request fields describe only
            // the request just recorded.
            if (totalCount % 20 == 0) {
                DebugLog.logDebugWithTag("OkHttpMetrics",
                        summary(totalCount, connectionReused, isTls, protocol));
            }
        }
    }
}
