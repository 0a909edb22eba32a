/*
 * members holds every user of the sub channel, and shown holds those that pass the current filter;
 * the list only draws shown. Each setter changes members or the filter and then rebuilds shown
 * through applyFilter. getMemberCount counts all members, whatever the filter. Roles are looked up
 * from ChannelModel each time the filter runs.
 */
package com.yy.medical.home.live.channel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.medical.R;
import com.yy.sdk.ChannelModel;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of the current sub channel, shown all, managers only (a role of PManager or
 * higher in the channel) or the others.
 */
final class ChannelMemberAdapter extends BaseAdapter {
    private enum Filter { ALL, MANAGERS, NORMAL }

    private List<TypeInfo.ChannelUserInformation> members = new ArrayList<TypeInfo.ChannelUserInformation>();
    /**
     * shown is final and refilled in place by applyFilter.
     */
    private final List<TypeInfo.ChannelUserInformation> shown = new ArrayList<TypeInfo.ChannelUserInformation>();
    private Filter filter = Filter.ALL;

    int getMemberCount() {
        return members.size();
    }

    void setMembers(List<TypeInfo.ChannelUserInformation> members) {
        // The list is kept as given, not copied.
        this.members = members;
        applyFilter();
    }

    void showAll() {
        filter = Filter.ALL;
        applyFilter();
    }

    void showManagers() {
        filter = Filter.MANAGERS;
        applyFilter();
    }

    void showNormal() {
        filter = Filter.NORMAL;
        applyFilter();
    }

    /**
     * This only redraws. shown is not rebuilt, so a changed role affects filtering only at the
     * next applyFilter.
     */
    void notifyVipListChanged() {
        notifyDataSetChanged();
    }

    void updateNick(long uid, String nick) {
        // The nick is changed on the shared member objects, which shown also holds, so a redraw is
        // enough.
        for (TypeInfo.ChannelUserInformation member : members) {
            if (member.userInfo.uid == uid) {
                member.userInfo.nick = nick;
            }
        }
        notifyDataSetChanged();
    }

    private void applyFilter() {
        shown.clear();
        for (TypeInfo.ChannelUserInformation member : members) {
            // ALL keeps everyone. Otherwise, MANAGERS keeps the members for whom isManager is
            // true, and NORMAL keeps those for whom it is false.
            if (filter == Filter.ALL || isManager(member.userInfo.uid) == (filter == Filter.MANAGERS)) {
                shown.add(member);
            }
        }
        notifyDataSetChanged();
    }

    private static boolean isManager(long uid) {
        TypeInfo.ChannelRole role = ChannelModel.userChannelRoleByUid(uid);
        // A null role counts as not a manager. Roles are compared by value, so any role with a
        // value at or above PManager counts as a manager.
        return role != null && role.getValue() >= TypeInfo.ChannelRole.ChannelRolePManager.getValue();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the filter changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_member, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_nickname)).setText(shown.get(position).userInfo.nick);
        return convertView;
    }
}
