package com.valrotec.http.test;

/**
 * Host, port and measured connect time in ms. equals and hashCode are inherited, so two instances
 * match as map keys only if they are the same object.
 */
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

  public void setIp(String paramString)
  {
    this.ip = paramString;
  }

  public void setPort(int paramInt)
  {
    this.port = paramInt;
  }

  public void setUsetime(long paramLong)
  {
    this.useTime = paramLong;
  }
}
