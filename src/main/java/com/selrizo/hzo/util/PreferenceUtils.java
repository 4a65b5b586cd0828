/*
 * Measures and empties the app's internal cache directory and, when one is available, its external
 * cache directory. Sizes add up file lengths recursively. The total is shown in bytes below 1024,
 * in KB below 1 MiB, and in MB above that, with one decimal and Locale.US so the decimal mark is a
 * dot.
 */
package com.selrizo.hzo.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存的大小与清理（内部缓存目录和外部缓存目录）
 */
public class PreferenceUtils {

	public static String getCacheSize(Context context) {
		long size = 0;
		for (File dir : cacheDirs(context)) {
			size += sizeOf(dir);
		}
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			// Example: 2048 bytes gives 2048 / 1024.0 = 2.0, shown as "2.0KB".
			return String.format(Locale.US, "%.1fKB", size / 1024.0);
		}
		return String.format(Locale.US, "%.1fMB", size / (1024.0 * 1024));
	}

	public static void clearCache(Context context) {
		for (File dir : cacheDirs(context)) {
			// Only the contents are deleted; the cache directories themselves remain.
			File[] children = dir.listFiles();
			if (children != null) {
				for (File child : children) {
					delete(child);
				}
			}
		}
	}

	private static File[] cacheDirs(Context context) {
		File external = context.getExternalCacheDir();
		// getExternalCacheDir is null when external storage is unavailable, and then only the
		// internal directory is used.
		return external == null ? new File[] { context.getCacheDir() } : new File[] { context.getCacheDir(), external };
	}

	private static long sizeOf(File file) {
		File[] children = file.listFiles();
		if (children == null) {
			// listFiles returns null for a plain file, which ends the recursion with that file's
			// length.
			return file.length();
		}
		long size = 0;
		for (File child : children) {
			size += sizeOf(child);
		}
		return size;
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
