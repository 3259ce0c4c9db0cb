/*
 * Races TCP connections to the hosts in Common.TransitUrl on the proxy port and returns the host
 * of the first one that connects. chooceUrl parses each URL into a SocketInfo, starts one
 * ProxyProbeThread per entry, and polls until a probe calls offerSocket or every probe has raised
 * finishedCount. Each attempt is appended to test.txt in the app's files directory.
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

public class LinkSeletcrProxy
{
  private SocketInfo fastest;
  /**
   * Probe threads raise this under a lock on this object, and the wait loop reads it without the
   * lock, hence volatile.
   */
  volatile int finishedCount;
  String tryCode = null;

  public static void WriterFile(String filePath, String content)
  {
    try
    {
      LogUtil.i("WriteStream...");
      RandomAccessFile file = new RandomAccessFile(filePath, "rw");
      // Seeking to the end makes each write an append; writeBytes writes only the low byte of each
      // character.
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

  private static SocketInfo parseSocketInfo(String url)
  {
    SocketInfo socketInfo = null;
    if (url != null)
    {
      socketInfo = null;
      if (!url.trim().equals(""))
      {
        if (!url.endsWith("/"))
          url = url + "/";
        String hostPart = url.substring("http://".length());
        String[] hostAndPort = hostPart.substring(0, hostPart.indexOf("/")).split(":");
        socketInfo = new SocketInfo();
        socketInfo.setIp(hostAndPort[0]);
        socketInfo.setPort(Common.g_ProxyPort);
      }
    }
    return socketInfo;
  }

  final synchronized void offerSocket(SocketInfo socketInfo)
  {
    // Only the first offer is kept, and the lock makes racing probes agree on one winner.
    if (this.fastest == null)
      this.fastest = socketInfo;
  }

  public String chooceUrl()
  {
    int i;
    // Probing runs only when Common.isConnNetWork reports 3; any other state returns null.
    if ((Common.isConnNetWork(VIVOApplication.getInstance()) == 3))
    {
      String str = null;
      HashMap socketUrls = new HashMap();
      this.tryCode = Common.randomCode();
      writeLog("Try(" + this.tryCode + ")" + DateUtil.getDate());
      String[] transitUrls = Common.TransitUrl;
      int j = transitUrls.length;
      for (i = 0; i < j; i++)
      {
        String url = transitUrls[i];
        SocketInfo socketInfo = parseSocketInfo(url);
        // SocketInfo does not override equals, so repeated URLs each get their own entry and
        // probe.
        if (socketInfo != null)
          socketUrls.put(socketInfo, url);
      }
      ArrayList probes = new ArrayList();
      Set<SocketInfo> keys = socketUrls.keySet();
      for (SocketInfo socketInfo : keys)
      {
        ProxyProbeThread proxyProbeThread = new ProxyProbeThread(this, socketInfo);
        probes.add(proxyProbeThread);
      }
      Iterator iterator = probes.iterator();
      while (iterator.hasNext())
        ((ProxyProbeThread)iterator.next()).start();

      // wait until one probe connects or all probes have finished
      while ((this.fastest == null) && (this.finishedCount < probes.size()))
      {
        try
        {
          Thread.sleep(50L);
        }
        catch (Exception localException)
        {
        }
      }
      try
      {
        SocketInfo fastestSocket = this.fastest;
        str = (String)socketUrls.get(fastestSocket);
        // If no probe connected, fastest is null and the lookup gives null. The exception caught
        // below then leaves the result null.
        fastestSocket =  parseSocketInfo(str);
        str = fastestSocket.getIp();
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
