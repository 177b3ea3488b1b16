/*
 * Drives the app's screens under Robolectric against Start's server to check which screen or
 * player each playback path opens, which stream address it carries, and how the player's controls
 * behave. Tests begin from Start.home or registeredHome and tap through the channel, on-demand or
 * grid lists. They then read the queued start with started, which leaves the intent in place so
 * Start.open can launch that screen. lastSecureUrlRequest reads the server's recorded requests,
 * and asksForAStreamOnTheUiThread wraps the default ProxySelector to see which thread made the
 * secure-URL call. Some tests change static state such as Build.MANUFACTURER, the Constants
 * statuses and the channel database.
 */
package com.zalmevex.pockettv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.zalmevex.pockettv.server.Start;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayTest extends AppTestBase {

	/** The screen that the app starts next, waited for; left in place for Start.open. */
	private static Intent started() {
		// runUntil keeps the app running until an intent is queued; peeking rather than getting
		// keeps it queued, so Start.open or startedScreen can still take it. If nothing is queued
		// when the wait returns, the result is null.
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Start.runUntil(() -> app.peekNextStartedActivity() != null);
		return app.peekNextStartedActivity();
	}

	private static String startedScreen() {
		Intent next = started();
		// Takes the intent just peeked off the queue, so a later call in the same test sees only a
		// newer start.
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// ComponentName's short form drops the app's package and keeps the leading dot, e.g.
		// ".MSISDNScreen", which is how the assertions name screens.
		return next == null ? null : next.getComponent().getShortClassName();
	}

	private static String stream(String path) {
		// Builds the address a player should receive, e.g. "live/101" gives .../stream/live/101/
		// followed by HomeActivity.streamType and ".m3u8"; streamType is read at call time, so it
		// follows whatever value the app holds then.
		return "http://api.streaming.example/stream/" + path + "/" + HomeActivity.streamType + ".m3u8";
	}

	private static String lastSecureUrlRequest() {
		List<String> requests = Start.server.requests();
		// Scans from the newest request back, so when several secure-URL calls were made the
		// latest wins; null means none was made, which tests use to prove a path stopped before
		// asking.
		for (int i = requests.size() - 1; i >= 0; i--) {
			if (requests.get(i).contains("m=getsecure_dthurl&")) {
				return requests.get(i);
			}
		}
		return null;
	}

	/** Waits for the player's stream to start, then touches the video: whether the controls show. */
	private static boolean startsAndShowsControlsOnTouch(Activity player, int video) {
		View wait = player.findViewById(R.id.progress_frame);
		// The progress frame hides once playback starts; the touch has to come after that, since
		// the result needs the frame gone and the controls shown together.
		Start.runUntil(() -> wait.getVisibility() == View.GONE);
		player.findViewById(video).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
		// True only if the frame is still hidden after the touch and both the volume control and
		// the channel-menu button are shown.
		return wait.getVisibility() == View.GONE && player.findViewById(R.id.volume).isShown()
				&& player.findViewById(R.id.ChannelMenu).isShown();
	}

	/** Opens Live TV, picks the channel at that place and taps play. */
	private static void playChannel(HomeActivity home, int channel) {
		// In these tests' data, list position 0 plays channel 101 and position 2 the paid channel
		// 103.
		tap(home.findViewById(R.id.LiveTV));
		tap((ListView) home.findViewById(R.id.gallery1), channel);
		tap(home.findViewById(R.id.ChannelPlayImage));
	}

	@Test
	public void aFreeChannelPlaysTheServersStream() throws Exception {
		playChannel(Start.home(), 0);

		// started waits for the player's intent and leaves it queued for the Start.open at the end
		// of the test.
		Intent player = started();
		assertEquals(VideoPlay.class.getName(), player.getComponent().getClassName());
		assertEquals(stream("live/101"), player.getStringExtra("url"));
		assertEquals("channel", player.getStringExtra("type"));
		assertTrue(startsAndShowsControlsOnTouch(Start.open(VideoPlay.class), R.id.surface_view));
	}

	@Test
	public void aFreeVodPlaysTheServersStream() throws Exception {
		HomeActivity home = Start.home();
		tap(home.findViewById(R.id.On_Demand));
		tap((ListView) home.findViewById(R.id.gallery1), 1);
		tap((ListView) home.findViewById(R.id.VodList), 0);

		Intent player = started();
		assertEquals(VideoPlay.class.getName(), player.getComponent().getClassName());
		assertEquals(stream("vod/601"), player.getStringExtra("url"));
		assertEquals("vod", player.getStringExtra("type"));
	}

	@Test
	public void aFreeHomeAssetPlaysOnTheMicromaxPlayerOfAMicromaxDevice() throws Exception {
		// The manufacturer field is set before home is built, so the app picks VideoPlayMicroMax
		// instead of VideoPlay, as the component assertion checks.
		ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Micromax");
		HomeActivity home = Start.home();
		tap((ListView) home.findViewById(R.id.gallery1), 1);
		tap((AdapterView<?>) home.findViewById(R.id.ChannelGridView), 1);
		// Checks that the grid tap chose the intended asset, so a wrong position fails here rather
		// than at the address check.
		assertEquals("Monsoon Melody", ((TextView) home.findViewById(R.id.HomeCateChannelName)).getText().toString());
		tap(home.findViewById(R.id.HomeCateChannelPlayImage));

		Intent player = started();
		assertEquals(VideoPlayMicroMax.class.getName(), player.getComponent().getClassName());
		assertEquals(stream("vod/601"), player.getStringExtra("url"));
		assertTrue(startsAndShowsControlsOnTouch(Start.open(VideoPlayMicroMax.class), R.id.videoSurface));
	}

	@Test
	public void aPaidChannelOnAnUnregisteredDeviceAsksForTheMobileNumber() throws Exception {
		playChannel(Start.home(), 2);

		assertEquals(".MSISDNScreen", startedScreen());
		// null shows the unregistered path never sent a secure-URL request to the server.
		assertNull(lastSecureUrlRequest());
	}

	@Test
	public void aPaidChannelOnARegisteredDevicePlaysOnlyOnceThePackIsPaid() throws Exception {
		playChannel(registeredHome(false), 2);
		// With the pack not yet active, a registered device is sent to the deactivation screen.
		assertEquals(".DeactiveScreen", startedScreen());

		// After the server marks the pack active, a fresh splash reloads the statuses and a
		// reopened home lets the same channel reach the player.
		Start.server.setPackStatus("1000000001", "A");
		Start.splash(null);
		playChannel(Start.open(HomeActivity.class), 2);

		Intent player = started();
		assertEquals(VideoPlay.class.getName(), player.getComponent().getClassName());
		assertEquals(stream("live/103"), player.getStringExtra("url"));
	}

	private static VideoPlay player() throws Exception {
		// Position 0 is the free channel 101; started waits for its player intent, which
		// Start.open then launches.
		playChannel(Start.home(), 0);
		started();
		return Start.open(VideoPlay.class);
	}

	@Test
	public void theVolumeLevelsAndMuteSetTheStreamVolume() throws Exception {
		VideoPlay player = player();
		AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);

		// id1 sets the music stream to 15 and id8 to 4; mute drops it to 0, and a second mute
		// restores the level set before it, 4.
		tap(player.findViewById(R.id.id1));
		assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		tap(player.findViewById(R.id.id8));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		tap(player.findViewById(R.id.mute));
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		tap(player.findViewById(R.id.mute));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void fullscreenTogglesTheVideoSize() throws Exception {
		VideoPlay player = player();
		View video = player.findViewById(R.id.surface_view);
		int width = player.getWindowManager().getDefaultDisplay().getWidth();

		tap(player.findViewById(R.id.fullscreen));
		// The first tap narrows the video to display width minus 100; the second tap restores the
		// full display width.
		assertEquals(width - 100, video.getLayoutParams().width);
		tap(player.findViewById(R.id.fullscreen));
		assertEquals(width, video.getLayoutParams().width);
	}

	/** Opens the player's channel menu, picks the item at that place and plays it. */
	private static Intent switchTo(Activity player, int position, String name) {
		tap(player.findViewById(R.id.ChannelMenu));
		Gallery gallery = (Gallery) player.findViewById(R.id.videoGallery);
		assertTrue(gallery.isShown());
		// setSelection only moves the gallery; the wait below ends when the selected item's name
		// appears in the title text, so play is tapped only after the title shows the chosen
		// channel.
		gallery.setSelection(position);
		assertTrue(Start.runUntil(() -> name.equals(
				((TextView) player.findViewById(R.id.chennaltext)).getText().toString())));
		tap(player.findViewById(R.id.VideoPlayImage));
		return started();
	}

	@Test
	public void theChannelMenuSwitchesToAnotherChannel() throws Exception {
		VideoPlay player = player();

		Intent next = switchTo(player, 1, "Desh Samachar");

		assertEquals(stream("live/102"), next.getStringExtra("url"));
		assertEquals("channel", next.getStringExtra("type"));
		// The secure-URL request carries the chosen channel's id, 102, with pack type B.
		assertTrue(lastSecureUrlRequest().contains("&chanelID=102&packType=B&"));
		assertTrue(Start.runUntil(player::isFinishing));
	}

	@Test
	public void backClosesThePlayer() throws Exception {
		VideoPlay player = player();

		tap(player.findViewById(R.id.VideoBack));

		assertTrue(player.isFinishing());
	}

	private static String alertShown() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// null when no dialog was built yet or the latest one is no longer showing.
		return alert != null && alert.isShowing() ? shadowOf(alert).getMessage().toString() : null;
	}

	@Test
	public void aStreamRefusedByTheServerShowsItsMessageInsteadOfPlaying() throws Exception {
		HomeActivity home = Start.home();
		// With pack FTA01 the paid channel 103 goes on to request its stream, so the server's
		// refusal text is what the dialog shows.
		MainScreen.dbHandler.executeQuery("update channels set pkg_code = 'FTA01' where id = '103'");

		playChannel(home, 2);
		assertTrue(Start.runUntil(() -> "This content is not available in pack FTA01".equals(alertShown())));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// Return code 3 on the secure-URL call makes the next tap show the service-unavailable
		// message instead.
		Start.server.setReturnCode("getsecure_dthurl", 3);
		tap(home.findViewById(R.id.ChannelPlayImage));
		assertTrue(Start.runUntil(() -> "Service temporarily unavailable".equals(alertShown())));

		// Neither refusal may start any screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void onlyTheFirstPackCodeDecidesWhetherAChannelIsFree() throws Exception {
		HomeActivity home = Start.home();
		// each channel stored as in a free and a paid pack, in either order
		MainScreen.dbHandler.executeQuery("update channels set pkg_code = 'FTA01,ENT30' where id = '101'");
		MainScreen.dbHandler.executeQuery("update channels set pkg_code = 'ENT30,FTA01' where id = '102'");

		// Channel 101, with the free pack listed first, plays; 102, with the paid pack first, is
		// sent to number entry.
		playChannel(home, 0);
		assertEquals(".VideoPlay", startedScreen());
		playChannel(home, 1);
		assertEquals(".MSISDNScreen", startedScreen());
	}

	@Test
	public void aPaidVodFollowsTheCustomerAndPackStatus() throws Exception {
		HomeActivity home = registeredHome(true);
		tap(home.findViewById(R.id.On_Demand));
		tap((ListView) home.findViewById(R.id.gallery1), 1);
		ListView vods = (ListView) home.findViewById(R.id.VodList);

		// the splash's answer sets the statuses; the server stand-in has no expired ("E") customer
		String[][] cases = { { "N", "E", ".MSISDNScreen" }, { "A", "E", ".DeactiveScreen" },
				{ "E", "E", ".DeactiveScreen" }, { "A", "A", ".VideoPlay" } };
		// Each row is customer status, pack status and expected screen: N goes to number entry, an
		// inactive pack with an A or E customer goes to deactivation, and only A with A plays.
		for (String[] c : cases) {
			Constants.customer_status = c[0];
			Constants.pck_status = c[1];
			tap(vods, 1);
			// The message joins both statuses, e.g. "AE", so a failure names its row.
			assertEquals(c[0] + c[1], c[2], startedScreen());
		}
	}

	@Test
	public void aLiveChannelSwitchedToInAPlayerStartedFromHomeAsksForABroadcastPack() throws Exception {
		HomeActivity home = registeredHome(true);
		tap((ListView) home.findViewById(R.id.gallery1), 1);
		tap((AdapterView<?>) home.findViewById(R.id.ChannelGridView), 1);
		tap(home.findViewById(R.id.HomeCateChannelPlayImage));
		started();
		VideoPlay player = Start.open(VideoPlay.class);

		Intent next = switchTo(player, 0, "Rang Manch");

		assertEquals("channel", next.getStringExtra("type"));
		// Although the player was started from a home asset, switching to live channel 103 asks
		// with pack type B.
		assertTrue(lastSecureUrlRequest().contains("&chanelID=103&packType=B&"));
	}

	/** Runs the action and tells whether it asked for a stream address on the UI thread. */
	private static boolean asksForAStreamOnTheUiThread(Runnable action) {
		ProxySelector proxies = ProxySelector.getDefault();
		boolean[] onUi = { false };
		// Connections that use the default ProxySelector call select with their URI on the calling
		// thread, so the wrapper can note a secure-URL request made on the main looper; it
		// delegates to the saved selector, so requests still go out.
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				// |= keeps any earlier true, so one request on the UI thread decides the result
				// even if later ones are not.
				onUi[0] |= uri.toString().contains("m=getsecure_dthurl&")
						&& Looper.getMainLooper().isCurrentThread();
				return proxies.select(uri);
			}

			public void connectFailed(URI uri, SocketAddress address, IOException e) {
				proxies.connectFailed(uri, address, e);
			}
		});
		try {
			action.run();
		} finally {
			// Restored in finally, so the wrapper stays in place only for this action even if it
			// throws.
			ProxySelector.setDefault(proxies);
		}
		return onUi[0];
	}

	@Test
	public void theChannelMenuAsksForTheStreamOffTheUiThread() throws Exception {
		VideoPlay player = player();

		assertFalse(asksForAStreamOnTheUiThread(() -> switchTo(player, 1, "Desh Samachar")));
		// Once the request has been made off the UI thread, the old player must still finish.
		assertTrue(player.isFinishing());
	}

	@Test
	public void theQualitySwitchAsksForTheStreamOffTheUiThread() throws Exception {
		VideoPlay player = player();
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.surface_view));

		// the switch shows only below API 14, so it is clicked as such a phone would
		assertFalse(asksForAStreamOnTheUiThread(() -> {
			// performClick works on a hidden view, so the switch runs here although it is not
			// shown at this API level; the wait ends once the video view has an address.
			player.findViewById(R.id.threeg).performClick();
			Start.runUntil(() -> video.getVideoURIString() != null);
		}));
		assertEquals(stream("live/101"), video.getVideoURIString());
		// The quality label shows the text the switch set.
		assertEquals("180 kbps - Standard Quality2", ((TextView) player.findViewById(R.id.quality)).getText().toString());
	}

	/** A home asset played on a Micromax phone, registered with its pack paid or not: the player's intent. */
	private static Intent micromaxPlayer(boolean registered) throws Exception {
		ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Micromax");
		HomeActivity home = registered ? registeredHome(true) : Start.home();
		tap((ListView) home.findViewById(R.id.gallery1), 1);
		tap((AdapterView<?>) home.findViewById(R.id.ChannelGridView), 1);
		tap(home.findViewById(R.id.HomeCateChannelPlayImage));
		return started();
	}

	@Test
	public void closingTheMicromaxPlayerReleasesItsMediaPlayer() throws Exception {
		// setup runs create, start and resume on a player built from the unregistered intent;
		// mPlayer is read from the private field before the screen is torn down.
		ActivityController<VideoPlayMicroMax> screen = Robolectric.buildActivity(VideoPlayMicroMax.class,
				micromaxPlayer(false)).setup();
		MediaPlayer stream = ReflectionHelpers.getField(screen.get(), "mPlayer");

		screen.pause().stop().destroy();

		// END is the state a MediaPlayer is in after release, so the shadow's state shows the
		// lifecycle released it.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(stream).getState());
	}

	@Test
	public void aLiveChannelSwitchedToInTheMicromaxPlayerAsksForABroadcastPackOffTheUiThread() throws Exception {
		micromaxPlayer(true);
		VideoPlayMicroMax player = Start.open(VideoPlayMicroMax.class);
		// An array lets the lambda hand back the intent that switchTo returns.
		Intent[] next = { null };

		assertFalse(asksForAStreamOnTheUiThread(() -> next[0] = switchTo(player, 0, "Rang Manch")));
		assertEquals("channel", next[0].getStringExtra("type"));
		assertTrue(lastSecureUrlRequest().contains("&chanelID=103&packType=B&"));
	}

	@Test
	public void theStreamAddressRequestLeavesThePhonesAndCustomersIdsOutOfTheLog() throws Exception {
		HomeActivity home = registeredHome(true);
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// System.out is swapped for an autoflushing buffer while the stream is requested and
		// restored in finally, so the log holds only this play's output.
		System.setOut(new PrintStream(log, true));
		try {
			playChannel(home, 0);
			started();
		} finally {
			System.setOut(out);
		}

		// The device id does go in the request, yet neither it nor the customer id may appear in
		// the log, although the secure-url line itself is printed.
		assertTrue(lastSecureUrlRequest().contains("&device_id=dev-0011&"));
		assertTrue(log.toString().contains("secure url is :::"));
		assertFalse(log.toString().contains("dev-0011"));
		assertFalse(log.toString().contains("1000000001"));
	}
}
