/*
 * Walks the device registration flow against Start's server: mobile number entry, replacing a
 * device when the number already has two, OTP entry and the screens that end it. numberScreen
 * reaches the number screen by playing a paid channel from home; submit fills a field, taps the
 * submit button and waits for a started screen or a toast, and Start.open launches the queued
 * screen. OTPScreen.otpHit is static, so it would carry over between tests and is zeroed before
 * each one. Other tests check that the number, unlink and confirm requests are not sent from the
 * main thread, and where the registered flag is stored.
 */
package com.zalmevex.pockettv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.pockettv.server.Start;

import java.time.LocalDate;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends AppTestBase {

	@Before
	public void resetOtpTries() {
		OTPScreen.otpHit = 0;
	}

	private static boolean started() {
		// Peeks so the intent stays queued for Start.open.
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
	}

	private static boolean toasted(String text) {
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	/** From the home screen: Live TV, the paid channel Rang Manch, play. */
	private static MSISDNScreen numberScreen() throws Exception {
		HomeActivity home = Start.home();
		home.findViewById(R.id.LiveTV).performClick();
		ListView channels = (ListView) home.findViewById(R.id.gallery1);
		// Waits until all four channels are in the adapter, then clicks position 2, the paid
		// channel, with a view built from the adapter and id 2.
		Start.runUntil(() -> channels.getAdapter() != null && channels.getAdapter().getCount() == 4);
		channels.performItemClick(channels.getAdapter().getView(2, null, channels), 2, 2);
		Start.runUntil(() -> true);
		home.findViewById(R.id.ChannelPlayImage).performClick();
		Start.runUntil(RegistrationTest::started);
		return Start.open(MSISDNScreen.class);
	}

	private static void submit(Activity screen, int editText, String text) {
		((TextView) screen.findViewById(editText)).setText(text);
		screen.findViewById(R.id.OTPSubmitButton).performClick();
		// Returns on whichever comes first, a screen start or a toast; an older toast also ends
		// the wait, so tests that submit repeatedly reset toasts first.
		Start.runUntil(() -> started() || ShadowToast.getTextOfLatestToast() != null);
	}

	/** Taps and runs the main thread alone: the tap's request has not gone out from it. */
	private static void tapOffTheMainThread(View button, String request) {
		button.performClick();
		// idle runs only work queued on the main looper; a request made there would already be
		// recorded by the server, so its absence shows the tap sends it from another thread.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(request, Start.server.requests().toString().contains(request));
	}

	@Test
	public void theNumberReplaceAndOtpRequestsGoOutOffTheMainThread() throws Exception {
		MSISDNScreen number = numberScreen();
		((TextView) number.findViewById(R.id.txtMsisdn)).setText("9000000002");
		tapOffTheMainThread(number.findViewById(R.id.OTPSubmitButton), "msisdn=9000000002");
		Start.runUntil(RegistrationTest::started);
		DeviceUnlink unlink = Start.open(DeviceUnlink.class);
		ListView devices = (ListView) unlink.findViewById(R.id.DeviceList);
		Start.runUntil(() -> devices.getChildCount() == 2);

		devices.getChildAt(0).findViewById(R.id.UnLinkButton).performClick();
		tapOffTheMainThread(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE),
				"m=unlinkRegDevice");
		Start.runUntil(RegistrationTest::started);
		submit(Start.open(MSISDNScreen.class), R.id.txtMsisdn, "9000000002");
		OTPScreen otp = Start.open(OTPScreen.class);
		((TextView) otp.findViewById(R.id.codeText)).setText(Start.server.lastOtp("9000000002"));
		tapOffTheMainThread(otp.findViewById(R.id.OTPSubmitButton), "m=ConfirmRequestRegisterDTH");
		Start.runUntil(otp::isFinishing);
		assertTrue(otp.isFinishing());
	}

	@Test
	public void theRegistrationFlagIsStoredInTheAppsPrivatePreferences() throws Exception {
		Start.freshProcess();
		MSISDNScreen number = Robolectric.buildActivity(MSISDNScreen.class).setup().get();
		number.updateCookies(true);
		assertTrue(number.getSharedPreferences("cookies", Context.MODE_PRIVATE).getBoolean("isDeviceRegistered", false));
	}

	@Test
	public void aSubscribersNumberAndTheRightOtpRegisterTheDevice() throws Exception {
		MSISDNScreen number = numberScreen();
		assertNotNull(number);

		submit(number, R.id.txtMsisdn, "9000000001");
		OTPScreen otp = Start.open(OTPScreen.class);
		assertNotNull(otp);
		assertTrue(number.isFinishing());
		List<String> texts = Start.texts(otp.getWindow().getDecorView());
		assertTrue(texts.contains("Registered Mobile No."));
		assertTrue(texts.contains("9000000001"));
		String code = Start.server.lastOtp("9000000001");
		assertNotNull(code);

		// Picks a code sure to differ from the issued one: 1111 when the issued code is 0000,
		// otherwise 0000.
		submit(otp, R.id.codeText, code.equals("0000") ? "1111" : "0000");
		Start.runUntil(() -> toasted("Invalid OTP, please try again"));
		assertEquals("Invalid OTP, please try again", ShadowToast.getTextOfLatestToast());
		assertFalse(otp.isFinishing());

		submit(otp, R.id.codeText, code);
		Start.runUntil(otp::isFinishing);
		assertTrue(otp.isFinishing());
		assertEquals("1000000001", Constants.customer_ID);
		assertEquals("A", Constants.customer_status);

		// Clearing the status and running the splash again shows the customer id and status come
		// back from the server and are saved in the version table.
		Constants.customer_status = "";
		Start.splash(null);
		assertEquals("A", Constants.customer_status);
		assertEquals("A", stored("select customer_status_ver from version"));
		assertEquals("1000000001", stored("select customer_ID_ver from version"));
	}

	@Test
	public void emptyOrShortNumbersAndAnEmptyOtpSayWhyAndTheFourthTapCloses() throws Exception {
		MSISDNScreen number = numberScreen();

		// Both an empty and a five-digit number give the ten-digit message and start no screen.
		submit(number, R.id.txtMsisdn, "");
		assertEquals("Please Enter 10 digits mobile no.", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		submit(number, R.id.txtMsisdn, "90000");
		assertEquals("Please Enter 10 digits mobile no.", ShadowToast.getTextOfLatestToast());
		assertFalse(started());

		submit(number, R.id.txtMsisdn, "9000000001");
		OTPScreen otp = Start.open(OTPScreen.class);
		// Each of three empty submits toasts; the reset before each makes the check see only that
		// submit's toast.
		for (int i = 0; i < 3; i++) {
			ShadowToast.reset();
			submit(otp, R.id.codeText, "");
			assertEquals("Please enter OTP", ShadowToast.getTextOfLatestToast());
		}
		assertFalse(otp.isFinishing());
		// The fourth submit closes the OTP screen even with the issued code, and the confirm
		// request never reaches the server.
		submit(otp, R.id.codeText, Start.server.lastOtp("9000000001"));
		Start.runUntil(otp::isFinishing);
		assertTrue(otp.isFinishing());
		assertFalse(Start.server.requests().toString().contains("m=ConfirmRequestRegisterDTH"));
	}

	@Test
	public void aSubscriberAtTwoDevicesReplacesOneAndThenGetsAnOtp() throws Exception {
		MSISDNScreen number = numberScreen();

		submit(number, R.id.txtMsisdn, "9000000002");
		DeviceUnlink unlink = Start.open(DeviceUnlink.class);
		assertNotNull(unlink);
		ListView devices = (ListView) unlink.findViewById(R.id.DeviceList);
		// The device list fills asynchronously, so the test waits for both rows before reading
		// their texts.
		Start.runUntil(() -> devices.getChildCount() == 2);
		List<String> texts = Start.texts(devices);
		assertEquals("1. NexusOne", texts.get(0));
		// The first device's second line gives its first-use date, 120 days before today.
		assertEquals("First used on " + LocalDate.now().minusDays(120), texts.get(1));
		assertEquals("2. XperiaZ", texts.get(2));

		devices.getChildAt(0).findViewById(R.id.UnLinkButton).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Start.runUntil(RegistrationTest::started);
		MSISDNScreen again = Start.open(MSISDNScreen.class);
		assertNotNull(again);
		// The unlink request names the device chosen by the first row's button.
		assertTrue(Start.server.requests().toString().contains("m=unlinkRegDevice&deleid=21"));

		submit(again, R.id.txtMsisdn, "9000000002");
		assertNotNull(Start.open(OTPScreen.class));
	}

	@Test
	public void aSecondReplaceWithin30DaysShowsTheLimitAndItsDates() throws Exception {
		MSISDNScreen number = numberScreen();
		submit(number, R.id.txtMsisdn, "9000000003");
		DeviceUnlink unlink = Start.open(DeviceUnlink.class);
		ListView devices = (ListView) unlink.findViewById(R.id.DeviceList);
		Start.runUntil(() -> devices.getChildCount() == 2);

		// Replacing a device for this number hits the 30-day limit: the text gives the last
		// replacement, five days ago, and the earliest next date, 30 days after it.
		devices.getChildAt(1).findViewById(R.id.UnLinkButton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Start.runUntil(RegistrationTest::started);
		DeviceUnlinkConfirm limit = Start.open(DeviceUnlinkConfirm.class);
		assertNotNull(limit);

		String text = ((TextView) limit.findViewById(R.id.DeviceUnlinkText)).getText().toString();
		LocalDate last = LocalDate.now().minusDays(5);
		assertTrue(text, text.contains("replaced your last device on " + last));
		assertTrue(text, text.contains("on or after " + last.plusDays(30)));
		limit.findViewById(R.id.ContinueButton).performClick();
		assertTrue(limit.isFinishing());
	}

	@Test
	public void anUnknownNumberOpensTheDeactivationScreen() throws Exception {
		MSISDNScreen number = numberScreen();

		submit(number, R.id.txtMsisdn, "9876543210");

		DeactiveScreen deactive = Start.open(DeactiveScreen.class);
		assertNotNull(deactive);
		List<String> texts = Start.texts(deactive.getWindow().getDecorView());
		assertTrue(texts.get(0).contains("please SMS ADD TV to 55555"));
		assertEquals("www.pockettv.example/pocketTV", texts.get(1));
		TextView link = (TextView) deactive.findViewById(R.id.DeactiveTextLink);
		int[] at = new int[2];
		link.getLocationInWindow(at);
		// Touches 5 pixels inside the link's text area, found from its window position plus its
		// padding; the down and up pair activates the link, which starts a VIEW intent for the
		// http address.
		int x = at[0] + link.getTotalPaddingLeft() + 5, y = at[1] + link.getTotalPaddingTop() + 5;
		View window = deactive.getWindow().getDecorView();
		window.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
		window.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
		Intent view = shadowOf(deactive).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.pockettv.example/pocketTV", view.getDataString());
		// The number screen has finished once the deactivation screen is shown.
		assertTrue(number.isFinishing());
	}
}
