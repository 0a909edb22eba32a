package com.yy.medical.host.shadow;

import com.yy.medical.host.sdk.HostState;
import com.yy.sdk.ChannelModel;
import com.yy.sdk.TypeInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the natives of com.yy.sdk.ChannelModel: chat text goes to the channel service,
 * which delivers it to everyone in the room; setting the module up and down needs nothing.
 */
@Implements(ChannelModel.class)
public class ShadowChannelModel {

    @Implementation
    protected static void init() {
    }

    @Implementation
    protected static void uninit() {
    }

    @Implementation
    protected static TypeInfo.SendTextResultInfo sendText(long target, String text, int flags) {
        synchronized (HostState.class) {
            return HostState.get().channel.sendText(text);
        }
    }
}
