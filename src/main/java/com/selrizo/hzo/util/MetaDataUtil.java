/*
 * Looks up one application meta-data entry in the package manifest, and returns the default when
 * the package, the metadata bundle or the key is missing.
 */
package com.selrizo.hzo.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 读取manifest中application下的meta-data
 */
public class MetaDataUtil {

	public static String getMetaData(String name, String defaultValue, Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// 纯数字的值会被解析成数字，这里统一转成字符串
			Object value = info.metaData == null ? null : info.metaData.get(name);
			// For example, an integer entry 5 comes back as "5".
			return value == null ? defaultValue : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return defaultValue;
		}
	}
}
