/*
 * Downloads one URL at a time over HttpURLConnection into a file under the app's external files
 * directory, and reports progress and outcome to the caller's Handler. prepare stores folder, URL
 * and name. start captures the target file and URL before it spawns a worker thread, so a later
 * prepare cannot change a download that has already started. The worker streams the body in 8 KB
 * chunks and posts a running message after each chunk, then one success or failure message.
 */
package com.selrizo.hzo.download;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件到应用外部文件目录下的指定目录。状态通过Handler发送：what为0，obj为状态
 * （2下载中，arg1已下载字节数，arg2总字节数；8完成；16失败）
 */
public class DownloadManager {

	public static final int STATUS_RUNNING = 2;
	public static final int STATUS_SUCCESSFUL = 8;
	public static final int STATUS_FAILED = 16;

	private Context context;
	private Handler handler;
	private String folder;
	private String url;
	private String fileName;

	public DownloadManager(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 设置下次start()要下载的内容
	 */
	public void prepare(String folder, String url, String fileName) {
		this.folder = folder;
		this.url = url;
		this.fileName = fileName;
	}

	/**
	 * 在子线程里下载当前设置的文件，同一个实例可以依次下载多个文件
	 */
	public void start() {
		final File file = new File(new File(context.getExternalFilesDir(null), folder), fileName);
		final String address = url;
		new Thread(new Runnable() {
			@Override
			public void run() {
				download(address, file);
			}
		}).start();
	}

	private void download(String address, File file) {
		HttpURLConnection connection = null;
		try {
			file.getParentFile().mkdirs();
			connection = (HttpURLConnection) new URL(address).openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			// getContentLength gives -1 when the server sends no length, so arg2 can be -1 in
			// running and success messages.
			int total = connection.getContentLength();
			int done = 0;
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
					done += count;
					send(STATUS_RUNNING, done, total);
				}
			} finally {
				in.close();
				out.close();
			}
			send(STATUS_SUCCESSFUL, done, total);
		} catch (IOException e) {
			// On any I/O failure the partial file is removed, and the failure message carries zero
			// for both counts.
			file.delete();
			send(STATUS_FAILED, 0, 0);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private void send(int status, int done, int total) {
		// obtainMessage(what, arg1, arg2, obj) puts 0 in what, bytes done in arg1, the total in
		// arg2 and the boxed status in obj.
		handler.sendMessage(handler.obtainMessage(0, done, total, status));
	}
}
