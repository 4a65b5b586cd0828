/*
 * Returns phone identifiers as strings that are never null, and falls back when the telephony call
 * throws or returns null.
 */
package com.selrizo.hzo.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备信息，系统拒绝提供标识时使用ANDROID_ID或空串
 */
public class DeviceInfoUtil {

	/**
	 * Tries the telephony device ID, then Settings.Secure ANDROID_ID, then the empty string. A
	 * SecurityException from the telephony call is a RuntimeException and is caught here.
	 */
	public static String getDeviceId(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = tm.getDeviceId();
			if (deviceId != null) {
				return deviceId;
			}
		} catch (RuntimeException e) {
			// 没有READ_PHONE_STATE权限或系统不允许读取
		}
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return androidId == null ? "" : androidId;
	}

	public static String getImsi(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (RuntimeException e) {
			return "";
		}
	}
}
