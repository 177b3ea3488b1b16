// Stand-in for the Facebook Android SDK's FacebookError.
package com.zalmevex.pockettv.facebook;

public class FacebookError extends Throwable {
}
