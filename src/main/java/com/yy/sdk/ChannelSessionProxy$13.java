/*
 * Posted on an audio render error event; when run, it notifies ChannelModel and uses no event
 * data.
 */
package com.yy.sdk;

class ChannelSessionProxy$13 implements Runnable {
   final ChannelSessionProxy this$0;

   ChannelSessionProxy$13(ChannelSessionProxy proxy) {
      this.this$0 = proxy;
   }

   @Override
   public void run() {
      ChannelModel.channelAudioRenderErrorEvent();
   }
}
