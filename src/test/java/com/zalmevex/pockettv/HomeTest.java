/*
 * Drives the home screen against the server in Start. It covers categories and the asset grid,
 * sharing by SMS and by wall post, the daily pop-up, the back prompt, rotation, a launch that
 * names a channel, the play gate on free packs, and the image loader's cache. Most tests start
 * from Start.home(); the two that depend on the order of launch steps build the splash and home
 * screen themselves. Results are read through views and through Robolectric shadows of dialogs,
 * toasts, SMS and started activities.
 */
package com.zalmevex.pockettv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.pockettv.facebook.AsyncFacebookRunner;
import com.zalmevex.pockettv.lazylist.ImageLoader;
import com.zalmevex.pockettv.parser.JSONParserClass;
import com.zalmevex.pockettv.server.Start;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestBase {

	/**
	 * The message expected in the pop-up alert; thePopUpShowsOnceADay counts how often it appears.
	 */
	private static final String POPUP = "Welcome to pocket TV! Watch news and music free of charge.";

	private static String text(HomeActivity home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	/**
	 * Each tile is built from the adapter instead of read from visible children, so every item is
	 * covered whether or not it is on screen.
	 */
	private static List<String> gridNames(GridView grid) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View tile = grid.getAdapter().getView(i, null, grid);
			names.add(((TextView) tile.findViewById(R.id.ChannelGridTitle)).getText().toString());
		}
		return names;
	}

	private static AlertDialog alert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message(AlertDialog alert) {
		return String.valueOf(shadowOf(alert).getMessage());
	}

	/**
	 * Matches the exact class, so only plain AlertDialogs count, in the order shown. Dialogs from
	 * every earlier launch in the same test stay in the list, which is how the pop-up test counts
	 * two.
	 */
	private static List<String> alerts() {
		List<String> messages = new ArrayList<String>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.getClass() == AlertDialog.class) {
				messages.add(message((AlertDialog) d));
			}
		}
		return messages;
	}

	/**
	 * gallery1 holds categories on the home tab and channels on the live tab; this taps a channel
	 * after switching tabs.
	 */
	private static void live(HomeActivity home, int channel) {
		home.findViewById(R.id.LiveTV).performClick();
		Start.runUntil(() -> true);
		tap((ListView) home.findViewById(R.id.gallery1), channel);
	}

	/**
	 * Opens the share dialog, types the number and presses the negative button, which is the
	 * button that sends in this dialog.
	 */
	private static void sms(HomeActivity home, int button, String number) {
		home.findViewById(button).performClick();
		Start.runUntil(() -> true);
		((EditText) alert().findViewById(R.id.phone)).setText(number);
		alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Start.runUntil(() -> true);
	}

	/**
	 * Changes the qualifiers and calls onConfigurationChanged directly, so the same activity
	 * instance handles the turn instead of being recreated.
	 */
	private static void turn(HomeActivity home, String qualifier) {
		RuntimeEnvironment.setQualifiers(qualifier);
		home.onConfigurationChanged(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
		Start.runUntil(() -> true);
	}

	/**
	 * True only when the view shows the very bitmap object cached under key, not merely an equal
	 * image.
	 */
	private static boolean shows(ImageView view, String key) {
		return view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap() == ImageLoader.cache.get(key);
	}

	/**
	 * Waits until some activity start is queued, then removes it from the queue, so a later call
	 * sees the next one.
	 */
	private static Intent started() {
		Start.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void aCategoryFillsTheGridAndAnAssetShowsItsDetails() throws Exception {
		HomeActivity home = Start.home();
		ListView categories = home.findViewById(R.id.gallery1);
		GridView grid = home.findViewById(R.id.ChannelGridView);

		// The home screen opens on the first of two categories, and Featured's two assets fill the
		// grid.
		assertEquals(2, categories.getAdapter().getCount());
		assertEquals("Featured", text(home, R.id.ChannelCateName));
		assertEquals(List.of("Metro News", "Desert Chase"), gridNames(grid));
		// Tapping the second category replaces both the heading and the grid contents.
		tap(categories, 1);
		assertEquals("Top Picks", text(home, R.id.ChannelCateName));
		assertEquals(List.of("Rang Manch", "Monsoon Melody"), gridNames(grid));
		tap(grid, 1);
		assertEquals("Monsoon Melody", text(home, R.id.HomeCateChannelName));
		assertEquals("Monsoon Melody (Hindi)", text(home, R.id.ChannelDetail));
	}

	@Test
	public void shareBySmsSendsTheChannelTextToTenDigitsOnly() throws Exception {
		HomeActivity home = Start.home();
		// Selects the second Featured asset, Desert Chase, whose name the SMS text must carry.
		tap((GridView) home.findViewById(R.id.ChannelGridView), 1);

		sms(home, R.id.HCMSGButton, "9000000001");
		// Waits for the confirmation toast before reading the last sent message.
		Start.runUntil(() -> "SMS Sent!".equals(ShadowToast.getTextOfLatestToast()));
		TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("9000000001", sent.getDestinationAddress());
		assertTrue(sent.getText().startsWith("watching Desert Chase on mobile"));

		// The live tab's share button is given nine digits. It shows the error alert, and the last
		// sent message is still the same object, so nothing new was sent.
		live(home, 2);
		sms(home, R.id.MSGButton, "900000001");
		assertEquals("Please enter 10 digit Number", message(alert()));
		assertSame(sent, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	@Test
	public void shareOnTheWallSignsInAndPostsTheCurrentChannel() throws Exception {
		HomeActivity home = Start.home();
		// Live position 2 is Rang Manch, the name the wall post must start with.
		live(home, 2);

		home.findViewById(R.id.FacebookButton).performClick();
		Start.runUntil(() -> true);
		// The positive button of the share alert starts sign-in and posting. The wait ends when
		// the latest alert reports the post.
		alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Start.runUntil(() -> message(alert()).equals("Text has been posted on your wall"));

		assertEquals("Text has been posted on your wall", message(alert()));
		assertTrue(AsyncFacebookRunner.lastPost.startsWith("Watching Rang Manch channel on mobile"));
	}

	@Test
	public void thePopUpShowsOnceADay() throws Exception {
		// The first home screen of the day shows the pop-up exactly once.
		Start.home();
		assertEquals(List.of(POPUP), alerts());
		assertTrue(alert().isShowing());
		alert().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

		// A second launch on the same day adds no alert.
		Start.splash(null);
		assertNotNull(Start.open(HomeActivity.class));
		assertEquals(List.of(POPUP), alerts());

		// Back-dating Current_Date in the CurrentDate preferences makes the next launch treat the
		// day as new and show the pop-up again.
		RuntimeEnvironment.getApplication().getSharedPreferences("CurrentDate", Context.MODE_PRIVATE).edit()
				.putString("Current_Date", "2000-01-01").commit();
		Start.splash(null);
		Start.open(HomeActivity.class);
		assertEquals(List.of(POPUP, POPUP), alerts());
	}

	@Test
	public void theHomeScreenStartsBeforeThePopUpIsAskedForAndShowsItAfter() throws Exception {
		Start.freshProcess();
		Start.splash(null);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

		// setup() creates the home screen from the splash's intent synchronously. No PopUpMessage
		// request exists yet at that point, so the pop-up request and its alert come afterwards.
		Robolectric.buildActivity(HomeActivity.class, next).setup();
		assertFalse(Start.server.requests().stream().anyMatch(r -> r.contains("m=PopUpMessage&")));
		Start.runUntil(() -> !alerts().isEmpty());
		assertEquals(List.of(POPUP), alerts());
	}

	@Test
	public void backAsksAndYesClosesTheHomeScreen() throws Exception {
		HomeActivity home = Start.home();

		// Back only asks; the activity is not finishing until the positive button is pressed.
		home.onBackPressed();
		Start.runUntil(() -> true);
		assertEquals("Do you really want to exit", message(alert()));
		assertFalse(home.isFinishing());
		alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Start.runUntil(home::isFinishing);

		assertTrue(home.isFinishing());
	}

	@Test
	public void turningTheScreenKeepsTheTabAndSelection() throws Exception {
		HomeActivity home = Start.home();
		// Top Picks is selected before the turn, so the check shows the category surviving it.
		tap((ListView) home.findViewById(R.id.gallery1), 1);

		turn(home, "+land");
		assertEquals(View.VISIBLE, home.findViewById(R.id.homeCateFrame).getVisibility());
		assertEquals("Top Picks", text(home, R.id.ChannelCateName));
		assertEquals(List.of("Rang Manch", "Monsoon Melody"), gridNames((GridView) home.findViewById(R.id.ChannelGridView)));

		live(home, 2);
		// After a live channel is picked, turning to portrait shows the live page with that
		// channel and hides the category frame.
		turn(home, "+port");
		assertEquals(View.VISIBLE, home.findViewById(R.id.homePageFrame).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.homeCateFrame).getVisibility());
		assertEquals("Rang Manch", text(home, R.id.chennaltext));
	}

	@Test
	public void aLaunchWithAChannelPlaysIt() throws Exception {
		Start.freshProcess();
		// The extras name channel 102. SplashScreen passes them on through its bundle, and the
		// home screen is expected to start VideoPlay for that channel.
		Intent launch = new Intent().putExtra("action", "2").putExtra("ctype", "B").putExtra("value", "102");
		Start.splash(launch);
		HomeActivity home = Start.open(HomeActivity.class);

		assertNotNull(home);
		Intent play = started();
		assertEquals(VideoPlay.class.getName(), play.getComponent().getClassName());
		assertEquals("102", play.getStringExtra("channelID"));
		assertTrue(play.getStringExtra("url").startsWith("http://api.streaming.example/stream/live/102/"));
	}

	@Test
	public void aHomeAssetPlaysWhenItsFirstPackIsFree() throws Exception {
		HomeActivity home = Start.home();
		View play = home.findViewById(R.id.HomeCateChannelPlayImage);

		// The first Featured asset plays directly, with the stream URL for channel 101.
		play.performClick();
		Intent intent = started();
		assertEquals(VideoPlay.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getStringExtra("url").startsWith("http://api.streaming.example/stream/live/101/"));

		// For Desert Chase, play goes to MSISDNScreen instead of VideoPlay.
		tap((GridView) home.findViewById(R.id.ChannelGridView), 1);
		play.performClick();
		assertEquals(MSISDNScreen.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void anAssetPreviewIsCachedAndShownUnderItsPreviewKey() throws Exception {
		HomeActivity home = Start.home();
		ImageView preview = new ImageView(home);

		// In preview mode the bitmap is cached under "pre_" plus the file name, so the view must
		// show the bitmap stored under pre_ch102.png.
		new ImageLoader(home).CateDisplayImage(JSONParserClass.exInfoData.getIcon_path() + "ch102.png",
				preview, home, true, "preview", "ch102.png");

		assertTrue(Start.runUntil(() -> shows(preview, "pre_ch102.png")));
	}

	@Test
	public void aRowReusedWhileItsImageLoadsKeepsTheNewImage() throws Exception {
		HomeActivity home = Start.home();
		ImageLoader loader = new ImageLoader(home);
		String icons = JSONParserClass.exInfoData.getIcon_path();
		ImageView row = new ImageView(home);
		ImageView other = new ImageView(home);
		// A bitmap already cached under ch9002.png, so the row's second request has nothing to
		// download.
		Bitmap cached = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		ImageLoader.cache.put("ch9002.png", cached);

		// The row first asks for ch9001.png, which must be downloaded, and is then reused for
		// ch9002.png before that download ends.
		loader.DisplayImage(icons + "ch9001.png", row, home, "ch9001.png");
		loader.DisplayImage(icons + "ch9002.png", row, home, "ch9002.png");
		Start.runUntil(() -> ImageLoader.cache.containsKey("ch9001.png"));
		// loaded after the first, so it is shown after the first would be
		loader.DisplayImage(icons + "ch9003.png", other, home, "ch9003.png");
		Start.runUntil(() -> shows(other, "ch9003.png"));

		// The late ch9001 download must not replace the cached ch9002 bitmap that the row now
		// shows.
		assertSame(cached, ((BitmapDrawable) row.getDrawable()).getBitmap());
	}
}
