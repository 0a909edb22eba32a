/*
 * Delivers one PublishStreamReport to ChannelModel on the main thread as an arrived video stream,
 * passing user group id, stream id, publish id and stream flag in that order.
 */
package com.yy.sdk;

import com.c.stats.ReportProtocol;

class ChannelSessionProxy$8 implements Runnable {
   final ChannelSessionProxy this$0;
   final ReportProtocol.PublishStreamReport val$arrivedEvt;

   ChannelSessionProxy$8(ChannelSessionProxy proxy, ReportProtocol.PublishStreamReport evt) {
      this.this$0 = proxy;
      this.val$arrivedEvt = evt;
   }

   @Override
   public void run() {
      ChannelModel.channelVideoStreamArrived(this.val$arrivedEvt.userGroupId, this.val$arrivedEvt.streamId, this.val$arrivedEvt.publishId, this.val$arrivedEvt.streamFlag);
   }
}
