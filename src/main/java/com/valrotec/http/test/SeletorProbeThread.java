/*
 * Makes one timed TCP connection to a SocketInfo for LinkSeletor. On success it stores the connect
 * time in milliseconds and offers the SocketInfo. For any non-null SocketInfo, it then logs the
 * attempt and counts itself finished.
 */
package com.valrotec.http.test;

import java.net.Socket;
import java.util.Date;

final class SeletorProbeThread extends Thread
{
  final LinkSeletor seletor;
  SocketInfo socketInfo;

  public SeletorProbeThread(LinkSeletor seletor, SocketInfo socketInfo)
  {
    this.seletor = seletor;
    this.socketInfo = socketInfo;
  }

  @Override
  public final void run()
  {
    if (this.socketInfo != null)
    {
      String trace = "(" + this.seletor.tryCode + ")|" + this.socketInfo.getIp() + ":" + this.socketInfo.getPort();
      try
      {
        Date start = new Date();
        Socket socket = new Socket(this.socketInfo.getIp(), this.socketInfo.getPort());
        Date end = new Date();
        long endTime = end.getTime();
        long startTime = start.getTime();
        long connectTime = endTime - startTime;
        trace = trace + "/" + connectTime;
        this.socketInfo.setUsetime(connectTime);
        socket.close();
        this.seletor.offerSocket(this.socketInfo);
      }
      catch (Exception e)
      {
        trace = trace + "|" + e;
      }finally{
    	  LinkSeletor.writeLog(trace);
    	  // Counting in finally, under the selector's lock, lets both failed and successful probes
    	  // advance the wait loop's count without lost updates.
    	  synchronized (this.seletor) {
    	    this.seletor.finishedCount = 1 + this.seletor.finishedCount;
    	  }
      }
      
    }
  }
}
