/*
 * Helpers shared by the Robolectric tests. The tap helpers perform a click and then call
 * Start.runUntil with a condition that is already true. stored reads one value from the app
 * database. registeredHome prepares a home screen under a fixed Android id. The server is stopped
 * after every test.
 */
package com.zalmevex.pockettv;

import android.database.Cursor;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.zalmevex.pockettv.server.Start;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

/** What the job tests share: the server stopped after each, taps, touches, stored values. */
public abstract class AppTestBase {

	@After
	public void stopServer() {
		Start.server.stop();
	}

	static void tap(View view) {
		view.performClick();
		Start.runUntil(() -> true);
	}

	static void tap(AdapterView<?> list, int position) {
		// The row view is built fresh from the adapter, and the position also serves as the item
		// id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Start.runUntil(() -> true);
	}

	static MotionEvent touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, x, y, 0);
	}

	/**
	 * Reads column 0 of the first row. The query must return a row, or getString fails on the
	 * empty cursor.
	 */
	static String stored(String query) {
		Cursor cursor = MainScreen.dbHandler.getData(query);
		cursor.moveToFirst();
		String value = cursor.getString(0);
		cursor.close();
		return value;
	}

	/** The home screen on the phone that the server has as subscriber 1000000001's. */
	static HomeActivity registeredHome(boolean paid) throws Exception {
		Start.freshProcess();
		// Set before the splash runs, because SplashScreen reads the Android id into the device_id
		// of its requests.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "dev-0011");
		// paid changes only the server's pack status for that subscriber, before the launch.
		if (paid) {
			Start.server.setPackStatus("1000000001", "A");
		}
		Start.splash(null);
		return Start.open(HomeActivity.class);
	}
}
