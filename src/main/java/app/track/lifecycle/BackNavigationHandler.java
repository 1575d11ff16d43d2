/*
 * Sends a back-navigation tracking event for a page, attached to a fragment when one is given and
 * otherwise to the activity. The event needs the back page column from the shared TrackConfig;
 * without it nothing is sent.
 */
package app.track.lifecycle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calmebex.app.track.bean.Track;

import app.tracking.TrackConfig;
import app.tracking.TrackState;

import lib.core.utils.StringUtils;

import track.log.TrackLog;

public class BackNavigationHandler {
    
    public static void sendBackNavigationTrack( FragmentActivity fragmentActivity,  Fragment fragment,
                                                   String currentPageId,String backFrom) {

        TrackConfig config = TrackState.config;
        // A null config is treated the same as an empty column: an error is logged and the method
        // returns.
        String pageCol = config == null ? null : config.getBackPageCol();
        if (StringUtils.isEmpty(pageCol)) {
            TrackLog.error("BackNavigationHandler","please set BackPageCol use TrackConfig");
            return;
        }
        
        try {
            // 发送统计事件
            Track srcTrack = Track.obtain().setTrackType("1").setPageId(currentPageId)
                    .setPageCol(pageCol);
            // The fragment takes precedence over the activity. If both are null, the event is
            // still sent with no context set.
            if (fragment != null) {
                srcTrack.setContext(fragment);

            }else if (fragmentActivity != null){
                srcTrack.setContext(fragmentActivity);
            }
            srcTrack.send();
            
            String targetType = fragment != null ? "Fragment" : "Activity";
            String targetName = fragment != null ? fragment.getClass().getSimpleName() :
                    fragmentActivity != null ? fragmentActivity.getClass().getSimpleName() : "Unknown";
            TrackLog.debug("BackNavigationHandler",String.format("Back navigation track sent: %s=%s, currentPageId=%s, backFrom=%s",targetType, targetName, currentPageId, backFrom));
            
        } catch (Exception e) {
            // Failures while building or sending are logged with their message only and are not
            // rethrown.
            TrackLog.error("BackNavigationHandler","Error sending back navigation track: " + e.getMessage());
        }
    }
}
