/*
 * Probes the transit server URLs and reports network addresses. startUrlTest sends a login POST to
 * every entry of Common.TransitUrl at once, and postExecute makes the first non-null reply's URL
 * the one the app uses. The running flag, shared between the two, lets only one reply win. run
 * sends the same kind of login to each URL's proxy.php one after another and only logs the
 * replies. The static helpers read the public IP and location from a web page, write a buffer to a
 * local file, and list the local non-loopback addresses.
 */
package com.valrotec.utils;

import com.valrotec.Common;
import com.valrotec.VIVOApplication;
import com.valrotec.http.HttpOperation;
import com.valrotec.http.FormRequestTask;
import com.valrotec.http.RequestTaskInterface;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class ConcurrenceTest implements RequestTaskInterface, Runnable {
	/**
	 * Set by startUrlTest and cleared by the first reply that postExecute accepts. While it is
	 * false, every reply is dropped.
	 */
	private boolean running = false;
	/**
	 * Filled by run and reused by each later run, which overwrites the same keys.
	 */
	private Map params = new HashMap();
	
	/**
	 * Reads the whole page, adding CRLF after each line. It then takes the text that starts two
	 * characters past the marker IPMessage and ends at the next </span>, and does the same for
	 * AddrMessage. It returns true once both are copied into the caller's buffers. Any exception
	 * gives false, and the IP buffer may already have been changed by then.
	 */
	public static boolean getWebIp(String strWebUrl, StringBuffer sbReturnIP,
			StringBuffer sbReturnLocation) {
		boolean bRet = false;
		String strPostReturn = "";
		URL url = null;
		try {
			url = new URL(strWebUrl);
			BufferedReader in = null;
			in = new BufferedReader(new InputStreamReader(url.openStream()));
			StringBuffer sb = new StringBuffer("");
			String line = "";
			while ((line = in.readLine()) != null) {
				sb.append(line + "\r\n");
			}
			in.close();

			strPostReturn = sb.toString();
			if ((strPostReturn.equals(null)) || (strPostReturn.equals(""))) {

			} else {
				int nPosVar = strPostReturn.indexOf("IPMessage");
				int nPosVarEnd = strPostReturn.indexOf("</span>", nPosVar
						+ "IPMessage".length() + 2);
				// StringBuffer.delete clamps the end to its own length, so default text shorter
				// than the response, such as the values getForeignIP passes in, is removed before
				// the append.
				sbReturnIP.delete(0, strPostReturn.length());
				sbReturnIP.append(strPostReturn.substring(nPosVar
						+ "IPMessage".length() + 2, nPosVarEnd));

				nPosVar = strPostReturn.indexOf("AddrMessage");
				nPosVarEnd = strPostReturn.indexOf("</span>", nPosVar
						+ "AddrMessage".length() + 2);
				sbReturnLocation.delete(0, strPostReturn.length());
				sbReturnLocation.append(strPostReturn.substring(nPosVar
						+ "AddrMessage".length() + 2, nPosVarEnd));

				bRet = true;
			}
		} catch (Exception e) {

		}

		return bRet;
	}

	/**
	 * Writes the buffer to GETIP.sys in the working directory, piece by piece, with a line break
	 * after each piece. An empty buffer creates no file, and a write error stops the loop.
	 */
	public static void write2file(StringBuffer sb) {
		if (sb.length() > 0) {
			FileOutputStream myout = null;
			try {
				myout = new FileOutputStream("GETIP.sys");
			} catch (FileNotFoundException e1) {
				return;
			}
			OutputStreamWriter writer = new OutputStreamWriter(myout);
			BufferedWriter bw = null;
			bw = new BufferedWriter(writer);
			int nCurPos = 0;
			int nRowEndPos = -1;
			while (nCurPos >= 0) {
				// The search starts two places past the current position, so the newline that
				// begins the current piece is not found again. Each later piece therefore runs
				// from one newline up to the next.
				nRowEndPos = sb.indexOf("\n", nCurPos + 2);
				if (nRowEndPos > 0) {
					try {
						bw.write(sb.substring(nCurPos, nRowEndPos));
						bw.newLine();
					} catch (IOException e) {
						break;
					}
					nCurPos = nRowEndPos;
				} else {
					try {
						// The last piece ends one character before the end of the buffer.
						bw.write(sb.substring(nCurPos,
								sb.length() - 1));
					} catch (IOException e) {
					}

					break;
				}
			}
			try {
				bw.close();
			} catch (IOException e) {
			}
		}
	}
	
	/**
	 * Asks the external page for the public IP through getWebIp, prints the IP and location, and
	 * returns the IP. It returns null when the page cannot be read or parsed, or when the local
	 * host name cannot be resolved.
	 */
	public String getForeignIP() {
		StringBuffer sb = new StringBuffer();

		try {
			InetAddress ia = null;
			ia = InetAddress.getLocalHost();
			String localname = null;
			String localip = null;
			String cannoname = null;
			Date now = null;
			localname = ia.getHostName();
			localip = ia.getHostAddress();
			cannoname = ia.getCanonicalHostName();
			now = new Date();
			String local_os_name = System.getProperty("os.name");
			String local_os_version = System.getProperty("os.version");
			String local_user_name = System.getProperty("user.name");
			String local_user_home = System.getProperty("user.home");
			String local_user_dir = System.getProperty("user.dir");

			StringBuffer sbURL = new StringBuffer();
			sbURL.append("http://www.cz88.net/ip/viewip778.aspx");

			StringBuffer sbContent = new StringBuffer("strForeignIPUnkown");
			StringBuffer sbForiegnIPLocation = new StringBuffer(
					"strLocationUnkown");
			if (getWebIp(sbURL.toString(), sbContent, sbForiegnIPLocation)) {
				System.out.println("Foreign IP is:" + sbContent);
				System.out.println("Location is:" + sbForiegnIPLocation);
				return sbContent.toString();
			} else {
				System.out.println("Failed to connect:" + sbURL);
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}

		sb.insert(0, "sucess\n");
		return null;
	}
	
	public  String getLocalIpAddress() {  
        String ip = "";  
        try {  
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();  
            while (en.hasMoreElements()) {  
                NetworkInterface intf = en.nextElement();  
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();  
                while (enumIpAddr.hasMoreElements()) {  
                    InetAddress inetAddress = enumIpAddr.nextElement();  
                    if (!inetAddress.isLoopbackAddress()) {  
                        ip += ";" + inetAddress.getHostAddress();  
                    }  
                }  
            }  
        } catch (SocketException ex) {  
        	LogUtil.e("WifiPreference IpAddress" + ex.toString());  
        }  
  
        return ip;  
    }  

	/**
	 * num is the index given to FormRequestTask in startUrlTest. Null replies are ignored and leave
	 * running set, so a later reply can still win.
	 */
	@Override
    public void postExecute(String result, int num) {
		if (result == null) {
			LogUtil.w("result is null !");
			return;
		}
		LogUtil.e("return num:" + num + " param :" + result);
		// Only the first non-null reply after startUrlTest gets past this check, because clearing
		// running makes every later reply return here.
		if (!running)
			return;
		running = false;
		
		// Index 100 selects Common.iAppApiUrl. Any other num must be a valid TransitUrl index, or
		// the array access throws. The choice is then saved with the user info.
		if(num == 100){
			Common.iUseUrl = Common.iAppApiUrl;
			LogUtil.e("use url :"+Common.iAppApiUrl);
			 Common.saveUserInfo(VIVOApplication.getInstance().mContext);
		} else {
			Common.iUseUrl = Common.TransitUrl[num];
			LogUtil.e("use url :"+Common.TransitUrl[num]);
			 Common.saveUserInfo(VIVOApplication.getInstance().mContext);
		}
	}

	@Override
	public void run() {
		// Sends fixed login values. The second platform put replaces the empty one, so platform
		// goes out as android.
		params.put("mobile", "10000000000");
		params.put("password", "PASSWORD_PLACEHOLDER");
		params.put("softid", Common.iAgentId);
		params.put("platform", "");
		params.put("version", "");
		params.put("platform", "android");
		params.put("multiAgent", Common.iMultiAgent);
		params.put("model", Common.iModel);
		params.put("imei", Common.iIMSI);
		params.put("apiurl", Common.iServiceUrlNormalPRO);
		params.put("act", "login");
		try {
			// The digest covers mobile, agent id, password and a fixed suffix, joined in that
			// order. If MD5 is unavailable, the md5 key is left out.
			params.put("md5", MD5.getMD5("10000000000" + Common.iAgentId + "PASSWORD_PLACEHOLDER" + "SALT_PLACEHOLDER"));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		// Each post blocks until it returns, and its result is only logged. Common.iUseUrl is
		// never changed here.
		for (int i = 0 ; i<Common.TransitUrl.length;i++) {
			String mURL =Common.TransitUrl[i];
			String tempRes = new HttpOperation().postRequestTest(mURL + "/proxy.php", params, VIVOApplication.getInstance().mContext);
			LogUtil.i("NUM :"+i +" URL :"+mURL+ "/proxy.php"+" RETURN :"+tempRes);
		}
		
	}
	
	/**
	 * Must set running before the tasks start, or postExecute would drop every reply. Each task
	 * gets its own map of mobile, password and md5.
	 */
	public void startUrlTest() {
		running = true;
		if (running) {
			for (int i = 0 ; i<Common.TransitUrl.length;i++) {		
				String mURL =Common.TransitUrl[i];
				
				Map mParams = new HashMap();
				mParams.put("mobile", "10000000000");
				mParams.put("password", "PASSWORD_PLACEHOLDER");
				try {
					mParams.put("md5", MD5.getMD5(("10000000000" + Common.iAgentId + "PASSWORD_PLACEHOLDER" + "SALT_PLACEHOLDER")));
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
				// The index i travels with the task and comes back as num in postExecute.
				new FormRequestTask(this,
						mURL, mParams, "POST", VIVOApplication.getInstance().mContext, i ,"login").execute();
				LogUtil.e(" URL :"+mURL+" requestNum:"+i);
			}
		}
	}
}
