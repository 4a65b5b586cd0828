/*
 * Dialog that shows a caller-supplied cache size string in its clean_size text view.
 */
package com.selrizo.hzo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.selrizo.hzo.R;

public class CleanCacheDialog extends Dialog {

	private String cacheSize;
	private TextView sizeView;
	/**
	 * The value is only read in onCreate, so set it before the dialog is first shown; later calls
	 * do not update the text.
	 */
	public void setCacheSize(String cacheSize) {
		this.cacheSize = cacheSize;
	}
	private Context context;
	public CleanCacheDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_cleancache);
	
		sizeView = findViewById(R.id.clean_size);
		sizeView.setText(cacheSize);
	}

}
