/*
 * Tells the user that the device replace limit is reached, showing the last replace date and the
 * next allowed date taken from the intent, and closes when Continue is tapped.
 */
package com.zalmevex.pockettv;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class DeviceUnlinkConfirm extends Activity {


	private TextView textstr;
	ImageView continueButton;
	/**
	 * The message is assembled as text1, text2, the period, text5, the last replace date, text3,
	 * the next date and text4, not in numeric order.
	 */
	String unlink_text1="Sorry, you have reached your maximum device REPLACE limit! ";
	String unlink_text2="You can replace  your device only  once in ";
    String unlink_text5=". Since you  have replaced your last device on ";
	String unlink_text3=" , you can now replace your next device on  or after ";
	String unlink_text4=". Please click CONTINUE button to enjoy the app.";
	/**
	 * Empty defaults keep the message buildable when the extras are empty.
	 */
	String nextReplace="",curr_rep="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.unlink_confrim);
		
		// A missing nextReplace extra throws here; curr_rep is read only when nextReplace is
		// non-empty.
		if(!getIntent().getExtras().getString("nextReplace").equalsIgnoreCase(""))
		{
		nextReplace=getIntent().getExtras().getString("nextReplace");
		curr_rep=getIntent().getExtras().getString("curr_rep");
		}
		
		textstr=(TextView)findViewById(R.id.DeviceUnlinkText);
		continueButton=(ImageView)findViewById(R.id.ContinueButton);
		
		textstr.setText(Html.fromHtml(unlink_text1+unlink_text2+"<font color=red>"+" 30days"+"</font>"+unlink_text5+"<font color=red>"+curr_rep+"</font>"+unlink_text3+"<font color=red>"+nextReplace+"</font>"+unlink_text4));
		continueButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// DeviceUnlink finished itself before starting this screen, so closing returns
					// to whatever lies below it.
					finish();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

}
