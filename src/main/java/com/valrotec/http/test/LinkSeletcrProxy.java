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
 * Opens TCP connections to every transit address in parallel and keeps the first that connects.
 * Each attempt is appended to test.txt in the app files directory.
 */
public class LinkSeletcrProxy
{
  private SocketInfo fastest;
  volatile int finishedCount;
  String tryCode = null;

  public static void WriterFile(String paramString1, String paramString2)
  {
    try
    {
      LogUtil.i("WriteStream...");
      // Opens the file for appending and creates it if absent. I/O errors are only printed.
      // writeBytes keeps only the low byte of each char.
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

  private static SocketInfo parseSocketInfo(String paramString)
  {
    SocketInfo localSocketInfo = null;
    if (paramString != null)
    {
      localSocketInfo = null;
      if (!paramString.trim().equals(""))
      {
        if (!paramString.endsWith("/"))
          paramString = paramString + "/";
        String hostPart = paramString.substring("http://".length());
        String[] arrayOfString = hostPart.substring(0, hostPart.indexOf("/")).split(":");
        localSocketInfo = new SocketInfo();
        localSocketInfo.setIp(arrayOfString[0]);
        localSocketInfo.setPort(Common.g_ProxyPort);
      }
    }
    return localSocketInfo;
  }

  final synchronized void offerSocket(SocketInfo paramSocketInfo)
  {
    // Only the first successful probe is kept and later ones are ignored. synchronized makes the
    // check and the set one step across probe threads.
    if (this.fastest == null)
      this.fastest = paramSocketInfo;
  }

  public String chooceUrl()
  {
    int i;
    // Probing only happens when isConnNetWork reports 3. Otherwise the result is null.
    if ((Common.isConnNetWork(VIVOApplication.getInstance()) == 3))
    {
      String str = null;
      HashMap localHashMap = new HashMap();
      this.tryCode = Common.randomCode();
      writeLog("Try(" + this.tryCode + ")" + DateUtil.getDate());
      String[] arrayOfString = Common.TransitUrl;
      int j = arrayOfString.length;
      for (i = 0; i < j; i++)
      {
        String url = arrayOfString[i];
        SocketInfo socketInfo = parseSocketInfo(url);
        // Each parse makes a new SocketInfo, and identity equality applies, so a URL listed twice
        // is probed twice.
        if (socketInfo != null)
          localHashMap.put(socketInfo, url);
      }
      ArrayList localArrayList = new ArrayList();
      Set<SocketInfo> keys = localHashMap.keySet();
      for (SocketInfo localSocketInfo : keys)
      {
        ProxyProbeThread proxyProbeThread = new ProxyProbeThread(this, localSocketInfo);
        localArrayList.add(proxyProbeThread);
      }
      Iterator iterator = localArrayList.iterator();
      while (iterator.hasNext())
        ((ProxyProbeThread)iterator.next()).start();

      // wait until one probe connects or all probes have finished
      while ((this.fastest == null) && (this.finishedCount < localArrayList.size()))
      {
        try
        {
          // Polls every 50 ms. With no addresses the count 0 already equals the size, so there is
          // no wait.
          Thread.sleep(50L);
        }
        catch (Exception localException)
        {
        }
      }
      try
      {
        // Returns only the host of the winning URL. If no probe connected, the lookup finds
        // nothing, parsing yields null, and the caught exception leaves str null.
        SocketInfo sceket = this.fastest;
        str = (String)localHashMap.get(sceket);
        sceket = new SocketInfo();
        sceket =  parseSocketInfo(str);
        str = sceket.getIp();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      writeLog("#IP:" + str);
      return str;
    }
    return null;
  }
}
