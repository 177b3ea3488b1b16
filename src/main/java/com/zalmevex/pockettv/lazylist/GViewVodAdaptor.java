/*
 * Feeds a gallery of VOD category icons from the static list Channel_Package_Parser.vodCatedata,
 * using one video_gallery_row per item. Unlike the channel adapters, the category icon value is
 * handed to ImageLoader as the whole URL, with no path prefix. The constructor calls
 * vodCatedata.size(), so the list must exist; the inflater and imageLoader are created only when
 * it has items.
 */
package com.zalmevex.pockettv.lazylist;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalmevex.pockettv.R;
import com.zalmevex.pockettv.parser.Channel_Package_Parser;

public class GViewVodAdaptor extends BaseAdapter {

	private Activity activity;
	/**
	 * Static, so all instances share the inflater set by the latest constructor that had data.
	 */
	private static LayoutInflater inflater = null;

	public ImageLoader imageLoader;

	public GViewVodAdaptor(Activity a) {

		activity = a;

		int length = Channel_Package_Parser.vodCatedata.size();

		if (length > 0) {

			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			imageLoader = new ImageLoader(activity.getApplicationContext());
		}
	}

	public int getCount() {

		return Channel_Package_Parser.vodCatedata != null ? Channel_Package_Parser.vodCatedata
				.size() : 0;

	}

	public Object getItem(int position) {

		return position;
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		try {
			if (convertView == null)

				vi = inflater.inflate(R.layout.video_gallery_row, null);

			ImageView image = (ImageView) vi.findViewById(R.id.imageView1);

			if (Channel_Package_Parser.vodCatedata != null
					&& Channel_Package_Parser.vodCatedata.size() >= position) {

				imageLoader.DisplayImage(
						Channel_Package_Parser.vodCatedata.get(position)
								.getCat_icon(), image, activity,
						Channel_Package_Parser.vodCatedata.get(position)
								.getCat_icon());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		vi.invalidate();

		return vi;
	}

}
