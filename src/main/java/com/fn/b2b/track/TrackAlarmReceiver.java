/*
 * Broadcast receiver that, when the alarm broadcast arrives, asks TrackManager to submit the
 * collected tracking data.
 */
package com.fn.b2b.track;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到alarm消息后，执行提交埋点
 *
 */
public class TrackAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any exception from submit is caught and printed, so it never propagates out of
		// onReceive.
		try {
			TrackManager.getInstance().submit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
