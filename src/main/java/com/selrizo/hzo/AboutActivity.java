/*
 * Shows the app name and the installed package's version name in the about layout, with the
 * version formatted through the about_version string resource.
 */
package com.selrizo.hzo;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.selrizo.hzo.activity.BaseActivity;

/**
 * 关于页面：应用名称和版本
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		((TextView) findViewById(R.id.about_name)).setText(R.string.app_name);
		try {
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, version));
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the version view keeps whatever text the layout gave
			// it, and only the stack trace is logged.
			e.printStackTrace();
		}
	}
}
