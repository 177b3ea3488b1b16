/*
 * Supplies list rows for VOD entries, each showing the entry's preview image through an
 * ImageLoader and its description text. Callers fill the public vodsdata list, and the adapter
 * renders whatever it holds; getCount reports zero when the list is null.
 */
package com.zalmevex.pockettv.lazylist;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevex.pockettv.R;
import com.zalmevex.pockettv.metadata.VODMetaData;

import java.util.ArrayList;

public class VodViewAdapter extends BaseAdapter {

	public ImageLoader imageLoader;

	private Activity activity;
	public ArrayList<VODMetaData> vodsdata;
	private LayoutInflater inflater = null;

	public VodViewAdapter(Activity a, String category_id) {

		activity = a;

		vodsdata = new ArrayList<VODMetaData>();
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The application context only picks the disk cache folder; decoded bitmaps land in
		// ImageLoader's static memory cache, shared by every adapter.
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	public int getCount() {
		return vodsdata != null ? vodsdata.size() : 0;
	}

	/**
	 * Returns the position itself rather than the VODMetaData, so callers must index vodsdata
	 * themselves.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.vod_gallery_row, null);

		ImageView image = (ImageView) vi.findViewById(R.id.vodwindowimage);

		TextView txtChannelName = (TextView) vi
				.findViewById(R.id.voidchennaltext);

		try {

			if (vodsdata != null) {
				if (vodsdata.size() >= position) {
					// The preview URL serves as download address, cache key and view tag, so rows
					// with the same URL share one cached bitmap.
					imageLoader.DisplayPrevImage(
							vodsdata.get(position).getVod_prevImg(), image,
							activity, vodsdata.get(position).getVod_prevImg());
					txtChannelName.setText(vodsdata.get(position).getVod_desc());
				}
			}
			vi.invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return vi;
	}

}
