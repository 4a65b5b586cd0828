/*
 * Loading indicator dialog that is built entirely in its constructor and injected once per Context
 * through RoboGuice's ContextSingleton.
 */
package com.selrizo.hzo.dialog;

import android.content.Context;

import com.selrizo.hzo.R;
import com.google.inject.Inject;

import roboguice.inject.ContextSingleton;

@ContextSingleton
public class LoadingDialog extends BaseDialog {

    @Inject
	public LoadingDialog(Context context) {
		super(context, R.style.dialog_normal);
		
		setContentView(R.layout.dialog_load);
		setWindowSize(1, 1);
	}

	@Override
	protected void initViews() {
		
	}

	@Override
	protected void initWindow() {
		// The back key dismisses it, but a touch outside the window does not.
		setCancelable(true);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void initListeners() {
		
	}
}
