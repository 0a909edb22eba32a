/*
 * The uid is read from the proxy's audioStreamStoppedEvt when run executes, not when the task is
 * created.
 */
package com.yy.sdk;

/**
 * Reads the shared stopped report when it runs on the main thread.
 */
class ChannelSessionProxy$3 implements Runnable {
   final ChannelSessionProxy this$0;

   ChannelSessionProxy$3(ChannelSessionProxy proxy) {
      this.this$0 = proxy;
   }

   @Override
   public void run() {
      ChannelModel.channelAudioStreamStoped(this.this$0.audioStreamStoppedEvt.uid);
   }
}
