/*
 * Runnable that shows a channel's preview. It posts UI work through handler to show the progress
 * bar, blank the preview and set the channel name. It then starts a background task that downloads
 * the preview image over HTTP and decodes it. When a bitmap results, it is posted back through the
 * same handler to hide the progress bar and show the image. On failure nothing changes and the
 * progress bar stays visible. progressBar, previewImage, channelNameText, channel and handler must
 * all be set before run is called.
 */
package com.zalmevex.pockettv.lazylist;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmevex.pockettv.R;
import com.zalmevex.pockettv.metadata.ChannelMetadata;
import com.zalmevex.pockettv.parser.JSONParserClass;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ClipListAdapter implements Runnable, MessageQueue.IdleHandler {

	public ProgressBar progressBar;
	public ImageView previewImage;
	public TextView channelNameText;
	public ChannelMetadata channel;
	public Handler handler;
	/**
	 * Keeps the in-flight download so that a repeated run can cancel it before starting another.
	 */
	ImageLoadTask loadImage;

	static ImageLoader imageLoader;



	@Override
	public void run() {
		// Registers on the calling thread's message queue; the UI changes below are posted rather
		// than done inline.
		Looper.myQueue().addIdleHandler(this);
		try {

			handler.post(new Runnable() {

				@Override
				public void run() {
					progressBar.setVisibility(View.VISIBLE);
					previewImage.setImageResource(R.color.white);
					previewImage.invalidate();
					channelNameText.setText(channel.getCh_name());
				}
			});

			if (loadImage != null) {
				// Cancelling with interrupt true lets an earlier download stop early. A cancelled
				// AsyncTask skips onPostExecute, so a stale image cannot overwrite the new
				// channel's preview.
				loadImage.cancel(true);
				loadImage = null;
			}
			loadImage = new ImageLoadTask();
			// The preview URL is the server preview path joined to the channel's preview image
			// name.
			loadImage.execute(JSONParserClass.exInfoData.getPrevimg_path()
					+ channel.getCh_prevImg());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returning false makes MessageQueue drop this handler after its first idle call, so each
	 * registration lasts for one idle pass.
	 */
	@Override
	public boolean queueIdle() {
		return false;
	}

	public void RemoveView() {
		Looper.myQueue().removeIdleHandler(this);
	}

	public void AddView() {
		Looper.myQueue().addIdleHandler(this);
	}

	private class ImageLoadTask extends AsyncTask<String, String, Bitmap> {

		@Override
		protected void onPreExecute() {
			Log.i("ImageLoadTask", "Loading image...");
		}

		@Override
		protected Bitmap doInBackground(String... param) {
			Log.i("ImageLoadTask", "Attempting to load image URL: " + param[0]);

			Bitmap bm = null;
			try {
				bm = getBitmapFromURL(param[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return bm;
		}

		/**
		 * Decodes the whole response with default options and logs the elapsed time in seconds;
		 * for example, 1530 ms is logged as 1.53. An IOException leaves the result null, and
		 * BitmapFactory also returns null for data it cannot decode.
		 */
		public Bitmap getBitmapFromURL(String src) {
			URL ur;
			long aftertime;
			long actual_diff;
			float diffSeconds;
			HttpURLConnection connection;
			Bitmap myBitmap = null;
			try {
				ur = new URL(src);
				connection = (HttpURLConnection) ur.openConnection();
				long begintime = System.currentTimeMillis();
				Log.d("Secure URL Start Time=======", begintime + "");
				connection.setDoInput(true);
				connection.connect();
				InputStream input = connection.getInputStream();
				BitmapFactory.Options options = new BitmapFactory.Options();
				myBitmap = BitmapFactory.decodeStream(input, null,
						options);
				input.close();
				connection.disconnect();
				aftertime = System.currentTimeMillis();
				Log.d(" Secure URL  End Time======= EPG_URL", aftertime + "");
				actual_diff = aftertime - begintime;
				diffSeconds = actual_diff / 1000.0f;

				Log.d("Secure URL Diff  =  =  = ", "" + diffSeconds);
			} catch (IOException e) {
				e.printStackTrace();

			}
			return myBitmap;

		}

		@Override
		protected void onProgressUpdate(String... progress) {

		}

		@Override
		protected void onPostExecute(final Bitmap ret) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (ret != null) {
						progressBar.setVisibility(View.GONE);
						previewImage.setVisibility(View.VISIBLE);
						previewImage.setImageBitmap(ret);
						previewImage.invalidate();
					}
				}
			});

		}

	}

}
