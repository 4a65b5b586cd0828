/*
 * Shows a list of ringtones with a number, a title, a play button and a download button. A
 * ringtone counts as downloaded when "<title>.mp3" is in downloadedNames, a list filled by
 * scanning the ringtonegp folder under the base path and extended when a download starts. Playing
 * follows the same PlayState steps as the file list, but the play thread looks for a cached file
 * with that name first and falls back to the download URL. The download button either starts
 * DownloadManager for that item or, if the name is known, opens RingConfigDialog on the local
 * path. DownloadHandler receives the result and rescans the folder on success.
 */
package com.selrizo.hzo.adapter;

import android.content.Context;
import android.content.res.Resources;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selrizo.hzo.R;
import com.selrizo.hzo.activity.BaseActivity;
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

public class RingtoneListAdapter extends BaseAdapter {

	/**
	 * Read directly by getCount and getView; bind also reads the first three entries to color
	 * titles.
	 */
	private LinkedList<RingtoneBean> ringtones;
	private Context context;
	/**
	 * Beans from the latest scan; searched by file name to find a ringtone's local path.
	 */
	private List<FileBean> cachedFiles;
	/**
	 * Holds file names, so lookups use "<title>.mp3", not the bare title.
	 */
	private List<String> downloadedNames = new ArrayList<String>();	//存放下载到本地的音频名称
	private DownloadManager downloader;
	private boolean loading = true;
	LinkedList<FileBean> localFiles = new LinkedList<FileBean>();	//存放缓存本地的文件
	/**
	 * Receives download results from DownloadManager.
	 */
	DownloadHandler handler;
	/**
	 * The player made by the latest play click, also stored in PlayState.
	 */
	private MusicPlayer player;
	private PlayBean playInfo;
	
	
	
	
	/**
	 * The ringtone list is kept by reference. cachedFiles and downloadedNames are filled here and
	 * refreshed after each finished download.
	 */
	public RingtoneListAdapter(Context context, LinkedList<RingtoneBean> ringtones) {
		this.context = context;
		this.ringtones = ringtones;
		
		File file = new File(PathUtil.getBasePath(context)+"ringtonegp");
		cachedFiles = new ArrayList<FileBean>();
		cachedFiles.addAll(PlayState.scanFiles(file));
		
		// Handler() binds to the looper of the calling thread, so the adapter must be built on a
		// thread with a Looper for results to be handled there.
		handler =  new DownloadHandler();
		// Uses the static IndexActivity.indexInstance rather than the given context, so that
		// instance must already be set.
		downloader = new DownloadManager(IndexActivity.indexInstance, handler);
		// Scans the same folder again, replacing cachedFiles and filling downloadedNames from the
		// names found.
		loadLocalFiles(new File(PathUtil.getBasePath(context) + "ringtonegp"));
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
	public View getView(int position, View convertView, ViewGroup parent) {
		RingtoneItemHolder holder = null;
		// Also inflates a new row when the recycled view has no holder under this key.
		if (convertView == null || convertView.getTag(R.layout.lv_latest_item) == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lv_latest_item, null);
			holder = new RingtoneItemHolder(convertView);
			convertView.setTag(R.layout.lv_latest_item, holder);
		} else {
			holder = (RingtoneItemHolder) convertView.getTag(R.layout.lv_latest_item);
		}
		// Binding and all listeners are redone per call, because a recycled row keeps those of its
		// earlier position.
		holder.bind(position, ringtones.get(position));
		holder.setPlayListener(holder.playButton, ringtones.get(position), position);
		holder.setDownloadListener(holder.downloadButton, position, ringtones.get(position));
		holder.playButton.setTag(holder);
		return convertView;
	}
	
	private class RingtoneItemHolder {
		TextView numberView;
		TextView titleView;
		Button downloadButton;
		Button playButton;
		RelativeLayout itemLayout;
		
		RingtoneItemHolder(View itemView) {
			numberView = itemView.findViewById(R.id.ringtone_num);
			titleView = itemView.findViewById(R.id.ringtone_title);
			downloadButton = itemView.findViewById(R.id.ringtone_download);
			playButton = itemView.findViewById(R.id.ringtone_play);
			itemLayout = itemView.findViewById(R.id.ringtone_item);
			titleView.setEllipsize(TextUtils.TruncateAt.END);
		}
		
		/**
		 * Titles equal to those of the first, second or third ringtone get their own color,
		 * matched by title, so a later row with the same title gets the same color. Once a title
		 * matches neither of the first two, the list needs at least three entries.
		 */
		void bind(int position, RingtoneBean bean) {
			titleView.setText(bean.getAudioTitle());
			// Evaluated left to right, so position 0 gives 1 + "" and shows "1", a one-based
			// number.
			numberView.setText(position + 1 + "");
			Resources resources = context.getResources();
			if(bean.getAudioTitle().equals(ringtones.get(0).getAudioTitle())){
				titleView.setTextColor(resources.getColor(R.color.very_dark_gray));
			}else if(bean.getAudioTitle().equals(ringtones.get(1).getAudioTitle())){
				titleView.setTextColor(resources.getColor(R.color.pure_yellow));
			}else if(bean.getAudioTitle().equals(ringtones.get(2).getAudioTitle())){
				titleView.setTextColor(resources.getColor(R.color.pure_cyan));
			}else{
				titleView.setTextColor(resources.getColor(R.color.black));
			}
			Log.i("te", downloadedNames.size() + "=============");
			// The sent icon marks titles whose "<title>.mp3" is known, either found on disk or
			// started as a download.
			if(downloadedNames.contains(bean.getAudioTitle() + ".mp3")){
				downloadButton.setBackgroundResource(R.drawable.musicsent_normal);
			}else{
				downloadButton.setBackgroundResource(R.drawable.musicdown);
			}
			// Only the row at the stored position shows pause while this list's class is playing;
			// every other row is reset to play, since a recycled row keeps its earlier icon.
			if(PlayState.isPlaying){
				if(PlayState.getPlayBean().getPlayClass().equals(PlayState.RINGTONE_CLASS)){
					if(position == PlayState.getPlayBean().getPosition()){
						playButton.setBackgroundResource(R.drawable.music_pause);
					}else{
						playButton.setBackgroundResource(R.drawable.music_play);
					}
				}else{
					playButton.setBackgroundResource(R.drawable.music_play);
				}
			}else{
				playButton.setBackgroundResource(R.drawable.music_play);
			}
		}
		
		/**
		 * Same four cases as the file list, keyed on the ringtone class; each play thread chooses
		 * between a local file and the URL.
		 */
		void setPlayListener(final Button playButton, final RingtoneBean bean, final int position) {
			playButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					if(PlayState.isPlaying){
						if(PlayState.getPlayBean().getPlayClass().equals(PlayState.RINGTONE_CLASS)){
							if(PlayState.getPlayBean().getPosition() == position){
								playButton.setBackgroundResource(R.drawable.music_play);
								PlayState.musicPlayer.stop();
							}else{
								PlayState.musicPlayer.stop();
								PlayState.getPlayingButton().setBackgroundResource(R.drawable.music_play);
								playButton.setBackgroundResource(R.drawable.music_pause);
								PlayState.setPlayingButton(playButton);
								PlayState.getPlayBean().setPosition(position);
								PlayState.getPlayBean().setPlayClass(PlayState.RINGTONE_CLASS);
								PlayState.getPlayBean().setPlayTitle(bean.getAudioTitle());
								player = new MusicPlayer(playButton, new CompletionListener() {
									@Override
									public void onCompletion(boolean result) {
										notifyDataSetChanged();
									}
								});
								PlayState.setMusicPlayer(player);
								final MusicPlayer threadPlayer = player;
								new Thread(new Runnable() {
									@Override
									public void run() {
										// Looks for a cached file named "<title>.mp3"; the last
										// match wins. An empty path means none was found. Example:
										// title Bell matches Bell.mp3 and plays its local path;
										// with no match the download URL is played.
										String filePath = "";
										for(FileBean file : cachedFiles){
											if(file.getFileName().equals(bean.getAudioTitle() + ".mp3")){
												filePath = file.getFilePath();
											}
										}
										if(filePath.equals("")){
											threadPlayer.play(bean.getDownloadUrl());
										}else{
											threadPlayer.play(filePath);
										}
									}
								}).start();
							}
						}else{
							// The shared PlayBean is kept and switched to the ringtone class, so
							// the other list no longer treats its row as playing.
							PlayState.musicPlayer.stop();
							playButton.setBackgroundResource(R.drawable.music_pause);
							PlayState.setPlayingButton(playButton);
							PlayState.getPlayBean().setPlayClass(PlayState.RINGTONE_CLASS);
							PlayState.getPlayBean().setPlayTitle(bean.getAudioTitle());
							PlayState.getPlayBean().setPosition(position);
							player = new MusicPlayer(playButton, new CompletionListener() {
								@Override
								public void onCompletion(boolean result) {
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
									for(FileBean file : cachedFiles){
										if(file.getFileName().equals(bean.getAudioTitle() + ".mp3")){
											filePath = file.getFilePath();
										}
									}
									if(filePath.equals("")){
										threadPlayer.play(bean.getDownloadUrl());
									}else{
										threadPlayer.play(filePath);
									}
								}
							}).start();
						}
					}else{
						// With nothing playing, a new PlayBean replaces the shared one; its title
						// is the ringtone title.
						playInfo = new PlayBean();
						playInfo.setPlayTitle(bean.getAudioTitle());
						playInfo.setPosition(position);
						playInfo.setPlayClass(PlayState.RINGTONE_CLASS);
						PlayState.setPlayBean(playInfo);
						if(bean != null){
							player = new MusicPlayer(playButton, new CompletionListener() {
								@Override
								public void onCompletion(boolean result) {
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
									for(FileBean file : cachedFiles){
										if(file.getFileName().equals(bean.getAudioTitle() + ".mp3")){
											filePath = file.getFilePath();
										}
									}
									if(filePath.equals("")){
										threadPlayer.play(bean.getDownloadUrl());
									}else{
										threadPlayer.play(filePath);
									}
								}
							}).start();
						}else{
							BaseActivity.instance.showToast("网络加载失败");
						}
					}
				}
			});
		}
		
		/**
		 * A first click starts a download for an unknown name; a click on a known name opens the
		 * config dialog instead.
		 */
		void setDownloadListener(final View downloadButton, final int position, final RingtoneBean bean) {
			downloadButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					if (ringtones != null) {
						// The sent icon is set before any check, so it shows in every branch.
						downloadButton.setBackgroundResource(R.drawable.musicsent_normal);
						if (!downloadedNames.contains(bean.getAudioTitle() + ".mp3")) {
							Log.i("lee", "DownLoad = " + bean.getDownloadUrl());
							// An empty URL shows a toast and starts nothing.
							if (ringtones != null && ringtones.size() > 0 && TextUtils.isEmpty(bean.getDownloadUrl())) {
								showToast("地址为空");
							} else {
								// Saved under this relative folder as "<title>.mp3", the same name
								// the play and config lookups search for.
								String path = "rt_file/ringtonegp";
								RingtoneBean ringtone = ringtones.get(position);
								String url = ringtone.getDownloadUrl();
								String rename = ringtone.getAudioTitle() + ".mp3";
								downloader.prepare(path, url, rename);
								downloader.start();
								loading = false;
								// The name is added as soon as the download starts, so a second
								// click goes to the config branch.
								downloadedNames.add(bean.getAudioTitle() + ".mp3");
							}
						} else {
							// The path is the cached file named "<title>.mp3", or empty if the
							// scan has none.
							RingConfigDialog dialog = new RingConfigDialog(context, R.style.dialog_normal);
							String filePath = "";
							for(FileBean file : cachedFiles){
								String temp = bean.getAudioTitle() + ".mp3";
								if(temp.equals(file.getFileName())){
									filePath = file.getFilePath();
								}
							}
							dialog.setAudioPath(filePath);
							dialog.show();
						}
					}
				}
			});
		}
		
	}

	/**
	 * Shows a centered long toast through IndexActivity.indexInstance.
	 */
	public void showToast(String text) {
		MessageToast.show(IndexActivity.indexInstance, Gravity.CENTER, text, Toast.LENGTH_LONG);
	}
	
	/**
	 * downloadedNames gets each name once, while localFiles is appended on every call, so repeated
	 * scans add the same beans again. cachedFiles becomes this scan.
	 */
	private void loadLocalFiles(File parentPath) {
		List<FileBean> fileBeans = PlayState.scanFiles(parentPath);
		// Replaced as a whole, so a play thread still reading the old list is not disturbed.
		cachedFiles = fileBeans;
		for (FileBean fileBean : fileBeans) {
			localFiles.add(fileBean);
			if (!downloadedNames.contains(fileBean.getFileName())) {
				downloadedNames.add(fileBean.getFileName());
			}
		}
	}
	
	/**
	 * Handles message code 0 only; any other code is ignored.
	 */
	private class DownloadHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: // 下载
				// msg.obj must be an Integer, or the cast throws.
				int result = (Integer) msg.obj;
				if (result == DownloadManager.STATUS_SUCCESSFUL) { // 下载完成
					showToast(context.getResources().getString(R.string.complete));
					// The rescan puts the new file in cachedFiles, so later play and config clicks
					// use its local path.
					loadLocalFiles(new File(PathUtil.getBasePath(IndexActivity.indexInstance) + "ringtonegp"));
					loading = false;
				}
				break;
			}
		}
		
	}
	
}
