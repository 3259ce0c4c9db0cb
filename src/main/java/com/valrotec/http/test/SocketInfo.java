/*
 * Holds the mutable host, port and measured connect time in milliseconds for one probe target. It
 * keeps Object identity equality, so each instance is a distinct map key.
 */
package com.valrotec.http.test;

public class SocketInfo
{
  String ip;
  int port;
  long useTime;

  public String getIp()
  {
    return this.ip;
  }

  public int getPort()
  {
    return this.port;
  }

  public long getUsetime()
  {
    return this.useTime;
  }

  public void setIp(String ip)
  {
    this.ip = ip;
  }

  public void setPort(int port)
  {
    this.port = port;
  }

  public void setUsetime(long useTime)
  {
    this.useTime = useTime;
  }
}
