/*
 * Runs the home screen. It fetches one page of ringtones through AudioListLoader and shows one
 * title at a time, at the static currentIndex. It matches that title against mp3 files scanned
 * from a local folder to decide whether the download button downloads the file or opens
 * RingConfigDialog. The play and next buttons share playback with other screens through PlayState,
 * which holds the current PlayBean, the button that shows play state and the MusicPlayer; each
 * playback starts on a new background thread. DownloadManager reports to ProgressHandler on the
 * main thread, which rescans the folder and redraws the current ringtone when a download succeeds.
 */
package com.selrizo.hzo.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selrizo.hzo.AboutActivity;
import com.selrizo.hzo.MasterManager;
import com.selrizo.hzo.R;
import com.selrizo.hzo.ShowDownloadActivity;
import com.selrizo.hzo.adapter.SlidingMenuAdapter;
import com.selrizo.hzo.bean.FileBean;
import com.selrizo.hzo.bean.PlayBean;
import com.selrizo.hzo.bean.RingtoneBean;
import com.selrizo.hzo.dialog.CleanCacheDialog;
import com.selrizo.hzo.dialog.RingConfigDialog;
import com.selrizo.hzo.dialog.TypeChooseDialog;
import com.selrizo.hzo.download.DownloadManager;
import com.selrizo.hzo.request.AudioListLoader;
import com.selrizo.hzo.request.callback.ListCallback;
import com.selrizo.hzo.util.CompletionListener;
import com.selrizo.hzo.util.MusicPlayer;
import com.selrizo.hzo.util.PathUtil;
import com.selrizo.hzo.util.PlayState;
import com.selrizo.hzo.util.PreferenceUtils;
import com.selrizo.hzo.util.RoundImage;
import com.selrizo.hzo.widget.CircleProgress;
import com.selrizo.hzo.widget.MessageToast;
import com.slidingmenu.lib.SlidingMenu;

import java.io.File;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Holds this screen and exposes it statically as indexInstance; onCreate sets indexInstance to the most
 * recently created instance.
 */
public class IndexActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Read by LatestActivity as the context for its loader and callback, so that screen relies on
	 * this one having been created first.
	 */
	public static IndexActivity indexInstance;
	/*** 左侧菜单 **/
	protected SlidingMenu sm;
	private View menuLayout;
	private MusicPlayer player;
	private RoundImage mSmallRoundImage;
	private CircleProgress mDownCircleProgress;
	private String language = "TH";
	/**
	 * Filled by the loadRingtones callback and set to null if the reply is not a valid JSON array;
	 * the play, next and download handlers check for null before reading it.
	 */
	LinkedList<RingtoneBean> ringtones;
	/**
	 * Only loadLocalFiles adds to this list and nothing clears it, so a rescan after a download
	 * adds the same entries again; showRingtone stops at the first match, so repeats do not change
	 * its result.
	 */
	LinkedList<FileBean> localFiles = new LinkedList<FileBean>();
	/**
	 * True when the shown title has no matching local mp3: play then streams the download URL, and
	 * the download button starts a download. False means play uses currentFilePath and the
	 * download button opens the ring settings dialog.
	 */
	private boolean needsDownload = true;
	/*** 左边的按钮 ***/
	private ImageView index_iv_left;
	/*** 右边的按钮 ***/
	private ImageView index_iv_right;
	private Button mPlayButton;
	private Button mDownButton;
	private Button nextButton;
	private TextView ringname;
	/*** 菜单图标 ***/
	private ImageView menuImageView;
	private Animation circle_anim;
	private AudioListLoader audioService;
	/**
	 * Path of the local file picked by showRingtone; play and RingConfigDialog use it only while
	 * needsDownload is false.
	 */
	private String currentFilePath = "";
	public TypeChooseDialog caidan;
	private DownloadManager downloadAudio;
	public Context context = this;
	/**
	 * Set by the first back press and cleared by a background thread after 1.5 seconds; a second
	 * press while it is set exits.
	 */
	private boolean isOnKeyBacking = false;
	private PlayBean playBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index);
		indexInstance = this;

		menuImageView = findViewById(R.id.TypeIcon);
		index_iv_left = findViewById(R.id.index_iv_left);
		index_iv_right = findViewById(R.id.index_iv_right);
		mPlayButton = findViewById(R.id.mainPlayID);
		mDownButton = findViewById(R.id.btndown);
		nextButton = findViewById(R.id.nextringID);
		ringname = findViewById(R.id.ringname);
		mDownCircleProgress = findViewById(R.id.cpDown);
		menuImageView.setOnClickListener(this);
		index_iv_left.setOnClickListener(this);
		index_iv_right.setOnClickListener(this);
		// The listeners on these three buttons are replaced by setupPlayButton and
		// setupDownloadButton below, so onClick here only serves the menu icon and the two side
		// icons.
		mPlayButton.setOnClickListener(this);
		mDownButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		// Home's menu is the one BaseActivity built, so the menu key shows caidan.
		caidan = dialogHelper;

		InitSliding();
		ringtones = new LinkedList<RingtoneBean>();

		// The folder is scanned before the list request goes out, so localFiles is ready when the
		// callback calls showRingtone.
		File dir = new File(PathUtil.getBasePath(this) + "ringtonegp");
		loadLocalFiles(dir);
		// Asks for category "003", 20 items, page 1, in the current language; the answer arrives
		// later in the callback.
		loadRingtones("003", 20, 1);
		mSmallRoundImage = findViewById(R.id.circleSmallID);
		circle_anim = AnimationUtils.loadAnimation(this, R.anim.rotate);
		LinearInterpolator interpolator = new LinearInterpolator();
		circle_anim.setInterpolator(interpolator);
		mDownCircleProgress.setType(0);
		// Created on the main thread, so the handler runs on its Looper and can update the
		// progress views and buttons.
		ProgressHandler progressHandler = new ProgressHandler();
		downloadAudio = new DownloadManager(IndexActivity.this, progressHandler);

		setupPlayButton();
		setupDownloadButton();
		createLoadingDialog();

		View decor = getWindow().getDecorView();
		ViewGroup content = decor.findViewById(android.R.id.content);
		content.bringToFront();

		initMasterManager();
	}

	private void initMasterManager() {
		MasterManager.initialize(getApplicationContext());

	}

	/**
	 * Only messages with what 0 are handled; obj carries a DownloadManager status, and while
	 * running arg1 and arg2 are turned into a percentage.
	 */
	private class ProgressHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					int type = (Integer) msg.obj;
					if (type == DownloadManager.STATUS_RUNNING) {// 下载文件中..
						// Both values must exceed 1, which also keeps a zero total out of the
						// division. The 100L makes the product a long so large sizes do not
						// overflow int: 30,000,000 of 60,000,000 gives 3,000,000,000 / 60,000,000
						// = 50.
						if (msg.arg1 > 1 && msg.arg2 > 1) {
							mDownCircleProgress.setmSubCurProgress((int) (msg.arg1 * 100L / msg.arg2));
						}
					} else if (type == DownloadManager.STATUS_SUCCESSFUL) {// 下载完成
						showToast(getResources().getString(R.string.complete));
						mDownCircleProgress.setmSubCurProgress(0);
						mDownButton.setVisibility(View.VISIBLE);
						mDownButton.setBackgroundResource(R.drawable.sent_normal);
						mDownCircleProgress.setVisibility(View.GONE);
						// 这段代表下载完成后，重新加载本地文件夹，这样的目的是为了是刚才下载好的音频显示设置按钮，以至于点击可以设置
						File dir = new File(PathUtil.getBasePath(IndexActivity.this) + "ringtonegp");
						// showRingtone then recomputes needsDownload and currentFilePath from the
						// rescanned list, so the value set on the next line is overwritten by that
						// result.
						loadLocalFiles(dir);
						needsDownload = false;
						showRingtone(ringtones.get(currentIndex));
					} else if (type == DownloadManager.STATUS_FAILED) {// 下载错误
						showToast("error");
						// The button comes back so that the download can be tried again.
						mDownButton.setVisibility(View.VISIBLE);
						mDownCircleProgress.setVisibility(View.GONE);
						needsDownload = true;
					}
					break;
			}
		}

	}

	/**
	 * 加载铃声
	 *
	 * @param category
	 * @param pageSize
	 * @param startPage
	 */
	private void loadRingtones(String category, int pageSize, int startPage) {
		audioService = new AudioListLoader(context);
		audioService.loadAudioList(new ListCallback(IndexActivity.this) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				// A null response (no data) leaves the list empty.
				if (response == null) {
					return;
				}
				try {
					JSONArray obj = new JSONArray(response);
					for (int i = 0; i < obj.length(); i++) {
						// Items are appended in the order of the JSON array, which is the order
						// the next button walks through.
						ringtones.add(new RingtoneBean(obj.getJSONObject(i)));
					}
					// With an empty array nothing is shown, and a later tap on play falls through
					// to the network error toast.
					if (ringtones != null && ringtones.size() > 0) {
						showRingtone(ringtones.get(currentIndex));
						mSmallRoundImage.setImageResource(PlayState.getCategoryIcon(ringtones.get(currentIndex).getCategoryId(),
								context));
					}
				} catch (JSONException e) {
					// With ringtones null, taps on play and download do nothing, and next only
					// shows the no_more toast.
					ringtones = null;
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String error) {
				super.onError(error);
			}
		}, category, pageSize, startPage, language);
	}

	/**
	 * Static, so the selected position survives a new instance of this screen within the same
	 * process; onCreate does not reset it.
	 */
	private static int currentIndex = 0;

	/**
	 * 显示音频接口
	 *
	 * @param bean
	 */
	private void showRingtone(RingtoneBean bean) {
		ringname.setText(bean.getAudioTitle());
		// A matching "<title>.mp3" stops the loop with needsDownload false. If nothing matches,
		// or localFiles is empty, needsDownload is true and the button shows download.
		mDownButton.setBackgroundResource(R.drawable.down);
		needsDownload = true;
		for (int i = 0; i < localFiles.size(); i++) {
			if (localFiles.get(i).getFileName().equals(bean.getAudioTitle() + ".mp3")) {
				mDownButton.setBackgroundResource(R.drawable.sent_normal);
				currentFilePath = localFiles.get(i).getFilePath();
				needsDownload = false;
				break;
			}
			mDownButton.setBackgroundResource(R.drawable.down);
			currentFilePath = localFiles.get(i).getFilePath();
			needsDownload = true;
		}
	}

	
	/**
	 * 加载本地的铃声
	 *
	 */
	private void loadLocalFiles(File dir) {
		// Appends whatever PlayState.scanFiles returns, without clearing the list first.
		for (FileBean file : PlayState.scanFiles(dir)) {
			localFiles.add(file);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.TypeIcon:
				// 当点击左上角图标的时候，操作左侧菜单的打开和关闭
				sm.toggle();
				break;
			case R.id.index_iv_left:// 最近下载
				startActivity(new Intent(this, LatestActivity.class));
				break;
			case R.id.index_iv_right:// 我的俱乐部
				// 进入ClubActivity
				startActivity(new Intent(this, ClubActivity.class));
				break;

			default:
				break;
		}
	}

	@SuppressLint("MissingSuperCall")
	protected void onResume() {
		super.onRestart();
		// The icon shows pause only when PlayState's bean was started from this screen and still
		// points at the shown position; otherwise the spinning image is stopped and the play icon
		// is restored.
		if (PlayState.getPlayBean() != null && PlayState.getPlayBean().getPlayClass().equals(PlayState.indexPlayClass) && PlayState.getPlayBean().getPosition() == currentIndex) {
			mPlayButton.setBackgroundResource(R.drawable.pause_white);
		} else {
			mSmallRoundImage.clearAnimation();
			mPlayButton.setBackgroundResource(R.drawable.play);
		}
	}

	/***
	 * 初始化左侧菜单
	 ***/
	@SuppressWarnings("deprecation")
	private void InitSliding() {
		menuLayout = getLayoutInflater().inflate(R.layout.activity_leftsort, null);
		// The menu gets half the display width: on a screen 1080 pixels wide it is 540 pixels.
		int mWidth = getWindowManager().getDefaultDisplay().getWidth();

		sm = new SlidingMenu(this);
		sm.setMode(SlidingMenu.LEFT);// 设置左侧slidingmenu
		// TOUCHMODE_NONE turns off swipe-to-open, so the menu opens and closes only through
		// sm.toggle, from the menu icon or after the cache is cleared.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);// 设置Slidingmenu滑动时的手势
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);// 当SlidingMenu打开时，主页面留边的宽度
		sm.setBehindWidth(mWidth / 2);// 或者手动写入宽度
		sm.setFadeDegree(0.35f);// 滑动时界面的渐变色
		sm.attachToActivity(IndexActivity.this, SlidingMenu.SLIDING_CONTENT);
		sm.setMenu(menuLayout);
		ListView menuList = menuLayout.findViewById(R.id.sort_list);
		menuList.setAdapter(new SlidingMenuAdapter(getBaseContext()));
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				try {
					// 菜单选项对应页面处理
					handleMenuItem(position);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
	}

	/*** 处理菜单配置 ***/
	private void handleMenuItem(final int position) {
		// Positions follow the row order of SlidingMenuAdapter: 0 download manager, 1 clear cache,
		// 2 about.
		switch (position) {

			case 0:// 下载管理
				startActivity(new Intent(this, ShowDownloadActivity.class));
				break;
			case 1:// 清除缓存
				// The size is read before clearCache runs, so the dialog reports the amount that
				// is about to be freed.
				String cacheSize = PreferenceUtils.getCacheSize(getApplicationContext());
				final CleanCacheDialog cleanCacheDialog = new CleanCacheDialog(context, R.style.dialog_normal);
				cleanCacheDialog.setCanceledOnTouchOutside(true);
				cleanCacheDialog.setCacheSize(cacheSize);
				cleanCacheDialog.show();
				PreferenceUtils.clearCache(getApplicationContext());
				// The dialog stays up for about two seconds before this thread dismisses it, while
				// the menu closes at once.
				new Thread(new Runnable() {

					public void run() {
						try {
							Thread.sleep(2 * 1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						cleanCacheDialog.dismiss();
					}
				}).start();
				sm.toggle();

				break;
			case 2:// 关于

				startActivity(new Intent(this, AboutActivity.class));

				break;

			default:
				break;
		}
	}

	@Override
	public void showToast(String msg) {
		MessageToast.show(IndexActivity.this, Gravity.CENTER, msg, 1);
	}

	/**
	 * 设置播放下载页面相关逻辑
	 */
	private void setupPlayButton() {
		//监听主页面上的播放按钮
		mPlayButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ringtones != null) {
					// There are three paths. Tapping the playing title stops it. Another title
					// from this screen, or audio from another screen, is replaced. If nothing is
					// playing, a new PlayBean is created.
					// An empty list goes to the last branch, which only shows a toast.
					if (PlayState.isPlaying && ringtones.size() > 0) {// 当前有音频在播放
						if (PlayState.getPlayBean().getPlayClass().equals(PlayState.indexPlayClass)) {
							if (PlayState.getPlayBean().getPlayTitle()
									.equals(ringtones.get(currentIndex).getAudioTitle())) {// 如果说正在执行的音乐与点击的相同，就需要停止播放
								mPlayButton.setBackgroundResource(R.drawable.play);
								PlayState.musicPlayer.stop();
								mSmallRoundImage.clearAnimation();
							} else {// 当前点击按钮属于相同分类下的不同音乐
								PlayState.musicPlayer.stop();
								// The button of the track being replaced is reset to the play icon
								// before this button takes its place in PlayState.
								PlayState.getPlayingButton().setBackgroundResource(R.drawable.play);
								mPlayButton.setBackgroundResource(R.drawable.play);
								PlayState.setPlayingButton(mPlayButton);
								PlayState.getPlayBean().setPosition(currentIndex);
								player = new MusicPlayer(mPlayButton, new CompletionListener() {

									@Override
									public void onCompletion(boolean isPlayError) {
										mSmallRoundImage.clearAnimation();
									}
								});
								PlayState.setMusicPlayer(player);
								PlayState.getPlayBean().setPlayTitle(ringtones.get(currentIndex).getAudioTitle());

								// Playback starts off the main thread; needsDownload, set by
								// showRingtone for the current title, chooses between the local
								// file and the URL.
								new Thread(new Runnable() {
									@Override
									public void run() {
										if (!needsDownload) {
											player.play(currentFilePath);
										} else {
											player.play(ringtones.get(currentIndex).getDownloadUrl());
										}
									}
								}).start();
							}
						} else {
							// Audio started from another screen: its player is stopped, and the
							// shared PlayBean is taken over for this screen with the shown
							// ringtone's title and position.
							PlayState.musicPlayer.stop();// 停止当前正在执行的音频
							mPlayButton.setBackgroundResource(R.drawable.pause_white);
							PlayState.setPlayingButton(mPlayButton);
							PlayState.getPlayBean().setPlayClass(PlayState.indexPlayClass);
							PlayState.getPlayBean().setPlayTitle(ringtones.get(currentIndex).getAudioTitle());
							PlayState.getPlayBean().setPosition(currentIndex);
							player = new MusicPlayer(mPlayButton, new CompletionListener() {

								@Override
								public void onCompletion(boolean isPlayError) {
									mSmallRoundImage.clearAnimation();
								}
							});
							PlayState.setMusicPlayer(player);
							PlayState.getPlayBean().setPlayTitle(ringtones.get(currentIndex).getAudioTitle());
							new Thread(new Runnable() {
								@Override
								public void run() {
									if (!needsDownload) {
										player.play(currentFilePath);
									} else {
										player.play(ringtones.get(currentIndex).getDownloadUrl());
									}
								}
							}).start();
						}
					} else {// 当前没有音频在播放
						if (ringtones != null && ringtones.size() > 0) {
							playBean = new PlayBean();
							playBean.setPlayTitle(ringtones.get(currentIndex).getAudioTitle());
							playBean.setPosition(currentIndex);
							playBean.setPlayClass(PlayState.indexPlayClass);
							PlayState.setPlayBean(playBean);
							PlayState.setPlayingButton(mPlayButton);
							// With an empty download URL, the bean is registered but no animation
							// or playback starts.
							if (!TextUtils.isEmpty(ringtones.get(currentIndex).getDownloadUrl())) {
								mSmallRoundImage.startAnimation(circle_anim);
								mPlayButton.setBackgroundResource(R.drawable.pause_white);
								new Thread(new Runnable() {
									@Override
									public void run() {
										PlayState.setPlayingButton(mPlayButton);
										player = new MusicPlayer(mPlayButton, new CompletionListener() {

											@Override
											public void onCompletion(boolean isPlayError) {
												mSmallRoundImage.clearAnimation();
												mPlayButton.setBackgroundResource(R.drawable.play);
											}
										});
										// Stored in PlayState so that the play and next handlers
										// can stop this player later.
										PlayState.setMusicPlayer(player);
										if (!needsDownload) {
											player.play(currentFilePath);
										} else {
											player.play(ringtones.get(currentIndex).getDownloadUrl());
										}
									}
								}).start();
							}
						} else {
							showToast(IndexActivity.this.getString(R.string.network_error));
						}
					}
				}

			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stops at the last item: with 20 ringtones and currentIndex 19, 20 < 20 fails and
				// the no_more toast shows.
				if (ringtones != null && currentIndex + 1 < ringtones.size()) {
					// currentIndex is advanced before showRingtone runs, which refreshes
					// needsDownload and currentFilePath for the playback thread below.
					showRingtone(ringtones.get(++currentIndex));
					mSmallRoundImage.setImageResource(PlayState.getCategoryIcon(ringtones.get(currentIndex).getCategoryId(),
							context));
					PlayState.setPlayingButton(mPlayButton);
					// If nothing is playing, next only changes the shown title and the category
					// icon.
					if (PlayState.isPlaying) {// 如果说当前有正在播放的，点击下一首，则直接停掉当前正在播放的，然后播放下一首
						PlayState.musicPlayer.stop();
						mSmallRoundImage.clearAnimation();
						mSmallRoundImage.startAnimation(circle_anim);
						PlayState.getPlayBean().setPosition(currentIndex);
						PlayState.getPlayBean().setPlayTitle(ringtones.get(currentIndex).getAudioTitle());
						// What played may have come from a list screen; from now on home plays.
						PlayState.getPlayBean().setPlayClass(PlayState.indexPlayClass);
						PlayState.setPlayingButton(mPlayButton);
						new Thread(new Runnable() {
							@Override
							public void run() {
								player = new MusicPlayer(mPlayButton, new CompletionListener() {
									@Override
									public void onCompletion(boolean isPlayError) {
										mSmallRoundImage.clearAnimation();
										PlayState.getPlayingButton().setBackgroundResource(R.drawable.play);
									}
								});
								PlayState.setMusicPlayer(player);
								if (!needsDownload) {
									player.play(currentFilePath);
								} else {
									player.play(ringtones.get(currentIndex).getDownloadUrl());
								}
							}
						}).start();
					}
				} else {
					showToast(IndexActivity.this.getString(R.string.no_more));
				}
			}
		});
	}

	/**
	 * 设置下载按钮逻辑
	 */
	private void setupDownloadButton() {
		mDownButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps do nothing while the list is null or empty.
				if (ringtones != null && ringtones.size() > 0) {
					// 下载
					if (needsDownload) {
						Log.i("jordan", "DownLoad = " + ringtones.get(currentIndex).getDownloadUrl());
						if (ringtones != null && ringtones.size() > 0 && TextUtils.isEmpty(ringtones.get(currentIndex)
								.getDownloadUrl())) {
							showToast("地址为空");
						} else {
							mDownButton.setVisibility(View.GONE);
							mDownCircleProgress.setVisibility(View.VISIBLE);
							// The file is named after the title plus ".mp3", the same name
							// showRingtone looks for in localFiles.
							downloadAudio.prepare("rt_file/ringtonegp", ringtones.get(
									currentIndex).getDownloadUrl(), ringtones.get(currentIndex).getAudioTitle() + ".mp3");
							downloadAudio.start();
							// needsDownload stays true until a type 8 message clears it, so play
							// streams the URL meanwhile. The button stays hidden until a type 8 or
							// 16 message shows it again.
						}
					} else {
						// The ringtone is already on disk, so the dialog gets the path that
						// showRingtone found.
						final RingConfigDialog ringConfigDialog = new RingConfigDialog(context, R.style.dialog_normal);
						ringConfigDialog.setAudioPath(currentFilePath);
						ringConfigDialog.show();
					}
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 连续按两次返回键退出
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A second back press within 1.5 seconds ends the whole process with System.exit
			// instead of finishing the activity.
			if (isOnKeyBacking) {
				System.exit(0);
			} else {
				isOnKeyBacking = true;
				// 首次点击按钮
				Toast.makeText(this, R.string.tapagain, Toast.LENGTH_SHORT).show();
				new Thread(new Runnable() {
					public void run() {
						try {
							Thread.sleep(1500);
							isOnKeyBacking = false;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}

		}
		return false;
	}

}
