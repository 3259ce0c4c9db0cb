package com.valrotec.http.test;

import com.valrotec.Common;
import com.valrotec.utils.LogUtil;

import java.net.Socket;
import java.util.Date;

/**
 * One thread per address. It times a single TCP connect and reports success to the
 * LinkSeletcrProxy.
 */
final class ProxyProbeThread extends Thread
{
  final LinkSeletcrProxy proxy;
  SocketInfo socketInfo;

  public ProxyProbeThread(LinkSeletcrProxy paramLinkSeletcrProxy, SocketInfo paramSocketInfo)
  {
    this.proxy = paramLinkSeletcrProxy;
    this.socketInfo = paramSocketInfo;
  }

  @Override
  public final void run()
  {
    if (this.socketInfo != null)
    {
      String str1 = "(" + this.proxy.tryCode + ")|" + this.socketInfo.getIp() + ":" + this.socketInfo.getPort();
      
      try
      {
        Date localDate1 = new Date();
        Socket localSocket = new Socket(this.socketInfo.getIp(), this.socketInfo.getPort());
        // Any successful connect sets this flag, and nothing here resets it.
        Common.g_IsOpenVPN = true;
        LogUtil.e("OpenVPN:"+Common.g_IsOpenVPN);
        Date localDate2 = new Date();
        long l1 = localDate2.getTime();
        long l2 = localDate1.getTime();
        // Connect time in ms. A start of 1000 and an end of 1250 give 250, logged as
        // "(code)|ip:port/250".
        long l3 = l1 - l2;
        str1 = str1 + "/" + l3;
        this.socketInfo.setUsetime(l3);
        localSocket.close();
        this.proxy.offerSocket(this.socketInfo);
      }
      catch (Exception localException)
      {
        str1 = str1 + "|" + localException;
      }finally{
      	LinkSeletcrProxy.writeLog(str1);
        // Counted in finally so failed probes also let the wait loop in chooceUrl end.
        synchronized (this.proxy) {
          this.proxy.finishedCount =  1 + this.proxy.finishedCount;
        }
      }
      
    }
  }
}
