/*
 * Bridges to the native "signalsdk" library. loadLibrary loads it, marks the instance as loaded
 * and calls InitSDK. The static natives read rows and info and send requests by module id.
 */
package com.bratevik.jni;

import com.duowan.mobile.utils.LogUtil;
import com.bratevik.base.ConfigService;

public class YYSdk
{
  static boolean initialized = false;
  private ConfigService callback = null;
  private boolean loaded = false;
  static int maxLoadAttempts = 3;

  public YYSdk(ConfigService configService)
  {
    this.callback = configService;
  }

  public static native void DeInitSDK();

  public static native byte[] getAllRows(int moduleId, int tableId);

  public static native byte[] getRow(int moduleId, int tableId, int rowId);

  public native void InitSDK();

  public final boolean isLoaded()
  {
    return this.loaded;
  }

  // tries to load the native library up to maxLoadAttempts times
  public final boolean loadLibrary()
  {
    boolean success = false;
    int attempt = 0;
    // With maxLoadAttempts at 3, three UnsatisfiedLinkErrors in a row end the loop with false.
    // Success on the first try leaves after one pass.
    while (attempt < maxLoadAttempts)
    {
      try
      {
        System.loadLibrary("signalsdk");
        LogUtil.info(this, "YYSdk LoadLibrary success!");
        // loaded is set before InitSDK runs, so it stays true even if InitSDK then fails.
        this.loaded = true;
        InitSDK();
        success = true;
      }
      catch (UnsatisfiedLinkError error)
      {
        LogUtil.error(this, "YYSdk LoadLibrary failed " + error.getMessage());
        attempt++;
        continue;
      }
      break;
    }
    return success;
  }

  public static native byte[] queryInfo(int moduleId, int infoType, int key);

  public static native int sendRequest(int moduleId, int requestType, byte[] payload);
}
