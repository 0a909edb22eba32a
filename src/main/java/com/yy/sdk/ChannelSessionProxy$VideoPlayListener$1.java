/*
 * Posted with a delay by VideoPlayListener.OnPlayStart. When H264DecRender.getNoFrameCnt() is 30
 * or more, common config 302 is set to 0; at 29 or less nothing changes.
 */
package com.yy.sdk;

import com.c.stats.MediaVideoImp;
import com.duowan.mobile.media.H264DecRender;
import com.bratevik.api.YySdk;

class ChannelSessionProxy$VideoPlayListener$1 implements Runnable {
   final ChannelSessionProxy.VideoPlayListener this$0;

   ChannelSessionProxy$VideoPlayListener$1(ChannelSessionProxy.VideoPlayListener listener) {
      this.this$0 = listener;
   }

   @Override
   public void run() {
      if(H264DecRender.getNoFrameCnt() >= 30) {
         ((MediaVideoImp)YySdk.getInstance().getMediaService()).setCommonConfig(302, 0);
      }

   }
}
