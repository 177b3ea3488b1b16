/*
 * A popup options menu offering the channel list, an about box, a feedback screen and a close
 * button. Callers open it through showIntroTextIfNecessary, which keeps one shared instance in the
 * static dialog field. The button handlers and the back key dismiss through that field rather than
 * through this. Closing calls onResume on the owner directly, so the context must be a
 * HomeActivity.
 */
package com.zalmevex.pockettv.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevex.pockettv.ChannelList;
import com.zalmevex.pockettv.FeedBackScreen;
import com.zalmevex.pockettv.HomeActivity;
import com.zalmevex.pockettv.R;

public class OptionDialog extends Dialog  {
	Context mContext; 
	static String channelName = ""; 
	/**
	 * The instance currently opened by showIntroTextIfNecessary; the handlers dismiss it only
	 * while it is showing.
	 */
	public static OptionDialog dialog; 
	private TextView addremoveButton,infoButton,feedbackButton;
	private ImageView exitButton;
	/**
	 * comment must not be null, because its length is read.
	 */
	public OptionDialog(Activity context, String comment)
	{
		super(context);  
		setOwnerActivity(context); 
		// Must come before setContentView in onCreate, which is why it sits in the constructor.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setTitle(""); 
		mContext = context; 
		if(comment.length() < 1); 
	} 
	
	@Override  
	protected void onCreate(Bundle savedInstanceState) 
	{ 
		super.onCreate(savedInstanceState); 
		// The layout must contain all four ids, or the listener calls below throw a
		// NullPointerException.
		setContentView(R.layout.option_screen);
		addremoveButton=(TextView)findViewById(R.id.AddRemoveButton);
		infoButton=(TextView)findViewById(R.id.InfoButton);
		feedbackButton=(TextView)findViewById(R.id.FeedbackButton);
		exitButton=(ImageView)findViewById(R.id.OptionFinish);
		
		exitButton.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// Clears the chosen category, then has the home screen refresh by calling its
				// onResume.
				CategoryDialog.selected_catogory="";
				((HomeActivity)mContext).onResume();
				if (null != dialog && dialog.isShowing()) {
					dialog.dismiss();
				} 
			}
		}); 
		
		addremoveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				
			 // Opens the channel list and closes the menu.
			 Intent in=new Intent(mContext,ChannelList.class);
			 mContext.startActivity(in);
				if (null != dialog && dialog.isShowing()) {
					dialog.dismiss();
				} 
			}
		});
		
		infoButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Shows the about box on top, leaving the menu open.
				legalInfoAlert(" Version 2.1,Build 3.3\n\n Copyright \u00a9 2008-2014 \n Northwind Media Co ",  
						"About info"); 
			}
		});
		
		feedbackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent feedintent = new Intent(mContext,FeedBackScreen.class);
				mContext.startActivity(feedintent);
				
				if (null != dialog && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}
	
	/**
	 * Dismissing any open menu first keeps only one on screen; a null context shows nothing new.
	 */
	public static void showIntroTextIfNecessary(Activity context, String message)
	{ 
		channelName = message;
		if (null != dialog && dialog.isShowing()) { 
			dialog.dismiss(); 
			dialog=null; 
		} 
		if (null != context) 
		{ 
			dialog = new OptionDialog(context, message); dialog.show();
			
		} 
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK 
				) { 
			// The cast fails for a non-HomeActivity owner; that and any other exception is printed
			// and swallowed, and the key still goes to super.
			try {
				((HomeActivity)mContext).onResume(); 
				if (null != dialog && dialog.isShowing()) {
					
					dialog.dismiss(); 
					
				} 
			} catch (Exception e) {
				e.printStackTrace();
			} 
		} 
		return super.onKeyDown(keyCode, event); 
	} 

	/**
	 * The title argument is not applied. The neutral button opens a second alert with the
	 * agreement text.
	 */
	public void legalInfoAlert(String text, String title){ 
	
		AlertDialog.Builder adb = new AlertDialog.Builder(mContext);
		LayoutInflater inflater = getLayoutInflater(); 
		View layout = inflater.inflate(R.layout.about_dialog,null);
		adb.setView(layout); final TextView webTV = (TextView)
		layout.findViewById(R.id.AboutText);
		webTV.setText(text); 
		adb.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id) {
				// No extra work is needed; the alert closes itself when the button is pressed.
				return; 
			} 
		} 
		); 

		adb.setNeutralButton("Legal Information", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id) {
			 
				legalInfoTextAlert(R.string.AGREEMENT_Text, ""); } } ); 
			 
				AlertDialog ad = adb.create();
				
				
				ad.show(); 
	} 

	private void legalInfoTextAlert(int textid, String title){ 
		final AlertDialog.Builder adb = new AlertDialog.Builder(mContext); 
		LayoutInflater inflater = getLayoutInflater(); 
		View layout = inflater.inflate(R.layout.about_dialog, null); 
		adb.setView(layout);
		final TextView webTV = (TextView) layout.findViewById(R.id.AboutText); 
		// Sets text from a string resource id.
		webTV.setText(textid);
		adb.setNeutralButton("OK", new DialogInterface.OnClickListener() { 
			
			public void onClick(DialogInterface dialog, int id) {
				return; 
			} 
		} 
		); 
		// Builder.show creates and displays the alert in one call.
		adb.show(); 
	} 
}
