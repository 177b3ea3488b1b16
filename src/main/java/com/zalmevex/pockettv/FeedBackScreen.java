/*
 * Shows the feedback web page inside a WebView. The page address carries the customer ID from
 * Constants, the OS release, a fixed app version and the device name. Links and redirects stay in
 * the same WebView, and page progress is mirrored in the window title. Analytics tracking is
 * started and stopped with the activity's visible lifetime.
 */
package com.zalmevex.pockettv;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevex.pockettv.utils.Utils;
import com.google.analytics.tracking.android.EasyTracker;

public class FeedBackScreen extends Activity 
{
	private WebView webView;
	/**
	 * Held so the anonymous Chrome client can reach the activity's title and progress.
	 */
	final Activity activity = this;
	private ImageView backButton;
	private ImageView catesliderButton, searchAndCate;
	private TextView titletext;
    private String url;
    private ProgressDialog dialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback_webview);
		searchAndCate = (ImageView) findViewById(R.id.SearchAndCate);
		catesliderButton = (ImageView) findViewById(R.id.CatesliderButton);
		// INVISIBLE hides the header buttons but keeps their space in the layout.
		searchAndCate.setVisibility(View.INVISIBLE);
		catesliderButton.setVisibility(View.INVISIBLE);
		titletext=(TextView)findViewById(R.id.feedtext);
		titletext.setText("feedback");
		backButton=(ImageView)findViewById(R.id.BackFeedButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FeedBackScreen.this.finish();
			}
		});
		webView=(WebView)findViewById(R.id.webView);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setJavaScriptEnabled(true);

		//Initial state of the content
		webView.getSettings().setLoadWithOverviewMode(true);		 // processes the content to fit to screen
		// With overview mode, the page is laid out at its own viewport width and then zoomed out
		// to fit the screen.
		webView.getSettings().setUseWideViewPort(true);

		webView.getSettings().setBuiltInZoomControls(true);      // allow pinch to zoom
		webView.getSettings().setSupportZoom(true);

		try 
		{
			// Spaces are stripped from the device name because the query is not URL-encoded.
			webView.loadUrl("http://api.streaming.example/AIRDTH/admin/feed/user_feedback.php?cus_id="+Constants.customer_ID+"&os=Android&os_ver="+Build.VERSION.RELEASE+"&ap_ver=3.3&device_info="+new Utils().getDeviceName().replace(" ", ""));	
						
			webView.setWebViewClient(new RealWebViewClient());
			webView.setWebChromeClient(new WebChromeClient()
			{
				public void onProgressChanged(WebView view, int progress)
				{
					// Show "Loading..." and the progress while the page loads
					activity.setTitle("Loading...");
					// Window progress runs from 0 to 10000, so the WebView's 0 to 100 is scaled by
					// 100; 50 percent becomes 5000.
					activity.setProgress(progress * 100);
					// Return the app name after finish loading
					if(progress == 100)
						activity.setTitle(R.string.app_name);
				}
				

			});
		} 
		catch (Exception e) 
		{
			Log.e("Web Error", e.getMessage());
			e.printStackTrace();
		}
	}

	protected void onStart()
	{
		super.onStart();
		// Paired with activityStop in onStop so tracking covers only the time the screen is
		// visible.
		EasyTracker.getInstance().activityStart(this);
	}

	protected void onStop()
	{
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
	 private class RealWebViewClient extends WebViewClient 
	{
	 @Override
	 public boolean shouldOverrideUrlLoading(WebView view, String url)
	 {
		 //Force links and redirects to open in the WebView instead of the system browser
		 view.loadUrl(url);
		 // Returning true tells the WebView the URL was handled here, after it has been loaded
		 // into this same view.
		 return true;
	 }
	}
}
