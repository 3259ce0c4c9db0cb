/*
 * Makes one timed TCP connection to a SocketInfo for LinkSeletcrProxy. On success it records the
 * connect time and offers the SocketInfo as a candidate. Whenever it has a SocketInfo, it logs the
 * attempt and counts itself finished.
 */
package com.valrotec.http.test;

import com.valrotec.Common;
import com.valrotec.utils.LogUtil;

import java.net.Socket;
import java.util.Date;

final class ProxyProbeThread extends Thread
{
  final LinkSeletcrProxy proxy;
  SocketInfo socketInfo;

  public ProxyProbeThread(LinkSeletcrProxy proxy, SocketInfo socketInfo)
  {
    this.proxy = proxy;
    this.socketInfo = socketInfo;
  }

  @Override
  public final void run()
  {
    // A null SocketInfo neither logs nor raises finishedCount.
    if (this.socketInfo != null)
    {
      String trace = "(" + this.proxy.tryCode + ")|" + this.socketInfo.getIp() + ":" + this.socketInfo.getPort();
      
      try
      {
        Date start = new Date();
        Socket socket = new Socket(this.socketInfo.getIp(), this.socketInfo.getPort());
        // Any successful connection sets the shared Common.g_IsOpenVPN flag, even for probes that
        // lose the race.
        Common.g_IsOpenVPN = true;
        LogUtil.e("OpenVPN:"+Common.g_IsOpenVPN);
        Date end = new Date();
        long endTime = end.getTime();
        long startTime = start.getTime();
        long connectTime = endTime - startTime;
        trace = trace + "/" + connectTime;
        this.socketInfo.setUsetime(connectTime);
        socket.close();
        this.proxy.offerSocket(this.socketInfo);
      }
      catch (Exception e)
      {
        trace = trace + "|" + e;
      }finally{
      	LinkSeletcrProxy.writeLog(trace);
        // The increment is in finally and under the proxy's lock, so failed probes count too and
        // no update is lost.
        synchronized (this.proxy) {
          this.proxy.finishedCount =  1 + this.proxy.finishedCount;
        }
      }
      
    }
  }
}
