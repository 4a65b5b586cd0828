/*
 * Drives the home screen's side menu, the menu-key dialog (home.caidan) and ShowDownloadActivity
 * end to end. The side-menu test checks the toggle, then that rows 0, 1 and 2 open downloads, show
 * the clean-cache dialog with the measured size, and open AboutActivity. The download test seeds
 * two copies of a stub mp3 and a text file, plays and stops one, enters selection mode, checks
 * which rows get checkboxes, then selects all and deletes. The menu-key test checks that rows 0 to
 * 3 open the ring list with category 003, open downloads, and show two toasts.
 */
package com.selrizo.hzo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.selrizo.hzo.activity.IndexActivity;
import com.selrizo.hzo.activity.LatestActivity;
import com.selrizo.hzo.adapter.FileListAdapter;
import com.selrizo.hzo.bean.FileBean;
import com.selrizo.hzo.bean.ParaBean;
import com.selrizo.hzo.dialog.CleanCacheDialog;
import com.selrizo.hzo.util.PathUtil;
import com.selrizo.hzo.util.PlayState;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends BaseAppCase {

	/**
	 * Lays the rows out first so getChildAt returns a bound view; position is used directly as the
	 * child index, which holds only while the first visible row is 0.
	 */
	private static void clickRow(ListView list, int position) {
		row(list, position);
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/**
	 * Sends a key down, then a key up, as a real press of the menu key does.
	 */
	private static void pressMenuKey(IndexActivity home) {
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
	}

	@Test
	public void sideMenuTogglesAndItsRowsOpenDownloadsClearTheCacheAndOpenAbout() throws Exception {
		IndexActivity home = launchHome();
		ListView menu = home.findViewById(R.id.sort_list);
		// menuRoot is the list's parent, or the list itself when the list is its own root view.
		View menuRoot = menu.getRootView() == menu ? menu : (View) menu.getParent();
		assertEquals(View.GONE, menuRoot.getVisibility());
		home.findViewById(R.id.TypeIcon).performClick();
		assertEquals(View.VISIBLE, menuRoot.getVisibility());

		clickRow(menu, 0);
		assertEquals(ShowDownloadActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// The cache gains 2048 bytes, which getCacheSize formats as 2.0KB when the cache
		// directories start empty.
		Files.write(new File(app.getCacheDir(), "page.tmp").toPath(), new byte[2048]);
		clickRow(menu, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CleanCacheDialog);
		// The dialog shows the size measured before clearing, yet the next line expects the files
		// to be gone already.
		assertEquals("2.0KB", ((TextView) dialog.findViewById(R.id.clean_size)).getText().toString());
		assertEquals(0, app.getCacheDir().listFiles().length);
		assertEquals(View.GONE, menuRoot.getVisibility());
		// The dialog closes by itself; waitFor drains the looper until it is no longer showing.
		waitFor(() -> !dialog.isShowing());

		clickRow(menu, 2);
		AboutActivity about = next(home, AboutActivity.class);
		assertEquals(app.getString(R.string.app_name), text(about, R.id.about_name));
		// Expects the about_version string formatted with the build's version name 1.0.
		assertEquals("Version 1.0", text(about, R.id.about_version));
	}

	@Test
	public void downloadManagerPlaysSelectsAllAndDeletes() throws Exception {
		File dir = new File(PathUtil.getBasePath(app) + "ringtonegp");
		dir.mkdirs();
		for (String name : new String[] { "Pop Spark.mp3", "Level Up.mp3" }) {
			// Both names copy the same stub file, so the two rows differ only by name.
			Files.copy(new File("stubs/data/audio/buzz.mp3").toPath(), new File(dir, name).toPath());
		}
		// The 16-byte text file is listed with type 0.
		Files.write(new File(dir, "notes.txt").toPath(), new byte[16]);
		ShowDownloadActivity manager = Robolectric.buildActivity(ShowDownloadActivity.class).setup().get();
		ListView list = manager.findViewById(R.id.lv_download);
		FileListAdapter adapter = (FileListAdapter) list.getAdapter();
		// Three rows, because scanFiles lists the text file as well.
		assertEquals(3, adapter.getCount());

		View play = row(list, 0).findViewById(R.id.ringtone_play);
		play.performClick();
		// Playback starts from the row's play button; waitFor polls until MusicPlayer sets
		// isPlaying.
		waitFor(() -> PlayState.isPlaying);
		// played[0] is the DataSource that the media-info provider recorded, compared with row 0's
		// file path.
		assertEquals(source(((FileBean) list.getAdapter().getItem(0)).getFilePath()), played.get(0));
		// A second click on the same button stops playback synchronously, with no looper drain
		// needed.
		play.performClick();
		assertFalse(PlayState.isPlaying);

		manager.findViewById(R.id.btn_select_mode).performClick();
		// listFiles order is unspecified, so the loop finds the text file's position by its type
		// and takes another position as an audio row.
		int text = 0;
		while (((FileBean) adapter.getItem(text)).getFileType() == 3) {
			text++;
		}
		int audio = text == 0 ? 1 : 0;
		assertEquals(View.VISIBLE, row(list, audio).findViewById(R.id.check).getVisibility());
		assertEquals(View.INVISIBLE, row(list, text).findViewById(R.id.check).getVisibility());
		// a recycled audio row shown for the text file gets no checkbox
		View recycled = adapter.getView(text, adapter.getView(audio, null, list), list);
		assertEquals(View.INVISIBLE, recycled.findViewById(R.id.check).getVisibility());
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.file_icon).getVisibility());
		CheckBox all = manager.findViewById(R.id.cb_select_all);
		all.performClick();
		// Select-all also selects the text file, so all 3 rows are selected.
		assertEquals(3, adapter.getSelectedFiles().size());
		assertTrue(((CheckBox) row(list, audio).findViewById(R.id.check)).isChecked());
		manager.findViewById(R.id.btn_delete).performClick();
		assertEquals(0, list.getAdapter().getCount());
		// Deleting empties both the adapter and the folder.
		assertEquals(0, dir.listFiles().length);
	}

	@Test
	public void menuKeyShowsTheMenuDialogWhoseRowsOpenTheRingListAndManagerAndShowToasts() throws Exception {
		IndexActivity home = launchHome();
		pressMenuKey(home);
		assertTrue(home.caidan.isShowing());
		// Row 0 should start LatestActivity with a ParaBean whose category is 003, and it should
		// close the dialog.
		clickRow(home.caidan.typeList, 0);
		Intent ringList = shadowOf(home).getNextStartedActivity();
		assertEquals(LatestActivity.class.getName(), ringList.getComponent().getClassName());
		assertEquals("003", ((ParaBean) ringList.getSerializableExtra("object")).getCategory());
		assertFalse(home.caidan.isShowing());

		pressMenuKey(home);
		clickRow(home.caidan.typeList, 1);
		assertEquals(ShowDownloadActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		pressMenuKey(home);
		clickRow(home.caidan.typeList, 2);
		// Row 2 shows the cacheClean toast, and row 3 a toast reading Ringtone.
		assertEquals(app.getString(R.string.cacheClean), ShadowToast.getTextOfLatestToast());

		pressMenuKey(home);
		clickRow(home.caidan.typeList, 3);
		assertEquals("Ringtone", ShadowToast.getTextOfLatestToast());
	}
}
