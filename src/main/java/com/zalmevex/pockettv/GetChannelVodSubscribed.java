/*
 * Collects helpers used around channel and video playback. The constructor chosen sets a type and
 * one content item: a channel, a common video record or a VOD record. getSecureUrl combines the
 * static channelPackCode with the given channel and device details into a stream request, fetches
 * it synchronously and returns the parsed result. getPrice reads a pack price from the local
 * database through MainScreen.dbHandler. The remaining methods build alert dialogs and toasts,
 * some returned as Runnables so a background thread can post them through a Handler.
 */
package com.zalmevex.pockettv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.zalmevex.pockettv.metadata.ChannelMetadata;
import com.zalmevex.pockettv.metadata.CommanVideoData;
import com.zalmevex.pockettv.metadata.SecureURLMetaData;
import com.zalmevex.pockettv.metadata.VODMetaData;
import com.zalmevex.pockettv.parser.GetSecureUrlParser;
import com.zalmevex.pockettv.utils.JSONParser;
import com.zalmevex.pockettv.utils.Utils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class GetChannelVodSubscribed{

	private ChannelMetadata channel;
	private CommanVideoData comdata;
	private VODMetaData vodObj;

	/**
	 * Shared across all instances; while it is empty getSecureUrl sends no request and returns
	 * null.
	 */
	public static String channelPackCode="";
	private String _type="";

	boolean flag=false;

	/**
	 * Day/month/year followed by a 12-hour clock with an AM/PM marker.
	 */
	public static final String DATE_FORMAT_NOW = "dd/MM/yyyy hh:mm:ss a";

	public GetChannelVodSubscribed() {

	}

	/**
	 * Each of these constructors stores the type and one content item; the other two item fields
	 * stay null.
	 */
	public GetChannelVodSubscribed(String type, ChannelMetadata channel) {
		this._type = type;
		this.channel = channel;
	}

	public GetChannelVodSubscribed(String type, CommanVideoData comdata) {
		this._type = type;
		this.comdata = comdata;
	}

	public GetChannelVodSubscribed(String type, VODMetaData vodObj) {
		this._type = type;
		this.vodObj = vodObj;
	}

	
	
	
	/**
	 * Runs the given query and keeps column 0 of the last row returned, parsed as an int. With no
	 * rows, or a value that is not an integer, the price stays at its default of 1. For rows "10"
	 * and "25" the result is 25.0.
	 */
	public float getPrice(String namesQuery) {

		int packPrice = 1;
		String temp = "";
		Cursor cursor = null;

		try {

			cursor = MainScreen.dbHandler.getData(namesQuery);
			cursor.moveToFirst();
			
			// On an empty cursor moveToFirst leaves it after the last row, so the loop body never
			// runs.
			while (!cursor.isAfterLast()) {
				temp = cursor.getString(0);
				cursor.moveToNext();
			}

		} catch (Exception e) {

			Log.e("getDataForPackage price error", e.getMessage());
			e.printStackTrace();
		} finally {

			if (cursor != null)
				cursor.close();			
			// The database handler is closed on every call, whether or not the query succeeded.
			MainScreen.dbHandler.close();

		}
		try 
		{
			packPrice = Integer.parseInt(temp);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return packPrice;

	}
	

	
	

	
	/**
	 * Built as a Runnable so a worker thread can post it to a Handler. OK closes the screen only
	 * when the context is a VideoPlay activity, and otherwise just dismisses the dialog.
	 */
	public Runnable showAlert2(final String message, final String action,final Context context) {
		final String _msg = message;
		return new Runnable() {
			public void run() {

				AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
				alertbox.setMessage(_msg);
				alertbox.setNeutralButton("OK",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {

								if (context instanceof VideoPlay) 
								{
									((Activity) context).finish();
								}

								
							}
						});

				alertbox.show();
			}
		};

	}
	
	/**
	 * Shows a titled message whose OK button only dismisses it.
	 */
	public void legalInfoTextAlert(String message , String title, Activity mContext)
	{
		AlertDialog.Builder alertbox = new AlertDialog.Builder(mContext);
		alertbox.setTitle(title);
		alertbox.setMessage(message);
		alertbox.setNeutralButton("OK",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					
					}
				});

		alertbox.show();
		
	}
	 

	/**
	 * Formats the current time in the device's default time zone with DATE_FORMAT_NOW, using a new
	 * formatter on each call.
	 */
	public static String DateTime(){
		 Calendar cal = Calendar.getInstance();
		    SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
		    return sdf.format(cal.getTime());      
	}

	/**
	 * Performs the network request on the calling thread, so it must not run on the main thread;
	 * messages go through handler to reach the UI thread. Returns the parser's secureData, or null
	 * when no request was made or nothing was parsed.
	 */
	public SecureURLMetaData getSecureUrl(final Context context, Handler handler, String channelId,String type,String streamType,String validity,
																				String devicename,final String classname,String customerID) 
	{

		JSONParser parser = new JSONParser();
		GetSecureUrlParser aparser = new GetSecureUrlParser();

		try 
		{
			// The formatted date holds slashes, colons and spaces, so it is URL-encoded; the other
			// values are added to the query as given.
			String requestDate = URLEncoder.encode(DateTime(), "UTF-8");
			long request_ID = System.currentTimeMillis();
			
			String device_id = new Utils().getDeviceId(context);

			if (requestDate != null && requestDate.length() > 0) 
			{
				if (request_ID != 0) 
				{
					// No request is made unless both the shared pack code and channelId are
					// non-empty.
					if (channelPackCode != null && channelPackCode.length() > 0 && channelId != null && channelId.length() > 0) 
					{
					// CustomerStatus is always "A", ad_type is empty and build_ver is fixed at
					// 3.3; os_ver and app_ver come from SplashScreen's static fields.
					String getSecureURl = "http://api.streaming.example/AIRDTH/index.php?d=API&platform=Android&c=Authentication&format=json"+ "&m=getsecure_dthurl&PackID="
							+ channelPackCode
							+ "&chanelID="
							+ channelId
							+ "&packType="
							+ type
							+ "&CustomerStatus="
							+ "A"
							+ "&RequestDateTime="
							+ requestDate
							+ "&RequestID="
							+ request_ID
							+ "&streamType="
							+ streamType
							+ "&UAProf=UAPROF_PLACEHOLDER&deviceType=android&device_id="
							+ device_id
							+ "&os_ver="
							+ SplashScreen.myVersion
							+ "&ad_type="
							+ ""
							+ "&validity="
							+ validity
							+ "&app_ver="
							+ SplashScreen.build_version
							+ "&build_ver="
							+ "3.3"
							+ "&device_name="+devicename+"&screen="+classname+"&customer_id="+customerID;

					// logged without the device and customer identifiers, which follow the stream type
					System.out.println("secure url is :::"
							+ getSecureURl.substring(0, getSecureURl.indexOf("&UAProf=")));

					// The parser's secureData field, filled from this response, is what the method
					// returns below.
					String str = parser.getJSONFromUrl(getSecureURl);
					aparser.JSONGetSecureUrlParser(str);

					}

				} 
				else 
				{
					
					// The cast requires context to be an Activity.
					handler.post(toastMsg((Activity)context,"Request Id not found"));

				}

			} else {
				handler.post(toastMsg((Activity)context,"Request date not found"));

			}
		} 
		catch (Exception e) 
		{
			// Any failure is only printed; the method still falls through to the secureData check.
			e.printStackTrace();
		}

		if (aparser.secureData != null) 
		{
			aparser.secureData.getBearer();
			
				return aparser.secureData;
		} 
		
		return null;
	}

	/**
	 * Returned as a Runnable for posting to a Handler; any failure while showing the toast is
	 * printed and ignored.
	 */
	public Runnable toastMsg(final Activity activity,final String msg) {

		return new Runnable() {
			public void run() {
				try {
					Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
	}

	/**
	 * Unlike showAlert2, OK always finishes the screen, so context must be an Activity.
	 */
	public void showUnregisterAlert(String message, final Context context) {
		final String _msg = message;
		AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
		alertbox.setMessage(_msg);
		alertbox.setNeutralButton("OK",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) 
			{
				((Activity)context).finish();
			}
		});

		alertbox.show();
	}
}
