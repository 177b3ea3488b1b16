// Stand-in for Google Analytics' EasyTracker (com.google.analytics.tracking.android). Sends nothing.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker {

	private static final EasyTracker INSTANCE = new EasyTracker();

	public static EasyTracker getInstance() {
		return INSTANCE;
	}

	/**
	 * Returns nothing here, whereas the library's static getTracker returns a Tracker.
	 */
	public static void getTracker() {
	}

	public void setContext(Context context) {
	}

	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}
}
