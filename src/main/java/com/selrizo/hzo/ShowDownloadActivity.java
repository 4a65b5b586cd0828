/*
 * Lists every regular file in the ringtonegp folder under PathUtil's base path in a
 * FileListAdapter. The user can switch the adapter into selection mode, select all, and delete the
 * selected files from both disk and list. The select-all box follows the adapter through its
 * CompletionListener, while clicks on the box and the buttons call back into the adapter.
 * showSelectionControls hides the box and the delete button outside selection mode and unchecks
 * the box. The adapter's selected list can be null, so both select-all and delete check it before
 * use.
 */
package com.selrizo.hzo;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.selrizo.hzo.activity.BaseActivity;
import com.selrizo.hzo.adapter.FileListAdapter;
import com.selrizo.hzo.bean.FileBean;
import com.selrizo.hzo.util.CompletionListener;
import com.selrizo.hzo.util.PathUtil;
import com.selrizo.hzo.util.PlayState;

import java.io.File;
import java.util.ArrayList;

/**
 * 下载管理：列出已下载的铃声，可播放、设为铃声、多选删除
 */
public class ShowDownloadActivity extends BaseActivity implements View.OnClickListener {

	private ListView listView;
	private Button selectModeButton;
	private CheckBox selectAllBox;
	private Button deleteButton;
	private FileListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		listView = findViewById(R.id.lv_download);
		selectModeButton = findViewById(R.id.btn_select_mode);
		selectAllBox = findViewById(R.id.cb_select_all);
		deleteButton = findViewById(R.id.btn_delete);

		// Non-audio files are listed too; scanFiles gives them type 0 instead of 3.
		File dir = new File(PathUtil.getBasePath(this) + "ringtonegp");
		// 全选框跟随列表的选择状态
		adapter = new FileListAdapter(this, PlayState.scanFiles(dir), new CompletionListener() {
			@Override
			public void onCompletion(boolean result) {
				selectAllBox.setChecked(result);
			}
		});
		listView.setAdapter(adapter);
		selectModeButton.setOnClickListener(this);
		selectAllBox.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		showSelectionControls(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_select_mode:// 进入或退出选择模式
				// Flips the adapter's current mode first, then shows or hides the controls to
				// match the new value.
				adapter.setSelectionMode(!adapter.selectionMode);
				showSelectionControls(adapter.selectionMode);
				break;
			case R.id.cb_select_all:// 全选或取消全选
				// 选择列表在选择模式下绑定第一行时才建立
				if (adapter.getSelectedFiles() != null) {
					adapter.selectAll(selectAllBox.isChecked());
				}
				break;
			case R.id.btn_delete:// 删除选中的文件
				ArrayList<FileBean> selected = adapter.getSelectedFiles();
				if (selected != null) {
					for (FileBean file : selected) {
						new File(file.getFilePath()).delete();
					}
					// removeFiles gets the same list object that the next line empties, so the
					// rows must be removed before clear runs.
					adapter.removeFiles(selected);
					selected.clear();
					selectAllBox.setChecked(false);
				}
				break;
			default:
				break;
		}
	}

	private void showSelectionControls(boolean show) {
		selectAllBox.setVisibility(show ? View.VISIBLE : View.GONE);
		deleteButton.setVisibility(show ? View.VISIBLE : View.GONE);
		if (!show) {
			// Leaving selection mode also unchecks select-all, so the box starts clear the next
			// time selection mode opens.
			selectAllBox.setChecked(false);
		}
	}
}
