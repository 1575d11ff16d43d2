package com.lib.location;

import java.util.UUID;

/**
 * A continuous location session: its id and the interval between fixes in milliseconds.
 */
public class ExContinuousLocationRequest {

    private final String requestId = UUID.randomUUID().toString();
    private final long interval;

    public ExContinuousLocationRequest(long interval) {
        this.interval = interval;
    }

    public String getRequestId() {
        return requestId;
    }

    public long getInterval() {
        return interval;
    }
}
