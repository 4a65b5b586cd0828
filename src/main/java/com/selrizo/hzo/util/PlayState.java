/*
 * Static state shared across screens: the play flag, the current MusicPlayer, the playing PlayBean
 * and its button, and the selected category index. It also has helpers for category icons, for
 * scanning a folder into FileBeans, and for registering a file as a system tone. isPlaying is
 * volatile so that a write on one thread is seen by readers on others; the other fields are plain
 * statics with no synchronization.
 */
package com.selrizo.hzo.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.selrizo.hzo.R;
import com.selrizo.hzo.bean.FileBean;
import com.selrizo.hzo.bean.PlayBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 所有页面共用的播放状态：是否在播放、当前播放器、当前播放的音频和显示它的按钮
 */
public class PlayState {

	/*** 播放来源：首页、铃声列表、本地文件列表 ***/
	public static final String indexPlayClass = "index";
	public static final String RINGTONE_CLASS = "ringtone";
	public static final String FILE_CLASS = "file";

	/*** 八个分类，顺序与ClubActivity的按钮相同 ***/
	public static final String childCategory = "003001";
	public static final String classicCategory = "003002";
	public static final String popularCategory = "003003";
	public static final String danceCategory = "003004";
	public static final String electronicCategory = "003005";
	public static final String naturalCategory = "003006";
	public static final String gameCategory = "003007";
	public static final String latestCategory = "003008";

	/*** 当前选中的分类按钮（1到8） ***/
	public static int categoryIndex;

	public static volatile boolean isPlaying = false;
	public static MusicPlayer musicPlayer;
	private static PlayBean playBean;
	private static View playingButton;

	private static final String[] AUDIO_SUFFIXES = { ".mp3", ".wav", ".ogg", ".m4a", ".aac", ".amr", ".mid", ".flac" };

	public static PlayBean getPlayBean() {
		return playBean;
	}

	public static void setPlayBean(PlayBean bean) {
		playBean = bean;
	}

	public static View getPlayingButton() {
		return playingButton;
	}

	public static void setPlayingButton(View button) {
		playingButton = button;
	}

	public static void setMusicPlayer(MusicPlayer player) {
		musicPlayer = player;
	}

	/**
	 * 分类对应的图标，用分类按钮的图片
	 */
	public static int getCategoryIcon(String categoryId, Context context) {
		// categories and icons are parallel arrays, so both must keep the same order and length.
		// For example, classicCategory at index 1 maps to classic_pressed, while an unknown or
		// null id falls through to ringtone_class.
		String[] categories = { childCategory, classicCategory, popularCategory, danceCategory, electronicCategory,
				naturalCategory, gameCategory, latestCategory };
		int[] icons = { R.drawable.children_pressed, R.drawable.classic_pressed, R.drawable.popular_pressed,
				R.drawable.dancing_pressed, R.drawable.electronic_pressed, R.drawable.natural_pressed,
				R.drawable.gsound_pressed, R.drawable.latest_pressed };
		for (int i = 0; i < categories.length; i++) {
			if (categories[i].equals(categoryId)) {
				return icons[i];
			}
		}
		return R.drawable.ringtone_class;
	}

	/**
	 * 扫描目录下的文件，音频文件的类型为3
	 */
	public static List<FileBean> scanFiles(File dir) {
		List<FileBean> files = new ArrayList<FileBean>();
		// listFiles returns null when the directory is missing or unreadable, which yields an
		// empty list.
		File[] children = dir.listFiles();
		if (children == null) {
			return files;
		}
		for (File file : children) {
			// Subdirectories are skipped, and entries keep listFiles order, which is unspecified.
			if (file.isFile()) {
				files.add(new FileBean(file.getName(), file.getAbsolutePath(), isAudio(file.getName()) ? 3 : 0));
			}
		}
		return files;
	}

	private static boolean isAudio(String name) {
		for (String suffix : AUDIO_SUFFIXES) {
			// The match ignores case, so "Song.MP3" matches ".mp3".
			if (name.toLowerCase().endsWith(suffix)) {
				return true;
			}
		}
		return false;
	}

	/*** 设为来电铃声 ***/
	public static void setPhoneRingtone(String path, Context context) {
		setRingtone(path, context, RingtoneManager.TYPE_RINGTONE, MediaStore.Audio.AudioColumns.IS_RINGTONE);
	}

	/*** 设为短信铃声 ***/
	public static void setSmsRingtone(String path, Context context) {
		setRingtone(path, context, RingtoneManager.TYPE_NOTIFICATION, MediaStore.Audio.AudioColumns.IS_NOTIFICATION);
	}

	/*** 设为闹钟铃声 ***/
	public static void setAlarmRingtone(String path, Context context) {
		setRingtone(path, context, RingtoneManager.TYPE_ALARM, MediaStore.Audio.AudioColumns.IS_ALARM);
	}

	/**
	 * 把文件登记到媒体库，再设为系统默认的铃声
	 */
	private static void setRingtone(String path, Context context, int type, String flag) {
		File file = new File(path);
		ContentResolver resolver = context.getContentResolver();
		// getContentUriForPath picks the internal or external audio table from where the path
		// lives.
		Uri table = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
		// 先删除同一文件的旧记录，避免重复登记
		resolver.delete(table, MediaStore.MediaColumns.DATA + "=?", new String[] { file.getAbsolutePath() });
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, file.getName());
		// The MIME type is always written as audio/mpeg, whatever the file's suffix.
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
		// flag names the single column (ringtone, notification or alarm) set on the row; the other
		// two are not written.
		values.put(flag, true);
		// The Uri of the newly inserted row becomes the system default for type.
		Uri uri = resolver.insert(table, values);
		RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);
	}
}
