/*
 * Feeds a gallery of video icons from a caller-supplied CommanVideoData list. Each icon is loaded
 * through ImageLoader from the icon path plus the item's icon image name. The constructor calls
 * dataList.size() directly, so a null list throws there. The inflater and imageLoader are created
 * only when the list has items, and the static inflater is shared by all instances.
 */
package com.zalmevex.pockettv.lazylist;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalmevex.pockettv.R;
import com.zalmevex.pockettv.metadata.CommanVideoData;
import com.zalmevex.pockettv.parser.JSONParserClass;

import java.util.ArrayList;

public class HomeCateAdapter extends BaseAdapter {

	private Activity activity;
	private static LayoutInflater inflater = null;

	public static ArrayList<LinearLayout> borderLayout = new ArrayList<LinearLayout>();

	public ImageLoader imageLoader;
	private ArrayList<CommanVideoData> dataList = null;

	public HomeCateAdapter(Activity a, ArrayList<CommanVideoData> dataList) {

		activity = a;
		this.dataList = dataList;
		int length = 0;

		length = dataList.size();

		if (length > 0) {

			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			imageLoader = new ImageLoader(activity.getApplicationContext());
		}
	}

	public int getCount() {

		return dataList != null ? dataList.size() : 0;

	}

	public Object getItem(int position) {

		return position;
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		final int pos = position;

		ImageView image;
		try {
			// A new row is inflated on every call and convertView is not reused, so each bind
			// builds a fresh view and finds galleryIconImage in it.
			vi = inflater.inflate(R.layout.video_gallery_row, null);

			image = (ImageView) vi.findViewById(R.id.galleryIconImage);

			if (dataList != null && dataList.size() >= pos) {

				// The icon image name is passed twice: once inside the full URL and once on its
				// own.
				imageLoader.DisplayImage(
						JSONParserClass.exInfoData.getIcon_path()
								+ dataList.get(pos).getIcon_Image(), image,
						activity, dataList.get(pos).getIcon_Image());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		vi.invalidate();

		return vi;
	}
}
