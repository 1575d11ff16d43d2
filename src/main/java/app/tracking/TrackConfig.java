/*
 * Holds the tracking setup that TrackManager reads at init: device and client identity, test mode,
 * the upload callback, the info provider and logging options. Instances come only from
 * Builder.build(), because the constructor is private and the fields have no setters. build()
 * copies the builder's values over and puts "-1" in place of an empty client type.
 */
package app.tracking;

import android.app.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.core.utils.StringUtils;

import track.TrackInterceptor;
import track.log.TrackLog;

public class TrackConfig {

    private String udid;
    private String clientType;
    private boolean testMode;

    private ReportCallback callback;
    /**
     * The list and map made by the Builder are shared with the config, not copied, so a change
     * through getFilters() affects both.
     */
    private List<TrackInterceptor> filters = new ArrayList<>();
    private Map<String, String> extras = new HashMap<>();
    private TrackInfoProvider listener;
    private String backPageCol;

    /**
     * Every build() replaces this with the builder's level, which defaults to ERROR, so DEBUG
     * never reaches a built config.
     */
    private TrackLog.LogLevel logLevel = TrackLog.LogLevel.DEBUG;
    private boolean logEnabled = true;

    private TrackConfig() {
    }

    public TrackLog.LogLevel getLogLevel() {
        return logLevel;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public String getUdid() {
        return udid;
    }

    public String getClientType() {
        return clientType;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public ReportCallback getCallback() {
        return callback;
    }

    public List<TrackInterceptor> getFilters() {
        return filters;
    }

    /**
     * Returns null for a key that has no extra set.
     */
    public String getExtra(String key) {
        return extras.get(key);
    }

    public TrackInfoProvider getListener() {
        return listener;
    }

    /**
     * The page column that back-navigation page views are sent with; none is configured, so no
     * such view is sent.
     */
    public String getBackPageCol() {
        return backPageCol;
    }

    /**
     * Each setter returns the builder so calls can chain; build() can run more than once, and each
     * resulting config shares the same filter list and extras map.
     */
    public static class Builder {
        private String udid;
        private String clientType;

        /**
         * Test mode stays off unless setTestMode(true) is called.
         */
        private boolean testMode = false;
        private ReportCallback callback;

        private List<TrackInterceptor> filters = new ArrayList<>();
        private Map<String, String> extras = new HashMap<>();
        private TrackInfoProvider listener;

        private TrackLog.LogLevel logLevel = TrackLog.LogLevel.ERROR;
        private boolean logEnabled = true;
        private Application application;

        public Builder setUdid(String udid) {
            this.udid = udid;
            return this;
        }

        public Builder setClientType(String clientType) {
            this.clientType = clientType;
            return this;
        }

        public Builder setListener(TrackInfoProvider listener) {
            this.listener = listener;
            return this;
        }

        public Builder setCallback(ReportCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setTestMode(boolean testMode) {
            this.testMode = testMode;
            return this;
        }

        public TrackConfig build() {
            TrackConfig config = new TrackConfig();
            // When isEmpty reports clientType empty, "-1" is stored instead, so "" becomes "-1".
            config.clientType = StringUtils.isEmpty(clientType) ? "-1" : clientType;
            config.listener = this.listener;
            config.callback = this.callback;
            config.testMode = this.testMode;
            config.filters = this.filters;
            config.extras = this.extras;
            config.udid = this.udid;
            config.logLevel = this.logLevel;
            config.logEnabled = this.logEnabled;
            if (!StringUtils.isNull(application)) {
                application.unregisterActivityLifecycleCallbacks(TrackState.lifecycleTracker);
                application.registerActivityLifecycleCallbacks(TrackState.lifecycleTracker);
            }

            return config;
        }
    }
}
