/*
 * Downloads a file from the constructor's URL on a background thread and saves it under the name
 * in Common.iAPKName. doInBackground uses external storage when it is mounted and an app-private
 * directory otherwise. Both branches stream the response in 1 KB chunks and publish a percentage
 * after each chunk. onProgressUpdate passes each percentage to the progress listener, and
 * onPostExecute gives the saved path, or null on failure, to the callback together with taskIndex.
 * Both listeners are dereferenced without checks, so they must be non-null.
 */
package com.valrotec.http;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.valrotec.Common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadAPK extends AsyncTask<String, Integer, String> {
	private String logTag = "DownLoadAPK";
	private String url;
	private RequestTaskInterface callback;
	private UpdateProcessInterface progressListener;
	private Context context;
	/**
	 * Returned unchanged through postExecute, so one callback that serves several downloads can
	 * tell which one finished.
	 */
	private int taskIndex;// the index of async task

	public DownLoadAPK(RequestTaskInterface pCallback, String pUrl, UpdateProcessInterface pListener,
			Context context, int taskIndex) {
		url = pUrl;
		callback = pCallback;
		progressListener = pListener;
		this.context = context;
		this.taskIndex = taskIndex;
	}

	/**
	 * The varargs are ignored; the URL comes from the constructor.
	 */
	protected String doInBackground(String... params) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return downloadToSdCard();
		}

		return downloadToAppDir();
	}

	private String downloadToSdCard() {
		String filepath = Environment.getExternalStorageDirectory() + "/" + Common.iAPKName;
		int bufferLenth = 1024;
		int readLenth;
		int count = 0;
		int flag = 0;
		try {
			URL sUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) sUrl.openConnection();
			conn.setConnectTimeout(1000 * 60);// 链接超时
			conn.setRequestMethod("GET");// 请求方式为get
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				Log.i(logTag, "连接成功");
				int total = conn.getContentLength();// 文件大小
				InputStream is = conn.getInputStream();// 获取输入流
				File file = new File(filepath);// 新建文件
				FileOutputStream fos = new FileOutputStream(file);
				byte[] buffer = new byte[bufferLenth];
				while ((readLenth = is.read(buffer)) != -1) {
					fos.write(buffer, 0, readLenth);// 写取到手机

					// Example: with total 2048, the first 1024-byte chunk gives 1024 / 2048.0 *
					// 100 = 50, and the second gives 100. If the server sends no length,
					// getContentLength returns -1 and the published values are negative.
					flag = count = count + readLenth;
					Float fl = (flag / (float) total) * 100;
					publishProgress(new Integer[] { fl.intValue() });

				}
				is.close();
				fos.close();
			} else {
				// A status other than 200 gives a null path, which the callback receives as the
				// failure signal.
				filepath = null;
			}
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, such as a malformed URL or an I/O error, also gives null.
			filepath = null;
		}
		return filepath;
	}

	private String downloadToAppDir() {
		// getDir creates the directory if it is absent, so the file can be opened without a mkdirs
		// step.
		File dirFile = context.getDir("aaa", Context.MODE_WORLD_READABLE);
		String filepath = dirFile.getPath() + "/" + Common.iAPKName;
		int bufferLenth = 1024;
		int readLenth;
		int count = 0;
		int flag = 0;
		try {
			URL sUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) sUrl.openConnection();
			conn.setConnectTimeout(1000 * 60);// 链接超时
			conn.setRequestMethod("GET");// 请求方式为get
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				Log.i(logTag, "连接成功");
				int total = conn.getContentLength();// 文件大小
				InputStream is = conn.getInputStream();// 获取输入流
				File file = new File(filepath);// 新建文件
				FileOutputStream fos = new FileOutputStream(file);
				byte[] buffer = new byte[bufferLenth];
				while ((readLenth = is.read(buffer)) != -1) {
					fos.write(buffer, 0, readLenth);// 写取到手机

					flag = count = count + readLenth;
					Float fl = (flag / (float) total) * 100;
					publishProgress(new Integer[] { fl.intValue() });
				}
				is.close();
				fos.close();
			} else {
				filepath = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			filepath = null;
		}
		return filepath;
	}

	/**
	 * Runs on the UI thread after doInBackground and forwards its path or null.
	 */
	protected void onPostExecute(String result) {
		callback.postExecute(result, taskIndex);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// publishProgress always sends exactly one value, so only index 0 is read.
		progressListener.processUpate(values[0]);
	}

}
