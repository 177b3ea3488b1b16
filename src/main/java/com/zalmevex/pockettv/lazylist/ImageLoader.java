package com.zalmevex.pockettv.lazylist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.zalmevex.pockettv.Constants;
import com.zalmevex.pockettv.R;
import com.zalmevex.pockettv.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Loads images on one low-priority background thread. Decoded bitmaps go into a static memory
 * cache shared by every instance, and downloaded files go into cacheDir.
 */
public class ImageLoader {

	// simple in-memory cache of decoded bitmaps, keyed by image name; the loader threads fill it
	// while the UI thread reads it, so every access is synchronized
	public static Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	public File cacheDir;

	PhotosQueue photosQueue = new PhotosQueue();

	PhotosLoader photoLoaderThread = new PhotosLoader();

	final int stub_id = R.drawable.channel;

	public ImageLoader(Context context) {
		// Make background thread low priority, to avoid affecting UI
		// performance
		photoLoaderThread.setPriority(Thread.NORM_PRIORITY - 1);

		// Find the dir to save cached images
		String sdState = android.os.Environment.getExternalStorageState();

		// External storage is used only when it is mounted. Otherwise the app's private cache
		// directory is used.
		if (sdState.equals(android.os.Environment.MEDIA_MOUNTED)) {
			File sdDir = android.os.Environment.getExternalStorageDirectory();

			cacheDir = new File(sdDir, "LazyList");

		} else
			cacheDir = context.getCacheDir();

		if (!cacheDir.exists())
			cacheDir.mkdirs();
	}

	/**
	 * When imageType is non-empty, the lookup key is "pre_" plus titleText. When it is empty, the
	 * key is titleText alone. A miss queues a load and shows the stub meanwhile. Each Display method
	 * tags the view with titleText, so a load finishing for an earlier name is not shown on it.
	 */
	public void CateDisplayImage(String url, ImageView imageView,
			Activity activity, boolean isLandScape, String imageType,
			String titleText) {
		imageView.setTag(titleText);
		String BitmapName = "";
		if (!imageType.equals(""))
			BitmapName = "pre_" + titleText;
		else
			BitmapName = titleText;
		if (!imageType.equals("") && cache.containsKey(BitmapName)) {
			imageView.setImageBitmap(cache.get(BitmapName));
		} else if (imageType.equals("") && cache.containsKey(titleText)) {
			imageView.setImageBitmap(cache.get(titleText));
		} else {
			queuePhoto(url, activity, imageView, "", isLandScape, imageType,
					titleText);
			imageView.setImageResource(stub_id);
		}
	}

	public void DisplayImage(String url, ImageView imageView,
			Activity activity, String titleText) {
		imageView.setTag(titleText);
		if (cache.containsKey(titleText)) {
			imageView.setImageBitmap(cache.get(titleText));
		} else {
			queuePhoto(url, activity, imageView, "", false, "", titleText);
			imageView.setImageResource(stub_id);
		}
	}

	public void DisplayPrevImage(String url, ImageView imageView,
			Activity activity, String titleText) {
		imageView.setTag(titleText);
		if (cache.containsKey(titleText)) {
			imageView.setImageBitmap(cache.get(titleText));
		} else {
			queuePhoto(url, activity, imageView, "vodPreview", false, "",
					titleText);
			imageView.setImageResource(stub_id);
		}
	}

	/**
	 * Clean runs first so a recycled view keeps only its newest request. The stack makes the most
	 * recently requested image load first.
	 */
	private void queuePhoto(String url, Activity activity,
			ImageView imageView, String isVodPreview, boolean flag,
			String imageType, String imageName) {
		// This ImageView might have been used for other images, so we clear
		// the queue of old tasks before starting.
		photosQueue.Clean(imageView);
		PhotoToLoad p = new PhotoToLoad(url, imageView, isVodPreview, flag,
				imageType, imageName);
		// Push and notify happen under the same lock the loader thread waits on, so a wake-up
		// cannot be lost between its check and its wait.
		synchronized (photosQueue.photosToLoad) {
			photosQueue.photosToLoad.push(p);
			photosQueue.photosToLoad.notifyAll();
		}

		// start thread if it's not started yet
		if (photoLoaderThread.getState() == Thread.State.NEW)
			photoLoaderThread.start();
	}

	/**
	 * Tries the disk copy first. On a miss, it downloads into that file and decodes it. Any
	 * failure while downloading or decoding returns null.
	 */
	private Bitmap getBitmap(String url, String isVodPreview, boolean flag,
			String imageType, String titleText) {
		String bitmapName = "";
		File f = null;
		if (!imageType.equals(""))
			bitmapName = "pre_" + titleText;
		else
			bitmapName = titleText;

		// The file name is the decimal hashCode of the key and may be negative, such as
		// "-1203948". Two names with equal hash codes share one file.
		bitmapName = String.valueOf(bitmapName.hashCode());

		// Images are identified by hashcode.
		f = new File(cacheDir, bitmapName);
		// from SD cache
		Bitmap b = decodeFile(f, isVodPreview, flag, imageType);
		if (b != null)
			return b;
		try {
			Bitmap bitmap = null;
			InputStream is = new URL(url).openStream();
			OutputStream os = new FileOutputStream(f);
			try {
				Utils.CopyStream(is, os);
			} finally {
				is.close();
				os.close();
			}
			bitmap = decodeFile(f, isVodPreview, flag, imageType);

			return bitmap;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	// decodes image and scales it to reduce memory consumption
	private Bitmap decodeFile(File f, String isVodPreview, boolean flag,
			String imageType) {
		Bitmap bitmap = null;
		try {
			// decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			InputStream stream = new FileInputStream(f);
			BitmapFactory.decodeStream(stream, null, o);
			stream.close();

			final int REQUIRED_SIZE = 70;
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			while (true) {
				if (width_tmp / 2 < REQUIRED_SIZE
						|| height_tmp / 2 < REQUIRED_SIZE) {
					break;
				}
				if (!flag) {
					width_tmp /= 2;
					height_tmp /= 2;
				} else {
					break;
				}
			}

			BitmapFactory.Options options = new BitmapFactory.Options();
			int ww, hh;

			// Sizes come from one of three tables. A non-empty imageType picks the large preview
			// sizes. Otherwise flag picks the landscape sizes, and the remaining case picks
			// thumbnails.
			if (imageType.equals("")) {
				if (flag) {
					// The first matching branch wins. For example, 800x1280 fails the first five
					// tests and lands on the 600/1024 branch, giving 250x150.
					if (Constants.width >= 1080 && Constants.height >= 1776) {
						ww = 240;
						hh = 150;
						System.out.println(" image loader width_tmp is =="
								+ ww + "height_tmp= = =" + hh);
					} else if (Constants.width == 720
							&& Constants.height == 1280) {
						ww = 180;
						hh = 113;
					} else if (Constants.width == 320
							&& Constants.height == 480) {
						ww = 80;
						hh = 45;
					} else if (Constants.width == 480
							&& (Constants.height == 800
									|| Constants.height == 854 || Constants.height == 850)) {
						ww = 120;
						hh = 68;
					} else if (Constants.width == 480
							&& Constants.height == 320) {
						ww = 160;
						hh = 70;
					} else if ((Constants.width >= 600 && Constants.height >= 1024)
							|| (Constants.height >= 600 && Constants.width >= 1024)) {
						ww = 250;
						hh = 150;
					} else if ((Constants.width >= 540 && Constants.height >= 960)
							|| (Constants.height >= 540 && Constants.width >= 960)) {
						ww = 210;
						hh = 130;
					} else {
						ww = 160;
						hh = 90;
					}

				} else {
					if (Constants.width == 320 && Constants.height == 480) {
						// A non-empty isVodPreview picks the larger non-square size over the
						// square thumbnail.
						if (!isVodPreview.equals("")) {
							ww = 101;
							hh = 77;
						} else {
							ww = 50;
							hh = 50;
						}
					} else if (Constants.width == 240
							&& Constants.height == 320) {
						if (!isVodPreview.equals("")) {
							ww = 74;
							hh = 56;
						} else {
							ww = 40;
							hh = 40;
						}
					} else if (Constants.width == 480
							&& Constants.height >= 800) {
						if (!isVodPreview.equals("")) {
							ww = 132;
							hh = 99;
						} else {
							ww = 80;
							hh = 80;
						}
					} else {
						if (!isVodPreview.equals("")) {
							ww = 132;
							hh = 99;
						} else {
							ww = 75;
							hh = 75;
						}
					}
				}

			} else {
				if (Constants.width >= 1080 && Constants.height >= 1776) {
					ww = 725;
					hh = 400;
				} else if (Constants.width == 720 && Constants.height == 1280) {
					ww = 475;
					hh = 260;
				} else if (Constants.width == 320 && Constants.height == 480) {
					ww = 260;
					hh = 103;
				} else if (Constants.width == 480
						&& (Constants.height == 800 || Constants.height == 854 || Constants.height == 850)) {
					ww = 340;
					hh = 185;
				} else {
					ww = 421;
					hh = 230;
				}

			}

			// decode the full image and scale it to the target size
			try {
				stream = new FileInputStream(f);
				Bitmap scaledBmp = BitmapFactory
						.decodeStream(stream, null, options);
				stream.close();
				bitmap = Bitmap.createScaledBitmap(scaledBmp, ww, hh, true);
				return bitmap;
			} catch (Exception exception) {
				return null;
			}

		} catch (IOException e) {
		}
		return bitmap;
	}

	// Task for the queue
	private class PhotoToLoad {
		public String url;

		public ImageView imageView;

		public String vodPreview;

		public String preview;

		public boolean flag;

		public String imageName;

		public PhotoToLoad(String u, ImageView i, String isVodPreview,
				boolean check, String isPreview, String bitmapName) {
			url = u;
			imageView = i;
			vodPreview = isVodPreview;
			preview = isPreview;
			flag = check;
			imageName = bitmapName;
		}
	}

	class PhotosQueue {
		private Stack<PhotoToLoad> photosToLoad = new Stack<PhotoToLoad>();

		// removes all instances of this ImageView, under the lock the loader thread pops under
		public void Clean(ImageView image) {
			synchronized (photosToLoad) {
				if (photosToLoad == null || photosToLoad.size() <= 0)
					return;
				// j advances only when nothing was removed, so adjacent matches are all removed.
				for (int j = 0; j < photosToLoad.size();) {
					if (photosToLoad.get(j).imageView == image)
						photosToLoad.remove(j);
					else
						++j;
					if (j > photosToLoad.size())
						j = photosToLoad.size() - 1;
				}
			}
		}
	}

	/**
	 * The view's context must be an Activity. Any other context makes the cast throw and ends this
	 * thread for good.
	 */
	class PhotosLoader extends Thread {
		public void run() {
			try {
				while (true) {
					// thread waits until there are images in the
					// queue to be retrieved; the check is made under the lock, so a push cannot
					// come between it and the wait
					synchronized (photosQueue.photosToLoad) {
						if (photosQueue.photosToLoad.size() == 0)
							photosQueue.photosToLoad.wait();
					}
					if (photosQueue.photosToLoad.size() != 0) {
						PhotoToLoad photoToLoad;
						synchronized (photosQueue.photosToLoad) {
							// Clean may have emptied the stack since the check above
							if (photosQueue.photosToLoad.size() == 0)
								continue;
							photoToLoad = photosQueue.photosToLoad.pop();
						}
						Bitmap bmp = getBitmap(photoToLoad.url,
								photoToLoad.vodPreview, photoToLoad.flag,
								photoToLoad.preview, photoToLoad.imageName);
						if (bmp != null) {
							// Results are cached under the key the Display methods look up: "pre_"
							// plus imageName for a preview, imageName alone otherwise.
							cache.put((photoToLoad.preview.equals("") ? "" : "pre_")
									+ photoToLoad.imageName, bmp);
							// The view is shown the bitmap only if it still wants this image.
							if (photoToLoad.imageName.equals(photoToLoad.imageView.getTag())) {
								BitmapDisplayer bd = new BitmapDisplayer(bmp,
										photoToLoad.imageView);
								Activity a = (Activity) photoToLoad.imageView
										.getContext();
								a.runOnUiThread(bd);
							}
						}
					}
					// interrupted() clears the flag. An interrupt during wait() ends the loop
					// through the catch instead.
					if (Thread.interrupted())
						break;
				}
			} catch (InterruptedException e) {
			}
		}
	}

	// Used to display bitmap in the UI thread
	class BitmapDisplayer implements Runnable {
		Bitmap bitmap;

		ImageView imageView;

		public BitmapDisplayer(Bitmap b, ImageView i) {
			bitmap = b;
			imageView = i;
		}

		public void run() {
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				imageView.invalidate();
			} else {
				imageView.setImageResource(stub_id);
			}
		}
	}

	/**
	 * A stopped thread is never restarted, because queuePhoto starts it only while it is still
	 * NEW. Requests queued after this call never load.
	 */
	public void stopThread() {
		photoLoaderThread.interrupt();
	}

	/**
	 * The memory cache is static, so this clears it for every ImageLoader instance. It also
	 * deletes every file in cacheDir, if the folder can be listed.
	 */
	public void clearCache() {
		cache.clear();
		File[] files = cacheDir.listFiles();
		if (files != null)
			for (File f : files)
				f.delete();
	}

}
