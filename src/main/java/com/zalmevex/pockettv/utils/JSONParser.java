package com.zalmevex.pockettv.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a response body with a synchronous HTTP GET.
 */
public class JSONParser {

	/**
	 * Returns the body, or "" on any failure, never null.
	 */
	public String getJSONFromUrl(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url)
					.openConnection();
			// HttpURLConnection throws here on a 4xx or 5xx status, so that status comes back as
			// "".
			InputStream is = connection.getInputStream();
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			// CopyStream swallows read errors, so a body cut off mid-read is returned as far as it
			// got.
			Utils.CopyStream(is, os);
			is.close();
			// The bytes are always decoded as UTF-8, whatever charset the response declares.
			return os.toString("UTF-8");
		} catch (Exception e) {
			Log.e("JSONParser", "" + e.getMessage());
			return "";
		}
	}
}
