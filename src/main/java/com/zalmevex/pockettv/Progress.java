/*
 * A progress dialog that opens with a fixed wait message; callers show, cancel or dismiss it.
 */
package com.zalmevex.pockettv;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's wait dialog.
 */
public class Progress extends ProgressDialog {

	public Progress(Context context) {
		super(context);
		setMessage("Please wait...");
	}
}
