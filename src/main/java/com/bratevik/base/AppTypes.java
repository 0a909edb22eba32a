/*
 * Maps numeric application codes to the AppKind enum and keeps one process-wide registry of info
 * objects per kind. Callers translate a code with AppKind.valueOf and check it against
 * supportedTypes. They then call registerHandler and getHandler on the lazily created singleton.
 * registerHandler stores a FlowerAppInfo or JobAppInfo for the two supported kinds and null for
 * any other kind.
 */
package com.bratevik.base;

import java.util.EnumMap;
import java.util.EnumSet;

public final class AppTypes {
  public enum AppKind {
    APP_INVALID(0),
    APP_FLOWER(1),
    APP_CARD(2),
    APP_COMBO(3),
    APP_EDUCATION(4),
    APP_VIDEO(6),
    APP_JOB(50014);

    public int code;
    
    AppKind(int code) {
        this.code = code;
    }
    
    /**
     * Linear search over the constants; an unknown code such as 5 maps to APP_INVALID instead of
     * throwing.
     */
    public static AppKind valueOf(int code) {
        for (AppKind kind : values()) {
            if (kind.code == code) {
                return kind;
            }
        }
        return APP_INVALID;
    }
  }

  public interface AppInfo {
    public AppKind type();
  }

  public static final class FlowerAppInfo implements AppInfo {
    public AppKind type() {
      return AppKind.APP_FLOWER;
    }
  }
  
  public static final class JobAppInfo implements AppInfo {
    public AppKind type() {
      return AppKind.APP_JOB;
    }
  }
  
  private static AppTypes instance = null;
  
  public static EnumSet supportedTypes = EnumSet.of(AppKind.APP_FLOWER, AppKind.APP_JOB);

  private EnumMap handlers = null;

  private AppTypes() {
    handlers = new EnumMap(AppKind.class);
  }

  /**
   * Synchronized so that concurrent first calls create only one instance.
   */
  public synchronized static AppTypes getInstance() {
    if (instance == null) {
      instance = new AppTypes();
    }
    return instance;
  }

  public final AppInfo getHandler(AppKind kind) {
    return (AppInfo) handlers.get(kind);
  }

  /**
   * Returns this so a getHandler call can be chained. Registering again replaces the stored
   * object, and kinds other than flower and job store null.
   */
  public final AppTypes registerHandler(AppKind kind) {
    AppInfo handler = null;
    if (kind == AppKind.APP_FLOWER) {
      handler = new FlowerAppInfo();
    } else if (kind == AppKind.APP_JOB) {
      handler = new JobAppInfo();
    }
    handlers.put(kind, handler);
    return this;
  }

}
