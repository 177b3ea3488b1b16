// Stand-in for the Facebook Android SDK's FbDialog: holds the open sign-in dialog.
package com.zalmevex.pockettv.facebook;

import android.app.Dialog;

public class FbDialog {

	public static Dialog FbD;
}
