/*
 * Feeds a gallery of channel icons from the shared static list
 * Channel_Package_Parser.channelsdata. Each icon is loaded via ImageLoader from the icon path plus
 * the channel's icon name. In a HomeActivity, rows use gallery_row; the first row inflated gets
 * the selector background and is stored as the activity's lastSelectedView. Every newly inflated
 * row's icon layout is then kept in borderLayout. Other hosts get video_gallery_row with no
 * highlight tracking.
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

import com.zalmevex.pockettv.HomeActivity;
import com.zalmevex.pockettv.R;
import com.zalmevex.pockettv.parser.Channel_Package_Parser;
import com.zalmevex.pockettv.parser.JSONParserClass;

import java.util.ArrayList;

public class GViewVerticalAdapter extends BaseAdapter {

	private Activity activity;
	private static LayoutInflater inflater = null;

	public ArrayList<LinearLayout> borderLayout = new ArrayList<LinearLayout>();

	public ImageLoader imageLoader = null;

	/**
	 * Turns false after the first HomeActivity row is highlighted, so this adapter gives the
	 * selector to one row only.
	 */
	public boolean firstTime = true;

	/**
	 * Calls channelsdata.size() with no null check, so the list must exist at construction. With
	 * an empty list, imageLoader stays null.
	 */
	public GViewVerticalAdapter(Activity a) {

		// assign Activity to global variable

		activity = a;

		// get the length of arraylist

		int length = Channel_Package_Parser.channelsdata.size();

		if (length > 0) {

			// Layout Inflater

			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Assign Global context to imageloader

			imageLoader = new ImageLoader(activity.getApplicationContext());
		}
	}

	public int getCount() {

		return Channel_Package_Parser.channelsdata != null ? Channel_Package_Parser.channelsdata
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
		ImageView image;
		int pos = position;

		try {

			// check convertview is null or content

			if (convertView == null) {

				if (activity instanceof HomeActivity) {

					vi = inflater.inflate(R.layout.gallery_row, null);
				} else {

					vi = inflater.inflate(R.layout.video_gallery_row, null);

				}

				LinearLayout linearLayout = (LinearLayout) vi
						.findViewById(R.id.iconlayout);

				if (activity instanceof HomeActivity) {

					// set first item in list selected

					if (firstTime) {

						linearLayout
								.setBackgroundResource(R.drawable.selector);

						// set last selected view

						((HomeActivity) activity).lastSelectedView = linearLayout;
						firstTime = false;
					}

					// Only freshly inflated rows are added, to this adapter's own list.
					borderLayout.add(linearLayout);
				}
				image = (ImageView) vi.findViewById(R.id.imageView1);
			} else {

				// A recycled row keeps whatever background it already had; only its image is
				// rebound.
				image = (ImageView) vi.findViewById(R.id.imageView1);
			}

			if (Channel_Package_Parser.channelsdata != null
					&& Channel_Package_Parser.channelsdata.size() >= pos) {

				// Display ImageView

				imageLoader.DisplayImage(JSONParserClass.exInfoData
						.getIcon_path()
						+ Channel_Package_Parser.channelsdata.get(pos)
								.getCh_icon(), image, activity,
						Channel_Package_Parser.channelsdata.get(pos)
								.getCh_icon());
			}

			notifyDataSetChanged();

		} catch (Exception e) {

			e.printStackTrace();
		}

		vi.invalidate();

		return vi;
	}

}
