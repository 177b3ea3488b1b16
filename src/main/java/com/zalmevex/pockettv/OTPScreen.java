/*
 * Takes the one-time code, sends it with the device id and the number received from the previous
 * screen, and closes itself when the server reports success. A submit tap posts
 * confirmRegistration's Runnable to the main handler, which builds the URL and calls
 * getDatafromSever. That method runs the request on an AsyncTask and returns to the UI thread to
 * read the static Confrimationparser result. The static otpHit and otpFlag outlive any one
 * instance: otpHit counts submit taps, and otpFlag marks a confirmed code.
 */
package com.zalmevex.pockettv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevex.pockettv.networkcheck.NetWorkCheck;
import com.zalmevex.pockettv.parser.Confrimationparser;
import com.zalmevex.pockettv.utils.JSONParser;
import com.zalmevex.pockettv.utils.Utils;

public class OTPScreen extends Activity {

	
    private ImageView backButton;

    private TextView msisdnTxt;
    private EditText msisdnValue;
    private EditText codeText;
    private ImageView oTPSubmitButton;
    private NetWorkCheck checkNetwork = new NetWorkCheck();
    private Handler handler = new Handler();
    private GetChannelVodSubscribed cvs = new GetChannelVodSubscribed();
    private Cursor cursor = null;
    private Progress dialog;
    private String msisdn;
    private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
    public static int otpHit = 0; // OTP submit attempts; after three, the next tap clears the cookies and closes the screen

	private String deivce_ID = "";
	private String urltext="";
   
    /**
     * Separator placed between column values of one row in getVersionCodeValue.
     */
    private static String splitter = "splitter";
    public static boolean cancelFlag = false;
    public static boolean otpFlag = false;

    @SuppressWarnings("static-access")
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.h_alert_otp_xml);

		deivce_ID = new Utils().getDeviceId(OTPScreen.this);

        backButton = (ImageView) findViewById(R.id.OTPBackButton);
        msisdnTxt  = (TextView) findViewById(R.id.OtpTitle);
        msisdnValue   = (EditText) findViewById(R.id.OTPValue);
        codeText   = (EditText) findViewById(R.id.codeText);
        oTPSubmitButton  = (ImageView) findViewById(R.id.OTPSubmitButton);
        try {
        	// Started without extras, getExtras returns null and the exception is caught, so
        	// urltext stays empty and the confirm URL carries no number.
        	if (getIntent().getExtras().getString("msisdn") != null) {
				msisdn = getIntent().getExtras().getString("msisdn");

				urltext = "msisdn=" + msisdn + "&crnumber=";
				msisdnTxt.setText("Registered Mobile No.");
				msisdnValue.setText(msisdn);
			} 
        }catch (Exception e) {
			e.printStackTrace();
		}
		

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            Intent intent = new Intent(OTPScreen.this, MSISDNScreen.class);			
            startActivity(intent);
            finish();	
            }
        });
        
		oTPSubmitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String password = codeText.getText().toString();
				try {
					// Every tap counts, even one with an empty code: taps one to three raise
					// otpHit to 3, and the fourth sees 3, so it wipes the cookies file, resets the
					// counter and closes.
					if (otpHit < 3) {
						otpHit++;
						if (password.length() < 1) {
							Toast.makeText(OTPScreen.this,
									"Please enter OTP", Toast.LENGTH_LONG)
									.show();
						} else { 
							// Posted to the main handler, so the URL is built on the UI thread;
							// the request itself starts in getDatafromSever.
							handler.post(confirmRegistration(password));
						}
					} else {
						clearCookies();
						otpHit = 0;
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	
	}
    
	/**
	 * Removes every key in the cookies file, including the ones MSISDNScreen writes there.
	 */
	public void clearCookies(){
    	preferences = getSharedPreferences("cookies", Context.MODE_PRIVATE);
		editor = preferences.edit();
		editor.clear();
		editor.commit();
    }

	private Runnable confirmRegistration(final String password) {
		return new Runnable() {		 

			@Override
			public void run() { 

				String url = "http://clientapps.tvservice.example/AIRDTH/index.php?d=API&platform=Android&c=Authentication&format=json&&m=ConfirmRequestRegisterDTH&device_id="
						+ deivce_ID + "&otp=" + password + "&" + urltext + "&";

				// Sync Data
				if (checkNetwork.isOnline(OTPScreen.this))
					getDatafromSever(url);
				else {
					handler.post(cvs.toastMsg(OTPScreen.this,
							"No internet access..."));
					finish();
				}

			}
		};
	}

	/**
	 * Rechecks connectivity before starting the task; when offline, or on any setup exception, it
	 * shows a toast and closes the screen.
	 */
	public void getDatafromSever(String url) {
		dialog = new Progress(OTPScreen.this);
		try {
			if (checkNetwork.isOnline(OTPScreen.this)) { 
				new AsyncTask<String, Void, Void>() {
					@Override
					protected Void doInBackground(String... params) {
						try {
							JSONParser parser = new JSONParser();
							String srt = parser.getJSONFromUrl(params[0]);
							Confrimationparser aparser = new Confrimationparser();
							aparser.JSONConfrimtParser(srt);

							runOnUiThread(new Runnable() {
								public void run() {
									// Success resets the attempt counter and sets otpFlag before
									// closing; any other code shows the server message and clears
									// the entry for another try.
									if (Confrimationparser.code == 0) {
										otpFlag = true;
										otpHit = 0;
										if (null != dialog && dialog.isShowing()) {
											dialog.dismiss();
										}
										finish();

									} else {
										Toast.makeText(OTPScreen.this, Confrimationparser.message, Toast.LENGTH_LONG)
												.show();
										codeText.setText("");
									}
								}
							});
						} catch (Exception e) {
							// A failed fetch or parse is only printed, so the screen stays open
							// with no message.
							e.printStackTrace();
						}
						return null;
					}
				}.execute(url);
			} else {
				handler.post(cvs.toastMsg(OTPScreen.this,
						"No internet access..."));
				finish();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			handler.post(cvs.toastMsg(OTPScreen.this,
					"Please try again to laod some network problem..."));
			finish();

		}

	}	

	/**
	 * Columns in a row are joined by splitter and rows are appended with no separator, so rows
	 * (1,2) and (3,4) give 1splitter23splitter4.
	 */
	public String getVersionCodeValue() {
		String data = "";
		try {
			MainScreen.dbHandler.open();
			cursor = MainScreen.dbHandler.getData("select * from version");
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String temp = "";
				for (int columnIndex = 0; columnIndex < cursor.getColumnCount(); columnIndex++) {
					if (columnIndex < cursor.getColumnCount() - 1)
						temp += cursor.getString(columnIndex) + splitter;
					else
						temp += cursor.getString(columnIndex);
				}
				data += temp;
				cursor.moveToNext();
			}

		} catch (Exception e) {
			// On error, the partial string built so far is returned, and the cursor is still
			// closed in finally.
			Log.e("VersionCodeValue error ", e.getMessage());

		} finally {
			if (cursor != null && !cursor.isClosed())
				try {
					cursor.close();
				} catch (Exception e) {
					// ignore
				}
		}
		return data;
	}

	
	
}
