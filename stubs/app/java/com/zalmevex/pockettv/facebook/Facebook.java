// Stand-in for the Facebook Android SDK's Facebook class (sign-in). Signs in
// without any server: authorize() shows FbDialog.FbD, whose confirm stores a token.
// The session lives in FacebookConstants' static fields.
package com.zalmevex.pockettv.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class Facebook {

	/**
	 * Each new Facebook clears the one shared token, unlike the SDK, where each instance holds its
	 * own token.
	 */
	public Facebook(String appId) {
		FacebookConstants.mAppId = appId;
		FacebookConstants.mAccessToken = null;
		FacebookConstants.mAccessExpires = 0L;
	}

	public void setAccessToken(String token) {
		FacebookConstants.mAccessToken = token;
	}

	public void setAccessExpires(long time) {
		FacebookConstants.mAccessExpires = time;
	}

	/** A token that has not expired (0 means it does not expire). */
	public boolean isSessionValid() {
		return FacebookConstants.mAccessToken != null
				&& (FacebookConstants.mAccessExpires == 0 || System
						.currentTimeMillis() < FacebookConstants.mAccessExpires);
	}

	public void authorize(Activity activity, String[] permissions,
			final DialogListener listener) {
		FacebookConstants.mAuthActivity = activity;
		FacebookConstants.mAuthPermissions = permissions;
		FacebookConstants.mAuthDialogListener = listener;
		FbDialog.FbD = new AlertDialog.Builder(activity)
				.setTitle("Facebook")
				.setMessage("Sign in to Facebook?")
				.setPositiveButton("Sign in",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Ignores the permissions and grants a fixed token, whereas the
								// SDK requests them and receives the token Facebook issues.
								setAccessToken("stand-in-token");
								Bundle values = new Bundle();
								values.putString(FacebookConstants.TOKEN,
										FacebookConstants.mAccessToken);
								listener.onComplete(values);
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						listener.onCancel();
					}
				}).show();
	}

	public static interface DialogListener {

		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();
	}
}
