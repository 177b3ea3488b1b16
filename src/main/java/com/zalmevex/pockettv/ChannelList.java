/*
 * Shows every stored channel as a draggable, checkable list so the user can reorder channels and
 * choose which stay active. onCreate loads rows from the channels table into the shared static
 * Channel_Package_Parser.channelsArr and sorts them by display order. It then builds two lists,
 * array (names) and langArr (languages), whose indexes match channelsArr. Drag-and-drop moves an
 * entry in all three lists, checkboxes change the active flag on the shared channel objects, and
 * onPause writes the list back through MainScreen.dbHandler. The one exception is when the
 * select-all button has just unchecked everything: then onPause re-activates all channels in
 * memory and saves nothing.
 */
package com.zalmevex.pockettv;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevex.pockettv.database.DbHandler;
import com.zalmevex.pockettv.lazylist.ImageLoader;
import com.zalmevex.pockettv.metadata.ChannelMetadata;
import com.zalmevex.pockettv.parser.Channel_Package_Parser;
import com.zalmevex.pockettv.parser.JSONParserClass;
import com.zalmevex.pockettv.utils.TouchListView;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class ChannelList extends ListActivity implements View.OnClickListener {

	private TouchListView tlv;
	private ImageView catesliderButton, searchAndCate;
	private String items[] = null, langs[] = null;
	private IconicAdapter adapter = null;
	private ArrayList<String> array = null, langArr = null;
	Button check;
	public ImageLoader imageLoader;
	private Handler handle = new Handler();
	/**
	 * Helper used only for its toastMsg Runnable, posted once in onCreate.
	 */
	private GetChannelVodSubscribed cVS = new GetChannelVodSubscribed();
	/**
	 * State of the select-all button; it starts true to match the btn_check_on background set in
	 * onCreate, so the first press unchecks all channels.
	 */
	boolean selectAll = true;
	/**
	 * Set only by the select-all button's uncheck branch and cleared by any checkbox or re-check
	 * click; onPause reads it to pick between saving and restoring.
	 */
	static boolean allUnckeckBool = false;
	/**
	 * Set on back press before finish; it is static, so other screens can read it after this
	 * activity is gone.
	 */
	static public boolean managebackFlag = false;

	public ChannelList() {
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.channellist);

		// Initilize the Tracker
		EasyTracker.getInstance().setContext(this.getApplicationContext());
		EasyTracker.getTracker();

		check = (Button) findViewById(R.id.check);
		check.setBackgroundResource(R.drawable.btn_check_on);
		searchAndCate = (ImageView) findViewById(R.id.SearchAndCate);
		catesliderButton = (ImageView) findViewById(R.id.CatesliderButton);
		searchAndCate.setVisibility(View.INVISIBLE);
		catesliderButton.setVisibility(View.INVISIBLE);
		check.setOnClickListener(this);

		TextView text = (TextView) findViewById(R.id.ManageChannels);
		text.setText(R.string.Add_remove_channel_text);
		text.setTypeface(Typeface.DEFAULT_BOLD);
	
		// fetch stored data from table
		if (MainScreen.dbHandler == null) {
			MainScreen.dbHandler = new DbHandler(this, Constants.DB_NAME, 1);
			MainScreen.dbHandler.createDatabase();
			Channel_Package_Parser.channelsArr.clear();
			Channel_Package_Parser.channelsArr = null;
			Channel_Package_Parser.channelsArr = new ArrayList<ChannelMetadata>();
		}
		Channel_Package_Parser.channelsArr = MainScreen.dbHandler
				.getDataForChannels("Select * from channels");

		try {
			if (Channel_Package_Parser.channelsArr != null
					&& Channel_Package_Parser.channelsArr.size() > 0) {
				Collections.sort(Channel_Package_Parser.channelsArr,
						new Comparator<ChannelMetadata>() {
							public int compare(ChannelMetadata f1,
									ChannelMetadata f2) {

								// Two channels compare as equal when either display order is null
								// or empty, so such channels keep their place relative to their
								// neighbours. A non-numeric order makes Integer.valueOf throw, and
								// the catch below only logs that.
								if (f1.getCh_displayOrder()!=null && !f1.getCh_displayOrder().equals("") &&  f2.getCh_displayOrder()!=null  && !f2.getCh_displayOrder().equals("")
										)
								{
									return (Integer.valueOf(f1.getCh_displayOrder())
										.compareTo(Integer.valueOf(f2
												.getCh_displayOrder())));
								}
								else
									return  0;

							}
						});
			}
			Log.d("ChannelList  ", "End");

		} catch (Exception e) {
			Log.e("Compare Error is", e.getMessage());
		}
	 
		// Posts a Runnable that shows the reorder hint once the screen is up.
		this.handle.post(cVS.toastMsg(ChannelList.this,
	  "Drag the channel icon to reorder"));

		if (Channel_Package_Parser.channelsArr != null) {
			this.items = new String[Channel_Package_Parser.channelsArr.size()];
			this.langs = new String[Channel_Package_Parser.channelsArr.size()];

			for (int i = 0; i < this.items.length; ++i) {
				this.items[i] = Channel_Package_Parser.channelsArr.get(i)
						.getCh_name(); 
			}
			for (int i = 0; i < this.langs.length; ++i)
				this.langs[i] = Channel_Package_Parser.channelsArr.get(i)
						.getCh_language_name();
		}

		this.imageLoader = new ImageLoader(this);
		// array is the ArrayAdapter's backing list, so it and langArr must stay index-aligned with
		// channelsArr; getView reads all three with the same position.
		this.array = new ArrayList<String>(Arrays.asList(this.items));

		this.langArr = new ArrayList<String>(Arrays.asList(this.langs));

		this.tlv = (TouchListView) getListView();
		this.adapter = new IconicAdapter();

		if (this.adapter != null)
			setListAdapter(this.adapter);
		tlv.setDropListener(onDrop);

		tlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});
	}

	/**
	 * Binds each row to channelsArr by position: icon, name, language and a checkbox that mirrors
	 * and edits the channel's active flag.
	 */
	class IconicAdapter extends ArrayAdapter<String> {

		IconicAdapter() {
			super(ChannelList.this, R.layout.row2, array);
		}

		public View getView(final int in, View convertView, ViewGroup parent) {
			View row = convertView;

			if (row == null) {
				LayoutInflater inflater = getLayoutInflater();
				row = inflater.inflate(R.layout.row2, parent, false);
			}

			ImageView image = (ImageView) row.findViewById(R.id.icon);
			// The icon URL is the shared icon path from JSONParserClass.exInfoData followed by the
			// channel's icon file name, which is also passed as a separate argument.
			ChannelList.this.imageLoader.DisplayImage(JSONParserClass.exInfoData
					.getIcon_path()
					+ Channel_Package_Parser.channelsArr.get(in).getCh_icon(),
					image, ChannelList.this, Channel_Package_Parser.channelsArr
							.get(in).getCh_icon());

			TextView label = (TextView) row.findViewById(R.id.label);
			label.setText(array.get(in));

			TextView lang = (TextView) row.findViewById(R.id.lang);
			lang.setText(langArr.get(in));

			CheckBox cb = (CheckBox) row.findViewById(R.id.checkBox1);

			// Recycled rows are reused, so the checkbox is set in both branches; otherwise it
			// would keep the state of the row it came from.
			if (Channel_Package_Parser.channelsArr.get(in).isActive() == true)
				cb.setChecked(true);
			else
				cb.setChecked(false);

			cb.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					allUnckeckBool = false;

					if (((CheckBox) v).isChecked()) {

						Channel_Package_Parser.channelsArr.get(in)
								.setActive(true);
					} else if (in < Channel_Package_Parser.channelsArr.size()) {

						// By the time this runs the checkbox has already turned off on screen, but
						// the model flag has not. checkChanell therefore sees the clicked channel
						// as still active and reports whether it is the last active one.
						if (ChannelList.this.checkChanell() != true)
							Channel_Package_Parser.channelsArr.get(in)
									.setActive(false);
						else {
							AlertDialog.Builder dialouge = new AlertDialog.Builder(
									ChannelList.this);
							dialouge.setMessage("You can't uncheck all channels");
							dialouge.setNegativeButton("OK",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int which) 
										{
											

										}
									}); 
							dialouge.show();
							// Rebuilds the adapter so the row's checkbox is redrawn from the
							// model, which still marks the channel active.
							handle.post(channelListHandler());
						}
					}

				}
			});
			return row;
		}
	}

	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}
 
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	/**
	 * Persists order and active flags unless everything was just unchecked with the select-all
	 * button. In that case all channels are set active again in memory only, so the table keeps
	 * its previous state.
	 */
	protected void onPause() {
	
		if (allUnckeckBool != true) {
			MainScreen.dbHandler
					.updateChannelListData(Channel_Package_Parser.channelsArr);
			// Tells HomeActivity that the channel list changed.
			HomeActivity.channelBool = true;
		} else {
			for (int i = 0; i < Channel_Package_Parser.channelsArr.size(); ++i)
				Channel_Package_Parser.channelsArr.get(i).setActive(true);
		}
		super.onPause();
	}

	/**
	 * Keeps the three parallel lists in step after a drag. Removing before inserting makes `to` an
	 * index into the shortened list. Example: [A,B,C,D] with from 0 and to 2 becomes [B,C,D], then
	 * [B,C,A,D].
	 */
	private TouchListView.DropListener onDrop = new TouchListView.DropListener() {
		public void drop(int from, int to) {

			String item = adapter.getItem(from);
			String lang = langArr.get(from);

			array.remove(from);
			// insert goes through the adapter, which adds to array and refreshes the list view.
			adapter.insert(item, to);

			langArr.remove(from);
			langArr.add(to, lang);

			try {
				ChannelMetadata channel = Channel_Package_Parser.channelsArr
						.get(from);
				Channel_Package_Parser.channelsArr.remove(from);
				Channel_Package_Parser.channelsArr.add(to, channel);
			}

			catch (Exception e) { 
				e.printStackTrace();
			}
		}
	};

	public void onBackPressed() {
		 // A background thread sets the flag, dismisses the dialog and then asks the UI thread to
		 // finish the activity.
		 final ProgressDialog dialog = ProgressDialog.show(this, "",
				"Please wait...");
		Thread thread = new Thread(new Runnable() {

			public void run() {
				ChannelList.managebackFlag = true;
				if(dialog!=null && dialog.isShowing())
					dialog.dismiss();
				runOnUiThread(new Runnable() {
					public void run() {
						ChannelList.this.finish();
					}
				});
			}
		});
		thread.start();

	}

	/**
	 * Returns a Runnable that replaces the adapter with a new IconicAdapter over the same lists,
	 * forcing every visible row to rebind from channelsArr.
	 */
	public Runnable channelListHandler() {
		return new Runnable() {
			public void run() {
				ChannelList.this.adapter.notifyDataSetChanged();
				ChannelList.this.adapter.notifyDataSetInvalidated();
				ChannelList.this.adapter = new IconicAdapter();
				ChannelList.this.setListAdapter(ChannelList.this.adapter);
			}
		};
	}

	/**
	 * Returns true when the number of inactive channels is one less than the total, meaning
	 * exactly one channel is still active. Example: with 5 channels and 4 inactive, counter is 4,
	 * which equals 5 - 1, so the result is true.
	 */
	private boolean checkChanell() {
		boolean bool = false;
		int counter = 0;
		for (int i = 0; i < Channel_Package_Parser.channelsArr.size(); ++i)
			if (Channel_Package_Parser.channelsArr.get(i).isActive() != true)
				counter++;
		if (counter == Channel_Package_Parser.channelsArr.size() - 1)
			bool = true;
		return bool;
	}

	public void onClick(View arg0) {
		 switch (arg0.getId())
	        {
	            case R.id.check: 
	            {	 
	            	// Each press flips between all active and all inactive. The inactive branch
	            	// sets allUnckeckBool so that onPause restores every channel instead of saving
	            	// an empty selection, and it shows a toast saying all channels can't be
	            	// unchecked.
	            	if(selectAll != true){
	            		check.setBackgroundResource(R.drawable.btn_check_on);
	            		allUnckeckBool = false;
	            		for (int i = 0; i < Channel_Package_Parser.channelsArr.size(); ++i)
	            			Channel_Package_Parser.channelsArr.get(i).setActive(true);
	            		handle.post(channelListHandler());
	            		selectAll = true;
	            	}
	            	else{
	            		check.setBackgroundResource(R.drawable.btn_check_off);
	            		selectAll = false;
	            		allUnckeckBool =true;
	            		for (int i = 0; i < Channel_Package_Parser.channelsArr.size(); ++i)
			 		 		Channel_Package_Parser.channelsArr.get(i).setActive(false);
	            		handle.post(channelListHandler());
	            		handle.post( new Runnable() 
			    		{   
			    		      public void run() {
			    		    	  Toast.makeText(ChannelList.this, "You can't uncheck all channels", Toast.LENGTH_LONG).show();
			    		      }
			    		});
	            			           	
	            	}
	            break;
	            }
	         } 
	}

}
