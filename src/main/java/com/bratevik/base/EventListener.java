/*
 * Adds a callback that receives a single Event to EventListener2.
 */
package com.bratevik.base;

// 事件监听回调接口
public interface EventListener extends EventListener2 {

  public void onEvent(Event event);

}
