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

/**
 * Picks the transit URL whose host and port accept a TCP connection first. It falls back to
 * iServiceUrlNormal when the network type is not 3 or no probe connects.
 */
public class LinkSeletor
{
  private SocketInfo fastest;
  volatile int finishedCount;
  String tryCode = null;

  public static void WriterFile(String paramString1, String paramString2)
  {
    try
    {
      LogUtil.i("WriteStream...");
      RandomAccessFile localRandomAccessFile = new RandomAccessFile(paramString1, "rw");
      localRandomAccessFile.seek(localRandomAccessFile.length());
      localRandomAccessFile.writeBytes(paramString2);
      localRandomAccessFile.close();
      return;
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
  }

  static void writeLog(String paramString)
  {
    WriterFile(VIVOApplication.getInstance().getFilesDir() + "/test.txt", paramString + "\r\n");
  }

  final synchronized void offerSocket(SocketInfo paramSocketInfo)
  {
    if (this.fastest == null)
      this.fastest = paramSocketInfo;
  }

  public String chooceUrl()
  {
	  int i;
	  String str;
    if ((Common.isConnNetWork(VIVOApplication.getInstance()) == 3))
    {
      str = null;
      // Cleared on every attempt. These probes never set it back.
      Common.g_IsOpenVPN = false;
      HashMap localHashMap = new HashMap();
      this.tryCode = Common.randomCode();
      writeLog("Try(" + this.tryCode + ")" + DateUtil.getDate());
      String[] arrayOfString = Common.TransitUrl;
      int j = arrayOfString.length;
      for (i = 0; i < j; i++)
      {
        String url = arrayOfString[i];
        SocketInfo socketInfo = null;
        if ((url != null) && (!url.trim().equals("")))
        {
          String hostPart = url;
          if (!hostPart.endsWith("/"))
            hostPart = hostPart + "/";
          hostPart = hostPart.substring("http://".length());
          String[] arrayOfString1 = hostPart.substring(0, hostPart.indexOf("/")).split(":");
          socketInfo = new SocketInfo();
          if (arrayOfString1.length == 1)
          {
            socketInfo.setIp(arrayOfString1[0]);
            socketInfo.setPort(80);
          }
          else
          {
            socketInfo.setIp(arrayOfString1[0]);
            socketInfo.setPort(Integer.parseInt(arrayOfString1[1]));
          }
        }
        // Each SocketInfo is a distinct key, so duplicate URLs are each probed.
        if (socketInfo != null)
          localHashMap.put(socketInfo, url);
      }
      ArrayList localArrayList = new ArrayList();
      Set<SocketInfo> localSet = localHashMap.keySet();
      for (SocketInfo si : localSet)
      {
        SeletorProbeThread localSeletorProbeThread = new SeletorProbeThread(this, si);
        localArrayList.add(localSeletorProbeThread);
      }
      Iterator iterator = localArrayList.iterator();
      while (iterator.hasNext())
        ((SeletorProbeThread)iterator.next()).start();

      // wait until one probe connects or all probes have finished
      while ((this.fastest == null) && (this.finishedCount < localArrayList.size()))
      {
        try
        {
          // Polls every 50 ms. With an empty TransitUrl the loop is skipped.
          Thread.sleep(50L);
        }
        catch (Exception localException1)
        {
        }
      }
      try
      {
        SocketInfo sceket = this.fastest;
        // Returns the full transit URL, not just the host. With no successful probe, fastest is
        // null, nothing is found, and iServiceUrlNormal is used.
        str = (String)localHashMap.get(sceket);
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
    	str = Common.iServiceUrlNormal;
    }
    return str;
  }
}
