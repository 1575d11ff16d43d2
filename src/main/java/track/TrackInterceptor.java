package track;

import com.calmebex.app.track.bean.Track;

/**
 * Both methods take a Track and return one; getOrder supplies an int ordering value.
 */
public interface TrackInterceptor {
    Track intercept(Track track);

    Track enrich(Track track);

    int getOrder();
}
