/*
 * Keeps a static reference to the process's Application object, set in onCreate, for code that has
 * no Context at hand.
 */
package com.selrizo.hzo;

import android.app.Application;

/**
 * 应用入口，保存全局的Application实例
 */
public class LPApplication extends Application {

	private static LPApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static LPApplication getInstance() {
		return instance;
	}
}
