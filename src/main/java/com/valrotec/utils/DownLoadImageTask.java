/*
 * Downloads a URL into a named file in a bocall folder on a background thread, then hands the path
 * to the callback on the UI thread. doInBackground uses external storage when it is mounted,
 * otherwise a private app directory. Both routes reject names that resolve outside the folder and
 * skip the download when the file already exists. They write to a .tmp file that is renamed when
 * the stream ends, and publish progress after each read as a percentage of the content length.
 */
package com.valrotec.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadImageTask extends AsyncTask<String, Integer, String> {
	public interface CallBackForDownload {
		public void postExecute(String imageUrl);
	}

	private String fileName;
	private String url;
	private CallBackForDownload callback;
	private Context context;

	public DownLoadImageTask(CallBackForDownload callback, String url,
			String fileName, Context context) {
		this.url = url;
		this.context = context;
		this.callback = callback;
		this.fileName = fileName;
	}

	/**
	 * Canonical paths resolve ".." and links. With base /d/bocall, the name ../x resolves to /d/x
	 * and is rejected. The added separator also stops /d/bocall2 from matching, and the folder
	 * itself does not count as inside. An IOException counts as outside.
	 */
	private static boolean isInsideDir(String dirPath, String path) {
		try {
			String base = new File(dirPath).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private String downloadToAppDir() {
		// mkdir creates only the last level, so the bocall folder depends on this directory
		// already existing.
		File fileDir = context.getDir("aaa", Context.MODE_PRIVATE);
		String filePath = fileDir.getPath() + "/bocall";
		File file = new File(filePath);
		if (!file.exists()) {
			file.mkdir();
		}
		String realFile = filePath + "/" + fileName;
		String tmpFile = filePath + "/" + fileName + ".tmp";
		// The rejection here is the only case that returns null. Otherwise the path is returned
		// whether or not the download succeeded, including on a non-200 reply.
		if (!isInsideDir(filePath, realFile) || !isInsideDir(filePath, tmpFile)) {
			return null;
		}
		if (!new File(realFile).exists()) {
			try {
				URL url = new URL(this.url);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				// 6 * 10 * 1000 is 60000 ms, a one-minute limit on connecting only.
				conn.setConnectTimeout(6 * 10 * 1000);
				conn.setRequestMethod("GET");
				Log.e("test", "code" + conn.getResponseCode());
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					Log.e("test", "连接成功");
					int fileSize = conn.getContentLength();
					InputStream is = conn.getInputStream();
					File file1 = new File(tmpFile);
					FileOutputStream fos = new FileOutputStream(file1);
					byte[] buf = new byte[1024];
					int len = 0;
					int length = 0;
					while ((len = is.read(buf)) != -1) {
						fos.write(buf, 0, len);
						length += len;
						// For example, 512 of 2048 bytes gives 25. When the length is unknown,
						// getContentLength is -1 and the value is negative.
						int progress = (int) (((float) length / (float) fileSize) * 100);
						Log.e("test", "progress = " + progress);
						publishProgress(progress);
					}
					String newTfile = tmpFile.replace(".tmp", "");
					File file2 = new File(tmpFile);
					// The temp file takes the final name only if no file by that name appeared
					// while downloading.
					if (!new File(newTfile).exists() && file2.exists()) {
						file2.renameTo(new File(newTfile));
					}
					is.close();
					fos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return realFile;
	}

	private String downloadToExternalStorage() {
		String filePath = Environment.getExternalStorageDirectory() + "/bocall";
		File file = new File(filePath);
		if (!file.exists()) {
			file.mkdir();
		}
		String realFile = filePath + "/" + fileName;
		String tmpFile = filePath + "/" + fileName + ".tmp";
		if (!isInsideDir(filePath, realFile) || !isInsideDir(filePath, tmpFile)) {
			return null;
		}
		if (!new File(realFile).exists()) {
			try {
				URL url = new URL(this.url);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setConnectTimeout(6 * 10 * 1000);
				conn.setRequestMethod("GET");
				Log.e("test", "code" + conn.getResponseCode());
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					Log.e("test", "连接成功");
					int fileSize = conn.getContentLength();
					InputStream is = conn.getInputStream();
					File file1 = new File(tmpFile);
					FileOutputStream fos = new FileOutputStream(file1);
					byte[] buf = new byte[1024];
					int len = 0;
					int length = 0;
					while ((len = is.read(buf)) != -1) {
						fos.write(buf, 0, len);
						length += len;
						int progress = (int) (((float) length / (float) fileSize) * 100);
						Log.e("test", "progress = " + progress);
						publishProgress(progress);
					}
					String newTfile = tmpFile.replace(".tmp", "");
					File file2 = new File(tmpFile);
					if (!new File(newTfile).exists() && file2.exists()) {
						file2.renameTo(new File(newTfile));
					}
					is.close();
					fos.close();
				}
				// Unlike the app-directory route, this route releases the connection once the
				// download is done.
				conn.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return realFile;
	}

	@Override
	protected String doInBackground(String... params) {
		String filePath;
		String stage = Environment.getExternalStorageState();
		// External storage is chosen only when its state is exactly MEDIA_MOUNTED. Read-only or
		// absent storage falls back to the app directory.
		if(stage.equals(Environment.MEDIA_MOUNTED)){
			filePath = downloadToExternalStorage();
		}else{
			filePath = downloadToAppDir();
		}
		return filePath;
	}

	/**
	 * Runs on the UI thread. filePath is null only when the name was rejected.
	 */
	@Override
	protected void onPostExecute(String filePath) {
		callback.postExecute(filePath);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

}
