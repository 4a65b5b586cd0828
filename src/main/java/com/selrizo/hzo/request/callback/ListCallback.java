/*
 * Base listener for AudioListLoader results; onSuccess and onError both hide the activity's
 * loading indicator.
 */
package com.selrizo.hzo.request.callback;

import android.app.Activity;

import com.selrizo.hzo.activity.BaseActivity;
import com.selrizo.hzo.activity.IndexActivity;

public abstract class ListCallback {
	
	private BaseActivity activity;
	
	protected ListCallback(Activity activity) {
		// The cast throws ClassCastException unless the activity is an IndexActivity.
		this.activity = (IndexActivity)activity;
	}
	
	/**
	 * A subclass that overrides this or onError must call super, or the loading indicator stays
	 * visible.
	 */
	public void onSuccess(String str){
		hideProgress();
	}
	
	public void onError(String str){
		hideProgress();
	}

	private void hideProgress() {
		activity.hideLoading();
	}
	
	
}
