/*
 * Polls Wi-Fi signal strength: each run reads the current WifiInfo, pushes its RSSI to the channel
 * session and resubmits itself as a delayed task. Polling stops only once getWifiInfo returns
 * null.
 */
package com.c.stats;

import android.net.wifi.WifiInfo;

import com.duowan.mobile.utils.Logger;

final class UpdateWifiInfoTask implements Runnable {
    final MediaVideoImp videoImp;

    UpdateWifiInfoTask(MediaVideoImp videoImp) {
        this.videoImp = videoImp;
    }

    @Override
    public final void run() {
        WifiInfo wifiInfo = this.videoImp.getWifiInfo();
        if (null != wifiInfo) {
            // The task reschedules even when the session is null, so RSSI starts reaching a
            // session that appears later without a restart.
            if (null != this.videoImp.channelSession) {
                this.videoImp.channelSession.updateWifiInfo(wifiInfo.getRssi());
            } else {
                Logger.debug(this, "[call] mUpdateWifiInfoTask mChannelSession is null");
            }
            // keep polling while wifi info is available
            this.videoImp.submitDelayTask(this);
        }
    }
}
