// Stand-in for the Facebook Android SDK's BaseRequestListener (result of a request).
package com.zalmevex.pockettv.facebook;

public abstract class BaseRequestListener {

	public abstract void onComplete(String response, Object state);

	public abstract void onFacebookError(FacebookError e, Object state);
}
