/*
 * Shows a Toast with the given text and duration, placed by the gravity flags with zero x and y
 * offset.
 */
package com.selrizo.hzo.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 指定位置显示的Toast
 */
public class MessageToast {

	public static void show(Context context, int gravity, String text, int duration) {
		Toast toast = Toast.makeText(context, text, duration);
		toast.setGravity(gravity, 0, 0);
		toast.show();
	}
}
