/*
 * Adapts an SDK favourite-channel record to the shape MChannelCallback.Info asks for. Each getter
 * reads the wrapped record at the time of the call, so the item shows whatever the record holds
 * then.
 */
package com.yy.appmodel.channel;

import com.yy.a.appmodel.notification.callback.MChannelCallback;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel of the user's lists (favourites, role channels, recent channels) as the SDK gives it.
 */
public class ChannelItem extends MChannelCallback.Info {
    private final TypeInfo.FavoriteChannel channel;

    ChannelItem(TypeInfo.FavoriteChannel channel) {
        this.channel = channel;
    }

    /** The SDK's channels as list items; none for a list the SDK did not answer. */
    public static List<MChannelCallback.Info> of(List channels) {
        List<MChannelCallback.Info> items = new ArrayList<MChannelCallback.Info>();
        if (channels != null) {
            for (Object each : channels) {
                // Every element must be a TypeInfo.FavoriteChannel; any other element throws
                // ClassCastException, and the list built so far is lost.
                items.add(new ChannelItem((TypeInfo.FavoriteChannel) each));
            }
        }
        return items;
    }

    @Override
    public long sid() {
        return channel.sid;
    }

    @Override
    public TypeInfo.ChannelRole role() {
        // A record with no role is reported as ChannelRoleNulRole, so callers of role never get
        // null.
        return channel.role != null ? channel.role : TypeInfo.ChannelRole.ChannelRoleNulRole;
    }

    @Override
    public String title() {
        return channel.name;
    }

    @Override
    public int asid() {
        return (int) channel.asid;
    }
}
