/*
 * Turns an audio link LoginStatusReport into a ChannelModel call on the main thread. A logined
 * value of 0 means disconnected; any other value, such as 1 or -1, means connected.
 */
package com.yy.sdk;

import com.c.stats.ReportProtocol;

class ChannelSessionProxy$5 implements Runnable {
   final ChannelSessionProxy this$0;
   final ReportProtocol.LoginStatusReport val$audioLinkEvt;

   ChannelSessionProxy$5(ChannelSessionProxy proxy, ReportProtocol.LoginStatusReport evt) {
      this.this$0 = proxy;
      this.val$audioLinkEvt = evt;
   }

   @Override
   public void run() {
      if(this.val$audioLinkEvt.logined == 0) {
         ChannelModel.channelAudioLinkDisConnected();
      } else {
         ChannelModel.channelAudioLinkConnected();
      }

   }
}
