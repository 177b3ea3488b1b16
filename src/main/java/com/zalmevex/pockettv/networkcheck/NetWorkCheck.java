/*
 * Asks the connectivity service for the active network. A missing network and one that is not
 * connected both count as offline. checkNow runs the same check.
 */
package com.zalmevex.pockettv.networkcheck;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class NetWorkCheck {

	public boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public boolean checkNow(Context context) {
		return isOnline(context);
	}
}
