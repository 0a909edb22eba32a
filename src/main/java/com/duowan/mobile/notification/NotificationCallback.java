package com.duowan.mobile.notification;

/**
 * An object that receives notifications: its methods marked {@link NotificationCenter.Handler}.
 */
public interface NotificationCallback {
}
