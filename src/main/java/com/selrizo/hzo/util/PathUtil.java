/*
 * Builds the base directory path ending in a slash, so callers append a name directly, as in base
 * + "ringtonegp".
 */
package com.selrizo.hzo.util;

import android.content.Context;

/**
 * 本地文件的根目录：应用外部文件目录下的rt_file/，DownloadManager也保存在这里
 */
public class PathUtil {

	public static String getBasePath(Context context) {
		return context.getExternalFilesDir(null).getAbsolutePath() + "/rt_file/";
	}
}
