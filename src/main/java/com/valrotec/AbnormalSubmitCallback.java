/*
 * Handles the reply to one asynchronous submit of queued data held in a file. A positive reply
 * deletes that file, and both success and failure set Common.mLinkSeletor back to true.
 */
package com.valrotec;

import android.util.Log;

import com.valrotec.utils.LogUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

final class AbnormalSubmitCallback extends RequestCallBack<String> {
	final VIVOActivity activity;
	private final String submitData;
	private final File pendingFile;
	AbnormalSubmitCallback(VIVOActivity activity, String params, File file) {
		this.activity = activity;
		submitData = params;
		pendingFile = file;
	}
	public final void onFailure(HttpException error, String msg) {
		Common.mLinkSeletor = true;
	}
	public final void onStart() {
		LogUtil.w("abnormal submit onStart...." + submitData);
		super.onStart();
	}
	/**
	 * The reply body is expected as "code|state", and it counts as accepted only when it has
	 * exactly two parts and the code is "1". For example, "1|ok" deletes pendingFile, while
	 * "0|busy" or a bare "1" keeps it.
	 */
	public final void onSuccess(ResponseInfo<String> responseInfo) {
		if (responseInfo.toString() != null) {
			Common.mLinkSeletor = true;
			String[] sSuc = responseInfo.result.split("\\|");
			Log.e("test", "######abnormal submit suc:" + responseInfo.result + " Suc:" + sSuc + "##########");
			if ((sSuc.length == 2) && (sSuc[0].equals("1"))) {
				LogUtil.i("State:" + sSuc[1]);
				pendingFile.delete();
			}
		}
	}
}
