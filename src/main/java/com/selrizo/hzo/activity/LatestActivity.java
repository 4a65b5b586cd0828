/*
 * Shows a list of ringtones. onCreate stores the request parameters (category "003", 20 per page,
 * page 0, language "TH") in a ParaBean, shows a LoadingDialog and calls loadLatest, which must
 * come after setParams because it reads params. The loader and the callback take
 * IndexActivity.indexInstance as their context. A successful reply is parsed into RingtoneBean
 * items for a RingtoneListAdapter, and the back icon finishes the screen.
 */
package com.selrizo.hzo.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.selrizo.hzo.R;
import com.selrizo.hzo.adapter.RingtoneListAdapter;
import com.selrizo.hzo.bean.ParaBean;
import com.selrizo.hzo.bean.RingtoneBean;
import com.selrizo.hzo.dialog.LoadingDialog;
import com.selrizo.hzo.request.AudioListLoader;
import com.selrizo.hzo.request.callback.ListCallback;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;

public class LatestActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView iv_latest_back;
	private ListView lv_latest;
	private RingtoneListAdapter adapter;
	private LinkedList<RingtoneBean> ringtones;
	private AudioListLoader loader;
	private ParaBean params;
	public IndexActivity indexActivity;
	private String language = "TH";
	private LoadingDialog loadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before the loader is built, so this screen depends on the home screen's static
		// instance.
		indexActivity = IndexActivity.indexInstance;
		setContentView(R.layout.activity_latest);
		
		iv_latest_back = findViewById(R.id.iv_latest_back);
		
		lv_latest = findViewById(R.id.lv_latest);
		
		iv_latest_back.setOnClickListener(this);
		
		loader = new AudioListLoader(indexActivity);
		// Unlike the home screen, this asks for page 0; both ask for category "003" and 20 items.
		setParams("003", 20, 0, language);
		// The list stays hidden until a success callback arrives, the dialog until any answer.
		lv_latest.setVisibility(View.GONE);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		loadLatest();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_latest_back:// 返回，直接返回主页面
			finish();
			break;

		default:
			break;
		}

	}

	public void setParams(String category, int pageSize, int startPage,
			String language) {
		params = new ParaBean(category, pageSize, startPage, language);
	}
	/**
	 * Every answer dismisses the dialog. onError then only logs.
	 */
	private void loadLatest(){
		// 加载最新下载
		loader.loadAudioList(new ListCallback(indexActivity) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				loadingDialog.dismiss();
				// A null reply leaves the list GONE, with the dialog already dismissed.
				if (response != null) {
					ringtones = new LinkedList<RingtoneBean>();

					lv_latest.setVisibility(View.VISIBLE);
					try {
						JSONArray obj = new JSONArray(response);
						// Each reply builds a new list and a new adapter; an empty array or a
						// parse error makes the list INVISIBLE instead.
						if (obj.length() > 0) {
							lv_latest.setVisibility(View.VISIBLE);
						for (int i = 0; i < obj.length(); i++) {
							ringtones.add(new RingtoneBean(obj.getJSONObject(i)));
						}
						
						adapter = new RingtoneListAdapter(LatestActivity.this, ringtones);
						lv_latest.setAdapter(adapter);
						} else {
							lv_latest.setVisibility(View.INVISIBLE);
						}
					} catch (JSONException e) {
						lv_latest.setVisibility(View.INVISIBLE);
						e.printStackTrace();
					}
				}

			}
			@Override
			public void onError(String error) {
				super.onError(error);
				loadingDialog.dismiss();
				Log.i("morgan", "failure--->" + error);
				
			}
		}, params.getCategory(), params.getPageSize(), params.getPageStart(),
				params.getLaugage());
	}
}
