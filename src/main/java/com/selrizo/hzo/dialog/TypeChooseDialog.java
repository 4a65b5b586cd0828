/*
 * Menu dialog that lists four entries and starts the action that matches the tapped row. The
 * constructor installs the layout through BaseDialog, whose hooks are empty here. onCreate then
 * fills the list from buildMenuData and binds the click handler. Row positions map by index to the
 * order of the menu strings.
 */
package com.selrizo.hzo.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.selrizo.hzo.R;
import com.selrizo.hzo.ShowDownloadActivity;
import com.selrizo.hzo.activity.LatestActivity;
import com.selrizo.hzo.activity.IndexActivity;
import com.selrizo.hzo.bean.ParaBean;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TypeChooseDialog extends BaseDialog {

    private Context context;
	public ListView typeList;
	
    @Inject
	public TypeChooseDialog(Context context) {
		super(context, R.style.dialog_normal);
		// context is assigned before setContentView, so it is already set if the BaseDialog hooks
		// ever need it.
		this.context = context;
		setContentView(R.layout.type_choose);
		setWindowSize(1, 1);
	}
	
	@Override
	protected void initViews() {
		
	}

	@Override
	protected void initWindow() {
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		// The list view is looked up here rather than in initViews, so typeList stays null until
		// the dialog is first shown.
		typeList = findViewById(R.id.typeID);
		
		// 构建菜单数据
		List<Map<String, Object>> data = buildMenuData();
		SimpleAdapter adapter = new SimpleAdapter(context, data, R.layout.list_item,
				new String[] { "listtext" }, new int[] { R.id.listitemID });
		typeList.setAdapter(adapter);

		// 绑定点击事件
		bindItemClick();
		
	}
	
	private void bindItemClick() {
		typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Positions follow the mlist order in buildMenuData: 0 ring list, 1 ring manage, 2
				// clean cache, 3 about us. Reordering one without the other sends taps to the
				// wrong action.
				switch (position) {
				case 0:
					
					// Opens the list screen with category "003", 20 items per page, page start 0
					// and language "th", then closes the menu.
					openCategory("003", 20, 0, "th");
					TypeChooseDialog.this.dismiss();
					break;
				case 1:
					
					// Uses the static IndexActivity.indexInstance rather than this dialog's
					// context, so that instance must be set when the row is tapped.
					Intent intent = new Intent(IndexActivity.indexInstance, ShowDownloadActivity.class);
					IndexActivity.indexInstance.startActivity(intent);
					TypeChooseDialog.this.dismiss();
					break;
				case 2:
					
					IndexActivity.indexInstance.showToast(TypeChooseDialog.this.getContext().getString(R.string.cacheClean));
					TypeChooseDialog.this.dismiss();
					break;
				case 3:
					
					IndexActivity.indexInstance.showToast("Ringtone");
					TypeChooseDialog.this.dismiss();
					break;

				default:
					break;
				}
			}
			

		});
	}
	
	private List<Map<String, Object>> buildMenuData() {
		
		// Each string becomes a map under "listtext", which the SimpleAdapter binds to
		// R.id.listitemID in every list_item row.
		int mlist[] = { R.string.ringlist, R.string.ringmanage, R.string.cleancache,R.string.aboutus};
		List<Map<String, Object>> lstArr = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < mlist.length; i++) {
			Map<String, Object> filter = new HashMap<String, Object>();
			filter.put("listtext", context.getString(mlist[i]));
			lstArr.add(filter);
		}
		return lstArr;
	}

	@Override
	protected void initListeners() {
		
	}

	public void openCategory(String category, int pageSize, int pageStart,String lang) {
		ParaBean para = new ParaBean(category,pageSize,pageStart,lang);
		Bundle bundle = new Bundle();
		// The receiving LatestActivity has to read the ParaBean back under the same "object" key.
		bundle.putSerializable("object", para);
		// 交给铃声列表页面
		Intent intent = new Intent(context, LatestActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
}
