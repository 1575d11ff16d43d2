/*
 * Runs the pending track processing each time this alarm broadcast arrives, printing and
 * swallowing any Exception it throws so the receiver returns normally.
 */
package com.calmebex.app.track;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.tracking.TrackManager;

/**
 * Track定時處理廣播器
 */

public class TrackAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			TrackManager.processTracks();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
