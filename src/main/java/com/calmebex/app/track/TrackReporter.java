/*
 * A single static entry point that hands a Track to TrackManager.sendTrack.
 */
package com.calmebex.app.track;

import com.calmebex.app.track.bean.Track;

import app.tracking.TrackManager;

/**
 * 页面直接上报埋点的入口
 */
public class TrackReporter {

    /**
     * 发送埋点并回收，track 之后不可再用
     */
    public static void report(Track track) {
        TrackManager.sendTrack(track);
    }
}
