/*
 * Probes one candidate server with a login-style POST to its proxy.php. If a non-empty body comes
 * back while Common.mMutex is true, the task makes that server Common.iUseUrl, clears the flag and
 * saves the user info. Parameters and an MD5 signature are built once in the constructor from
 * values in Common, and doInBackground sends them through HttpOperation.postRequestTest.
 */
package com.valrotec.http;

import android.os.AsyncTask;

import com.valrotec.Common;
import com.valrotec.VIVOApplication;
import com.valrotec.utils.LogUtil;
import com.valrotec.utils.MD5;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class MyAsynTask extends AsyncTask<String, Integer, String>{
	
	private String serverUrl;
	private int taskNumber;
	Map params = new HashMap();

	public MyAsynTask(String url,int number){
		serverUrl = Common.replaceBlank(url);
		taskNumber = number;
				
		String phoneNumber = Common.iMyPhoneNumber;
		String passWord = "123456";
		
		params.put("mobile", phoneNumber);
		params.put("password", passWord);
		params.put("softid", Common.iAgentId);
		// Two lines below, "platform" is put again, and that later value "android" is the one
		// sent.
		params.put("platform", "");
		params.put("version", "");
		params.put("platform", "android");
		params.put("multiAgent", Common.iMultiAgent);
		params.put("model", Common.iModel);
		params.put("imei",  Common.iIMSI);
		params.put("apiurl", Common.iServiceUrlNormalPRO);
		params.put("act", "login");
		try {
			// The signature is MD5 over phone, agent id, password and a constant, in that order.
			// If MD5 is unavailable, no md5 parameter is sent.
			String localMd5 = MD5.getMD5(phoneNumber + Common.iAgentId + passWord + "SIGN_SALT_PLACEHOLDER");
			params.put("md5", localMd5);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}
	
	protected String doInBackground(String... params1) {
		 HttpOperation httpOperation = new HttpOperation();
		 String returnStr = httpOperation.postRequestTest(serverUrl+"/proxy.php", params,VIVOApplication.getInstance().mContext);
		 LogUtil.e("NUM :"+taskNumber+" URL :"+serverUrl+"/proxy.php"+" RETURN :"+returnStr);
		 // A null or empty reply, including a timeout from postRequestTest, leaves Common
		 // untouched.
		 if(returnStr!=null&&returnStr.length()>0&&Common.mMutex){
			 Common.mMutex = false;
			 Common.iUseUrl = serverUrl;
			 Common.saveUserInfo(VIVOApplication.getInstance().mContext);
			 LogUtil.e("--------------------- NUM :"+taskNumber+" USE_URL :"+Common.iUseUrl+"--------------------");
		 }
		// Always returns null; the result is stored in Common instead.
		return null;
	}
}
