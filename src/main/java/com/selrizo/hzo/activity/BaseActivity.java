/*
 * Base activity that the other screens extend. It keeps the last created instance in a static
 * field, builds the menu-key dialog in onCreate, and offers loading-dialog and toast helpers.
 * showLoading and hideLoading post to the UI thread, so worker threads may call them. Both do
 * nothing until createLoadingDialog has built the dialog.
 */
package com.selrizo.hzo.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.selrizo.hzo.dialog.LoadingDialog;
import com.selrizo.hzo.dialog.TypeChooseDialog;
import com.selrizo.hzo.widget.MessageToast;

public class BaseActivity extends Activity {

	/**
	 * Each onCreate overwrites this, so it points to the most recently created activity, not
	 * necessarily the visible one.
	 */
	public static BaseActivity instance;
	
    private LoadingDialog loadingDialog;
    
    /**
     * Built in onCreate, so onKeyUp's menu-key branch relies on super.onCreate having run.
     */
    public TypeChooseDialog dialogHelper;
    
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		dialogHelper = new TypeChooseDialog(this);
		
	}
	
	/**
	 * 打开LoadingDialog
	 */
	public void showLoading() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The isShowing check makes repeated showLoading calls harmless.
				if (loadingDialog != null && !loadingDialog.isShowing()) {
					loadingDialog.show();
				}
			}
		});
	}
	
	/**
	 * 构建LoadingDialog
	 */
	void createLoadingDialog() {
		loadingDialog = new LoadingDialog(this);
		// Android calls a cancel listener only on cancel, such as the back key, not on dismiss. So
		// hideLoading never reaches onLoadingCancelled.
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				onLoadingCancelled();
			}
		});
	}

	/**
	 * LoadingDialog被取消时调用
	 */
	public void onLoadingCancelled() {
	}
	
	/**
	 * 关闭LoadingDialog
	 */
	public void hideLoading() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		});
	}
	
	public void showToast(String msg){
		MessageToast.show(this, Gravity.CENTER, msg, Toast.LENGTH_LONG);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// 菜单键打开菜单 (onKeyUp, since IndexActivity.onKeyDown calls no super)
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			dialogHelper.show();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	
}
