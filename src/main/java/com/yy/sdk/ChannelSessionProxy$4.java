/*
 * Holds one StreamRateReport and, on the main thread, passes its stream id, bit rate and frame
 * rate to ChannelModel as video metadata.
 */
package com.yy.sdk;

import com.c.stats.ReportProtocol;

class ChannelSessionProxy$4 implements Runnable {
   final ChannelSessionProxy this$0;
   final ReportProtocol.StreamRateReport val$metaEvt;

   ChannelSessionProxy$4(ChannelSessionProxy proxy, ReportProtocol.StreamRateReport evt) {
      this.this$0 = proxy;
      this.val$metaEvt = evt;
   }

   @Override
   public void run() {
      ChannelModel.channelVideoMetaData(this.val$metaEvt.streamId, this.val$metaEvt.bitRate, this.val$metaEvt.frameRate);
   }
}
