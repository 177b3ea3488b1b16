/*
 * Exercises the live tab against the server in Start and the app database. It covers channel order
 * and filters, the programme guide for today and other days, calendar inserts, categories, search,
 * favourites, and the guide download that a new splash launch starts. Expected programme rows come
 * from METRO_NEWS and the wall clock, so comparisons with restOfToday depend on the current
 * minute. Several tests edit tables through MainScreen.dbHandler to set up a case. Waits use
 * Start.runUntil until a list holds a different adapter or a request count is reached.
 */
package com.zalmevex.pockettv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.pockettv.database.DbHandler;
import com.zalmevex.pockettv.lazylist.GViewVerticalAdapter;
import com.zalmevex.pockettv.metadata.ChannelMetadata;
import com.zalmevex.pockettv.metadata.Channel_program;
import com.zalmevex.pockettv.metadata.Program;
import com.zalmevex.pockettv.parser.EpgList_Parser;
import com.zalmevex.pockettv.server.Start;
import com.zalmevex.pockettv.utils.CategoryDialog;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveTvTest extends AppTestBase {

	/**
	 * Metro News's guide for a day as start, end and title. An end of "00:00" stands for midnight
	 * at the end of the day.
	 */
	private static final String[][] METRO_NEWS = { { "00:00", "06:00", "Night Bulletin" },
			{ "06:00", "12:00", "Morning Headlines" }, { "12:00", "18:00", "Business Hour" },
			{ "18:00", "00:00", "Prime Time News" } };
	/**
	 * The format of the DateTime label; the calendar test parses the label back with it.
	 */
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd MMMM yyyy");

	private static List<String> programmes(HomeActivity home) {
		ListView list = home.findViewById(R.id.programlist);
		List<String> rows = new ArrayList<String>();
		// The null-adapter check lets the helper return an empty list before the guide is first
		// filled.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.Time)).getText() + " "
					+ ((TextView) row.findViewById(R.id.ProgrammName)).getText());
		}
		return rows;
	}

	/** The programmes that have not ended at the current minute. */
	private static List<String> restOfToday(String[]... slots) {
		// Both times are zero-padded HH:mm, so a string comparison orders them. At 13:30,
		// 06:00–12:00 has ended and is dropped, 12:00–18:00 stays, and 18:00–00:00 stays because
		// an end of 00:00 always counts as not yet over.
		String now = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"));
		List<String> rows = new ArrayList<String>();
		for (String[] p : slots) {
			if (p[1].equals("00:00") || p[1].compareTo(now) > 0) {
				rows.add(p[0] + " " + p[2]);
			}
		}
		return rows;
	}

	private static List<String> wholeDay() {
		List<String> rows = new ArrayList<String>();
		for (String[] p : METRO_NEWS) {
			rows.add(p[0] + " " + p[2]);
		}
		return rows;
	}

	/**
	 * Local time in the system zone, which the calendar intent's begin and end times are compared
	 * against.
	 */
	private static long millis(LocalDate day, int hour) {
		return day.atTime(hour, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	/** The channels of the channel list, in order, by the name each shows when tapped. */
	private static List<String> channels(HomeActivity home) {
		ListView channels = home.findViewById(R.id.gallery1);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < channels.getAdapter().getCount(); i++) {
			// Each tap waits for the programme list to refill; the last channel stays selected
			// afterwards.
			select(home, i);
			names.add(shown(home, R.id.chennaltext));
		}
		return names;
	}

	private static void search(HomeActivity home, String text) {
		home.findViewById(R.id.SearchAndCate).performClick();
		Start.runUntil(() -> true);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.searchTxt)).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Start.runUntil(() -> true);
	}

	private static String shown(HomeActivity home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	private static void tapItem(ListView list, int i) {
		// Clicks synchronously without running queued work, unlike tap in AppTestBase.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	/** Taps a channel and waits for its programme list to be refilled. */
	private static void select(HomeActivity home, int i) {
		ListView channels = home.findViewById(R.id.gallery1);
		ListView list = home.findViewById(R.id.programlist);
		Object before = list.getAdapter();
		tapItem(channels, i);
		// Waits until the programme list holds an adapter object other than the one seen before
		// the tap.
		Start.runUntil(() -> list.getAdapter() != before);
	}

	private static HomeActivity liveTv() throws Exception {
		HomeActivity home = Start.home();
		home.findViewById(R.id.LiveTV).performClick();
		// The tab counts as ready once the first channel's programmes are listed.
		Start.runUntil(() -> !programmes(home).isEmpty());
		return home;
	}

	private static List<String> epgRequests() {
		List<String> epg = new ArrayList<String>();
		for (String r : Start.server.requests()) {
			// Guide requests are the ones whose URL contains the m=epg& parameter.
			if (r.contains("m=epg&")) {
				epg.add(r);
			}
		}
		return epg;
	}

	@Test
	public void liveTvListsTheEnabledChannelsInOrderAndShowsTheRestOfToday() throws Exception {
		HomeActivity home = Start.home();
		// One channel is disabled and another gets displayOrder 9, which leaves the three channels
		// listed below in that order.
		MainScreen.dbHandler.executeQuery("update channels set flag = 'false' where id = '102'");
		MainScreen.dbHandler.executeQuery("update channels set displayOrder = '9' where id = '101'");

		home.findViewById(R.id.LiveTV).performClick();
		Start.runUntil(() -> !programmes(home).isEmpty());

		assertEquals(Arrays.asList("Rang Manch", "Laugh Track", "Metro News"), channels(home));
		// The first channel is shown on entry, so the list holds the rest of today for Metro News.
		assertEquals(restOfToday(METRO_NEWS), programmes(home));
	}

	@Test
	public void theGuideShowsTheWholeDayAndTheArrowsAskTheServerForADayNotStored() throws Exception {
		HomeActivity home = liveTv();
		ListView list = home.findViewById(R.id.programlist);
		LocalDate today = LocalDate.now();

		// The first tap on the programme list expands it to the whole day of four programmes.
		tapItem(list, 0);
		Start.runUntil(() -> programmes(home).size() == 4);
		assertEquals(wholeDay(), programmes(home));
		assertEquals(today.format(DAY), shown(home, R.id.DateTime));
		assertEquals(today.format(DateTimeFormatter.ofPattern("EEEE")), shown(home, R.id.DayText));

		Object before = list.getAdapter();
		home.findViewById(R.id.rightarrowid).performClick();
		// A day that is not stored is fetched. The newest guide request carries epg_ver=-1 and
		// tomorrow's date in ISO form.
		Start.runUntil(() -> list.getAdapter() != before);
		List<String> asked = epgRequests();
		assertTrue(asked.get(asked.size() - 1).contains("&epg_ver=-1&epg_date=" + today.plusDays(1)));
		assertEquals(today.plusDays(1).format(DAY), shown(home, R.id.DateTime));
		assertEquals(wholeDay(), programmes(home));

		Object tomorrow = list.getAdapter();
		home.findViewById(R.id.leftarrowid).performClick();
		Start.runUntil(() -> list.getAdapter() != tomorrow);
		// Going back to today reuses the stored guide, so the list of guide requests is unchanged.
		assertEquals(asked, epgRequests());
		assertEquals(today.format(DAY), shown(home, R.id.DateTime));
		assertEquals(wholeDay(), programmes(home));
	}

	@Test
	public void aDayWithoutProgrammesOnTheServerIsAskedForOnceAndShowsTheEmptyText() throws Exception {
		HomeActivity home = liveTv();
		tapItem((ListView) home.findViewById(R.id.programlist), 0);
		Start.runUntil(() -> programmes(home).size() == 4);
		// With the epg return code set to 3, the next day's request gets that answer.
		Start.server.setReturnCode("epg", 3);
		int asked = epgRequests().size();
		View empty = home.findViewById(R.id.emptylisttext);

		home.findViewById(R.id.rightarrowid).performClick();
		// The wait ends on either outcome, so a second request fails the count below instead of
		// hanging the test.
		Start.runUntil(() -> empty.getVisibility() == View.VISIBLE || epgRequests().size() > asked + 1);

		assertEquals(asked + 1, epgRequests().size());
		assertEquals(View.VISIBLE, empty.getVisibility());
	}

	@Test
	public void tappingAProgrammeStartsTheCalendarInsertForItsTimesOnTheShownDay() throws Exception {
		HomeActivity home = liveTv();
		ListView list = home.findViewById(R.id.programlist);
		tapItem(list, 0);
		Start.runUntil(() -> programmes(home).size() == 4);
		Object before = list.getAdapter();
		// The left arrow moves to yesterday before a programme is tapped.
		home.findViewById(R.id.leftarrowid).performClick();
		Start.runUntil(() -> list.getAdapter() != before);

		// Row 1 is Morning Headlines, 06:00 to 12:00, so the insert must begin at 6 and end at 12
		// o'clock on the shown day.
		tapItem(list, 1);

		// No wait is needed; the click itself queues the insert intent.
		Intent insert = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		LocalDate day = LocalDate.parse(shown(home, R.id.DateTime), DAY);
		assertEquals(LocalDate.now().minusDays(1), day);
		assertEquals(Intent.ACTION_EDIT, insert.getAction());
		assertEquals("vnd.android.cursor.item/event", insert.getType());
		assertEquals("TV: Morning Headlines", insert.getStringExtra("title"));
		assertEquals(millis(day, 6), insert.getLongExtra("beginTime", 0));
		assertEquals(millis(day, 12), insert.getLongExtra("endTime", 0));
	}

	@Test
	public void choosingACategoryShowsJustItsChannels() throws Exception {
		HomeActivity home = liveTv();

		home.findViewById(R.id.CatesliderButton).performClick();
		Start.runUntil(() -> ShadowDialog.getLatestDialog() instanceof CategoryDialog);
		ListView categories = ShadowDialog.getLatestDialog().findViewById(R.id.categoryListView);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < categories.getAdapter().getCount(); i++) {
			names.add(((TextView) categories.getAdapter().getView(i, null, categories)).getText().toString());
		}
		// The dialog lists two categories. Picking the second one closes the dialog and leaves its
		// two channels.
		assertEquals(Arrays.asList("News", "Entertainment"), names);

		tapItem(categories, 1);
		Start.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(Arrays.asList("Rang Manch", "Laugh Track"), channels(home));
	}

	@Test
	public void liveSearchShowsTheMatchingChannelsOrSaysWhyNot() throws Exception {
		HomeActivity home = liveTv();

		// An empty keyword, a two-letter keyword and a three-letter keyword with no match each
		// give their own toast. "news" matches Metro News despite the capital letter.
		search(home, "");
		assertEquals("Please enter search keyword", ShadowToast.getTextOfLatestToast());
		search(home, "Me");
		assertEquals("Please enter minimum three keyword", ShadowToast.getTextOfLatestToast());
		search(home, "xyz");
		assertEquals("No items found", ShadowToast.getTextOfLatestToast());
		search(home, "news");
		assertEquals(Arrays.asList("Metro News"), channels(home));
	}

	@Test
	public void aFavouriteIsAddedShownUnderFavouritesAndRemoved() throws Exception {
		HomeActivity home = liveTv();
		View favourites = home.findViewById(R.id.Favourite);

		// With no favourites stored, the button only shows a toast.
		favourites.performClick();
		Start.runUntil(() -> true);
		assertEquals("No favourites set", ShadowToast.getTextOfLatestToast());
		// Channel 1 is Desh Samachar, the one added to the favourites.
		select(home, 1);
		home.findViewById(R.id.AddFavButton).performClick();
		Start.runUntil(() -> true);
		assertEquals("Channel added to favourite list", ShadowToast.getTextOfLatestToast());

		favourites.performClick();
		// In the favourites view the remove button replaces the add button.
		Start.runUntil(() -> home.findViewById(R.id.RmvFavButton).isShown());
		assertEquals(Arrays.asList("Desh Samachar"), channels(home));
		home.findViewById(R.id.RmvFavButton).performClick();
		// Removing the channel switches back to the full list of four channels.
		Start.runUntil(() -> home.findViewById(R.id.AddFavButton).isShown());
		assertEquals("Channel removed from favourite list", ShadowToast.getTextOfLatestToast());
		assertEquals(4, channels(home).size());

		favourites.performClick();
		Start.runUntil(() -> true);
		assertEquals("No favourites set", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theRestOfTodayLeavesOutEndedProgrammesAndOtherDays() throws Exception {
		HomeActivity home = Start.home();
		// Adds three programmes to the stored guide under service id Metro News. The early one is
		// today and ends at 00:01; the two late films fall on yesterday and tomorrow. Only today's
		// can be listed, and only while the clock still reads 00:00.
		String[] early = { "00:00", "00:01", "Early Repeat" };
		ArrayList<Program> stored = new ArrayList<Program>();
		stored.add(new Program(early[2], "", early[0], early[1], LocalDate.now().toString()));
		stored.add(new Program("Late Film", "", "23:00", "23:59", LocalDate.now().minusDays(1).toString()));
		stored.add(new Program("Late Film", "", "23:00", "23:59", LocalDate.now().plusDays(1).toString()));
		Channel_program metro = new Channel_program();
		metro.setService_id("Metro News");
		metro.setPrograms(stored);
		MainScreen.dbHandler.insertEpgListData(Constants.epgTableName, Constants.epgAttribute,
				new ArrayList<Channel_program>(Arrays.asList(metro)));

		home.findViewById(R.id.LiveTV).performClick();
		Start.runUntil(() -> !programmes(home).isEmpty());

		// Expected rows are Metro News's four programmes with the early repeat after them.
		String[][] slots = Arrays.copyOf(METRO_NEWS, 5);
		slots[4] = early;
		assertEquals(restOfToday(slots), programmes(home));
	}

	@Test
	public void aGuideDownloadedWhileLiveTvIsOpenReloadsItsProgrammes() throws Exception {
		HomeActivity home = liveTv();
		// Clearing the stored guide and tapping the channel again empties the list.
		MainScreen.dbHandler.executeQuery("delete from epgList");
		tapItem((ListView) home.findViewById(R.id.gallery1), 0);
		Start.runUntil(() -> programmes(home).isEmpty());
		assertTrue(programmes(home).isEmpty());

		// A new splash launch downloads the guide again, and the open live tab refills without
		// another tap.
		Start.splash(null);

		Start.runUntil(() -> !programmes(home).isEmpty());
		assertEquals(restOfToday(METRO_NEWS), programmes(home));
	}

	@Test
	public void onlyAnAnswerWithCodeZeroAndProgrammesReplacesTheStoredGuide() throws Exception {
		Start.home();
		// Marks one stored row, so a replacement of the guide can be detected.
		MainScreen.dbHandler.executeQuery("update epgList set title = 'Kept' where title = 'Business Hour'");

		// With return code 3, the second guide download keeps the stored rows and shows the
		// service-unavailable alert.
		Start.server.setReturnCode("epg", 3);
		Start.splash(null);
		Start.runUntil(() -> epgRequests().size() == 2);
		assertEquals("1", stored("select count(*) from epgList where title = 'Kept'"));
		assertEquals("Service temporarily unavailable",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// An answer with code 0 on this launch still leaves the marked row in place.
		Start.server.setReturnCode("epg", 0);
		Start.splash(null);
		Start.runUntil(() -> epgRequests().size() == 3);
		assertEquals("1", stored("select count(*) from epgList where title = 'Kept'"));

		// A fresh process starts its request count from one, and its guide download replaces the
		// stored rows with 16 new ones.
		Start.freshProcess();
		Start.splash(null);
		Start.runUntil(() -> epgRequests().size() == 1);
		assertEquals("0", stored("select count(*) from epgList where title = 'Kept'"));
		assertEquals("16", stored("select count(*) from epgList"));
	}

	@Test
	public void theStoredGuideListReadsEnglishTimesAndIsEmptyForAChannelWithoutProgrammes() throws Exception {
		Start.home();
		Locale locale = Locale.getDefault();
		// Stored times use English month abbreviations and AM/PM. They must still parse under a
		// French default locale, and finally restores the locale for later tests.
		Locale.setDefault(Locale.FRANCE);
		try {
			// The literal select gives one row in title, endtime, starttime order, the column
			// order the method reads.
			MainScreen.dbHandler.getEPGListFromdb("select 'Late Film', '31-Dec-2099 11:30 PM', '31-Dec-2099 10:00 PM'");
		} finally {
			Locale.setDefault(locale);
		}
		assertEquals(Arrays.asList("Late Film"), DbHandler.epgList.getPtitle());

		// A service id with no rows leaves the list empty instead of keeping the previous result.
		MainScreen.dbHandler.getEPGListFromdb("select title, endtime, starttime from epgList where sid = 'None'");
		assertTrue(DbHandler.epgList.getPtitle().isEmpty());
	}

	@Test
	public void channelsWithoutANumericDisplayOrderSortAfterTheNumberedOnes() throws Exception {
		Start.freshProcess();
		List<ChannelMetadata> channels = new ArrayList<ChannelMetadata>();
		// Empty and non-numeric orders must sort after the numbered ones. Only the first two
		// places are checked, because the order between "" and "x" is not asserted.
		for (String order : new String[] { "", "2", "x", "1" }) {
			ChannelMetadata channel = new ChannelMetadata();
			channel.setCh_displayOrder(order);
			channels.add(channel);
		}
		Collections.sort(channels);
		assertEquals("1", channels.get(0).getCh_displayOrder());
		assertEquals("2", channels.get(1).getCh_displayOrder());
	}

	@Test
	public void aGuideTaskGivenSeveralDaysStoresEveryDayThoughItsLastUrlFails() throws Exception {
		HomeActivity home = Start.home();
		String url = "http://epg.example/DTH/index.php?d=API&platform=Android&c=Authentication&format=json&device_id=dev-0011&m=";
		LocalDate today = LocalDate.now();

		// One task gets three URLs: today's guide, tomorrow's guide and a last one with m=none.
		new EpgList_Parser(home, MainScreen.dbHandler, null, "").execute(url + "epg&epg_date=" + today,
				url + "epg&epg_date=" + today.plusDays(1), url + "none");
		// The wait covers all three requests and tomorrow's stored rows, so a failing last URL
		// must not stop the earlier days from being stored.
		Start.runUntil(() -> epgRequests().size() == 3 && !"0".equals(stored("select count(*) from epgList where pdate = '" + today.plusDays(1) + "'")));

		// Each of the two days holds 16 rows.
		assertEquals("16", stored("select count(*) from epgList where pdate = '" + today + "'"));
		assertEquals("16", stored("select count(*) from epgList where pdate = '" + today.plusDays(1) + "'"));
	}

	@Test
	public void aReopenedHomeKeepsOnlyItsOwnChannelRows() throws Exception {
		// Builds a row in the first home screen's adapter, then reopens the home screen and builds
		// a row there.
		ListView closed = liveTv().findViewById(R.id.gallery1);
		closed.getAdapter().getView(0, null, closed);
		Start.splash(null);
		HomeActivity home = Start.open(HomeActivity.class);
		home.findViewById(R.id.LiveTV).performClick();
		Start.runUntil(() -> !programmes(home).isEmpty());
		ListView channels = home.findViewById(R.id.gallery1);
		channels.getAdapter().getView(0, null, channels);

		// Every row kept in borderLayout must belong to the reopened activity, with none left from
		// the closed one.
		for (LinearLayout row : ((GViewVerticalAdapter) channels.getAdapter()).borderLayout) {
			assertSame(home, row.getContext());
		}
	}
}
