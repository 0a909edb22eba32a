/*
 * Carries one UserGroupStreamReq to the main thread, where its user group id and stream id go to
 * ChannelModel as a closed video stream.
 */
package com.yy.sdk;

import com.c.stats.ReportProtocol;

class ChannelSessionProxy$9 implements Runnable {
   final ChannelSessionProxy this$0;
   final ReportProtocol.UserGroupStreamReq val$closedEvt;

   ChannelSessionProxy$9(ChannelSessionProxy proxy, ReportProtocol.UserGroupStreamReq evt) {
      this.this$0 = proxy;
      this.val$closedEvt = evt;
   }

   @Override
   public void run() {
      ChannelModel.channelVideoStreamClosed(this.val$closedEvt.userGroupId, this.val$closedEvt.streamId);
   }
}
