/*
 * Posted task that raises ChannelModel's audio capture error event; this$0 is kept but never read.
 */
package com.yy.sdk;

/**
 * Only signals the capture error on the main thread; no event data is carried.
 */
class ChannelSessionProxy$12 implements Runnable {
   final ChannelSessionProxy this$0;

   ChannelSessionProxy$12(ChannelSessionProxy proxy) {
      this.this$0 = proxy;
   }

   @Override
   public void run() {
      ChannelModel.channelAudioCaptureErrorEvent();
   }
}
