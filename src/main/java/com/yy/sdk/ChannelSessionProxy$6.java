/*
 * Posted task whose volume and uid are both read from the proxy's audioVolumeEvt when run
 * executes.
 */
package com.yy.sdk;

/**
 * Volume comes before the uid, as channelAudioVolume takes them.
 */
class ChannelSessionProxy$6 implements Runnable {
   final ChannelSessionProxy this$0;

   ChannelSessionProxy$6(ChannelSessionProxy proxy) {
      this.this$0 = proxy;
   }

   @Override
   public void run() {
      ChannelModel.channelAudioVolume(this.this$0.audioVolumeEvt.volume, this.this$0.audioVolumeEvt.uid);
   }
}
