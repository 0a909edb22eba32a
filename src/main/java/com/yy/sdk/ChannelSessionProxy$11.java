/*
 * Unmarshalls a raw media-to-signal buffer into a ModuleMsgReport when run, so decoding happens on
 * the main thread. It then hands the module, message id and payload to ChannelModel.
 */
package com.yy.sdk;

import com.c.stats.ReportProtocol;

class ChannelSessionProxy$11 implements Runnable {
   final ChannelSessionProxy this$0;
   final byte[] val$evt;

   ChannelSessionProxy$11(ChannelSessionProxy proxy, byte[] data) {
      this.this$0 = proxy;
      this.val$evt = data;
   }

   @Override
   public void run() {
      ReportProtocol.ModuleMsgReport msgReport = new ReportProtocol.ModuleMsgReport();
      msgReport.unmarshall(this.val$evt);
      ChannelModel.channelMediaToSignal(msgReport.module, msgReport.msgId, msgReport.payload);
   }
}
