package track;

import com.calmebex.app.track.bean.Track;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.tracking.TrackConfig;
import app.tracking.TrackState;

/**
 * Both methods take a Track and return one; getOrder supplies an int ordering value.
 */
public interface TrackInterceptor {
    Track intercept(Track track);

    Track enrich(Track track);

    int getOrder();

    /**
     * Runs the configured interceptors in ascending getOrder: stage 1 (a track is created) calls
     * enrich, stage 2 (a track is sent) calls intercept. A null result stops the chain and is
     * returned, which drops the track.
     */
    static Track intercept(Track track, int stage) {
        TrackConfig config = TrackState.config;
        if (config == null || config.getFilters().isEmpty()) {
            return track;
        }
        List<TrackInterceptor> filters = new ArrayList<>(config.getFilters());
        Collections.sort(filters, (a, b) -> Integer.compare(a.getOrder(), b.getOrder()));
        Track result = track;
        for (TrackInterceptor filter : filters) {
            result = stage == 1 ? filter.enrich(result) : filter.intercept(result);
            if (result == null) {
                return null;
            }
        }
        return result;
    }
}
