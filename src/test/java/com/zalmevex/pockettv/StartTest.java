package com.zalmevex.pockettv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;
import com.zalmevex.pockettv.lazylist.GalleryAdapter;
import com.zalmevex.pockettv.metadata.ChannelMetadata;
import com.zalmevex.pockettv.parser.Channel_Package_Parser;
import com.zalmevex.pockettv.server.Start;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

	/**
	 * Index of the first request for method m, or -1. The trailing "&" stops "m=Channels" matching
	 * a longer name, but misses m when it is the last parameter.
	 */
	private static int methodIndex(List<String> requests, String m) {
		for (int i = 0; i < requests.size(); i++) {
			if (requests.get(i).contains("m=" + m + "&")) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void splashChecksTheBuildThenLoadsTheCatalogueAndOpensHome() throws Exception {
		HomeActivity home = Start.home();

		assertNotNull(home);
		List<String> requests = Start.server.requests();
		int build = methodIndex(requests, "BuildSummary");
		assertTrue(build >= 0);
		// BuildSummary must come before Channels; with no Channels request the index is -1 and
		// this fails.
		assertTrue(build < methodIndex(requests, "Channels"));
		assertTrue(Start.texts(home.getWindow().getDecorView()).contains("Featured"));
		// the versions of the answer are stored, the EPG's by the guide download
		assertEquals("4", stored("select ch_version from version"));
		assertEquals("5", stored("select epg_ver from version"));
	}

	@Test
	public void aNonZeroCodeClosesTheSplashAndKeepsTheStoredCatalogue() throws Exception {
		Start.home();
		// A local change that must survive the failed refresh.
		MainScreen.dbHandler.executeQuery("update channels set name = 'Kept' where id = '101'");
		// Channels now answers only a "return" with code 3.
		Start.server.setReturnCode("Channels", 3);

		SplashScreen splash = Start.splash(null);

		assertTrue(splash.isFinishing());
		// No started activity means Home was not opened.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals("Kept", stored("select name from channels where id = '101'"));
	}

	@Test
	public void withNoNetworkTheSplashSaysSoAndCloses() throws Exception {
		Start.freshProcess();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection.
		shadowOf(cm).setActiveNetworkInfo(null);

		SplashScreen splash = Start.splash(null);

		assertTrue(splash.isFinishing());
		assertEquals("No internet access...", ShadowToast.getTextOfLatestToast());
		// Nothing may be requested without a network.
		assertTrue(Start.server.requests().isEmpty());
	}

	@Test
	public void aForcedUpdateStopsAtItsMessageAndOpensTheNewBuild() throws Exception {
		Start.freshProcess();
		// The server forces only when the app's build_ver is older than the catalogue's.
		Start.server.setForceUpdate(true);

		SplashScreen splash = Start.splash(null);
		Start.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		assertFalse(splash.isFinishing());
		// The catalogue is not requested while the update message is up.
		assertEquals(-1, methodIndex(Start.server.requests(), "Channels"));
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Start.runUntil(splash::isFinishing);
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void aChangedVodCategoryVersionDropsOnlyThatCategorysStoredVods() throws Exception {
		Start.home();
		MainScreen.dbHandler.executeQuery("insert into VodTable (vod_id, cat_id) values ('x1', '1')");
		MainScreen.dbHandler.executeQuery("insert into VodTable (vod_id, cat_id) values ('x2', '2')");
		// Version '0' makes category 1's stored version differ from the catalogue's, so only its
		// VODs are dropped.
		MainScreen.dbHandler.executeQuery("update vodcategory set cat_version = '0' where cate_id = '1'");

		Start.splash(null);

		assertEquals("0", stored("select count(*) from VodTable where cat_id = '1'"));
		assertEquals("1", stored("select count(*) from VodTable where cat_id = '2'"));
	}

	@Test
	public void aChannelWithoutAnIconIsStoredWithoutTheIconOfTheChannelBeforeIt() throws Exception {
		Start.home();
		ArrayList<ChannelMetadata> channels = new ArrayList<ChannelMetadata>();
		for (String id : new String[] { "201", "202" }) {
			ChannelMetadata channel = new ChannelMetadata();
			channel.setCh_id(id);
			// Channel 202 has no icon and is inserted right after 201, so a value carried over
			// from 201 would show.
			channel.setCh_icon(id.equals("201") ? "ch201.png" : null);
			channel.setCh_displayOrder(id);
			channels.add(channel);
		}

		MainScreen.dbHandler.insertChannelListData(Constants.channelTableName, Constants.channelAttribute, channels);

		assertNull(stored("select icon from channels where id = '202'"));
	}

	@Test
	public void aCatalogueAnswerThatCannotBeReadClosesTheDialogAndTheSplash() throws Exception {
		Start.freshProcess();
		// Port 0 lets the system pick a free port. The code "A" is not a number.
		HttpServer unreadable = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		unreadable.createContext("/", ex -> {
			byte[] body = "[{\"return\":{\"code\":\"A\",\"message\":\"\"}}]".getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		unreadable.start();
		Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
		Progress progress = new Progress(splash);
		progress.show();

		new Channel_Package_Parser(splash, null, "-1", null, "dev-0011", progress)
				.execute("http://127.0.0.1:" + unreadable.getAddress().getPort() + "/");
		Start.runUntil(splash::isFinishing);
		unreadable.stop(0);

		assertTrue(splash.isFinishing());
		assertFalse(progress.isShowing());
	}

	@Test
	public void channelsWithoutADisplayOrderSortAfterTheNumberedOnesAndHomeOpens() throws Exception {
		Start.home();
		ArrayList<ChannelMetadata> channels = new ArrayList<ChannelMetadata>();
		// Every third channel has no order; the rest get i*7%40, all distinct because 7 and 40
		// share no factor (1 gives 7, 2 gives 14, 4 gives 28, 7 gives 9).
		for (int i = 0; i < 40; i++) {
			ChannelMetadata channel = new ChannelMetadata();
			channel.setCh_icon("ch101.png");
			channel.setCh_displayOrder(i % 3 == 0 ? "" : String.valueOf(i * 7 % 40));
			channels.add(channel);
		}
		Channel_Package_Parser.channelsdata = channels;
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).get();

		// The check reads the same list object, so it passes only if the adapter reorders
		// channelsdata in place.
		new GalleryAdapter(splash, null, null).execute();
		Start.runUntil(splash::isFinishing);

		Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		for (int i = 1; i < channels.size(); i++) {
			String before = channels.get(i - 1).getCh_displayOrder();
			String order = channels.get(i).getCh_displayOrder();
			// Each entry is empty or follows a smaller number; a numbered entry after an empty
			// one, or two equal numbers, fail.
			assertTrue(order.isEmpty() || !before.isEmpty() && Integer.parseInt(before) < Integer.parseInt(order));
		}
	}
}
