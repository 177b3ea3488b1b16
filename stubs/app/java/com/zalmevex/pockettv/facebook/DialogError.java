// Stand-in for the Facebook Android SDK's DialogError.
package com.zalmevex.pockettv.facebook;

public class DialogError extends Throwable {
}
