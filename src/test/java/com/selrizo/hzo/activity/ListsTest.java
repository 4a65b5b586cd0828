/*
 * Robolectric tests of the two list screens reached from home: the left icon opens LatestActivity
 * and the right icon opens ClubActivity, and each fills its ListView once the API answers. Rows
 * carry their own play and download buttons, which share PlayState and the ringtonegp folder with
 * home. A file downloaded from a row therefore changes how that row plays, and playback started in
 * a list takes over from home. The last test checks that a failed request still closes the loading
 * dialog of both lists.
 */
package com.selrizo.hzo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selrizo.hzo.BaseAppCase;
import com.selrizo.hzo.R;
import com.selrizo.hzo.dialog.LoadingDialog;
import com.selrizo.hzo.dialog.RingConfigDialog;
import com.selrizo.hzo.util.PathUtil;
import com.selrizo.hzo.util.PlayState;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ListsTest extends BaseAppCase {

	/**
	 * Reads the title text of one list row.
	 */
	private static String title(View row) {
		return ((TextView) row.findViewById(R.id.ringtone_title)).getText().toString();
	}

	@Test
	public void latestListShowsPageZeroAndPlaysDownloadsAndGoesBack() throws Exception {
		IndexActivity home = launchHome();
		home.findViewById(R.id.index_iv_left).performClick();
		LatestActivity latest = next(home, LatestActivity.class);
		ListView list = latest.findViewById(R.id.lv_latest);
		// The list fills only after the API answers, so the test waits for an adapter.
		waitFor(() -> list.getAdapter() != null);
		// Twenty rows, the size of page zero of the latest list.
		assertEquals(20, list.getAdapter().getCount());
		View first = row(list, 0);
		// ringtone_num counts from 1, so row 0 shows 1.
		assertEquals("1", ((TextView) first.findViewById(R.id.ringtone_num)).getText().toString());
		assertEquals("Morning Birds", title(first));
		// Only rows 0 and 3 are checked: the first row's title is very_dark_gray and the fourth's
		// is black, so leading rows are colored apart from later ones.
		assertEquals(latest.getResources().getColor(R.color.very_dark_gray),
				((TextView) first.findViewById(R.id.ringtone_title)).getCurrentTextColor());
		assertEquals(latest.getResources().getColor(R.color.black),
				((TextView) row(list, 3).findViewById(R.id.ringtone_title)).getCurrentTextColor());

		View play = first.findViewById(R.id.ringtone_play);
		play.performClick();
		waitFor(() -> PlayState.isPlaying);
		assertEquals(source(apiBase + "/audio/chime.mp3"), played.get(0));
		// A row's own button switches between music_pause and music_play, unlike home's
		// pause_white and play.
		assertEquals(R.drawable.music_pause, res(play.getBackground()));
		play.performClick();
		assertFalse(PlayState.isPlaying);
		assertEquals(R.drawable.music_play, res(play.getBackground()));

		View down = row(list, 1).findViewById(R.id.ringtone_download);
		down.performClick();
		File file = new File(PathUtil.getBasePath(home) + "ringtonegp/Little Star.mp3");
		waitFor(() -> latest.getString(R.string.complete).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4284, file.length());
		// A second tap on the same download button, now that the file is saved, opens
		// RingConfigDialog instead of downloading again.
		down.performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof RingConfigDialog);
		// the list now finds the downloaded file
		row(list, 1).findViewById(R.id.ringtone_play).performClick();
		waitFor(() -> played.size() == 2 && PlayState.isPlaying);
		assertEquals(source(file.getAbsolutePath()), played.get(1));

		// The back icon finishes the list activity.
		latest.findViewById(R.id.iv_latest_back).performClick();
		assertTrue(latest.isFinishing());
	}

	@Test
	public void aListRowAndHomeTakeThePlaybackFromEachOther() throws Exception {
		IndexActivity home = launchHome();
		// Home's playback is started first, so the list row must take it over.
		home.findViewById(R.id.mainPlayID).performClick();
		waitFor(() -> PlayState.isPlaying);
		home.findViewById(R.id.index_iv_left).performClick();
		LatestActivity latest = next(home, LatestActivity.class);
		ListView list = latest.findViewById(R.id.lv_latest);
		waitFor(() -> list.getAdapter() != null);
		row(list, 2).findViewById(R.id.ringtone_play).performClick();
		waitFor(() -> played.size() == 2 && PlayState.isPlaying);
		assertEquals(source(apiBase + "/audio/sweep.mp3"), played.get(1));
		// The play class in PlayState records which screen owns the current playback; after the
		// row tap it is RINGTONE_CLASS.
		assertEquals(PlayState.RINGTONE_CLASS, PlayState.getPlayBean().getPlayClass());
		// back on home, its button no longer shows pause
		home.onResume();
		assertEquals(R.drawable.play, res(home.findViewById(R.id.mainPlayID).getBackground()));

		// next on home plays home's next ringtone, which home's button then stops
		home.findViewById(R.id.nextringID).performClick();
		// Next on home starts home's own ringtone even though the list owned the playback.
		waitFor(() -> played.size() == 3 && PlayState.isPlaying);
		home.findViewById(R.id.mainPlayID).performClick();
		assertEquals(R.drawable.play, res(home.findViewById(R.id.mainPlayID).getBackground()));
		assertFalse(PlayState.isPlaying);

		// with an empty list from the server home has nothing to play, and the list row plays on
		row(list, 2).findViewById(R.id.ringtone_play).performClick();
		waitFor(() -> played.size() == 4 && PlayState.isPlaying);
		// Clearing ringtones leaves home with nothing to play, so its play tap must toast
		// network_error and leave the list's playback running.
		home.ringtones.clear();
		home.findViewById(R.id.mainPlayID).performClick();
		assertEquals(home.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
		assertTrue(PlayState.isPlaying);
	}

	@Test
	public void categoryListNamesItsTilesLoadsChildFirstThenTheChosenCategory() throws Exception {
		IndexActivity home = launchHome();
		home.findViewById(R.id.index_iv_right).performClick();
		ClubActivity club = next(home, ClubActivity.class);
		ListView list = club.findViewById(R.id.lv_club);
		waitFor(() -> list.getAdapter() != null);
		// The child category loads first with its three ringtones, and its tile is drawn pressed.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Little Star", title(row(list, 0)));
		assertEquals(R.drawable.children_pressed, res(club.findViewById(R.id.iv_club_child).getBackground()));
		// Each of the eight category names must appear exactly once under club_categories, be
		// visible and not be clickable.
		for (String name : new String[] { "Children", "Classic", "Popular", "Dancing", "Electronic", "Natural",
				"Game sounds", "Latest" }) {
			ArrayList<View> label = new ArrayList<>();
			club.findViewById(R.id.club_categories).findViewsWithText(label, name, View.FIND_VIEWS_WITH_TEXT);
			assertTrue(name, label.size() == 1 && label.get(0).isShown() && !label.get(0).isClickable());
		}

		View classic = club.findViewById(R.id.iv_club_classic);
		// Choosing a tile reloads the list, so the test waits for row 0 to show the new category's
		// first title.
		classic.performClick();
		waitFor(() -> "Old Harbor".equals(title(row(list, 0))));
		assertEquals(R.drawable.classic_pressed, res(classic.getBackground()));
		// Only the chosen tile keeps its pressed drawable; the child tile goes back to its
		// selector.
		assertEquals(R.drawable.club_child_selector, res(club.findViewById(R.id.iv_club_child).getBackground()));

		View play = row(list, 1).findViewById(R.id.ringtone_play);
		play.performClick();
		waitFor(() -> PlayState.isPlaying);
		assertEquals(source(apiBase + "/audio/bell.mp3"), played.get(0));
		assertEquals(R.drawable.music_pause, res(play.getBackground()));

		// Downloads from the category list are saved by ringtone title in the same folder as those
		// from the other screens.
		row(list, 2).findViewById(R.id.ringtone_download).performClick();
		File file = new File(PathUtil.getBasePath(home) + "ringtonegp/Moonlit Bell.mp3");
		waitFor(() -> club.getString(R.string.complete).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4284, file.length());

		// back in the child category, its row 1 is another ringtone from the one playing
		club.findViewById(R.id.iv_club_child).performClick();
		waitFor(() -> "Little Star".equals(title(row(list, 0))));
		row(list, 1).findViewById(R.id.ringtone_play).performClick();
		waitFor(() -> played.size() == 2 && PlayState.isPlaying);
		assertEquals(source(apiBase + "/audio/buzz.mp3"), played.get(1));
	}

	/**
	 * True while any shown LoadingDialog is still showing; used to check that loading ends after a
	 * failed request.
	 */
	private static boolean loadingShown() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof LoadingDialog && dialog.isShowing()) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aRejectedRequestShowsTheCategoryListsToastAndEndsBothListsLoading() throws Exception {
		IndexActivity home = launchHome();
		// restartServer is given a key other than KEY, so the app's requests are refused; the
		// finally block restores KEY for the tests that follow.
		restartServer("WRONG_KEY_16_BYT");
		try {
			home.findViewById(R.id.index_iv_right).performClick();
			ClubActivity club = next(home, ClubActivity.class);
			// The category list reports the failure with this fixed toast text and hides its
			// ListView.
			waitFor(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(View.GONE, club.findViewById(R.id.lv_club).getVisibility());
			assertFalse(loadingShown());

			home.findViewById(R.id.index_iv_left).performClick();
			next(home, LatestActivity.class);
			// For the latest list, the test waits only for its loading dialog to close.
			waitFor(() -> !loadingShown());
		} finally {
			restartServer(KEY);
		}
	}
}
