/*
 * Supplies grid cells for a list of category assets, each showing an icon loaded through
 * ImageLoader and the category name. The icon's pixel size comes from a table of screen-resolution
 * buckets. The constructor creates the inflater and the ImageLoader only when the list has items,
 * and getView relies on both. The inflater is static, so every instance shares the one set by the
 * most recent constructor that had data. getView recomputes width_tmp and height_tmp before laying
 * out each cell.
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
import android.widget.TextView;

import com.zalmevex.pockettv.Constants;
import com.zalmevex.pockettv.HomeActivity;
import com.zalmevex.pockettv.R;
import com.zalmevex.pockettv.metadata.HomeCateAssetMetadata;
import com.zalmevex.pockettv.parser.JSONParserClass;

import java.util.ArrayList;

public class CategoryGridAdapter extends BaseAdapter {

	private Activity activity;
	private static LayoutInflater inflater = null;

	public static ArrayList<LinearLayout> borderLayout = new ArrayList<LinearLayout>();

	public ImageLoader imageLoader;
	private ArrayList<HomeCateAssetMetadata> homeCateAssets = null;
	private LinearLayout linearLayout;
	
	int width_tmp;
	public boolean firstTime = true;
	
	int height_tmp = 0;
	

	/**
	 * With a null or empty list, imageLoader stays null and the static inflater keeps any earlier
	 * value. getCount then returns 0.
	 */
	public CategoryGridAdapter(Activity activity,
			ArrayList<HomeCateAssetMetadata> cate_assetsList) {

		this.activity = activity;
		this.homeCateAssets = cate_assetsList;

		int length = 0;

		if (homeCateAssets != null)

			length = homeCateAssets.size();

		if (length > 0) {

			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			imageLoader = new ImageLoader(activity.getApplicationContext());
		}

	}

	public int getCount() {

		return homeCateAssets != null ? homeCateAssets.size() : 0;

	}

	public Object getItem(int position) {

		// Returns the position itself, boxed as an Integer, not the asset object.
		return position;
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		final int pos = position;

		try {
			// A recycled view is reused as is; a new row is inflated only when the host is a
			// HomeActivity.
			if (convertView == null)
				if (activity instanceof HomeActivity)
					vi = inflater.inflate(R.layout.channel_grid_row, null);
			

			ImageView image = (ImageView) vi.findViewById(R.id.ThumbImageView);
			TextView channelName = (TextView) vi
					.findViewById(R.id.ChannelGridTitle);
			 // The size is recomputed on every call from the current Constants.width and
			 // Constants.height, so a change to those statics shows on the next bound cell.
			 setImageParams();
			LinearLayout thumbnaillayout = (LinearLayout) vi
					.findViewById(R.id.ThumbImageLayout);
			linearLayout = (LinearLayout) vi
					.findViewById(R.id.imageprogress);
			// The fixed pixel pair replaces the image's layout params outright; for example,
			// 720x1280 gives 250x160.
			image.setLayoutParams(new LinearLayout.LayoutParams(width_tmp,
					height_tmp));


			// The thumbnail shows and the progress layout is hidden.
			thumbnaillayout.setVisibility(View.VISIBLE);
			linearLayout.setVisibility(View.GONE);

			if (homeCateAssets != null && homeCateAssets.size() >= pos) {
				// The icon URL is the server icon path joined to the asset's icon name, and the
				// bare name is also passed separately.
				imageLoader.CateDisplayImage(JSONParserClass.exInfoData
						.getIcon_path() + homeCateAssets.get(pos).getCa_icon(),
						image, activity, true, "", homeCateAssets
								.get(pos).getCa_icon());
				channelName.setText(homeCateAssets.get(pos).getCa_name());

			}
		} catch (Exception e) {
			// Any binding failure is only logged, and vi is still returned.
			e.printStackTrace();
		}

		return vi;
	}

	/**
	 * Buckets are tested top to bottom and the first match wins; most accept either orientation,
	 * but the 480-wide row matches only portrait. Because 720x1280 is caught by the second bucket,
	 * the 600x1024 and 540x960 buckets only see smaller screens. For example, 1080x1920 gives
	 * 380x210. 600x1024 fails the first two tests and gives 250x150. 480x640 matches nothing and
	 * falls to 160x90.
	 */
	private void setImageParams() {
		
		if ((Constants.width >= 1080 && Constants.height >= 1776)
				|| (Constants.width >= 1776 && Constants.height >= 1080)) {
			width_tmp = 380;
			height_tmp = 210;
			System.out.println("width_tmp is ==" + width_tmp + "height_tmp= = ="
					+ height_tmp);
		} else if ((Constants.width >= 720 && Constants.height >= 1280)
				|| (Constants.width >= 1280 && Constants.height >= 720)) {
			width_tmp = 250;
			height_tmp = 160;
		} else if ((Constants.width == 480 && Constants.height == 320)
				|| (Constants.width == 320 && Constants.height == 480)) {
			width_tmp = 100;
			height_tmp = 55;
			
		} else if ((Constants.width == 480 && (Constants.height == 800
				|| Constants.height == 854 || Constants.height == 850))) {
			width_tmp = 200;
			height_tmp = 90;
			
		} else if ((Constants.width == 240 && Constants.height == 320)
				|| (Constants.height == 240 && Constants.width == 320)) {
			width_tmp = 80;
			height_tmp = 30;
			
		} else if ((Constants.width >= 600 && Constants.height >= 1024)
				|| (Constants.height >= 600 && Constants.width >= 1024)) {
			width_tmp = 250;
			height_tmp = 150;
			
		} else if ((Constants.width >= 540 && Constants.height >= 960)
				|| (Constants.height >= 540 && Constants.width >= 960)) {
			width_tmp = 210;
			height_tmp = 130;
			
		} else {
			width_tmp = 160;
			height_tmp = 90;
		}
	}

}
