// The start: runs pocket TV on Robolectric, which stands in for the phone, against the ApiServer
// stand-in. It does the phone's part only: starts the server, launches SplashScreen, runs the app's
// looper and background tasks, opens the screens that the app starts, and prints what is in front.
// It also stands in for the phone's video playback: an opened player's surface is created and its
// stream prepared through Robolectric's media shadows, so that the player's own onPrepared runs.
// The tests start the app through the same methods.
package com.zalmevex.pockettv.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.zalmevex.pockettv.HomeActivity;
import com.zalmevex.pockettv.SplashScreen;
import com.zalmevex.pockettv.database.MySQLiteHelper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class Start {

	public static ApiServer server;
	private static PausedExecutorService background;

	/**
	 * A new process: the server up with a fresh catalogue, the app's shared database handle
	 * dropped, the phone's id set, and the app's AsyncTasks run by this launcher.
	 */
	public static void freshProcess() throws Exception {
		if (server != null) {
			server.stop();
		}
		server = ApiServer.start();
		Field helper = MySQLiteHelper.class.getDeclaredField("mInstance");
		helper.setAccessible(true);
		helper.set(null, null);
		HomeActivity.context = null;
		// the phone's own id, which a real device has from its first boot
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "3f2a9c41d07b5e68");
		background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		// every stream URL is media that the phone can play, an hour long
		ShadowMediaPlayer.setMediaInfoProvider(stream -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
	}

	/** Runs the main looper and the background tasks until the condition holds, for 20 s at most. */
	public static boolean runUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			background.runAll();
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}

	/** Launches SplashScreen with the intent's extras and runs it until it has finished. */
	public static SplashScreen splash(Intent intent) {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, intent).setup().get();
		runUntil(splash::isFinishing);
		return splash;
	}

	/** Opens the activity that the app started last, if it is of this type; null otherwise. */
	public static <T extends Activity> T open(Class<T> type) {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
			return null;
		}
		T activity = Robolectric.buildActivity(type, next).setup().get();
		play(activity.getWindow().getDecorView());
		runUntil(() -> !background.hasQueuedTasks());
		return activity;
	}

	/**
	 * The phone's video playback: a VideoView's stream is prepared for its prepared listener, and
	 * a SurfaceView's surface is created for its holder's callbacks.
	 */
	private static void play(View view) {
		if (view instanceof VideoView) {
			ShadowVideoView video = shadowOf((VideoView) view);
			if (video.getOnPreparedListener() != null) {
				MediaPlayer stream = new MediaPlayer();
				try {
					stream.setDataSource(video.getVideoPath());
					stream.prepare();
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
				// The listener gets a new MediaPlayer, not the one inside the VideoView as on
				// Android, so calls the app makes on it do not reach the view's playback.
				video.getOnPreparedListener().onPrepared(stream);
			}
		} else if (view instanceof SurfaceView) {
			FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
				// Only surfaceCreated is called here; Android follows it with surfaceChanged,
				// which this never calls.
				callback.surfaceCreated(holder);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				play(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/** A new process launched from the launcher icon, up to its home screen. */
	public static HomeActivity home() throws Exception {
		freshProcess();
		splash(null);
		return open(HomeActivity.class);
	}

	/** The texts that the screen shows, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (!view.isShown()) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	@Test
	public void start() throws Exception {
		HomeActivity home = home();
		System.out.println("Screen in front: "
				+ (home == null ? "none" : home.getClass().getSimpleName()));
		if (home != null) {
			for (String text : texts(home.getWindow().getDecorView())) {
				System.out.println("  " + text);
			}
		}
		server.stop();
	}
}
