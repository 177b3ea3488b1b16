/*
 * Loads and shows the preview image for one channel. A caller assigns handler and the three views,
 * then calls run. run posts a UI reset through the handler and starts an ImageLoadTask on a URL
 * built from the parsed preview path plus the channel's image name. The task downloads off the UI
 * thread and, when done, posts a runnable through the same handler that shows the bitmap.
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
import com.zalmevex.pockettv.metadata.CommanVideoData;
import com.zalmevex.pockettv.parser.JSONParserClass;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VideoClipListAdapter implements Runnable, MessageQueue.IdleHandler {

	public ImageView previewImage;
	public TextView channelNameText;
	public CommanVideoData channel;
	public ProgressBar progressBar;
	static ImageLoader imageLoader;
	public Handler handler;
	ImageLoadTask loadImage;

	public VideoClipListAdapter(CommanVideoData cvd) {
		channel = cvd;
	}

	public void run() {

		// Registers this object as an idle handler of the calling thread's looper; because
		// queueIdle returns false, the looper drops it after one idle pass.
		Looper.myQueue().addIdleHandler(this);

		try {
			handler.post(new Runnable() {
				public void run() {
					progressBar.setVisibility(View.VISIBLE);

					previewImage.setImageResource(R.color.white);
					previewImage.invalidate();
					channelNameText.setText(channel.getName());

				}
			});
			// A cancelled AsyncTask runs onCancelled instead of onPostExecute, so an earlier,
			// slower download cannot overwrite this channel's image.
			if(loadImage!=null){
				loadImage.cancel(true);
				loadImage =null;
			}
			loadImage = new ImageLoadTask();
			loadImage.execute(JSONParserClass.exInfoData.getPrevimg_path()
					+ channel.getPreView_Image());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public boolean queueIdle() {
		return false;

	}

	public void RemoveView() {

		Looper.myQueue().removeIdleHandler(this);
	}

	public void AddView() {

		Looper.myQueue().addIdleHandler(this);
	}

	
	private class ImageLoadTask extends AsyncTask<String, String, Bitmap>{

		@Override
		protected void onPreExecute() {
			Log.i("ImageLoadTask", "Loading image...");
			}

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;
			try {
				bitmap = getBitmapFromURL(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onProgressUpdate(String... text) {
			}

		@Override
		protected void onPostExecute(final Bitmap ret) {
			handler.post(new Runnable() {
				public void run() {
					// On a null result, from a failed download or undecodable data, the progress
					// bar stays visible and the white placeholder remains.
					if (ret != null) {
						progressBar.setVisibility(View.GONE);
						previewImage.setVisibility(View.VISIBLE);
						previewImage.setImageBitmap(ret);
						previewImage.invalidate();
					} 
				}
			});
		}

		/**
		 * Decodes the whole stream at full size with default options; an IOException yields null,
		 * and other exceptions reach doInBackground's catch.
		 */
		public Bitmap getBitmapFromURL(String src) {
			try {
				URL url = new URL(src);
				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				connection.setDoInput(true);
				connection.connect();
				InputStream input = connection.getInputStream();

				BitmapFactory.Options o = new BitmapFactory.Options();

				Bitmap myBitmap = BitmapFactory.decodeStream(input, null, o);
				input.close();
				connection.disconnect();
				return myBitmap;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
	}
}
