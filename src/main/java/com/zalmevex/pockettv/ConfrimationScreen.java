/*
 * Shows the confrim_xml layout full-screen with no title bar, and init attaches a click listener
 * to its close image.
 */
package com.zalmevex.pockettv;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

public class ConfrimationScreen extends Activity{
	
	private ImageView closeButton;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.confrim_xml);
		this.init();
	}
	private void init(){
		
		this.closeButton=(ImageView)this.findViewById(R.id.CloseButton);
		this.closeButton.setOnClickListener(new ImageView.OnClickListener() { 
			public void onClick(View v) {
				 
			}
		});
	}
}
