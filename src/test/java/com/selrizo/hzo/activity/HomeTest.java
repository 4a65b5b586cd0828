/*
 * Robolectric tests of the home screen (IndexActivity), driven through launchHome and the other
 * BaseAppCase helpers. Each test taps views, then uses waitFor until the background load, playback
 * or download reaches the state it checks. It then compares texts, drawable resource ids, toasts
 * and the media sources recorded in played. PlayState is static and shared, so playing state is
 * read from it rather than from the activity. Downloads land under PathUtil.getBasePath plus
 * ringtonegp, in a file named after the ringtone title.
 */
package com.selrizo.hzo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.selrizo.hzo.BaseAppCase;
import com.selrizo.hzo.R;
import com.selrizo.hzo.dialog.RingConfigDialog;
import com.selrizo.hzo.util.PathUtil;
import com.selrizo.hzo.util.PlayState;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends BaseAppCase {

	@Test
	public void startShowsFirstRingtoneOfPageOneWithItsCategoryIcon() throws Exception {
		IndexActivity home = launchHome();
		// page 1 of 20 of category 003: the 21st 003xxx ringtone of the server's catalogue
		assertEquals("Bass Bounce", text(home, R.id.ringname));
		// res turns the drawable back into the resource id it was built from, so the check names
		// the icon, dancing_pressed, expected for this ringtone's category.
		assertEquals(R.drawable.dancing_pressed, res(((ImageView) home.findViewById(R.id.circleSmallID)).getDrawable()));
	}

	@Test
	public void playNextAndStop() throws Exception {
		IndexActivity home = launchHome();
		View play = home.findViewById(R.id.mainPlayID);
		play.performClick();
		// Playback starts after the tap returns, so the test waits; the first play uses the
		// ringtone's download address as given by the API.
		waitFor(() -> PlayState.isPlaying);
		assertEquals(source(apiBase + "/audio/chime.mp3"), played.get(0));
		assertEquals(R.drawable.pause_white, res(play.getBackground()));
		// While playing, the disc carries an animation; the refused-source test checks that it is
		// removed again.
		assertNotNull(home.findViewById(R.id.circleSmallID).getAnimation());

		// Next moves to the following ringtone and starts it without another play tap, so played
		// gains a second source.
		home.findViewById(R.id.nextringID).performClick();
		assertEquals("Synth Rain", text(home, R.id.ringname));
		waitFor(() -> played.size() == 2 && PlayState.isPlaying);
		assertEquals(source(apiBase + "/audio/bell.mp3"), played.get(1));

		// A play tap while playing stops at once, so no wait is needed before the checks.
		play.performClick();
		assertFalse(PlayState.isPlaying);
		assertEquals(R.drawable.play, res(play.getBackground()));
	}

	@Test
	public void aSourceThePlayerRefusesEndsPlaybackAndResetsTheButton() throws Exception {
		IndexActivity home = launchHome();
		// With no media info for any source the shadow player cannot play, so the app's failure
		// path must restore the play icon, clear isPlaying and drop the disc animation.
		ShadowMediaPlayer.setMediaInfoProvider(source -> null);
		View play = home.findViewById(R.id.mainPlayID);
		play.performClick();
		// The failure arrives after the tap returns, so the test waits on the icon.
		waitFor(() -> res(play.getBackground()) == R.drawable.play);
		assertFalse(PlayState.isPlaying);
		assertNull(home.findViewById(R.id.circleSmallID).getAnimation());
	}

	@Test
	public void nextPastTheLastShowsNoMore() throws Exception {
		IndexActivity home = launchHome();
		// Four taps move from index 0 to index 4, the last ringtone of the loaded page, so that
		// page holds five.
		for (int i = 0; i < 4; i++) {
			home.findViewById(R.id.nextringID).performClick();
		}
		assertEquals("Golden Chart", text(home, R.id.ringname));
		// A fifth tap keeps the title and only toasts no_more.
		home.findViewById(R.id.nextringID).performClick();
		assertEquals("Golden Chart", text(home, R.id.ringname));
		assertEquals(home.getString(R.string.no_more), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downloadSavesTheFileThenOffersSetAsRingtoneAndPlaysItLocally() throws Exception {
		IndexActivity home = launchHome();
		View down = home.findViewById(R.id.btndown);
		View play = home.findViewById(R.id.mainPlayID);
		down.performClick();
		// The progress view shows as soon as the tap returns, while the download runs in the
		// background.
		assertEquals(View.VISIBLE, home.findViewById(R.id.cpDown).getVisibility());
		// played while the download runs: streamed, not the unfinished file
		play.performClick();
		waitFor(() -> PlayState.isPlaying);
		assertEquals(source(apiBase + "/audio/chime.mp3"), played.get(0));
		// Stopped here so that the later play tap starts a new playback instead of stopping this
		// one.
		play.performClick();
		File file = new File(PathUtil.getBasePath(home) + "ringtonegp/Bass Bounce.mp3");
		// The download button is hidden while its progress shows, so its return marks the end of
		// the download.
		waitFor(() -> down.getVisibility() == View.VISIBLE);
		assertEquals(home.getString(R.string.complete), ShadowToast.getTextOfLatestToast());
		// The saved length must match the served audio file, so the whole body was written.
		assertEquals(4284, file.length());
		assertEquals(View.GONE, home.findViewById(R.id.cpDown).getVisibility());
		// sent_normal marks a ringtone whose file is on disk; a tap then opens RingConfigDialog
		// instead of downloading.
		assertEquals(R.drawable.sent_normal, res(down.getBackground()));

		down.performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof RingConfigDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		play.performClick();
		waitFor(() -> PlayState.isPlaying);
		// Once the file is saved, playback uses the local path instead of the stream address.
		assertEquals(source(file.getAbsolutePath()), played.get(1));
	}

	@Test
	public void downloadWithoutAddressOrOfAMissingFileReportsItAndCanBeRetried() throws Exception {
		IndexActivity home = launchHome();
		View down = home.findViewById(R.id.btndown);
		View progress = home.findViewById(R.id.cpDown);
		// ringtones is home's loaded list; entry 0 is the one shown, so editing it changes what
		// the button downloads.
		home.ringtones.get(0).setDownloadUrl("");
		down.performClick();
		// An empty address is refused with just a toast, leaving the button shown and the progress
		// hidden.
		assertEquals("地址为空", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, down.getVisibility());
		assertEquals(View.GONE, progress.getVisibility());

		// The server answers 404 for this name, which the app must report with the error toast and
		// leave no file behind.
		home.ringtones.get(0).setDownloadUrl(apiBase + "/audio/missing.mp3");
		down.performClick();
		waitFor(() -> "error".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(new File(PathUtil.getBasePath(home) + "ringtonegp/Bass Bounce.mp3").exists());
		assertEquals(View.VISIBLE, down.getVisibility());
		assertEquals(View.GONE, progress.getVisibility());
		// a second tap downloads again rather than offering a file that is not there
		down.performClick();
		assertEquals(View.VISIBLE, progress.getVisibility());
		waitFor(() -> down.getVisibility() == View.VISIBLE);

		// an empty list from the server: the button does nothing
		home.ringtones.clear();
		down.performClick();
		assertEquals(View.GONE, progress.getVisibility());
	}

	@Test
	public void firstBackPressAsksForASecond() throws Exception {
		IndexActivity home = launchHome();
		// A single back key-down must leave the activity running and only show tapagain.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(home.getString(R.string.tapagain), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
	}
}
