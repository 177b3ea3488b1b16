/*
 * Runs the launch sequence. It records the screen size, stops at once when offline, opens the
 * database and turns the stored catalogue versions into query parameters. A worker thread then
 * fetches the build summary, and the parser leaves the result in the static
 * BuildVersionParser.buildVersion. The worker posts checkBuild back through the shared Handler.
 * checkBuild either stops on a forced-update message or starts Channel_Package_Parser with the
 * progress dialog, handler, device id and versions gathered in onCreate. cancelFlag is set when
 * the dialog is cancelled, and checkBuild returns early once it is set.
 */
package com.zalmevex.pockettv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.zalmevex.pockettv.database.DbHandler;
import com.zalmevex.pockettv.metadata.BuildVersion;
import com.zalmevex.pockettv.networkcheck.NetWorkCheck;
import com.zalmevex.pockettv.parser.BuildVersionParser;
import com.zalmevex.pockettv.parser.Channel_Package_Parser;
import com.zalmevex.pockettv.utils.JSONParser;
import com.zalmevex.pockettv.utils.Utils;

/**
 * The launcher. It checks the build summary, then loads the catalogue with the stored versions;
 * the parsers it starts open HomeActivity and finish this screen.
 */
public class SplashScreen extends Activity {

	/**
	 * Public and static, so it outlives the activity. onCreate resets it because a true value left
	 * by an earlier cancelled launch would make checkBuild return at once.
	 */
	public static boolean cancelFlag = false;
	static String myVersion = Build.VERSION.RELEASE;
	static String build_version = Constants.APP_VERSION;
	/** Extras of the launching intent, handed on to HomeActivity. */
	public Bundle bundle = null;
	private Progress progress;
	/**
	 * Created during field initialisation on the main thread, so runnables posted from the worker
	 * thread run checkBuild on the UI thread.
	 */
	private Handler handler = new Handler();
	private String deviceId;
	/**
	 * Filled in onCreate with "&name=value" pairs and appended after device_id in the catalogue
	 * request.
	 */
	private String versions = "";
	private String epgVersion = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cancelFlag = false;
		bundle = getIntent().getExtras();
		// The size is recorded before the network check, so even an offline launch updates it.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		Constants.width = metrics.widthPixels;
		Constants.height = metrics.heightPixels;

		// An offline launch ends here, before the database is opened, so MainScreen.dbHandler
		// keeps whatever value it already had.
		if (!new NetWorkCheck().isOnline(this)) {
			Toast.makeText(this, "No internet access...", Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		MainScreen.dbHandler = new DbHandler(this, Constants.DB_NAME, 1);
		MainScreen.dbHandler.createDatabase();
		MainScreen.dbHandler.createVersionTable(Constants.versionTableName,
				Constants.versionTableattributes, Constants.versionTabletypes);
		String versionQuery = "select * from " + Constants.versionTableName;
		Cursor cursor = MainScreen.dbHandler.getData(versionQuery);
		// An empty version table is seeded and queried again. The first cursor is closed before it
		// is replaced.
		if (cursor.getCount() == 0) {
			cursor.close();
			MainScreen.dbHandler.insertVersionData();
			cursor = MainScreen.dbHandler.getData(versionQuery);
		}
		cursor.moveToFirst();
		// the five catalogue versions go with the request; the sixth column is the EPG's
		for (int i = 0; i < 5; i++) {
			// For example, if columns a and b hold 3 and 7, the loop yields "&a=3&b=7". String
			// concatenation turns a null value into the text "null".
			versions += "&" + cursor.getColumnName(i) + "=" + cursor.getString(i);
		}
		// Column 5 is kept out of the query string and goes to Channel_Package_Parser on its own.
		epgVersion = cursor.getString(5);
		cursor.close();

		progress = new Progress(this);
		// Cancelling the dialog marks the launch cancelled and closes the screen. A build check
		// still in flight then sees cancelFlag and stops.
		progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				cancelFlag = true;
				finish();
			}
		});
		progress.show();

		deviceId = new Utils().getDeviceId(this);
		// The network call runs off the main thread. Its result reaches checkBuild only through
		// the static parser field and the posted runnable.
		new Thread(new Runnable() {
			public void run() {
				new BuildVersionParser().JSONBuildVersionParser(new JSONParser()
						.getJSONFromUrl(Constants.BUILD_VER_URL + "device_id="
								+ deviceId + "&build_ver=" + Constants.BUILD_VERSION));
				handler.post(new Runnable() {
					public void run() {
						checkBuild();
					}
				});
			}
		}).start();
	}

	/**
	 * A forced update stops at its message, whose OK opens the new build; otherwise the catalogue
	 * is loaded.
	 */
	private void checkBuild() {
		// A cancel during the build request ends the sequence here, before any dialog or parser
		// starts.
		if (cancelFlag) {
			return;
		}
		final BuildVersion build = BuildVersionParser.buildVersion;
		// A null summary is handled like one without a forced update, so loading continues.
		if (build != null && build.getForceUpdate() == 1) {
			progress.dismiss();
			// The message cannot be cancelled, so OK is the only way on. OK opens the build path
			// in a viewer and closes the launcher.
			new AlertDialog.Builder(this).setMessage(build.getBuild_message())
					.setCancelable(false)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse(build.getBuild_path())));
							finish();
						}
					}).show();
		} else {
			// The request is the authentication URL with device_id followed by the version pairs.
			// The parser also gets the EPG version, the handler and the dialog.
			new Channel_Package_Parser(this, MainScreen.dbHandler, epgVersion,
					handler, deviceId, progress).execute(Constants.AUTHENTICATION_URL
					+ "device_id=" + deviceId + versions);
		}
	}
}
