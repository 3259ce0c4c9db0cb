/*
 * Posts form parameters to serverUrl + "/" + pUrl using a caller-supplied HttpClient and returns
 * the response body decoded as UTF-8. Before sending, it appends fixed identifying fields from
 * Common and the current APN type to the parameter list.
 */
package com.valrotec.http;

import com.valrotec.Common;
import com.valrotec.VIVOApplication;
import com.valrotec.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class QcloudHttpOperation {

	
	public String postWithHttpClient(String serverUrl,HttpClient httpclient,String pUrl , List<NameValuePair> params){
		String actionUrl = serverUrl+"/"+ pUrl;
		
		// These six entries are added to the caller's own list. Passing the same list again sends
		// them twice.
		params.add(new BasicNameValuePair("softid", Common.iAgentId));
		params.add(new BasicNameValuePair("platform", Common.iPlatform));
		params.add(new BasicNameValuePair("multiAgent", Common.iMultiAgent));
		params.add(new BasicNameValuePair("apiurl", Common.iServiceUrlNormalPRO));
		params.add(new BasicNameValuePair("apn", NetWorkUtil.getAPNType(VIVOApplication.getInstance().mContext)));
		params.add(new BasicNameValuePair("versionCode", Common.iVersionCode+""));
		LogUtil.i("RequestParam :"+params);
		try {
			HttpPost post = new HttpPost(actionUrl);
			post.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));
			// The 10-second connection timeout is set on the caller's client and stays on it after
			// this call.
			httpclient.getParams().setParameter("http.connection.timeout", 10000);
			HttpResponse response = httpclient.execute(post);
			// The body is read whatever the status code is. null is returned only on
			// ClientProtocolException or IOException.
			InputStream in = response.getEntity().getContent();
	        ByteArrayOutputStream outStream = new ByteArrayOutputStream(1024);
	        byte[] data = new byte[1024];
	        int count = -1;
	        while((count = in.read(data))!=-1)
	        outStream.write(data, 0, count);
	        return new String(outStream.toByteArray(), "UTF-8");
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
