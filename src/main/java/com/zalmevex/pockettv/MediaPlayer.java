/*
 * Extends MediaController, adding only a constructor that passes the context through.
 */
package com.zalmevex.pockettv;

import android.content.Context;
import android.widget.MediaController;

public class MediaPlayer extends MediaController {

	public MediaPlayer(Context context) {
		super(context);
	}

}
