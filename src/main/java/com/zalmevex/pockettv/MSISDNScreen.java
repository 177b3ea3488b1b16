/*
 * Collects a mobile number, accepts it only when it is exactly ten characters, and sends it with
 * the device id and device name to a registration request on a background task. registerMsisdn
 * parses the reply, then moves to the UI thread and picks the next screen from the parsed status
 * code. Two helpers write values into the shared preferences file named cookies.
 */
package com.zalmevex.pockettv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalmevex.pockettv.parser.MSISDNParser;
import com.zalmevex.pockettv.utils.JSONParser;
import com.zalmevex.pockettv.utils.Utils;

public class MSISDNScreen extends Activity {

	
    private GetChannelVodSubscribed cvs = new GetChannelVodSubscribed();
    
	/**
	 * Static so the UI callback in registerMsisdn can reread the typed number when it decides
	 * whether to open the OTP screen.
	 */
	public static EditText txtMisisdn;

	private ImageView msisdnSubmitButton;

	/**
	 * Created with the activity on the main thread, so runnables posted here, such as the toastMsg
	 * ones, run on the UI thread.
	 */
	private Handler handler = new Handler();

	
	private String msisdn = null;
	private String url = "";

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private AlertDialog.Builder alertbox = null;
	
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.h_alert_msisdn_xml);

		msisdnSubmitButton = (ImageView) findViewById(R.id.OTPSubmitButton);
		txtMisisdn = (EditText) findViewById(R.id.txtMsisdn);

		msisdnSubmitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				String textStr = null;
				msisdn = txtMisisdn.getText().toString();
				if (TextUtils.isEmpty(msisdn))
					handler.post(cvs.toastMsg(MSISDNScreen.this,
							"Please Enter 10 digits mobile no."));
				else if (msisdn.length() == 10) {

					
					url = "http://clientapps.tvservice.example/AIRDTH/index.php?d=API&platform=Android&c=Authentication&format=json&m=dthUserRegistration&device_id="
							+ new Utils().getDeviceId(MSISDNScreen.this) + "&msisdn="
							+ msisdn + "&crnumber=&deviceName=" +new Utils().getDeviceName().replaceAll(" ", "");

					// The network call must run off the main thread; params[0] is the URL and
					// params[1] the number, in the order passed to execute.
					new AsyncTask<String, Void, Void>() {
						@Override
						protected Void doInBackground(String... params) {
							registerMsisdn(params[0], params[1]);
							return null;
						}
					}.execute(url, msisdn);

				} else {
					// Reached only with non-empty input whose length is not 10, so textStr is
					// always set and the toast reads Please Enter 10 digits mobile no.
					if (!TextUtils.isEmpty(msisdn) && (msisdn.length() != 10)) {
						textStr = "10 digits mobile no.";
					}
					handler.post(cvs.toastMsg(MSISDNScreen.this,
							"Please Enter " + textStr));
				}
			}
		});

	}

	/**
	 * Called on the AsyncTask worker thread; parsing leaves its result in the static
	 * MSISDNParser.code, which is read after switching to the UI thread, where activities are
	 * started and views are read.
	 */
	private void registerMsisdn(String url,final String msisdn) { 
		JSONParser parser = new JSONParser();
		String srt = parser.getJSONFromUrl(url);
		MSISDNParser aparser = new MSISDNParser();
		aparser.JSOMSISDNParser(srt);

		runOnUiThread(new Runnable() {
			public void run() {
				if (MSISDNParser.code==0) {
			
		            // The OTP screen opens only if the field still holds exactly ten characters;
		            // otherwise nothing happens and this screen stays open.
		            if(MSISDNScreen.txtMisisdn.getText()!=null && MSISDNScreen.txtMisisdn.getText().length()==10)
		            { 
               
		            	Intent intent = new Intent(MSISDNScreen.this, OTPScreen.class);
		            	intent.putExtra("msisdn",txtMisisdn.getText().toString());
			
		            	finish();
					   startActivity(intent);
		            }
				} else if (MSISDNParser.code==2) { 
					Intent deviceUnLink = new Intent(MSISDNScreen.this, DeviceUnlink.class);
					// The number is forwarded only when it is ten characters long; otherwise
					// DeviceUnlink starts without it.
					if (msisdn != null && msisdn.length() == 10)
						deviceUnLink.putExtra("msisdn", msisdn);
					startActivity(deviceUnLink);
					finish();

				} else { 
					Intent deintent = new Intent(MSISDNScreen.this,
							DeactiveScreen.class);
					startActivity(deintent);
					finish();
				}
			}
		});

	}

	/**
	 * Renders the message as HTML with one OK button; the dialog closes itself on the click, and
	 * any exception is only printed.
	 */
	private void showAlertDiaLog(String message) {
		try {
			alertbox = new AlertDialog.Builder(MSISDNScreen.this);
			alertbox.setMessage(Html.fromHtml(message));

			alertbox.setNeutralButton("OK",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {

						}
					});

			alertbox.setCancelable(true);
			alertbox.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * commit writes synchronously, so the number and flag are stored when this returns.
	 */
	private void setCookies(String msisdn, boolean msisdnFlag) {

		preferences = getSharedPreferences("cookies", Context.MODE_PRIVATE);
		editor = preferences.edit();
		editor.putString("msisdn", msisdn);
		editor.putBoolean("msisdnFlag", msisdnFlag);
		editor.commit();
	}

	/**
	 * Sets only isDeviceRegistered and leaves other keys; OTPScreen.clearCookies empties this same
	 * file.
	 */
	public void updateCookies(boolean flag) {

		preferences = getSharedPreferences("cookies", Context.MODE_PRIVATE);
		editor = preferences.edit();
		editor.putBoolean("isDeviceRegistered", flag);
		editor.commit();
	}

}
