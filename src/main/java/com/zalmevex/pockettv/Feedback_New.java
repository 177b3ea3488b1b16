/*
 * Loads the feedback web page into a WebView. The query carries the customer ID taken from
 * JSONParserClass.exInfoData, the OS release, a fixed app version and the device name. An
 * AsyncTask starts the load and shows and dismisses a progress dialog around it. The back key
 * steps through the WebView's history before leaving the screen.
 */
package com.zalmevex.pockettv;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.zalmevex.pockettv.parser.JSONParserClass;
import com.zalmevex.pockettv.utils.Utils;
import com.google.analytics.tracking.android.EasyTracker;

public class Feedback_New extends Activity implements View.OnClickListener{
	WebView webView;
	private ImageView backButton, catesliderButton, searchAndCate;

	ProgressDialog dialog;
	
	String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback_webview);
		
		searchAndCate = (ImageView) findViewById(R.id.SearchAndCate);
		catesliderButton = (ImageView) findViewById(R.id.CatesliderButton);
		searchAndCate.setVisibility(View.INVISIBLE);
		catesliderButton.setVisibility(View.INVISIBLE);

		new JSONParserClass();
		 // The customer ID comes from the static exInfoData, which must be set before this screen
		 // opens or this line throws.
		 url="http://api.streaming.example/AIRDTH/admin/feed/user_feedback.php?&Cust ID="+JSONParserClass.exInfoData.getCustomer_id()+"&os=Android&os_ver="+
				Build.VERSION.RELEASE+"&ap_ver=3.3&device_info="+new Utils().getDeviceName().replace(" ", "");
		
		
		
		webView=(WebView)findViewById(R.id.webView);
		
		backButton=(ImageView)findViewById(R.id.BackFeedButton);
		// The activity itself handles the click, in onClick below.
		backButton.setOnClickListener(this);

		// Analytics Calls 
		EasyTracker.getInstance().setContext(getApplicationContext());
		EasyTracker.getTracker();
		// The string argument is not used by the task.
		new LoadURL().execute("");
	}
	
	

	/**
	 * Back first walks back through pages visited in the WebView; only with no history left does
	 * the default handling close the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Check if the key event was the Back button and if there's history
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {

			webView.goBack();
			
			
			//-- consume the back press --//
			return true;
		}
		else{
			return super.onKeyDown(keyCode, event);
		}
	}



	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.BackFeedButton:
			finish();
			break;

		default:
			break;
		}
		
	}

	class  LoadURL extends AsyncTask<String, Void, String>
	{
		@SuppressWarnings("deprecation")
		protected void onPreExecute() {
			// NOTE: You can call UI Element here.

			dialog = ProgressDialog.show(Feedback_New.this, "wait","page loading....");

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {

			try {
				// WebView calls must happen on the UI thread, so the load is posted there and
				// doInBackground returns at once. The dialog is therefore dismissed once the load
				// is posted, not when the page finishes.
				runOnUiThread(new Runnable() {
					public void run() {
						webView.loadUrl(url);
					}
				});
				
			} catch (Exception  ex) {
				ex.getMessage();
			}
			return "";
		}

		protected void onPostExecute(String result) {
			// dialog was set in onPreExecute of this same task.
			dialog.dismiss();
			super.onPostExecute(result);
		}

	}

	public class myWebClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) { 
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			view.loadUrl(url);
			return true;
		}
	} 
}
