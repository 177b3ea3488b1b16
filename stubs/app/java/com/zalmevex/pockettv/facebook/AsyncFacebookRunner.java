// Stand-in for the Facebook Android SDK's AsyncFacebookRunner (wall post). Posts
// nothing to a server: keeps the message in lastPost.
package com.zalmevex.pockettv.facebook;

import android.app.ProgressDialog;
import android.os.Handler;

import com.zalmevex.pockettv.HomeActivity;

public class AsyncFacebookRunner {

	/** The latest wall post. */
	public static volatile String lastPost;

	public AsyncFacebookRunner(Facebook facebook) {
	}

	public void postOnWall(final String message, final HomeActivity activity,
			final ProgressDialog progress, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				lastPost = message;
				handler.post(new Runnable() {
					@Override
					public void run() {
						progress.dismiss();
						activity.new PhotoUploadListener().onComplete(
								"{\"id\":\"1\"}", null);
					}
				});
			}
		}).start();
	}
}
