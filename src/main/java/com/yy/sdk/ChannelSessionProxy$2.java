/*
 * The uid is read from the proxy's audioStreamStartedEvt when run executes, not when the task is
 * created.
 */
package com.yy.sdk;

/**
 * Reads the shared started report when it runs on the main thread.
 */
class ChannelSessionProxy$2 implements Runnable {
   final ChannelSessionProxy this$0;

   ChannelSessionProxy$2(ChannelSessionProxy proxy) {
      this.this$0 = proxy;
   }

   @Override
   public void run() {
      ChannelModel.channelAudioStreamStarted(this.this$0.audioStreamStartedEvt.uid);
   }
}
