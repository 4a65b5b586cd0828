/*
 * Screen that lists ringtones by category. Each of eight category buttons records a shared
 * category index, builds request params (category, page size 20, start 0, language) and fetches
 * the list through AudioListLoader. onCreate hides the list and layouts, shows its own loading
 * dialog and loads the child category. The callback parses the JSON array into RingtoneBeans,
 * reveals the views and installs a new RingtoneAdapter. PlayState.categoryIndex records which
 * button is highlighted, so resetCategoryButtons can restore just that one before the next is
 * pressed.
 */
package com.selrizo.hzo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.selrizo.hzo.R;
import com.selrizo.hzo.adapter.RingtoneAdapter;
import com.selrizo.hzo.bean.ParaBean;
import com.selrizo.hzo.bean.RingtoneBean;
import com.selrizo.hzo.dialog.LoadingDialog;
import com.selrizo.hzo.request.AudioListLoader;
import com.selrizo.hzo.request.callback.ListCallback;
import com.selrizo.hzo.util.PlayState;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;

public class ClubActivity extends BaseActivity implements View.OnClickListener {

	private ImageView childButton;
	private ImageView classicButton;
	private ImageView popularButton;
	private ImageView dancingButton;
	private ImageView electButton;
	private ImageView naturalButton;
	private ImageView gameButton;
	private ImageView latestButton;
	
	/**
	 * Fixed language code sent with every request through setParams.
	 */
	private String language = "TH";

	private RingtoneAdapter adapter;
	private ListView listView;
	private LinkedList<RingtoneBean> ringtones;
	/**
	 * Read from IndexActivity's static field in onCreate. The loader and every ListCallback use it
	 * instead of this activity.
	 */
	public IndexActivity indexActivity;
	private ParaBean params;
	private AudioListLoader loader;
	
	/**
	 * Separate from BaseActivity's private dialog, so BaseActivity's showLoading and hideLoading
	 * do not touch this one. It is shown and dismissed directly here.
	 */
	private LoadingDialog loadingDialog;
	
	/**
	 * Assigned only in the category click cases. The first load uses params directly, so this
	 * stays null until a category is tapped.
	 */
	private String currentCategory;
	private ImageView backButton;
	private LinearLayout firstLayout;
	private LinearLayout secondLayout;
	private View bgView;
	
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_club);
		
		// Must run before the loader is created below, since the loader is built with this
		// reference.
		indexActivity = IndexActivity.indexInstance;
		
		backButton = findViewById(R.id.iv_club_back);
		listView = findViewById(R.id.lv_club);

		// find
		childButton = findViewById(R.id.iv_club_child);
		classicButton = findViewById(R.id.iv_club_classic);
		popularButton = findViewById(R.id.iv_club_popular);
		dancingButton = findViewById(R.id.iv_club_dancing);
		electButton = findViewById(R.id.iv_club_elect);
		naturalButton = findViewById(R.id.iv_club_natural);
		gameButton = findViewById(R.id.iv_club_game);
		latestButton = findViewById(R.id.iv_club_latest);
		
		firstLayout = findViewById(R.id.layout_first);
		secondLayout = findViewById(R.id.layout_second);

		//set
		backButton.setOnClickListener(this);
		childButton.setOnClickListener(this);
		classicButton.setOnClickListener(this);
		popularButton.setOnClickListener(this);
		dancingButton.setOnClickListener(this);
		electButton.setOnClickListener(this);
		naturalButton.setOnClickListener(this);
		gameButton.setOnClickListener(this);
		latestButton.setOnClickListener(this);

		bgView = findViewById(R.id.bg_view);
		loader = new AudioListLoader(indexActivity);
		
		//设为初始数据
		setParams(PlayState.childCategory, 20, 0, language);
		// The list, background and both layouts stay hidden until the first successful response
		// reveals them.
		listView.setVisibility(View.GONE);
		
		bgView.setVisibility(View.GONE);
		firstLayout.setVisibility(View.GONE);
		secondLayout.setVisibility(View.GONE);
		
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		loadRingtones();
		
		// Index 1 marks the child button as selected, so the first click's resetCategoryButtons
		// puts its selector drawable back.
		childButton.setBackgroundResource(R.drawable.children_pressed);
		PlayState.categoryIndex = 1;

	}

	@Override
	public void onClick(View view) {
		// Runs for every click, the back button included, before the switch. This lets the old
		// button revert before the new one gets its pressed drawable.
		resetCategoryButtons();
		switch (view.getId()) {

		case R.id.iv_club_back:
			finish();
			break;
			
		// Every category case follows the same steps: set the index, store the category, update
		// the adapter's shared playClass, show the dialog, rebuild params, load, then mark the
		// tapped button pressed. For example, classic sets index 2 and requests classicCategory,
		// 20, 0, language.
		case R.id.iv_club_child:
			PlayState.categoryIndex = 1;
			currentCategory = PlayState.childCategory;
			// Updates the static class the current adapter compares against. The new adapter built
			// after loading sets it again.
			RingtoneAdapter.setPlayClass(currentCategory);
			loadingDialog.show();
			setParams(PlayState.childCategory, 20, 0, language);
			loadRingtones();
			
			view.setBackgroundResource(R.drawable.children_pressed);
			break;
		case R.id.iv_club_classic:
			PlayState.categoryIndex = 2;
			loadingDialog.show();
			currentCategory = PlayState.classicCategory;
			RingtoneAdapter.setPlayClass(currentCategory);
			// params must be replaced before loadRingtones, which reads its getters when the
			// request is built.
			setParams(PlayState.classicCategory, 20, 0, language);
			loadRingtones();
			view.setBackgroundResource(R.drawable.classic_pressed);
			break;
			
		case R.id.iv_club_popular:
			PlayState.categoryIndex = 3;
			loadingDialog.show();
			currentCategory = PlayState.popularCategory;
			RingtoneAdapter.setPlayClass(currentCategory);
			setParams(PlayState.popularCategory, 20, 0, language);
			loadRingtones();
			view.setBackgroundResource(R.drawable.popular_pressed);
			break;
			
		case R.id.iv_club_dancing:
			PlayState.categoryIndex = 4;
			loadingDialog.show();
			currentCategory = PlayState.danceCategory;
			RingtoneAdapter.setPlayClass(currentCategory);
			setParams(PlayState.danceCategory, 20, 0, language);
			loadRingtones();
			view.setBackgroundResource(R.drawable.dancing_pressed);
			break;
			
		case R.id.iv_club_elect:
			
			PlayState.categoryIndex = 5;
			loadingDialog.show();
			currentCategory = PlayState.electronicCategory;
			RingtoneAdapter.setPlayClass(currentCategory);
			setParams(PlayState.electronicCategory, 20, 0, language);
			loadRingtones();
			view.setBackgroundResource(R.drawable.electronic_pressed);
			break;
			
		case R.id.iv_club_natural:
			
			PlayState.categoryIndex = 6;
			loadingDialog.show();
			currentCategory = PlayState.naturalCategory;
			RingtoneAdapter.setPlayClass(currentCategory);
			setParams(PlayState.naturalCategory, 20, 0, language);
			loadRingtones();
			view.setBackgroundResource(R.drawable.natural_pressed);
			break;

		case R.id.iv_club_game:
			PlayState.categoryIndex = 7;
			loadingDialog.show();
			currentCategory = PlayState.gameCategory;
			RingtoneAdapter.setPlayClass(currentCategory);
			setParams(PlayState.gameCategory, 20, 0, language);
			loadRingtones();
			view.setBackgroundResource(R.drawable.gsound_pressed);
			break;
			
		case R.id.iv_club_latest:
			PlayState.categoryIndex = 8;
			loadingDialog.show();
			currentCategory = PlayState.latestCategory;
			RingtoneAdapter.setPlayClass(currentCategory);
			setParams(PlayState.latestCategory, 20, 0, language);
			loadRingtones();
			view.setBackgroundResource(R.drawable.latest_pressed);
			break;
		}
		
		
	}

	public void setParams(String ringtoneCategory, int pageSize,
			int pageStart, String laugage) {
		// A new ParaBean is made on each call. The parameter named laugage fills the request's
		// language.
		params = new ParaBean(ringtoneCategory, pageSize, pageStart, laugage);
	}

	
	private void loadRingtones() {
		
		// The anonymous ListCallback runs its superclass handling first in both callbacks, then
		// updates this screen.
		loader.loadAudioList(new ListCallback(indexActivity) {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// Dismissed before the null check, so the dialog closes even when the result is
				// null.
				loadingDialog.dismiss();
				// A null result leaves every view as it was.
				if (result != null) {

					listView.setVisibility(View.VISIBLE);
					bgView.setVisibility(View.VISIBLE);
					firstLayout.setVisibility(View.VISIBLE);
					secondLayout.setVisibility(View.VISIBLE);
					// A fresh list on each load replaces the previous category's rows rather than
					// adding to them.
					ringtones = new LinkedList<RingtoneBean>();
					
					try {
						JSONArray array = new JSONArray(result);
						// An empty array such as "[]" makes the list INVISIBLE, which keeps its
						// space in the layout, while the other views stay visible.
						if (array.length() > 0) {
							
							listView.setVisibility(View.VISIBLE);
							for (int i = 0; i < array.length(); i++) {
								RingtoneBean tone = new RingtoneBean(
										array.getJSONObject(i));
								ringtones.add(tone);
							}
							// Its constructor writes the loaded category, or the child category when
							// nothing has played, back into the shared playClass.
							adapter = new RingtoneAdapter(ClubActivity.this,
									ringtones, params.getCategory());
							listView.setAdapter(adapter);
						} else {
							listView.setVisibility(View.INVISIBLE);
						}

					} catch (JSONException e) {
						// On a parse error the list is hidden, but the background and both layouts
						// stay visible, since they were set visible before parsing.
						listView.setVisibility(View.INVISIBLE);
						e.printStackTrace();
						Toast.makeText(ClubActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
					}
				}

			}

			@Override
			public void onError(String msg) {
				super.onError(msg);
				// The error path closes the dialog and shows a toast, leaving every view as it
				// was.
				loadingDialog.dismiss();
				Toast.makeText(ClubActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
			}
		}, params.getCategory(), params.getPageSize(), params.getPageStart(), params.getLaugage());
	}

	/**
	 * 重置分类bg
	 */
	private void resetCategoryButtons() {
		
		// Only the button matching the stored index is reset. Any index outside 1 to 8 resets
		// nothing.
		if (PlayState.categoryIndex == 1) {
			
			childButton.setBackgroundResource(R.drawable.club_child_selector);
		} else if (PlayState.categoryIndex == 2) {
			
			classicButton.setBackgroundResource(R.drawable.club_classic_selector);
		} else if (PlayState.categoryIndex == 3) {
			
			popularButton.setBackgroundResource(R.drawable.club_popular_selector);
		} else if (PlayState.categoryIndex == 4) {
			
			dancingButton.setBackgroundResource(R.drawable.club_dancing_selector);
		} else if (PlayState.categoryIndex == 5) {
			
			electButton.setBackgroundResource(R.drawable.club_elect_selector);
		} else if (PlayState.categoryIndex == 6) {
			
			naturalButton.setBackgroundResource(R.drawable.club_natural_selector);
		} else if (PlayState.categoryIndex == 7) {
			
			gameButton.setBackgroundResource(R.drawable.club_game_selector);
		} else if (PlayState.categoryIndex == 8) {
			
			latestButton.setBackgroundResource(R.drawable.club_latest_selector);
		}
	}

}
