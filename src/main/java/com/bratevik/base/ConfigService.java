/*
 * Callback contract for events and server-time sync, plus byte-array caching of client config,
 * per-type LBS IPs, dynamic default LBS data, a token and anti-res lookups by key.
 */
package com.bratevik.base;

public interface ConfigService {

  public void onEvent(int eventType, int eventCode, byte[] data);

  public void synServerTime(int serverTime);

  public void cacheCliConfig(byte[] bytes);

  public byte[] getCliConfig();

  public void cacheLbsIp(int lbsType, byte[] ips);

  public byte[] getLbsIp(int lbsType);
  
  public byte[] getToken();
  
  public void cacheDynDefLbs(byte[] ips);
  
  public byte[] getDynDefLbs();

  public byte[] getAntiRes(byte[] key);

}
