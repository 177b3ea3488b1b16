/*
 * Lists the devices registered to the current subscriber and lets the user replace one of them. On
 * creation it builds a registration request from the device ID, the device name and the msisdn or
 * customer ID passed in the intent. It sends that request on a background task, then binds the
 * rows that DeviceUnRegisterParser exposes through its static unLinkArrayList. Each row's button
 * opens a confirmation dialog. Confirming sends an unlink request for that row's registration ID
 * and, depending on UnlinkResponseParser.code, opens MSISDNScreen or DeviceUnlinkConfirm and
 * closes this screen. The adapter, the row views and the dialog all share that static list, so row
 * positions index straight into it.
 */
package com.zalmevex.pockettv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.pockettv.metadata.UnLinkMetadata;
import com.zalmevex.pockettv.parser.DeviceUnRegisterParser;
import com.zalmevex.pockettv.parser.UnlinkResponseParser;
import com.zalmevex.pockettv.utils.JSONParser;
import com.zalmevex.pockettv.utils.Utils;

import java.util.ArrayList;

public class DeviceUnlink extends Activity
{
	private JSONParser parser = new JSONParser();
	/**
	 * Reassigned every time a row is bound in DeviceListAdapter.getView, so they only ever point
	 * at the views of the most recently bound row.
	 */
	private TextView deviceName, deviceRegisterDate, deviceunlink_infotext;
	private ImageView unlinkButton;
	private ListView deviceList;
	/**
	 * The two halves of the info message; init puts the red device count between them.
	 */
	private String text1, text2;
	private String msisdn, customer_id;
	private ImageView catesliderButton, searchAndCate;
	
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which is when the window features are fixed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_unregister);
		searchAndCate = (ImageView) findViewById(R.id.SearchAndCate);
		catesliderButton = (ImageView) findViewById(R.id.CatesliderButton);
		// The header's search and category buttons are removed from the layout on this screen.
		searchAndCate.setVisibility(View.GONE);
		catesliderButton.setVisibility(View.GONE);
		init();
	}

	private void init()
	{
		text1 = "As per your  subscription  details, you are allowed to access Pocket TV only on " ;
		text2 = " devices. If you want to REPLACE  your previous device and use Pocket TV on this device, please REPLACE any of the devices below.\n Also note that you are allowed to REPLACE a device only once in 30 days.";
		deviceList = (ListView) findViewById(R.id.DeviceList);
		deviceunlink_infotext = (TextView) findViewById(R.id.DeviceUnlinkInfo);
		// Html.fromHtml renders the word placed between the two halves in red, giving "...only on
		// two devices...".
		deviceunlink_infotext.setText(Html.fromHtml(text1+"<font color=red>"+"two"+"</font>"+text2));
		deviceList.setCacheColorHint(Color.TRANSPARENT);
		// Spaces are stripped from the device name because it goes into the query unencoded; a
		// name like "My Phone" is sent as "MyPhone".
		String deviceUnLink = "http://api.streaming.example/AIRDTH/index.php?d=API&platform=Android&c=Authentication&format=json&m=dthUserRegistration&device_id="+
		new Utils().getDeviceId(this)+"&deviceName="+new Utils().getDeviceName().replaceAll(" ", "");
		try 
		{
			// A 10-character msisdn wins and is sent with an empty crnumber. Otherwise a
			// 10-character customerID is sent as crnumber with an empty msisdn. If neither has
			// length 10, no identity parameters are added. A missing extras bundle throws and
			// closes the activity, but finish() only schedules that, so the request below is still
			// started.
			if(getIntent().getExtras().getString("msisdn") != null && getIntent().getExtras().getString("msisdn").length() == 10)
				deviceUnLink += "&msisdn="+getIntent().getExtras().getString("msisdn")+"&crnumber=";
			else if(getIntent().getExtras().getString("customerID") != null && getIntent().getExtras().getString("customerID").length() == 10)
				deviceUnLink += "&msisdn=&crnumber="+getIntent().getExtras().getString("customerID");
		} 
		catch (Exception e) 
		{
			finish();
		}

		// Fetching and parsing run on a worker thread; onPostExecute runs on the UI thread, where
		// the list view can be touched.
		new AsyncTask<String, Void, Void>()
		{
			@Override
			protected Void doInBackground(String... params)
			{
				try 
				{
					String srt = parser.getJSONFromUrl(params[0]);
					DeviceUnRegisterParser aparser = new DeviceUnRegisterParser();
					aparser.JSONUnLinkParser(srt);
				} 
				catch (Exception e) 
				{
					// Network or parse failures are only printed, so the static list is left as
					// the parser class last held it.
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result)
			{
				try 
				{
					// An empty list leaves the ListView without an adapter, so nothing is shown.
					if(DeviceUnRegisterParser.unLinkArrayList.size() > 0)
					{
						// The adapter wraps the static list itself, so adapter positions match the
						// indexes that showAlert and getView read.
						deviceList.setAdapter(new DeviceListAdapter(DeviceUnlink.this, R.layout.unlink_row, DeviceUnRegisterParser.unLinkArrayList));
						deviceList.invalidate();
					}
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		}.execute(deviceUnLink);
	}


	/**
	 * pos is the tapped row's position in DeviceUnRegisterParser.unLinkArrayList; no request is
	 * sent until Yes is pressed.
	 */
	private void showAlert(String message, final int pos)
	{
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setMessage(message);

		alertbox.setPositiveButton("Yes", new DialogInterface.OnClickListener()
		{

			public void onClick(DialogInterface arg0, int arg1) 
			{
				// The registration ID is read from the static list when Yes is tapped, not when
				// the dialog was built.
				String deviceUnLink = "http://api.streaming.example/AIRDTH/index.php?d=API&platform=Android&c=Authentication&format=json&m=unlinkRegDevice&deleid="+DeviceUnRegisterParser.unLinkArrayList.get(pos).getDiv_del_reg_id();
				new AsyncTask<String, Void, Void>()
				{
					@Override
					protected Void doInBackground(String... params)
					{
						// The outcome is not returned; onPostExecute reads it from
						// UnlinkResponseParser's static fields.
						String srt = parser.getJSONFromUrl(params[0]);
						UnlinkResponseParser aparser = new UnlinkResponseParser();
						aparser.JSONDeleteDeviceParser(srt);
						return null;
					}

					@Override
					protected void onPostExecute(Void result)
					{
						// On code 0 the flow goes to MSISDNScreen and this screen closes; codes
						// other than 0 and 2 leave this screen open with no message.
						if((UnlinkResponseParser.code == 0))
						{
							Intent inte = new Intent(DeviceUnlink.this, MSISDNScreen.class);
							startActivity(inte);
							finish();
						}
						else if((UnlinkResponseParser.code == 2))
						{
							// Replace limit reached: show when the next replacement is allowed
							Intent inte = new Intent(DeviceUnlink.this, DeviceUnlinkConfirm.class);
							// Both values go under the keys DeviceUnlinkConfirm reads; the
							// finish() below keeps this list out of the back stack.
							inte.putExtra("nextReplace", UnlinkResponseParser.nextReplace);				
							inte.putExtra("curr_rep", UnlinkResponseParser.curr_rep);					
							startActivity(inte);
							finish();
						}
					}
				}.execute(deviceUnLink);
			}
		});
		// Cancel has no work of its own; AlertDialog dismisses itself when any button is pressed.
		alertbox.setNeutralButton("Cancel", new DialogInterface.OnClickListener()
		{

			public void onClick(DialogInterface arg0, int arg1) 
			{
			}
		});

		alertbox.show();
	}

	/**
	 * Binds UnLinkMetadata rows to the unlink_row layout and wires each row's button to showAlert.
	 */
	private class DeviceListAdapter extends ArrayAdapter<UnLinkMetadata> 
	{

		public DeviceListAdapter(Context context, int textViewResourceId,
				ArrayList<UnLinkMetadata> deviceList) 
		{
			super(context, textViewResourceId, deviceList);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			// Rows are numbered from 1 for display, so position 0 is shown as "1. name".
			int index = position;
			index++;	
			View vi = convertView;
			LayoutInflater inflater = getLayoutInflater();
			// A recycled row is reused as is; a new one is inflated only when none is offered.
			if (convertView == null)
				vi = inflater.inflate(R.layout.unlink_row, parent, false);

			deviceName = (TextView) vi.findViewById(R.id.DeviceName);
			unlinkButton = (ImageView) vi.findViewById(R.id.UnLinkButton);
			deviceRegisterDate = (TextView) vi.findViewById(R.id.DeviceRegisterDate);
			// Reads the static list directly rather than through getItem; both refer to the same
			// list because the adapter was built on it.
			deviceName.setText(""+index+". "+DeviceUnRegisterParser.unLinkArrayList.get(position).getDevice_name());
			deviceRegisterDate.setText(Html.fromHtml("<font color=red>"+"First used on "+"</font>"+"<font color=red>"+DeviceUnRegisterParser.unLinkArrayList.get(position).getActive_date()+"</font>"));
			
			
			// The listener is set on every bind, so a recycled row's button always carries its
			// current position.
			unlinkButton.setOnClickListener(new View.OnClickListener() 
			{

				public void onClick(View v) 
				{
					try 
					{
						// Any exception raised while building the dialog is swallowed.
						showAlert("Are you  sure you want to REPLACE the selected device ?",position);
					}	
					catch (Exception e) 
					{

					}

				}
			});
			vi.invalidate();

			return vi;
		}
	}
	

}
