/*
 * Picks a service URL by racing TCP connections to every host in Common.TransitUrl, keeping the
 * URL of the first host that connects and falling back to Common.iServiceUrlNormal. chooceUrl
 * parses each URL into a SocketInfo, starts one SeletorProbeThread per entry, then polls every 50
 * ms until a probe calls offerSocket or all probes have raised finishedCount. Unlike
 * LinkSeletcrProxy, it returns the whole URL, uses the port written in it, and first clears
 * Common.g_IsOpenVPN.
 */
package com.valrotec.http.test;

import com.valrotec.Common;
import com.valrotec.VIVOApplication;
import com.valrotec.utils.DateUtil;
import com.valrotec.utils.LogUtil;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class LinkSeletor
{
  private SocketInfo fastest;
  volatile int finishedCount;
  String tryCode = null;

  public static void WriterFile(String filePath, String content)
  {
    try
    {
      LogUtil.i("WriteStream...");
      RandomAccessFile file = new RandomAccessFile(filePath, "rw");
      file.seek(file.length());
      file.writeBytes(content);
      file.close();
      return;
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  static void writeLog(String line)
  {
    WriterFile(VIVOApplication.getInstance().getFilesDir() + "/test.txt", line + "\r\n");
  }

  final synchronized void offerSocket(SocketInfo socketInfo)
  {
    if (this.fastest == null)
      this.fastest = socketInfo;
  }

  public String chooceUrl()
  {
	  int i;
	  String str;
    if ((Common.isConnNetWork(VIVOApplication.getInstance()) == 3))
    {
      str = null;
      Common.g_IsOpenVPN = false;
      HashMap socketUrls = new HashMap();
      this.tryCode = Common.randomCode();
      writeLog("Try(" + this.tryCode + ")" + DateUtil.getDate());
      String[] transitUrls = Common.TransitUrl;
      int j = transitUrls.length;
      for (i = 0; i < j; i++)
      {
        String url = transitUrls[i];
        SocketInfo socketInfo = null;
        if ((url != null) && (!url.trim().equals("")))
        {
          String hostPart = url;
          if (!hostPart.endsWith("/"))
            hostPart = hostPart + "/";
          hostPart = hostPart.substring("http://".length());
          String[] hostAndPort = hostPart.substring(0, hostPart.indexOf("/")).split(":");
          socketInfo = new SocketInfo();
          if (hostAndPort.length == 1)
          {
            socketInfo.setIp(hostAndPort[0]);
            socketInfo.setPort(80);
          }
          else
          {
            socketInfo.setIp(hostAndPort[0]);
            // A port that is not a number throws NumberFormatException out of chooceUrl.
            socketInfo.setPort(Integer.parseInt(hostAndPort[1]));
          }
        }
        if (socketInfo != null)
          socketUrls.put(socketInfo, url);
      }
      ArrayList probes = new ArrayList();
      Set<SocketInfo> localSet = socketUrls.keySet();
      for (SocketInfo si : localSet)
      {
        SeletorProbeThread probe = new SeletorProbeThread(this, si);
        probes.add(probe);
      }
      Iterator iterator = probes.iterator();
      while (iterator.hasNext())
        ((SeletorProbeThread)iterator.next()).start();

      // wait until one probe connects or all probes have finished
      while ((this.fastest == null) && (this.finishedCount < probes.size()))
      {
        try
        {
          Thread.sleep(50L);
        }
        catch (Exception localException1)
        {
        }
      }
      try
      {
        SocketInfo fastestSocket = this.fastest;
        str = (String)socketUrls.get(fastestSocket);
        // No probe connected: fastest is null and the lookup finds nothing.
        if(str == null){
        	str = Common.iServiceUrlNormal;
        }
      }
      catch (Exception e)
      {
    	  str = Common.iServiceUrlNormal;
      }
      writeLog("#IP:" + str);
    }
    else{
    	// For any network state other than 3, the default URL is returned without probing.
    	str = Common.iServiceUrlNormal;
    }
    return str;
  }
}
