/*
 * Posted task that raises ChannelModel's handsfree-state event; it keeps this$0 but reads nothing
 * from it.
 */
package com.yy.sdk;

/**
 * Tells the app on the main thread that the loudspeaker status has changed.
 */
class ChannelSessionProxy$1 implements Runnable {
   final ChannelSessionProxy this$0;

   ChannelSessionProxy$1(ChannelSessionProxy proxy) {
      this.this$0 = proxy;
   }

   @Override
   public void run() {
      ChannelModel.channelHandsfreeStateEvent();
   }
}
