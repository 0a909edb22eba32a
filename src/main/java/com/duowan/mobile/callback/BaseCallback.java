package com.duowan.mobile.callback;

/**
 * An object that the core registry calls: its methods marked {@link CallbackDispatcher.MessageHandler}.
 */
public interface BaseCallback {
}
