/*
 * Same shape as the audio link case, but for video. A LoginReport with logined 0 reports the video
 * link disconnected, and any nonzero value reports it connected.
 */
package com.yy.sdk;

import com.c.stats.ReportProtocol;

class ChannelSessionProxy$7 implements Runnable {
   final ChannelSessionProxy this$0;
   final ReportProtocol.LoginReport val$loginEvt;

   ChannelSessionProxy$7(ChannelSessionProxy proxy, ReportProtocol.LoginReport evt) {
      this.this$0 = proxy;
      this.val$loginEvt = evt;
   }

   @Override
   public void run() {
      if(this.val$loginEvt.logined == 0) {
         ChannelModel.channelVideoLinkDisConnected();
      } else {
         ChannelModel.channelVideoLinkConnected();
      }

   }
}
