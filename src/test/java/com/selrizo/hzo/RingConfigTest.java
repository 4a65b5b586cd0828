/*
 * Tests setting a downloaded file as the phone, SMS or alarm tone from the row dialog in
 * ShowDownloadActivity. A ContentProvider registered under the media authority takes the app's
 * media store calls. It records each inserted row and returns an id equal to the insert count so
 * far. Each choose call checks that the last insert has the file's path and the chosen flag, and
 * that RingtoneManager's default for that type points at that id.
 */
package com.selrizo.hzo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.selrizo.hzo.util.PathUtil;

/**
 * Set as ringtone from the download manager's row button. The device's media store is played by
 * a small provider that records what the app registers.
 */
public class RingConfigTest extends BaseAppCase {

	public static class MediaStoreStandIn extends ContentProvider {
		/**
		 * Static so the test can read what the provider recorded; it is cleared before each test.
		 */
		static final List<ContentValues> inserted = new ArrayList<ContentValues>();

		public boolean onCreate() {
			return true;
		}

		public String getType(Uri uri) {
			return "audio/mpeg";
		}

		public Uri insert(Uri uri, ContentValues values) {
			inserted.add(values);
			// Ids count up from 1, so the nth insert returns id n, which choose compares with the
			// stored default.
			return ContentUris.withAppendedId(uri, inserted.size());
		}

		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			// Returns 0, so the removal of old rows in setRingtone matches nothing.
			return 0;
		}

		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	private String path;

	@Before
	public void downloadedFile() throws Exception {
		MediaStoreStandIn.inserted.clear();
		// "media" is MediaStore's authority, so the app's resolver calls on MediaStore Uris reach
		// this provider.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
		File file = new File(PathUtil.getBasePath(app) + "ringtonegp/Rain Drops.mp3");
		file.getParentFile().mkdirs();
		// Only one file is placed in ringtonegp, so row 0 is that file.
		Files.copy(new File("stubs/data/audio/bell.mp3").toPath(), file.toPath());
		path = file.getAbsolutePath();
	}

	private Dialog openDialog() {
		ShowDownloadActivity manager = Robolectric.buildActivity(ShowDownloadActivity.class).setup().get();
		// The ringtone_download button on a row opens the dialog offering phone, SMS and alarm.
		row((ListView) manager.findViewById(R.id.lv_download), 0).findViewById(R.id.ringtone_download).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private void choose(int layout, int type, String flag) {
		Dialog dialog = openDialog();
		dialog.findViewById(layout).performClick();
		dialog.findViewById(R.id.layout_confirm).performClick();
		// Confirming after a choice should dismiss the dialog.
		assertFalse(dialog.isShowing());
		Uri uri = RingtoneManager.getActualDefaultRingtoneUri(app, type);
		ContentValues values = MediaStoreStandIn.inserted.get(MediaStoreStandIn.inserted.size() - 1);
		assertEquals(path, values.getAsString(MediaStore.MediaColumns.DATA));
		assertTrue(values.getAsBoolean(flag));
		assertEquals(MediaStoreStandIn.inserted.size(), ContentUris.parseId(uri));
	}

	@Test
	public void confirmSetsTheChosenSystemTone() {
		choose(R.id.layout_phone, RingtoneManager.TYPE_RINGTONE, MediaStore.Audio.AudioColumns.IS_RINGTONE);
		choose(R.id.layout_sms, RingtoneManager.TYPE_NOTIFICATION, MediaStore.Audio.AudioColumns.IS_NOTIFICATION);
		// Each call opens a fresh activity and dialog. inserted keeps growing across the three
		// calls, so each check reads its last entry.
		choose(R.id.layout_alarm, RingtoneManager.TYPE_ALARM, MediaStore.Audio.AudioColumns.IS_ALARM);
	}

	@Test
	public void confirmWithNothingChosenChangesNoneAndCloseDismisses() {
		Dialog dialog = openDialog();
		dialog.findViewById(R.id.layout_confirm).performClick();
		// With nothing chosen, confirm keeps the dialog open, inserts nothing and leaves all three
		// defaults null.
		assertTrue(dialog.isShowing());
		assertTrue(MediaStoreStandIn.inserted.isEmpty());
		for (int type : new int[] { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION,
				RingtoneManager.TYPE_ALARM }) {
			assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, type));
		}
		dialog.findViewById(R.id.iv_close).performClick();
		assertFalse(dialog.isShowing());
	}
}
