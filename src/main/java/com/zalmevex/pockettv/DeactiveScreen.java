/*
 * Shown to a customer who is not subscribed. It hides the two header buttons, displays
 * subscription instructions and below them a tappable web link.
 */
package com.zalmevex.pockettv;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class DeactiveScreen extends Activity{

	private ImageView  searchAndCate ,catesliderButton;;
	private TextView dectiveText,dectiveTextweb;
	/**
	 * The text ends with "please visit " because the link is shown in the separate TextView below
	 * it.
	 */
	private String text1="Dear Customer, to subscribe to the Pocket TV service please SMS ADD TV to 55555 from your registered mobile number. " +
			"You will receive a confirmation message shortly after which you can proceed for device registration.\n\nFor subscription details, " +
					"please visit ";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.deactive_screen);
		searchAndCate = (ImageView)findViewById(R.id.SearchAndCate);
		catesliderButton	= (ImageView)findViewById(R.id.CatesliderButton);
		// INVISIBLE, not GONE, so the header keeps its layout space while the buttons can't be
		// seen or tapped.
		searchAndCate.setVisibility(View.INVISIBLE);
		catesliderButton.setVisibility(View.INVISIBLE);
		this.dectiveText = (TextView) this.findViewById(R.id.DeactiveText);
		this.dectiveTextweb = (TextView) this.findViewById(R.id.DeactiveTextLink);
		dectiveText.setText( text1);
		// Html.fromHtml turns the anchor into a URL span, and LinkMovementMethod is what makes
		// that span open the link when tapped.
		dectiveTextweb.setText(Html.fromHtml("<a href='http://www.pockettv.example/pocketTV'>www.pockettv.example/pocketTV</a>"));
		dectiveTextweb.setMovementMethod(LinkMovementMethod.getInstance());
	 
	}
	 
}
