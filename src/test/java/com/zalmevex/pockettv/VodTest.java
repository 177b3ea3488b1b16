/*
 * Robolectric tests of the On Demand tab, run against the Start server. They follow a category
 * through its sub-categories to its VODs and back, and check that revisiting it sends no second
 * request. They also cover a category with no sub-categories, whose VODs are listed at once, and
 * the stream URL a VOD plays. The search tests check which results open and which network type
 * picks the stream. calls counts the server's recorded requests per method, shown waits for a list
 * to render before reading its texts, and search lists the Music Videos before it searches.
 */
package com.zalmevex.pockettv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.pockettv.server.Start;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VodTest extends AppTestBase {

	private static long calls(String m) {
		// The trailing "&" stops "m=Vods_subcat&" from also matching "m=Vods_subcat_assets&", so
		// each count covers one method. A request whose m is the last query parameter is not
		// counted.
		return Start.server.requests().stream().filter(r -> r.contains("m=" + m + "&")).count();
	}

	private static List<String> shown(ListView list) {
		// Waits until the list is on screen with at least one row laid out, so that texts reads
		// rendered rows and not a list that is still empty.
		Start.runUntil(() -> list.isShown() && list.getChildCount() > 0);
		return Start.texts(list);
	}

	@Test
	public void aCategoryListsItsSubCategoriesFetchedOnceThenTheirVodsAndBackReturns() throws Exception {
		HomeActivity home = Start.home();
		ListView subCats = (ListView) home.findViewById(R.id.SubCatList);
		ListView vods = (ListView) home.findViewById(R.id.VodList);
		View back = home.findViewById(R.id.BackButton);

		tap(home.findViewById(R.id.On_Demand));
		assertEquals(Arrays.asList("Action", "Comedy"), shown(subCats));
		tap(subCats, 0);
		assertEquals(Arrays.asList("Desert Chase", "Runway Rush"), shown(vods));
		assertTrue(back.isShown());
		// Back leaves the VOD list for the sub-category list, and the title is still the category
		// name, Movies.
		tap(back);
		assertEquals(Arrays.asList("Action", "Comedy"), shown(subCats));
		assertEquals("Movies", ((TextView) home.findViewById(R.id.VodTextTitle)).getText().toString());

		// Going home and returning to the same sub-category shows the same lists. Each call is
		// still counted once, so the second visit makes no new request.
		tap(home.findViewById(R.id.HomeCategories));
		tap(home.findViewById(R.id.On_Demand));
		assertEquals(Arrays.asList("Action", "Comedy"), shown(subCats));
		tap(subCats, 0);
		assertEquals(Arrays.asList("Desert Chase", "Runway Rush"), shown(vods));
		assertEquals(1, calls("Vods_subcat"));
		assertEquals(1, calls("Vods_subcat_assets"));
	}

	@Test
	public void aCategoryWithoutSubCategoriesListsItsVodsAndARowsDetailIconPlaysIt() throws Exception {
		HomeActivity home = Start.home();
		tap(home.findViewById(R.id.On_Demand));

		// Row 1 of the gallery has no sub-categories, so tapping it lists that category's VODs
		// directly.
		tap((ListView) home.findViewById(R.id.gallery1), 1);

		ListView vods = (ListView) home.findViewById(R.id.VodList);
		assertEquals(Arrays.asList("Monsoon Melody", "Night Drive Beats"), shown(vods));
		// The detail icon on a row starts the player. The expected URL ends in
		// HomeActivity.streamType, so the check holds for whatever value that field has.
		tap(vods.getChildAt(0).findViewById(R.id.VodDetailImage));
		Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("http://api.streaming.example/stream/vod/601/" + HomeActivity.streamType + ".m3u8",
				player.getStringExtra("url"));
	}

	/** Lists the Music Videos (so they are stored), then searches the On Demand tab. */
	private static void search(HomeActivity home, String text) {
		tap(home.findViewById(R.id.On_Demand));
		tap((ListView) home.findViewById(R.id.gallery1), 1);
		tap(home.findViewById(R.id.SearchAndCate));
		// The search box is found as the latest dialog opened by the search button.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.searchTxt)).setText(text);
		tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	@Test
	public void aVodSearchMatchOpensTheResultsWhoseTapPlaysOnTheNetworkFound() throws Exception {
		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The network type is set to EDGE before home starts, and the played URL then ends in
		// 2g.m3u8.
		shadowOf(phone).setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
		HomeActivity home = Start.home();
		search(home, "monsoon");

		VodSearchScreen results = Start.open(VodSearchScreen.class);
		assertNotNull(results);
		ListView list = (ListView) results.findViewById(R.id.serachList);
		assertEquals(Arrays.asList("Monsoon Melody"), shown(list));
		tap(list, 0);
		Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(VideoPlay.class.getName(), player.getComponent().getClassName());
		assertEquals("http://api.streaming.example/stream/vod/601/2g.m3u8", player.getStringExtra("url"));
	}

	@Test
	public void aVodSearchWithoutMatchSaysNotFound() throws Exception {
		HomeActivity home = Start.home();
		// "Cricket" matches no listed VOD, so a toast says Not Found and no activity is started.
		search(home, "Cricket");

		assertEquals("Not Found", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
