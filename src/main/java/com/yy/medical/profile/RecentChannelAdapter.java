/*
 * List adapter for recently joined channels. The constructor registers for the recent-channel
 * callback and sends the query; the first answer unregisters the adapter and becomes the list's
 * data. getView then draws each entry's portrait, title and channel id.
 */
package com.yy.medical.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.notification.callback.MChannelCallback;
import com.yy.base.core.notification.DoctorCallbackRegistry;
import com.yy.medical.R;
import com.yy.medical.util.Image;
import com.yy.ui.widget.ItemListAdapter;

import java.util.List;

/**
 * The channels the user joined lately, newest first. It asks the channel model for them when it
 * is made and takes the one answer.
 */
public final class RecentChannelAdapter extends ItemListAdapter implements MChannelCallback.Recent {

    public RecentChannelAdapter() {
        // Registering before the query goes out means an answer delivered at once is not missed.
        DoctorCallbackRegistry.INSTANCE.register(this);
        YYAppModel.INSTANCE.channelModel().queryRecentVideo();
    }

    @Override
    public void onChannelRecent(List<MChannelCallback.Info> recents) {
        // Unregistering on the first answer means later recent lists are not taken; asking again
        // needs a new adapter.
        DoctorCallbackRegistry.INSTANCE.unregister(this);
        setData(recents);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused when one is given; inflating with attachToRoot false uses
            // the parent's layout params without adding the row to it.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_channel, parent, false);
        }
        MChannelCallback.Info info = (MChannelCallback.Info) getItem(position);
        Image.loadChannel((ImageView) convertView.findViewById(R.id.iv_portrait), info.url());
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(info.title());
        ((TextView) convertView.findViewById(R.id.tv_subtitle_left)).setText(
                parent.getContext().getString(R.string.str_channel_id, info.asid()));
        return convertView;
    }
}
