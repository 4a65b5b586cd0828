/*
 * Wraps one MediaPlayer at a time. play creates a player for a path or URL, prepares it
 * synchronously and starts it; stop, or the player's completion and error callbacks, release it.
 * finish clears PlayState.isPlaying only when this instance is the registered
 * PlayState.musicPlayer. It always reports to the listener on the main thread, passing true for an
 * error.
 */
package com.selrizo.hzo.util;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * 播放本地文件或网络地址，播放状态记在PlayState里
 */
public class MusicPlayer {

	private MediaPlayer mediaPlayer;
	private CompletionListener listener;
	private Handler uiHandler = new Handler(Looper.getMainLooper());

	/**
	 * 按钮的图标由各页面在回调里处理
	 */
	public MusicPlayer(View button, CompletionListener listener) {
		this.listener = listener;
	}

	public synchronized void play(String path) {
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(path);
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					finish(false);
				}
			});
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					finish(true);
					return true;
				}
			});
			mediaPlayer.prepare();
			mediaPlayer.start();
			// isPlaying is set only after prepare and start succeed; any exception goes to
			// finish(true) instead.
			PlayState.isPlaying = true;
		} catch (Exception e) {
			finish(true);
		}
	}

	public synchronized void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		PlayState.isPlaying = false;
	}

	/**
	 * 播放结束或出错：释放播放器，清除播放状态，在UI线程回调
	 */
	private synchronized void finish(final boolean isPlayError) {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (PlayState.musicPlayer == this) {
			PlayState.isPlaying = false;
		}
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onCompletion(isPlayError);
			}
		});
	}
}
