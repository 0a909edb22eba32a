/*
 * List adapter for the user's channels: getView binds each MChannelCallback.Info item to a
 * recycled row that shows a portrait, a title with a role badge, the channel id and a count. The
 * adapter holds the hosting activity and a ChannelLongClickListener callback. It also exposes a
 * context-menu listener that is built around the adapter itself.
 */
package com.yy.medical.profile;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.a.appmodel.notification.callback.MChannelCallback;
import com.yy.ui.widget.ChannelRoleBadge;
import com.yy.ui.widget.ItemListAdapter;
import com.yy.medical.R;
import com.yy.medical.util.Image;
import com.yy.sdk.ImModel;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;

public final class ChannelListAdapter extends ItemListAdapter {
    private FragmentActivity activity;
    ChannelLongClickListener listener;
    /**
     * Public so the host can register it for context menus; it is constructed with this adapter as
     * its argument.
     */
    public View.OnCreateContextMenuListener longClickListener = new ChannelMenuListener(this);

    public ChannelListAdapter(FragmentActivity activity, ChannelLongClickListener listener) {
        super();
        this.activity = activity;
        this.listener = listener;
    }

    static final class ChannelItemViewHolder {
        ImageView portraitView;
        TextView titleText;
        TextView subtitleLeftText;
        TextView subtitleRightText;
    }

    @Override
    public final View getView(int pos, View convertView, ViewGroup parent) {

        MChannelCallback.Info info = (MChannelCallback.Info) getItem(pos);
        Context context = parent.getContext();
        ChannelItemViewHolder holder;
        // A convertView without a holder tag is not reused and a fresh row is inflated, so the tag
        // cast only meets rows built here.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ChannelItemViewHolder) convertView.getTag();
        } else {
            holder = new ChannelItemViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflating with a null parent means layout params on the root of item_my_channel are
            // not applied, and the list supplies default ones.
            convertView = inflater.inflate(R.layout.item_my_channel, null);
            holder.portraitView = (ImageView) convertView.findViewById(R.id.iv_portrait);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.subtitleLeftText = (TextView) convertView.findViewById(R.id.tv_subtitle_left);
            holder.subtitleRightText = (TextView) convertView.findViewById(R.id.tv_subtitle_right);
            convertView.setTag(holder);
        }

        // For a null item the row is returned as it is, so a recycled view keeps the previous
        // item's text and image.
        if (info != null) {
            String portraitUrl = info.url();
            Image.loadChannel(holder.portraitView, portraitUrl);

            holder.titleText.setText(info.title());
            holder.subtitleLeftText.setText(String.format(context.getString(R.string.str_channel_id), info.asid()));

            TypeInfo.ChannelRole role = info.role();
            TypeInfo.UserInfo userInfo = ImModel.getUserInfo(SelfInfoModel.uid());
            // The badge style follows the signed-in user's gender, not the channel's. A missing
            // user record counts as female, so a null userInfo gives isLady = true.
            boolean isLady = (userInfo == null) || (userInfo.baseInfo.gender == TypeInfo.Gender.FEMALE);
            if (role != TypeInfo.ChannelRole.ChannelRoleNulRole) {
                int badgeRes = ChannelRoleBadge.INSTANCE.getBadgeRes(role, isLady);
                holder.titleText.setCompoundDrawablesWithIntrinsicBounds(badgeRes, 0, 0, 0);
            } else {
                // Clearing the drawable stops a recycled row from keeping a badge from an earlier
                // channel.
                holder.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            int count = info.count();
            holder.subtitleRightText.setText(String.valueOf(count));
        }

        return convertView;
    }

    public interface ChannelLongClickListener {
        void longClick(MChannelCallback.Info info);
    }
}
