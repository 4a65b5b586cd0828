/*
 * Base for the Robolectric tests. Before each test it resolves API_URL and starts a
 * RingtoneApiServer on that port with KEY while the static server field is still null, so later
 * tests reuse it. It makes every ShadowMediaPlayer source report media info while recording that
 * source in played. It also resets PlayState and IndexActivity's static currentIndex. The helpers
 * launch and chain activities, read view text and drawable ids, and poll a condition while
 * draining the main looper so posted callbacks run.
 */
package com.selrizo.hzo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selrizo.hzo.activity.IndexActivity;
import com.selrizo.hzo.util.MetaDataUtil;
import com.selrizo.hzo.util.PlayState;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import ringtoneapi.RingtoneApiServer;

/**
 * Starts the ringtone API stand-in on the manifest's API_URL port, gives Robolectric's MediaPlayer
 * media info for whatever plays (recording each source), and clears the app's shared static state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BaseAppCase {

	/**
	 * The AES key the server uses unless restartServer is given another; its 16 characters fit
	 * AES-128.
	 */
	protected static final String KEY = "AES_KEY_16_BYTES";
	private static RingtoneApiServer server;
	protected Application app;
	protected String apiBase;
	protected final List<DataSource> played = new ArrayList<DataSource>();

	@Before
	public void setUpApp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Uri api = Uri.parse(MetaDataUtil.getMetaData("API_URL", null, app));
		// Keeps only host and port from the URL, so any path in API_URL is dropped from apiBase.
		apiBase = "http://" + api.getAuthority();
		if (server == null) {
			restartServer(KEY);
		}
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			// MediaInfo(600000, 0) means a 600000 ms duration and no preparation delay, so prepare
			// finishes at once.
			return new ShadowMediaPlayer.MediaInfo(600000, 0);
		});
		PlayState.isPlaying = false;
		PlayState.musicPlayer = null;
		PlayState.setPlayBean(null);
		PlayState.setPlayingButton(null);
		// currentIndex is a private static, so it is reset by reflection, and setInt with a null
		// target addresses the static field.
		Field index = IndexActivity.class.getDeclaredField("currentIndex");
		index.setAccessible(true);
		index.setInt(null, 0);
	}

	/** Replaces the running stand-in server by one that uses the given AES key. */
	protected void restartServer(String key) throws Exception {
		if (server != null) {
			server.stop();
		}
		server = new RingtoneApiServer(Uri.parse(MetaDataUtil.getMetaData("API_URL", null, app)).getPort(), key);
		server.start();
	}

	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Fails after 10 seconds. Each pass runs queued main-looper tasks, then sleeps 10 ms so
		// worker threads can progress.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// One more idle after success, so tasks posted by the change that met the condition have
		// also run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Launches the manifest's launcher activity and waits for the first ringtone. */
	protected IndexActivity launchHome() throws Exception {
		// Resolves the launcher activity from the manifest instead of naming it, and the cast
		// fails if it is not an IndexActivity.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
		final IndexActivity home = (IndexActivity) Robolectric
				.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
		// The home screen counts as ready once the ringname view shows non-empty text.
		waitFor(() -> text(home, R.id.ringname).length() > 0);
		return home;
	}

	/** Starts the activity that the given one started last. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity takes the intent off the queue, so each started activity can be
		// followed only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static int res(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	protected static DataSource source(String path) {
		return DataSource.toDataSource(path);
	}

	/** Lays the list out so that its rows are bound, and returns row i. */
	protected static View row(ListView list, int i) {
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 20000);
		// A 20000-pixel-tall layout binds many rows, and getChildAt is relative to the first
		// visible position.
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}
}
