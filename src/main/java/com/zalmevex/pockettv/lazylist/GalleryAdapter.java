/*
 * Background step run from the splash screen. Unless SplashScreen.cancelFlag is set, it sorts the
 * shared channel list by display order. It then starts one thread per channel to download that
 * channel's icon into ImageLoader's cache directory, and starts HomeActivity, passing along the
 * splash bundle. The progress dialog is shown in onPreExecute and dismissed in onPostExecute,
 * which also finishes the splash activity. The download threads are not awaited, so HomeActivity
 * can open before the icons are cached. The context must be a SplashScreen, since the callbacks
 * cast it to one.
 */
package com.zalmevex.pockettv.lazylist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.zalmevex.pockettv.HomeActivity;
import com.zalmevex.pockettv.Progress;
import com.zalmevex.pockettv.SplashScreen;
import com.zalmevex.pockettv.database.DbHandler;
import com.zalmevex.pockettv.metadata.ChannelMetadata;
import com.zalmevex.pockettv.parser.Channel_Package_Parser;
import com.zalmevex.pockettv.parser.JSONParserClass;
import com.zalmevex.pockettv.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Comparator;

public class GalleryAdapter extends AsyncTask<String, Integer, Void> {

	private Context context = null;

	private Progress dialog;

	public ImageLoader imageLoader;

	public GalleryAdapter(Context contextt, DbHandler dbhandler1,
			Progress dialog1) {
		context = contextt;
		dialog = dialog1;

	}

	@Override
	protected Void doInBackground(String... params) {

		// cancelFlag is checked here and again in moveToMainScreen, so setting it partway through
		// still stops the navigation.
		if (!SplashScreen.cancelFlag) {

			if (Channel_Package_Parser.channelsdata != null
					&& Channel_Package_Parser.channelsdata.size() > 0) {
				// Sorts channelsdata in place, so the new order is seen by every reader that
				// indexes it by position. For example, orders "3", "1", "" become "1", "3", "".
				Collections.sort(Channel_Package_Parser.channelsdata,
						new Comparator<ChannelMetadata>() {
							@Override
							public int compare(final ChannelMetadata o1,
									final ChannelMetadata o2) {
								// A channel whose display order is null or empty sorts after every
								// numbered one, and such channels compare equal. A non-numeric
								// order throws NumberFormatException out of the sort.
								if (o1.getCh_displayOrder() != null
										&& !o1.getCh_displayOrder().equals("")
										&& o2.getCh_displayOrder() != null
										&& !o2.getCh_displayOrder().equals("")) {
									return Integer.valueOf(
											o1.getCh_displayOrder()).compareTo(
											Integer.valueOf(o2
													.getCh_displayOrder()));
								}

								return Boolean.compare(o1.getCh_displayOrder() == null
										|| o1.getCh_displayOrder().equals(""),
										o2.getCh_displayOrder() == null
												|| o2.getCh_displayOrder().equals(""));
							}
						});

				// This ImageLoader is created to provide cacheDir.
				imageLoader = new ImageLoader(context.getApplicationContext());

				for (int i = 0; i < Channel_Package_Parser.channelsdata.size(); i++) {

					final int index = i;

					// Each channel gets its own thread, which reads channelsdata by index; the
					// list must not shrink while the threads run.
					new Thread(new Runnable() {

						@Override
						public void run() {

							URL url = null;
							try {
								url = new URL(
										JSONParserClass.exInfoData.getIcon_path()
												+ Channel_Package_Parser.channelsdata.get(index).getCh_icon());

								// The cache file is named by the decimal hashCode of the icon URL,
								// and an icon whose file already exists is not fetched again.
								final File cacheFile = new File(imageLoader.cacheDir, 
										String.valueOf(url.hashCode()));
								
								if(!cacheFile.exists()){
								
								final File cacheFileTemp = new File(imageLoader.cacheDir, 
										String.valueOf(url.hashCode()));
								
								HttpURLConnection connection = (HttpURLConnection) url
										.openConnection();
								connection.setDoInput(true);
								connection.connect();
								InputStream input = connection.getInputStream();

								if (input.available() != -1) {
									OutputStream os = new FileOutputStream(
											cacheFileTemp);
									Utils.CopyStream(input, os);
									os.close();
								}
									
								}
								
							} catch (IOException e) {
								e.printStackTrace();
							}

						}
					}).start();
				}
			}

			// Runs right after the threads are started, without waiting for them.
			moveToMainScreen();
		}

		return null;

	}

	private void moveToMainScreen() {
		// Any exception is logged and the dialog is dismissed if it is showing.
		try {

			if (!SplashScreen.cancelFlag) {
				Intent i = new Intent(context, HomeActivity.class);
				// passing data from SplashScreen to HomeActivity through
				// intent
				if (((SplashScreen) context).bundle != null) {
					i.putExtras(((SplashScreen) context).bundle);
				}
				((Activity) context).startActivity(i);

			}

		} catch (Exception e) {
			Log.e("Error", e.getMessage());
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		}
	}

	@Override
	protected void onPreExecute() {
		((SplashScreen) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					if (dialog != null) {
						if (!dialog.isShowing()) {
							dialog.show();
						}
					}
				} catch (Exception e) {

				}

			}
		});

		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Void result) {
		((SplashScreen) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
				((SplashScreen) context).finish();
			}
		});
		super.onPostExecute(result);
	}

	@Override
	protected void onCancelled() {
		// Only delegates, and a cancelled task skips onPostExecute, so on cancellation the dialog
		// is not dismissed and the splash screen is not finished.
		super.onCancelled();
	}
}
