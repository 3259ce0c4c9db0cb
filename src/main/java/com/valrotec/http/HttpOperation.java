/*
 * Provides HTTP helpers: file appending, bitmap fetching, and form-encoded POSTs through Apache
 * HttpClient, plus a JSON POST delegated to HttpEngine. postRequest reads global settings in
 * Common to choose between a proxy host and rewriting the URL to the proxy.php endpoint of
 * Common.iUseUrl. It appends one trace line per call to test.txt in the app's files directory.
 * postRequest and postRequestTest each build their own DefaultHttpClient and shut it down in
 * finally. postWithHttpClientbyQcloud uses the caller's client and leaves it open.
 */
package com.valrotec.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valrotec.Common;
import com.valrotec.VIVOApplication;
import com.valrotec.utils.DateUtil;
import com.valrotec.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpOperation {
	
	/**
	 * Appends by seeking to the current length, and the file is created if absent. writeBytes
	 * keeps only the low byte of each char. IOExceptions are printed and swallowed, so the caller
	 * never learns of a failed write.
	 */
	public static void WriterFile(String filePath, String content) {
		try {
			LogUtil.i("WriteStream...");
		      RandomAccessFile file = null;
		      file = new RandomAccessFile(filePath, "rw");
		      file.seek(file.length());
		      file.writeBytes(content);
		      file.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	private static void writeTestLog(String log){
		// Each trace ends in CRLF, so test.txt holds one call per line.
		WriterFile(VIVOApplication.getInstance().getFilesDir()+"/test.txt",log+"\r\n");
	}
	
	
	/**
	 * 获取网络图片
	 * @param imageUri
	 * @return
	 */
	public static Bitmap getHttpBitmap(String imageUri) {       
		// Returns null when the URL is malformed, when the connection or read fails, or when
		// BitmapFactory cannot decode the data.
		Bitmap bitmap = null;  
		URL myFileUrl = null;  
		try {  
			myFileUrl = new URL(imageUri);  
		} catch (MalformedURLException e) {  
			e.printStackTrace();  
			return null;
		}  
		try {  
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();  
			conn.setConnectTimeout(60000);  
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
	
	
	
	
	/**
	 * [创建JSON格式请求]
	 * @param url 
	 * @param strJson
	 * @return 返回数据，失败时为null
	 */
	public static String postRequestJSONFormat(String url, String strJson) {
		return new HttpEngine("POST", url, strJson).requestPost();
    }
	
	public static String postWithHttpClientbyQcloud(HttpClient httpclient,String pUrl , Map<String, String> Param){
		// The path is relative to Common.iAppApiUrl. For example, "x.php" becomes iAppApiUrl +
		// "/x.php".
		String actionUrl = Common.iAppApiUrl+"/"+ pUrl;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for(String name : Param.keySet()){
			params.add(new BasicNameValuePair(name, Param.get(name)));
		}
		try {
			HttpPost post = new HttpPost(actionUrl);
			post.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));
			// The timeout is set on the caller's client and stays on it after this call.
			httpclient.getParams().setParameter("http.connection.timeout", 30000);
			HttpResponse response = httpclient.execute(post);
			// The body is read whatever the status code is, so an error page is returned as text.
			// null is returned only when an exception occurs.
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

	/**
	 * 
	 * [HttpClient请求]
	 * @param pUrl
	 * @param Param
	 * @param context
	 * @param act
	 * @param apnType
	 * @return
	 */
	public String postRequest(String pUrl , Map<String, String> Param, Context context,String act,String apnType) {
		 String pkt=null;
		 //用来实现http协议连接客户端(client)与服务器端(server)通信的类
		 DefaultHttpClient httpclient = new DefaultHttpClient(); 
		 
		 // Routing applies only when iUseIpOrHost is "0". With VPN on, the proxy host is used.
		 // Otherwise an empty or null proxy IP replaces the caller's pUrl entirely with iUseUrl +
		 // "/proxy.php", and a non-empty proxy IP sets the proxy instead.
		 if(Common.iUseIpOrHost.equals("0")){
				if(Common.g_IsOpenVPN){
					HttpHost proxy = new HttpHost(Common.g_ProxyIp,Common.g_ProxyPort);
					httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
				}else{
					if(Common.g_ProxyIp == null || Common.g_ProxyIp.length() <= 0){
						pUrl = Common.iUseUrl+"/proxy.php";
					}else{
						HttpHost proxy = new HttpHost(Common.g_ProxyIp,Common.g_ProxyPort);
						httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
					}
				}
		 }

		 // The trace records routing state and the final URL. The status, body or exception and
		 // the elapsed milliseconds are appended later.
		 String trace = DateUtil.getDate()+"|IsVpn:"+Common.g_IsOpenVPN+"("+apnType+","+Common.g_Singnal+")"+ act+"|"+Common.iMyPhoneNumber+"|pUrl="+pUrl+"|Common.iUseIpOrHost="+Common.iUseIpOrHost
				 +"|Common.g_ProxyIp="+Common.g_ProxyIp+"|Common.iUseUrl="+Common.iUseUrl+"|apiurl="+Common.iServiceUrlNormalPRO;
		 //设置连接超时和 Socket 超时
         httpclient.getParams().setParameter("http.connection.timeout", 30000);
         //每个单独的包传输数据超时，此处设置请求超时为30s
         httpclient.getParams().setParameter("http.socket.timeout", 30000);
         
         // Every branch of the try sets etime, so the logged duration etime - stime is the request
         // time.
         long stime = System.currentTimeMillis();
         long etime = 0;
         //拼装请求URL
         HttpPost post = new HttpPost(pUrl);

         List<NameValuePair> params = new ArrayList<NameValuePair>();
         for(String key : Param.keySet())
             params.add(new BasicNameValuePair(key, Param.get(key)));
         
		 try {
             //添加请求参数到请求对象
             post.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));
             //发送请求并等待响应
             HttpResponse response = httpclient.execute(post);
             //若状态码为200 ok
             if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
            	 //读返回数据 
                 pkt = EntityUtils.toString(response.getEntity(), "UTF-8");
                 etime = System.currentTimeMillis();
             }else{
            	 // On a status other than 200, the status code and any body go only into the
            	 // trace, and the caller gets null.
            	 trace += "|statusCode="+response.getStatusLine().getStatusCode();
            	 //读返回数据 
            	 if(response.getEntity()!=null)
            		 trace += "|Entity="+ EntityUtils.toString(response.getEntity());
                 etime = System.currentTimeMillis();
                 pkt = null;
             }
         } catch (ConnectTimeoutException e) {
        	trace +="|Timeout";
        	etime = System.currentTimeMillis();
			e.printStackTrace();
	 	} catch (Exception e) {
	 		trace += "|"+e.toString();
	 		etime = System.currentTimeMillis();
			e.printStackTrace();
		} finally {
			// finally runs on success and failure alike, so a trace line is always written. The
			// post is then aborted and the connection manager shut down to release this call's
			// sockets.
			writeTestLog(trace+"|"+ String.valueOf(etime-stime));
			//释放连接
				post.abort();
				httpclient.getConnectionManager().shutdown();
		}
        return pkt;
	}
	
	/** 
	 * [HttpClient请求]
	 * @param pUrl
	 * @param Param
	 * @param context
	 * @return
	 */
	public String postRequestTest(String pUrl , Map<String, String> Param, Context context) {
		 // Like postRequest but without routing or tracing, and with 10-second timeouts. A status
		 // other than 200 leaves pkt null.
		 DefaultHttpClient httpclient = null;
		 String pkt=null;
		 httpclient = new DefaultHttpClient(); 
		 
		 //设置连接超时和 Socket 超时
         httpclient.getParams().setParameter("http.connection.timeout", 10000);
         //每个单独的包传输数据超时，此处设置请求超时为10s
         httpclient.getParams().setParameter("http.socket.timeout", 10000);

		//拼装请求URL
		 HttpPost post = new HttpPost(pUrl);

		 List<NameValuePair> params = new ArrayList<NameValuePair>();
		 for(String key : Param.keySet())
			 params.add(new BasicNameValuePair(key, Param.get(key)));

		 try {
			 //添加请求参数到请求对象   
	         post.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));
	         //发送请求并等待响应
	         HttpResponse response = httpclient.execute(post);
	         //若状态码为200 ok
	         if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
	        	 //读返回数据 
	             pkt = EntityUtils.toString(response.getEntity(), "UTF-8");
	             LogUtil.i("_Result = 200");
	         }
		 } catch (ConnectTimeoutException e) {
			 // a connection timeout just yields null
		 } catch (IOException e) {
			 e.printStackTrace();
			 // Other I/O failures return null after finally has released the client.
			 return null;
		 } finally {
			 //释放连接
			 post.abort();
			 httpclient.getConnectionManager().shutdown();
		 }
        return pkt;
	}
	
}
