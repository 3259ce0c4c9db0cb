/*
 * Shows a QR image downloaded from the address in Common.iQrcode. onCreate closes the screen when
 * that address marks the feature as off. When the address matches the last one fetched, it reuses
 * the file cached as the agent id plus .jpg. Otherwise it starts QrCodeFetchTask on a new thread,
 * and TwoDimensionHandler displays the downloaded bitmap and calls saveBitmap. Tapping the outer
 * layout closes the screen.
 */
package com.valrotec.setting;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valrotec.Common;
import com.valrotec.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class TwoDimensionActivity extends Activity {
	private LinearLayout container;
	ImageView qrImageView;
	/**
	 * This field is written by the fetch thread and read by TwoDimensionHandler on the main thread
	 * after message 0 arrives.
	 */
	Bitmap qrBitmap;

	static String logTag = "TwoDimensionActivity";

	Handler handler;

	/**
	 * Returns null when the file does not exist or BitmapFactory cannot decode it.
	 */
	private static Bitmap loadLocalBitmap(String path) {
		FileInputStream fis = null;
		Bitmap bitmap = null;
		try {
			fis = new FileInputStream(path);
			bitmap = BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	boolean saveBitmap(Bitmap bitmap) {
		
		try {
			
			// The directory is recorded in Common before writing, so onCreate's lookup path points
			// to where the file is written; saveUserInfo is then called with this activity.
			Common.iQrcodefilePath = Environment.getExternalStorageDirectory().toString();
			File file = new File(Common.iQrcodefilePath, Common.iAgentId + ".jpg");			
			Log.i(logTag, "fileSavePath==" + Common.iQrcodefilePath);
			
			Common.saveUserInfo(this);
			FileOutputStream out = new FileOutputStream(file);

			// The image is encoded as PNG under the .jpg name that onCreate reads back.
			// BitmapFactory detects the format from the content, and Android ignores the quality
			// value for PNG. Any exception, including one from a null bitmap, returns false.
			boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
			return compressed;
		} catch (Exception e) {
			Log.e("imageFileManager", e.getMessage());
			return false;
		}
	}

	/**
	 * Returns null for a malformed URL, an I/O failure or undecodable data. The call blocks, so it
	 * runs on the background thread started by QrCodeFetchTask.
	 */
	public static Bitmap getHttpBitmap(String url) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		if (myFileUrl == null) {
			return null;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			// A connect timeout of 0 means the connection attempt waits indefinitely.
			conn.setConnectTimeout(0);
			conn.setDoInput(true);
			conn.connect();

			InputStream is = conn.getInputStream();

			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.two_dimen);


		qrImageView = (ImageView) findViewById(R.id.two_dimen_image);

		handler = new TwoDimensionHandler(this);

		// A null or "0" address means the feature is off: a toast is shown and the activity
		// finishes without setting the close listener.
		if (Common.iQrcode==null||Common.iQrcode.equals("0")) {
			Toast.makeText(this, "功能并未开启，请直接联系客服",
					2000).show();
			this.finish();
		} else {

			Bitmap localBitmap = loadLocalBitmap(Common.iQrcodefilePath + "/"
					+ Common.iAgentId + ".jpg");

			// A new download happens when the address changed since the last fetch or the cached
			// file is absent or undecodable. For example, the same address with a readable file
			// skips the network.
			if (!Common.iQrcode.equals(Common.iOldqrcode)
					|| localBitmap == null) {
				Log.i(logTag, "oldlaction===" + Common.iQrcode);
				// The address is remembered before the fetch, so QrCodeFetchTask reads it and the
				// next visit compares against it.
				Common.iOldqrcode = Common.iQrcode;
				// An empty address cannot be fetched, so the screen closes early and returns
				// before the outer click listener is set.
				if (Common.iQrcode.length() == 0) {
					Toast.makeText(this, "地址空",
							2000).show();
					finish();
					return;
				}
				Log.i(logTag, "getHttp===" + Common.iOldqrcode);
				new Thread(new QrCodeFetchTask(this)).start();

			} else {
				Log.i(logTag, "getLoacalBitmap");
				Bitmap cachedBitmap = loadLocalBitmap(Common.iQrcodefilePath
						+ "/" + Common.iAgentId + ".jpg");
				if (cachedBitmap != null) {
					Log.i(logTag, "getLoacalBitmap" + Common.iQrcodefilePath);
					qrImageView.setImageBitmap(cachedBitmap);
				}
			}
			// Both the download and the cache paths reach this step, so the tap-to-close listener
			// is set in either case.
			container = (LinearLayout) findViewById(R.id.qr_outer);
			container.setOnClickListener(new TwoDimensionCloseListener(this));
		}
	}
}
