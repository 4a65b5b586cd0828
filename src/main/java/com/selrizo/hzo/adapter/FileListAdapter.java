/*
 * Shows a private copy of a file list as rows with a title, an icon, a play button, a config
 * button and a checkbox. In selection mode, rows of file type 3 show a checkbox that adds or
 * removes the bean in selectedFiles, and selectionListener is told whether the selection size
 * equals the file count. Play clicks share state with other lists through the static PlayState:
 * the current PlayBean, the button showing pause and the MusicPlayer. The old player is stopped
 * before a new one is started on its own thread. The config button opens a RingConfigDialog for
 * the row's file path.
 */
package com.selrizo.hzo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrizo.hzo.R;
import com.selrizo.hzo.activity.BaseActivity;
import com.selrizo.hzo.bean.FileBean;
import com.selrizo.hzo.bean.PlayBean;
import com.selrizo.hzo.dialog.RingConfigDialog;
import com.selrizo.hzo.util.CompletionListener;
import com.selrizo.hzo.util.MusicPlayer;
import com.selrizo.hzo.util.PlayState;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地文件列表
 */
public class FileListAdapter extends BaseAdapter {

	/** 文件列表 */
	private List<FileBean> files;
	/**
	 * Used to inflate rows and to build the config dialog.
	 */
	private Context context;
	/** 是否选择模式 */
	public  boolean selectionMode = false; 
	/** 已选择的文件 */
	public  ArrayList<FileBean> selectedFiles;
	/**
	 * Replaced by a new dialog on every config click.
	 */
	private RingConfigDialog dialog;
	/**
	 * The player made by the latest play click, also stored in PlayState so any list can stop it.
	 */
	private MusicPlayer player;
	private PlayBean playInfo;
	/**
	 * Receives true when the selection covers as many beans as the list holds, false otherwise.
	 */
	private CompletionListener selectionListener;
	
	/**
	 * The beans are copied into a new list, so removeFiles changes only this copy and not the
	 * caller's list. selectedFiles stays null until bind creates it.
	 */
	public FileListAdapter(Context context, List<FileBean> files, CompletionListener selectionListener) {
		this.context = context;
		this.selectionListener = selectionListener;
		this.files = new ArrayList<FileBean>();
		this.files.addAll(files);
	}
	
	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so ids shift when files are removed.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileItemHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.listview_file_item, null);
			holder = new FileItemHolder(convertView);
			// The holder is stored under the layout id as key, so the line below finds it when the
			// view comes back recycled.
			convertView.setTag(R.layout.listview_file_item, holder);
		} else {
			holder = (FileItemHolder) convertView.getTag(R.layout.listview_file_item);
		}
		// Both are redone on every call because a recycled row still holds the listeners of the
		// position it showed before; the new ones capture this row's bean and position.
		holder.bind(holder, files.get(position));
		holder.setPlayListener(holder.playButton, files.get(position), position);
		return convertView;
	}
	
	/**
	 * Selecting all adds only the beans not yet in selectedFiles, so nothing is added twice;
	 * unselecting empties the list. The redraw makes every checkbox follow the new selection.
	 */
	public void selectAll(boolean isAll) {
		if(isAll) {
			//全选所有文件
			for(FileBean file : files) {
				if(!selectedFiles.contains(file)) {
					selectedFiles.add(file);
				}
			}
			selectionListener.onCompletion(true);
		} else {
			//取消所有文件
			selectedFiles.clear();
			selectionListener.onCompletion(false);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the live list, not a copy, so changes by the caller show on the next redraw.
	 */
	public ArrayList<FileBean> getSelectedFiles() {
		return selectedFiles;
	}
	
	/**
	 * The parameter hides the field of the same name; only the argument is read.
	 * List.remove(Object) matches by equals and drops the first match, and beans not in the list
	 * are ignored.
	 */
	public void removeFiles(ArrayList<FileBean> selectedFiles) {
		for(int index = 0; index < selectedFiles.size(); index++) {
			// remove file bean from data
			files.remove(selectedFiles.get(index));
		}
		notifyDataSetChanged();
	}
	
	/**
	 * The redraw makes each type 3 row show or hide its checkbox for the new mode.
	 */
	public void setSelectionMode(boolean mode) {
		selectionMode = mode;
		notifyDataSetChanged();
	}
	
	/**
	 * Holds the views of one inflated row, looked up once and reused while the row is recycled.
	 */
	private class FileItemHolder {
		TextView titleView;
		ImageView iconView;
		Button downloadButton;
		Button playButton;
		CheckBox checkBox;
		
		
		
		FileItemHolder(View itemView) {
			titleView = itemView.findViewById(R.id.file_title);
			iconView = itemView.findViewById(R.id.file_icon);
			downloadButton = itemView.findViewById(R.id.ringtone_download);
			playButton = itemView.findViewById(R.id.ringtone_play);
			checkBox = itemView.findViewById(R.id.check);
			
			// Long file names end with an ellipsis instead of wrapping.
			titleView.setEllipsize(TextUtils.TruncateAt.END);
		}
		
		/**
		 * Four cases: this row is already playing, so it stops; another row of this list is
		 * playing, so it is stopped and its button reset; a row of another list is playing, so it
		 * is stopped and the shared PlayBean is switched to this list; nothing is playing, so a
		 * new PlayBean is made.
		 */
		void setPlayListener(final Button playButton, final FileBean bean, final int position) {
			playButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(PlayState.isPlaying){
						if(PlayState.getPlayBean().getPlayClass().equals(PlayState.FILE_CLASS)){
							// Rows are matched by position, not by bean, against the position
							// stored in the shared PlayBean.
							if(PlayState.getPlayBean().getPosition() == position){
								playButton.setBackgroundResource(R.drawable.music_play);
								PlayState.musicPlayer.stop();
							}else{
								PlayState.musicPlayer.stop();
								// The button of the row that was playing goes back to the play
								// icon, so only one row shows pause.
								PlayState.getPlayingButton().setBackgroundResource(R.drawable.music_play);
								playButton.setBackgroundResource(R.drawable.music_pause);
								PlayState.setPlayingButton(playButton);
								PlayState.getPlayBean().setPosition(position);
								PlayState.getPlayBean().setPlayClass(PlayState.FILE_CLASS);
								PlayState.getPlayBean().setPlayTitle(bean.getFileName());
								// When the player reports completion, the list is redrawn.
								player = new MusicPlayer(playButton, new CompletionListener() {
									@Override
									public void onCompletion(boolean result) {
										notifyDataSetChanged();
									}
								});
								PlayState.setMusicPlayer(player);
								// The thread needs a final variable, and the player field can be
								// replaced by a later click before the thread runs.
								final MusicPlayer threadPlayer = player;
								// play is given a file path and runs on its own thread, so the
								// click handler returns at once.
								new Thread(new Runnable() {
									@Override
									public void run() {
										threadPlayer.play(bean.getFilePath());
									}
								}).start();
							}
						}else{
							// The existing PlayBean is kept and switched to this list's class, so
							// the other list no longer treats its row as playing.
							PlayState.musicPlayer.stop();
							playButton.setBackgroundResource(R.drawable.music_pause);
							PlayState.setPlayingButton(playButton);
							PlayState.getPlayBean().setPlayClass(PlayState.FILE_CLASS);
							PlayState.getPlayBean().setPlayTitle(bean.getFilePath());
							PlayState.getPlayBean().setPosition(position);
							player = new MusicPlayer(playButton, new CompletionListener() {
								@Override
								public void onCompletion(boolean result) {
									notifyDataSetChanged();
								}
							});
							PlayState.setMusicPlayer(player);
							PlayState.getPlayBean().setPlayTitle(bean.getFilePath());
							final MusicPlayer threadPlayer = player;
							new Thread(new Runnable() {
								@Override
								public void run() {
									threadPlayer.play(bean.getFilePath());
								}
							}).start();
						}
					}else{
						// With nothing playing, a new PlayBean replaces the shared one; its title
						// is the file path here.
						playInfo = new PlayBean();
						playInfo.setPlayTitle(bean.getFilePath());
						playInfo.setPosition(position);
						playInfo.setPlayClass(PlayState.FILE_CLASS);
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
									threadPlayer.play(bean.getFilePath());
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
		 * Sets the title, shows either the icon or the checkbox according to file type and
		 * selection mode, and attaches a config listener for this file.
		 */
		void bind(final FileItemHolder holder, final FileBean bean) {
			
			titleView.setText(bean.getFileName());
			// Only rows of file type 3 set the icon and the checkbox. Other rows hide the checkbox
			// that a recycled type 3 row may still show.
			if(bean.getFileType() == 3) {
				// set the icon for file
				iconView.setImageResource(R.drawable.ringtone_class);
				if(selectionMode) {
					holder.checkBox.setVisibility(View.VISIBLE);
					holder.iconView.setVisibility(View.INVISIBLE);
					// detach the listener of a recycled row before its state changes
					holder.checkBox.setOnCheckedChangeListener(null);
					// On the first bind in selection mode the list is only created; the checkbox
					// state is set from it on later binds.
					if(selectedFiles == null) {
						selectedFiles = new ArrayList<FileBean>();
					} else {
						// The checked state comes from selectedFiles, since a recycled checkbox
						// still shows the state of its earlier row.
						if(selectedFiles.contains(bean)) {
							holder.checkBox.setChecked(true);
						} else {
							holder.checkBox.setChecked(false);
						}
					}
					// A new listener per bind captures this row's bean, so a recycled checkbox
					// never edits the bean of its earlier row.
					holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							
							// Reads the holder's own checkbox, the same view as buttonView, so it
							// matches isChecked.
							if(holder.checkBox.isChecked()) {
								if(!selectedFiles.contains(bean)) {
									selectedFiles.add(bean);
								}
							} else {
								selectedFiles.remove(bean);
							}
							
							Log.i("lee","fileBeansselect:" + selectedFiles.size());
							Log.i("lee","fileBeans:"+ files.size());
							// Compares against every bean in the list. Example: with 4 files, 4
							// selected reports true and 3 reports false.
							if(selectedFiles.size() == files.size()) {
								selectionListener.onCompletion(true);
							} else {
								selectionListener.onCompletion(false);
							}
						}
					});
				} else {
					// Outside selection mode the box is unticked and hidden and the icon takes its
					// place.
					holder.checkBox.setChecked(false);
					holder.checkBox.setVisibility(View.INVISIBLE);
					holder.iconView.setVisibility(View.VISIBLE);
				}
			} else {
				holder.checkBox.setOnCheckedChangeListener(null);
				holder.checkBox.setVisibility(View.INVISIBLE);
				holder.iconView.setVisibility(View.VISIBLE);
			}
			// The path is captured now, so a recycled row opens the dialog for the file it shows.
			downloadButton.setOnClickListener(new RingConfigClickListener(bean.getFilePath()));
		}
	}
	/**
	 * Opens a new RingConfigDialog with the audio path it was made with, storing it in the
	 * adapter's dialog field.
	 */
	public class RingConfigClickListener implements View.OnClickListener{
		private String filePath;
		
		RingConfigClickListener(String path) {
			filePath = path;
		}
		
		@Override
		public void onClick(View v) {
			Log.i("lee","downUri = " + filePath);
			dialog = new RingConfigDialog(context, R.style.dialog_normal);
			dialog.setAudioPath(filePath);
			dialog.show();
		}
		
	}

	
	
}
