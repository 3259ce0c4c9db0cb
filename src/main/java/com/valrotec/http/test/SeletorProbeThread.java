package com.valrotec.http.test;

import java.net.Socket;
import java.util.Date;

/**
 * One thread per address. It times a single TCP connect and reports success to the LinkSeletor.
 */
final class SeletorProbeThread extends Thread
{
  final LinkSeletor seletor;
  SocketInfo socketInfo;

  public SeletorProbeThread(LinkSeletor paramLinkSeletor, SocketInfo paramSocketInfo)
  {
    this.seletor = paramLinkSeletor;
    this.socketInfo = paramSocketInfo;
  }

  @Override
  public final void run()
  {
    if (this.socketInfo != null)
    {
      String str = "(" + this.seletor.tryCode + ")|" + this.socketInfo.getIp() + ":" + this.socketInfo.getPort();
      try
      {
        Date localDate1 = new Date();
        Socket localSocket = new Socket(this.socketInfo.getIp(), this.socketInfo.getPort());
        Date localDate2 = new Date();
        long l1 = localDate2.getTime();
        long l2 = localDate1.getTime();
        // Connect time in ms. For example 1000 to 1250 gives 250, appended as "/250".
        long l3 = l1 - l2;
        str = str + "/" + l3;
        this.socketInfo.setUsetime(l3);
        localSocket.close();
        this.seletor.offerSocket(this.socketInfo);
      }
      catch (Exception localException)
      {
        str = str + "|" + localException;
      }finally{
    	  LinkSeletor.writeLog(str);
    	  // Counted in finally so failures also let the wait in chooceUrl end.
    	  synchronized (this.seletor) {
    	    this.seletor.finishedCount = 1 + this.seletor.finishedCount;
    	  }
      }
      
    }
  }
}
