// Stand-in for the AppsFlyer ad-attribution SDK's AppsFlyerLib. Sends nothing.
package com.appsflyer;

import android.content.Context;

public class AppsFlyerLib {

	public static void sendTrackingWithEvent(Context context, String eventName,
			String value) {
	}
}
