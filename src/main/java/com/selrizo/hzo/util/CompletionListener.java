/*
 * Single boolean callback: MusicPlayer passes true on a play error, and ShowDownloadActivity
 * receives the select-all state.
 */
package com.selrizo.hzo.util;

/**
 * 播放结束或选择状态变化时的回调
 */
public interface CompletionListener {

	void onCompletion(boolean result);
}
