/*
 * Robolectric tests that drive the home screen's settings dialog and check what its choices change
 * elsewhere. The channel-manager tests work on the four catalogue channels, in the order Metro
 * News, Desh Samachar, Rang Manch, Laugh Track. They uncheck a channel, try to uncheck every
 * channel, and drag a row, and each then checks the list that Live TV shows. The helpers run in a
 * fixed order: settings opens the dialog, manageChannels starts the manager from it, and leave
 * must run before liveTv reads the parser's static channel list. The other tests check the About
 * and legal dialogs, the feedback page's URL and the thread that loads it, and the confirmation
 * screen's layout.
 */
package com.zalmevex.pockettv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.zalmevex.pockettv.metadata.ChannelMetadata;
import com.zalmevex.pockettv.parser.Channel_Package_Parser;
import com.zalmevex.pockettv.server.Start;
import com.zalmevex.pockettv.utils.OptionDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestBase {

	/**
	 * Finds the dialog through the static OptionDialog.dialog and returns once that field holds a
	 * dialog that is showing; the feedback test reads the same field afterwards.
	 */
	private static OptionDialog settings(HomeActivity home) {
		home.findViewById(R.id.Setting).performClick();
		Start.runUntil(() -> OptionDialog.dialog != null && OptionDialog.dialog.isShowing());
		return OptionDialog.dialog;
	}

	/** Settings, Manage channels; kept as a controller so that leaving runs its onPause. */
	private static ActivityController<ChannelList> manageChannels(HomeActivity home) {
		// Under Robolectric the click only records the intent for ChannelList. Building the
		// activity from getNextStartedActivity runs it with that intent's extras, and setup takes
		// it through create, start and resume.
		settings(home).findViewById(R.id.AddRemoveButton).performClick();
		ActivityController<ChannelList> controller = Robolectric.buildActivity(ChannelList.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		// Waits until all four channels are laid out as rows, so that box and getChildAt can reach
		// rows 0 to 3.
		Start.runUntil(() -> controller.get().getListView().getChildCount() == 4);
		return controller;
	}

	private static CheckBox box(ChannelList list, int row) {
		// The row is a child position in the ListView, so it must be below the number of rows laid
		// out, or getChildAt returns null.
		return (CheckBox) list.getListView().getChildAt(row).findViewById(R.id.checkBox1);
	}

	private static void leave(ActivityController<ChannelList> controller) {
		// onBackPressed only asks the activity to finish. The controller then runs pause, stop and
		// destroy by hand, so the manager's onPause has run before Live TV is read.
		controller.get().onBackPressed();
		Start.runUntil(controller.get()::isFinishing);
		controller.pause().stop().destroy();
	}

	/** The channel names that Live TV lists. */
	private static List<String> liveTv(HomeActivity home) {
		home.findViewById(R.id.LiveTV).performClick();
		Start.runUntil(() -> true);
		List<String> names = new ArrayList<String>();
		// Reads the names from the parser's static channelsdata. The assert below requires the
		// Live TV gallery to show exactly that many rows, so the returned names match what is on
		// screen.
		for (ChannelMetadata channel : Channel_Package_Parser.channelsdata) {
			names.add(channel.getCh_name());
		}
		assertEquals(names.size(), ((ListView) home.findViewById(R.id.gallery1)).getAdapter().getCount());
		return names;
	}

	@Test
	public void anUncheckedChannelLeavesLiveTv() throws Exception {
		HomeActivity home = Start.home();
		ActivityController<ChannelList> manage = manageChannels(home);
		// The reorder hint is the latest toast as soon as the manager opens.
		assertEquals("Drag the channel icon to reorder", ShadowToast.getTextOfLatestToast());

		// Row 0 is Metro News, so unchecking it leaves the other three channels in their order.
		box(manage.get(), 0).performClick();
		leave(manage);

		assertEquals(Arrays.asList("Desh Samachar", "Rang Manch", "Laugh Track"), liveTv(home));
	}

	@Test
	public void theLastCheckedChannelStaysAndCheckAllChecksEveryChannel() throws Exception {
		HomeActivity home = Start.home();
		ActivityController<ChannelList> manage = manageChannels(home);
		ChannelList list = manage.get();
		// Unchecks rows 0 to 2, which leaves row 3 as the only checked channel.
		for (int row = 0; row < 3; row++) {
			box(list, row).performClick();
		}

		// Unchecking the last checked channel is refused with an alert dialog, and its box stays
		// checked.
		box(list, 3).performClick();
		Start.runUntil(() -> true);
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("You can't uncheck all channels", shadowOf(refused).getMessage().toString());
		assertTrue(box(list, 3).isChecked());

		Button all = (Button) list.findViewById(R.id.check);
		// The first press of the check button is refused with the same message as a toast. Only
		// the second press checks all four rows.
		all.performClick();
		Start.runUntil(() -> true);
		assertEquals("You can't uncheck all channels", ShadowToast.getTextOfLatestToast());
		all.performClick();
		Start.runUntil(() -> true);
		for (int row = 0; row < 4; row++) {
			assertTrue(box(list, row).isChecked());
		}
		leave(manage);

		// All four rows were checked when the manager was left, so Live TV lists all four.
		assertEquals(4, liveTv(home).size());
	}

	@Test
	public void draggingARowByItsIconReordersTheChannels() throws Exception {
		HomeActivity home = Start.home();
		ActivityController<ChannelList> manage = manageChannels(home);
		ListView rows = manage.get().getListView();

		View icon = rows.getChildAt(0).findViewById(R.id.icon);
		Rect grab = new Rect();
		// The icon's drawing rect is moved into the list's coordinates, so the touch lands on row
		// 0's icon rather than on its label.
		icon.getDrawingRect(grab);
		rows.offsetDescendantRectToMyCoords(icon, grab);
		View target = rows.getChildAt(2);
		// Only a down and an up are sent. The up is at row 2's vertical middle, (top + bottom) /
		// 2, and that is the drop point.
		rows.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, grab.centerX(), grab.centerY()));
		rows.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, grab.centerX(),
				(target.getTop() + target.getBottom()) / 2));
		Start.runUntil(() -> true);
		// Metro News moves from index 0 to index 2, which shifts Desh Samachar and Rang Manch up
		// one place; Live TV must keep that order after leaving.
		assertEquals("Metro News", ((TextView) rows.getChildAt(2).findViewById(R.id.label)).getText());
		leave(manage);

		assertEquals(Arrays.asList("Desh Samachar", "Rang Manch", "Metro News", "Laugh Track"), liveTv(home));
	}

	@Test
	public void aboutAndLegalInformationShowAndCloseReturnsHome() throws Exception {
		HomeActivity home = Start.home();
		OptionDialog settings = settings(home);

		settings.findViewById(R.id.InfoButton).performClick();
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(((TextView) about.findViewById(R.id.AboutText)).getText().toString()
				.contains("Version 2.1,Build 3.3"));
		about.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// Closing About opens a second dialog, so the test waits for the latest dialog to change
		// before reading the legal text from it.
		Start.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != about);
		AlertDialog legal = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.AGREEMENT_Text),
				((TextView) legal.findViewById(R.id.AboutText)).getText().toString());
		legal.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

		// OptionFinish closes the dialog, and home shows its Featured section again.
		settings.findViewById(R.id.OptionFinish).performClick();
		Start.runUntil(() -> true);
		assertFalse(settings.isShowing());
		assertTrue(Start.texts(home.getWindow().getDecorView()).contains("Featured"));
	}

	@Test
	public void feedbackOpensThePageWithTheCustomerIdAndBackCloses() throws Exception {
		// The feedback URL below expects customer id 1000000001 for this registered home.
		HomeActivity home = registeredHome(false);

		settings(home).findViewById(R.id.FeedbackButton).performClick();
		FeedBackScreen feedback = Start.open(FeedBackScreen.class);
		assertNotNull(feedback);
		assertFalse(OptionDialog.dialog.isShowing());

		String url = shadowOf((WebView) feedback.findViewById(R.id.webView)).getLastLoadedUrl();
		// The URL is the assert message, so a failure prints it.
		assertTrue(url, url.contains("/user_feedback.php?cus_id=1000000001&"));
		assertTrue(Start.texts(feedback.getWindow().getDecorView()).contains("feedback"));
		feedback.findViewById(R.id.BackFeedButton).performClick();
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void theFeedbackPageIsLoadedOnTheMainThread() throws Exception {
		registeredHome(false);
		Feedback_New feedback = Robolectric.buildActivity(Feedback_New.class).setup().get();
		// The one-element array lets the override record which thread calls loadUrl. Because
		// webView is replaced after setup, only a load that runs after setup reaches the override,
		// and that load must run on the main looper's thread.
		Thread[] loader = new Thread[1];
		feedback.webView = new WebView(feedback) {
			@Override
			public void loadUrl(String url) {
				loader[0] = Thread.currentThread();
			}
		};
		Start.runUntil(() -> loader[0] != null);
		assertEquals(Looper.getMainLooper().getThread(), loader[0]);
	}

	@Test
	public void theFeedbackAndConfirmationScreensNoButtonOpensShowTheirLayouts() throws Exception {
		registeredHome(false);

		Feedback_New feedback = Robolectric.buildActivity(Feedback_New.class).setup().get();
		WebView page = (WebView) feedback.findViewById(R.id.webView);
		Start.runUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
		// Feedback_New sends the id under the key "Cust ID", not FeedBackScreen's cus_id.
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("/user_feedback.php?&Cust ID=1000000001&"));
		feedback.findViewById(R.id.BackFeedButton).performClick();
		assertTrue(feedback.isFinishing());

		ConfrimationScreen confirmation = Robolectric.buildActivity(ConfrimationScreen.class).setup().get();
		// The confirmation screen needs no server data; the test only requires its close button to
		// be shown.
		assertTrue(confirmation.findViewById(R.id.CloseButton).isShown());
	}
}
