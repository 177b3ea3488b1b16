/*
 * Shows one category picker dialog over the home activity and hands the choice back through static
 * fields. showIntroTextIfNecessary replaces any showing instance, held in the static dialog field,
 * with a new one, and onCreate fills a list from the category vector. Picking a row stores it in
 * selected_catogory, and pressing Back sets onCancle. Either way the activity's onResume is then
 * called so it can read those fields, and the dialog is dismissed.
 */
package com.zalmevex.pockettv.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.pockettv.HomeActivity;
import com.zalmevex.pockettv.R;

import java.util.Vector;

public class CategoryDialog extends Dialog {

	private  CategoryAdapter categoryAdapter;
	private Vector<String> vectorCategory;

	HomeActivity mContext;
	Handler handler = new Handler();
	EditText SMSTextData, Phone;

	/**
	 * The dialog keeps the caller's vector itself rather than a copy, so the list shows whatever
	 * that vector holds.
	 */
	public CategoryDialog(HomeActivity context, String Comment,Vector<String> vectorCategory) {
		super(context);
		setOwnerActivity(context);
		this.vectorCategory=vectorCategory;
		// Called before any content is set; with no title bar, the title text below is not shown.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTitle("You shouldn't see this"); 
		mContext = context;
		if (Comment.length() < 1) {

		}
	}

	/**
	 * Only one instance is tracked, and the click and key handlers dismiss this static reference
	 * rather than this.
	 */
	public static CategoryDialog dialog;

	static String channelName = "";
	public static String selected_catogory = "";

	/**
	 * Set to true on Back; this class never sets it back to false.
	 */
	public static boolean onCancle = false;

	public static void showIntroTextIfNecessary(HomeActivity context,final String msg,Vector<String> vectorCategory) {
		channelName = msg;
		DisplayMetrics displaymetrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;
		// Dismissing first keeps at most one picker on screen.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		dialog = new CategoryDialog(context, msg,vectorCategory);

		// Offsets the window vertically by the screen height in pixels measured above.
		dialog.getWindow().getAttributes().x = 0;
		dialog.getWindow().getAttributes().y = height;
		dialog.show();


	}
	private ListView listView;

	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);

		setContentView(R.layout.category_screen);
		listView = (ListView) findViewById(R.id.categoryListView);
		listView.setCacheColorHint(Color.TRANSPARENT);

		categoryAdapter=new CategoryAdapter(mContext, R.layout.category_row, vectorCategory);
		// The posted runnable runs later on this handler's looper, after setAdapter below, and
		// refreshes the list once it is attached.
		handler.post(updateAdapter());
		try {
			listView.setAdapter(categoryAdapter);
		} catch (Exception e1) {
			
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
			
				try{
					// Stored statically before onResume so the activity can read the new choice
					// there.
					selected_catogory=vectorCategory.get(position);
					

					mContext.onResume();
					// refresh on press Category

					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}

				}catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		dialog.dismiss();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try{
				// Set before onResume so the activity can tell a cancel from a pick; any exception
				// is printed and the key still reaches the default handling below.
				onCancle=true;
				mContext.onResume();
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	
	class CategoryAdapter extends ArrayAdapter<String> {
		
		
		/**
		 * Nothing is put into the ArrayAdapter's own store; getCount and getView read the dialog's
		 * vectorCategory instead, so the list follows that vector.
		 */
		public CategoryAdapter(Context context, int textViewResourceId,Vector<String> vectorCategory) {
			super(context, textViewResourceId);
			
		}

		@Override
		public int getCount() {
			return vectorCategory.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();

			View row = convertView;

			// Reuses a recycled row when the list supplies one and inflates category_row only
			// otherwise.
			if (row == null) {

				row = inflater.inflate(R.layout.category_row, parent, false);
			}
			TextView txtname = (TextView) row.findViewById(R.id.categoryName);
			txtname.setText(vectorCategory.get(position));
			
			return row;
		}

	}

	private Runnable updateAdapter() {
		return new Runnable() {
			@Override
			public void run() {
				categoryAdapter.notifyDataSetChanged();
				categoryAdapter.notifyDataSetInvalidated();
			}
		};
	}

}
