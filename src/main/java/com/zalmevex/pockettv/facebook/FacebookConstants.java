/*
 * Holds Facebook login settings for the whole app. Mutable static fields keep the current auth
 * request and the stored token and expiry. Alongside them sit the endpoint URLs, the redirect and
 * cancel URIs, the parameter and preference key names, and the default permission list.
 */
package com.zalmevex.pockettv.facebook;

import android.app.Activity;

public class FacebookConstants {

	/**
	 * These auth fields are process-wide statics, so every reader sees whatever was assigned last.
	 * They stay null or zero until something sets them.
	 */
	public static Facebook.DialogListener mAuthDialogListener;
	public static Activity mAuthActivity;
	public static String[] mAuthPermissions;
	public static long mAuthActivityCode;

	public static String mAppId;
	/**
	 * Both start unset, with a null token and an expiry of 0, until a login stores values.
	 */
	public static String mAccessToken = null;
	public static long mAccessExpires = 0L;

	/**
	 * Negative, so it cannot collide with DEFAULT_AUTH_ACTIVITY_CODE.
	 */
	public static final int FORCE_DIALOG_AUTH = -1;

	/**
	 * The default activity code used for authorization.
	 */
	public static final int DEFAULT_AUTH_ACTIVITY_CODE = 32665;

	/**
	 * Default authorization actions.
	 */
	public static final String[] PERMISSIONS = new String[] { "publish_stream",
			"read_stream", "user_status", "user_birthday" };

	public static final String FAILURE_MESSAGE = "Autenticación con Facebook no!";

	/**
	 * The three base URLs are not final and can be reassigned at runtime, unlike the URIs and key
	 * names below.
	 */
	public static String DIALOG_BASE_URL = "https://m.facebook.com/dialog/";

	public static String GRAPH_BASE_URL = "https://graph.facebook.com/";

	public static String RESTSERVER_URL = "https://api.facebook.com/restserver.php";

	public static final String REDIRECT_URI = "fbconnect://success";
	public static final String CANCEL_URI = "fbconnect://cancel";
	public static final String TOKEN = "access_token";
	public static final String SINGLE_SIGN_ON_DISABLED = "service_disabled";
	public static final String EXPIRES = "expires_in";
	public static final String KEY = "facebook-credentials";
	public static final String LOGIN = "oauth";

	public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";

}
