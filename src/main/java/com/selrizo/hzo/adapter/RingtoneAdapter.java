/*
 * List adapter for ringtone rows. Each row can play a ringtone, download it, or open a ring
 * configuration dialog once it is downloaded. Playback state is shared through PlayState's static
 * fields: isPlaying, the PlayBean with class, title and position, the playing button and the
 * MusicPlayer. The static playClass names the category this list shows, and a row shows pause only
 * when the PlayBean's class and title match it. Downloaded files are scanned from the ringtonegp
 * folder into fileList and downloadedTitles, and a successful download reported to DownloadHandler
 * rescans that folder.
 */
package com.selrizo.hzo.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selrizo.hzo.R;
import com.selrizo.hzo.activity.IndexActivity;
import com.selrizo.hzo.bean.FileBean;
import com.selrizo.hzo.bean.PlayBean;
import com.selrizo.hzo.bean.RingtoneBean;
import com.selrizo.hzo.dialog.RingConfigDialog;
import com.selrizo.hzo.download.DownloadManager;
import com.selrizo.hzo.util.CompletionListener;
import com.selrizo.hzo.util.MusicPlayer;
import com.selrizo.hzo.util.PathUtil;
import com.selrizo.hzo.util.PlayState;
import com.selrizo.hzo.widget.MessageToast;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RingtoneAdapter extends BaseAdapter {

	private Context context;
	private LinkedList<RingtoneBean> ringtones; //传入参数
	private boolean needRefresh = true;
	private DownloadManager downloader;

	/**
	 * 保存已下载的音频文件名
	 */
	List<String> downloadedTitles = new ArrayList<String>();

	/**
	 * 用于接收下载状态消息
	 */
	DownloadHandler handler;
	private PlayBean playBean;
	private MusicPlayer player;
	private List<FileBean> fileList;
	/**
	 * Static, so ClubActivity's setPlayClass changes it for the adapter already on screen. Each
	 * constructor overwrites it.
	 */
	private static String playClass = PlayState.childCategory;

	public RingtoneAdapter(Context context, LinkedList<RingtoneBean> ringtones, String category) {
		this.context = context;
		this.ringtones = ringtones;

		// Same folder that loadFiles and DownloadHandler scan: the base path plus "ringtonegp".
		File aFile = new File(PathUtil.getBasePath(context) + "ringtonegp");
		// Copy on write, since play threads read it while a finished download appends to it.
		fileList = new CopyOnWriteArrayList<FileBean>();
		List<FileBean> oldList = PlayState.scanFiles(aFile);
		fileList.addAll(oldList);
		
		// A Handler made with no Looper argument binds to the constructing thread's Looper, so
		// download messages are handled on that thread.
		handler=new DownloadHandler();
		downloader = new DownloadManager(IndexActivity.indexInstance, handler);
		// 已下载的文件
		loadFiles(new File(PathUtil.getBasePath(context) + "ringtonegp"));

		// When nothing has played yet, a PlayBean with the child class is created and the category
		// argument is replaced by the child category.
		if (PlayState.getPlayBean() == null) {
			playBean = new PlayBean();
			playBean.setPlayClass(PlayState.childCategory);
			PlayState.setPlayBean(playBean);
			category = PlayState.childCategory;
		
		}
		playClass = category;
	}

	public static void setPlayClass(String currentCategory) {
		
		playClass = currentCategory;
	}

	@Override
	public int getCount() {
		return ringtones.size();
	}

	@Override
	public Object getItem(int position) {
		return ringtones.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// Recycled rows keep their holder as a tag keyed by the layout id, so findViewById runs
		// once per inflated row.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.listview_ringtone_item, null);
			holder = new ViewHolder(view);
			view.setTag(R.layout.listview_ringtone_item, holder);
		} else {
			holder = (ViewHolder) view.getTag(R.layout.listview_ringtone_item);
		}
		// Data and listeners are rebound on every call because a recycled row may now show a
		// different position.
		holder.bindData(position, ringtones.get(position));
		holder.setPlayClickListener(holder.playButton, ringtones.get(position), position);
		holder.setDownloadClickListener(holder.downloadButton, position, ringtones.get(position));
		holder.playButton.setTag(holder);
		return view;
	}

	private class ViewHolder {

		TextView numberView;
		TextView titleView;
		Button playButton; //音频播放按钮
		Button downloadButton; //音频下载按钮

		ViewHolder(View view) {
			numberView = view.findViewById(R.id.ringtone_num);
			titleView = view.findViewById(R.id.ringtone_title);
			downloadButton = view.findViewById(R.id.ringtone_download);
			playButton = view.findViewById(R.id.ringtone_play);
			// 标题过长时末尾省略
			titleView.setEllipsize(TextUtils.TruncateAt.END);
		}

		void bindData(int position, RingtoneBean bean) {
			titleView.setText(bean.getAudioTitle());
			// Position is zero-based, so position 0 is shown as "1".
			numberView.setText("" + (position + 1));
			// 已下载的音频（down按钮变为sent）
			if (downloadedTitles.contains(bean.getAudioTitle() + ".mp3")) {
				downloadButton.setBackgroundResource(R.drawable.musicsent_normal);
			} else {
				downloadButton.setBackgroundResource(R.drawable.musicdown);
			}

			// 如果这一首音频正在播放，就将其播放按钮置为停止状态
			if (PlayState.isPlaying) {
				
				// A row shows pause only if the shared class and title both match. The same title
				// under another category shows play.
				if (PlayState.getPlayBean().getPlayClass().equals(playClass)) {
                 //相同分类下的
					if (PlayState.getPlayBean().getPlayTitle()
							.equals(bean.getAudioTitle())) {
						playButton.setBackgroundResource(R.drawable.music_pause);
					} else {
						playButton.setBackgroundResource(R.drawable.music_play);
					}
				} else {
					
					playButton.setBackgroundResource(R.drawable.music_play);
					
				}

			} else {
				playButton.setBackgroundResource(R.drawable.music_play);
			}
		}

		/**
		 * 音频播放按钮监听
		 */
		void setPlayClickListener(final Button playButton, final RingtoneBean bean,
				final int position) {

			playButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 如果点击的歌曲正在播放给按钮设置暂停Bg
					if (PlayState.isPlaying) {
						
						// oldPlayClass and the printed line are diagnostics only; the branches
						// below read the PlayBean again.
						String oldPlayClass = PlayState.getPlayBean().getPlayClass();
						System.out.println(oldPlayClass + playClass);
						if (PlayState.getPlayBean().getPlayClass().equals(playClass)) {

							// A match by position in the same class means the tapped row is the
							// one playing, so the tap stops it.
							if (PlayState.getPlayBean().getPosition() == position) {
								playButton.setBackgroundResource(R.drawable.music_play);
								PlayState.musicPlayer.stop();
							} else {// 如果不是点击同一首歌曲
								PlayState.musicPlayer.stop();
								// Resets the previous row's button before this one is marked, so
								// at most one button in this list shows pause.
								PlayState.getPlayingButton().setBackgroundResource(R.drawable.music_play);
								playButton.setBackgroundResource(R.drawable.music_pause);
								PlayState.setPlayingButton(playButton);
								PlayState.getPlayBean().setPosition(position);
								// The PlayBean is updated in place with the new position, class
								// and title before the new player is created.
								PlayState.getPlayBean().setPlayClass(playClass);
								PlayState.getPlayBean().setPlayTitle(bean.getAudioTitle());
								player = new MusicPlayer(playButton,
										new CompletionListener() {
											@Override
											public void onCompletion(
													boolean isPlaying) {
												notifyDataSetChanged();
											}
										});
								PlayState.setMusicPlayer(player);
								
								// The thread needs a final reference, and the field player may be
								// reassigned by a later tap.
								final MusicPlayer threadPlayer = player;
								new Thread(new Runnable() {
									
									@Override
									public void run() {
										String filePath = "";
										// Each match overwrites filePath, so the last matching
										// entry wins. An empty string means no local copy was
										// found.
										for (FileBean file : fileList) {
											filePath = file.getFileName()
													.equals(bean.getAudioTitle() + ".mp3") ? file.getFilePath()
													: filePath;
										}
										// With no local file, the player is given the download URL
										// instead of a path.
										if (filePath.equals("")) {
											
											threadPlayer.play(bean.getDownloadUrl());
										} else {
											threadPlayer.play(filePath);
										}
									
									}
								}).start();
								
														}
						}else{
							
							
							// The shared class differs from this list's, so the old track is
							// stopped and this row becomes the playing one with the new class,
							// title and position.
							PlayState.musicPlayer.stop();
							playButton.setBackgroundResource(R.drawable.music_pause);
							PlayState.setPlayingButton(playButton);
							
							PlayState.getPlayBean().setPlayClass(playClass);
							PlayState.getPlayBean().setPlayTitle(bean.getAudioTitle());
							PlayState.getPlayBean().setPosition(position);
													
							player = new MusicPlayer(playButton, new CompletionListener() {

								@Override
								public void onCompletion(boolean isPlaying) {
									notifyDataSetChanged();
								}
							});
							PlayState.setMusicPlayer(player);
							PlayState.getPlayBean().setPlayTitle(bean.getAudioTitle());
							final MusicPlayer threadPlayer = player;
							new Thread(new Runnable() {
								
								@Override
								public void run() {
									String filePath = "";
									for (FileBean file : fileList) {
										filePath = file.getFileName()
												.equals(bean.getAudioTitle() + ".mp3") ? file.getFilePath()
												: filePath;
									}
									if (filePath.equals("")) {
										
										threadPlayer.play(bean.getDownloadUrl());
									} else {
										threadPlayer.play(filePath);
									}

								}
							}).start();
						}
					} else {// 如果点了播放按钮但是都没播放，则最近点击嘚位置变为可以播放的按钮
						// Nothing is playing, so a new PlayBean replaces the shared one rather
						// than updating it.
						playBean = new PlayBean();
						playBean.setPlayTitle(bean.getAudioTitle());
						playBean.setPosition(position);
						playBean.setPlayClass(playClass);
						PlayState.setPlayBean(playBean);
						player = new MusicPlayer(playButton,
								new CompletionListener() {
									@Override
									public void onCompletion(boolean isPlaying) {
										notifyDataSetChanged();
									}
								});
						PlayState.setMusicPlayer(player);
						playButton.setBackgroundResource(R.drawable.music_pause);
						PlayState.setPlayingButton(playButton);
						
						final MusicPlayer threadPlayer = player;
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								String filePath = "";
								for (FileBean file : fileList) {
									filePath = file.getFileName()
											.equals(bean.getAudioTitle() + ".mp3") ? file.getFilePath()
											: filePath;
								}
								if (filePath.equals("")) {
									
									threadPlayer.play(bean.getDownloadUrl());
								} else {
									threadPlayer.play(filePath);
								}
							
							}
						}).start();
				
					}
				}

			});
	
		}

		/**
		 * 音频下载按钮监听
		 */
		void setDownloadClickListener(final View downloadView,
				final int position, final RingtoneBean bean) {
			
			downloadView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// do download
					if (ringtones != null) {
						// Turned to the sent drawable on every click, before the title and URL
						// checks.
						downloadView
								.setBackgroundResource(R.drawable.musicsent_normal);

						// 若列表中没有此音频则执行下载
						if (!downloadedTitles
								.contains(bean.getAudioTitle()
										+ ".mp3")) {
							Log.i("ringtone","DownLoad = "+ bean.getDownloadUrl());
							// A row exists, so the size check passes. An empty URL only shows the
							// toast.
							if (ringtones != null && ringtones.size() > 0
									&& TextUtils.isEmpty(bean.getDownloadUrl())) {
								showToast("地址为空");
							} else {
								
								// Arguments are the target folder, the URL and the file name
								// (title plus ".mp3"), taken from the same entry as bean.
								downloader.prepare(
										"rt_file/ringtonegp",
										ringtones.get(position)
												.getDownloadUrl(),
										ringtones.get(position)
												.getAudioTitle() + ".mp3");
								downloader.start();
								
								// Recorded as soon as the download starts, so the next tap on this
								// row takes the dialog branch.
								downloadedTitles.add(bean.getAudioTitle() + ".mp3");
								needRefresh = false;
						
							}
						} else {
							// 已下载过, 弹出配置对话框
							RingConfigDialog dialog = new RingConfigDialog(context, R.style.dialog_normal);
							// Stays empty if no scanned file has this name, and the dialog then
							// receives an empty path.
							String filePath = "";
							for (FileBean file : fileList) {
								filePath = (bean.getAudioTitle() + ".mp3").equals(file.getFileName()) ? file.getFilePath()
										: filePath;
							}
					
							dialog.setAudioPath(filePath);
							dialog.show();
						}
					}

				}
			});
		}
	}

	public void showToast(String msg) {
		MessageToast.show(IndexActivity.indexInstance, Gravity.CENTER, msg, Toast.LENGTH_LONG);
	}


	private class DownloadHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 0 carries a status Integer in obj. Only STATUS_SUCCESSFUL triggers any
			// action; other statuses are ignored.
			switch (msg.what) {
			case 0:
				final int state = (Integer) msg.obj;
				switch (state) {
				case DownloadManager.STATUS_SUCCESSFUL: // 下载完成
					showToast(context.getResources().getString(R.string.complete));
					// The rescan makes the new file found by the play threads' local lookup and
					// puts its name in downloadedTitles.
					loadFiles(new File(PathUtil.getBasePath(IndexActivity.indexInstance)
							+ "ringtonegp")); // 重新加载已下载的文件
					needRefresh = false;
					break;
				}
				break;
			}
		}
	}

	/**
	 * 加载已经下载好的资源
	 * 
	 * @param file
	 */
	private void loadFiles(File file) {

		List<FileBean> files = PlayState.scanFiles(file);
		for (FileBean bean : files) {
			//把文件添加到文件列表
			fileList.add(bean);
			// downloadedTitles skips names it already holds, while fileList takes every scanned
			// entry. Lookups by name take the last match.
			if (!downloadedTitles.contains(bean.getFileName())) {
				downloadedTitles.add(bean.getFileName());
			}
		}
	}
}
