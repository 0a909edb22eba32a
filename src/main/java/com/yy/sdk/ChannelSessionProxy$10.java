/*
 * Carries one unmarshalled GroupStreamReq to the main thread. When run, it reports that report's
 * group and stream ids to ChannelModel as a started video stream.
 */
package com.yy.sdk;

import com.c.stats.ReportProtocol;

class ChannelSessionProxy$10 implements Runnable {
   final ChannelSessionProxy this$0;
   final ReportProtocol.GroupStreamReq val$startedEvt;

   ChannelSessionProxy$10(ChannelSessionProxy proxy, ReportProtocol.GroupStreamReq evt) {
      this.this$0 = proxy;
      this.val$startedEvt = evt;
   }

   @Override
   public void run() {
      ChannelModel.channelVideoStreamStarted(this.val$startedEvt.groupId, this.val$startedEvt.streamId);
   }
}
