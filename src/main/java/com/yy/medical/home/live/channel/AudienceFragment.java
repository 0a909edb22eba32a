/*
 * Lists the members of the current sub-channel, filtered by a role radio group, and opens a
 * member's detail on tap. A successful sub-channel change asks the channel model for members. Each
 * member page is handed to the adapter, members without a nick are queried from the IM model, and
 * the checked role filter is applied again. Nick answers come back by uid and are written into the
 * adapter.
 */
package com.yy.medical.home.live.channel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.duowan.mobile.utils.Logger;
import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.notification.callback.MImCallback;
import com.yy.a.appmodel.notification.callback.VipCallback;
import com.yy.medical.R;
import com.yy.medical.util.LoginUtil;
import com.yy.medical.util.NavigationUtil;
import com.yy.medical.widget.fragment.BaseFragment;
import com.yy.sdk.ImModel;
import com.yy.sdk.TypeInfo;
import com.yy.sdk.callback.ChannelCallback;

import java.util.ArrayList;
import java.util.List;

public class AudienceFragment extends BaseFragment
        implements AdapterView.OnItemClickListener, MImCallback.ImQueryUserInfoAckCallback, VipCallback.ChannelVipList, ChannelCallback.SubChannel {
    private ChannelMemberAdapter adapter;
    private RadioGroup roleGroup;

    /**
     * Returns 0 until onCreateView has built the adapter.
     */
    public final int getMemberCount() {
        return adapter != null ? adapter.getMemberCount() : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_audience, container, false);

        adapter = new ChannelMemberAdapter();

        final ListView lvAudience = (ListView) v.findViewById(R.id.lv_audience);
        lvAudience.setAdapter(adapter);
        lvAudience.setOnItemClickListener(this);

        roleGroup = (RadioGroup) v.findViewById(R.id.rg_role);
        roleGroup.setOnCheckedChangeListener(new RoleCheckedListener(this));
        // rb_all starts checked, so it is the filter read back in onSubChannelUserPage until the
        // user picks another role.
        roleGroup.check(R.id.rb_all);

        return v;
    }

    /**
     * Maps the checked radio id to an adapter filter; any other id, such as -1 when nothing is
     * checked, leaves the current filter unchanged.
     */
    final void filterMembers(int id) {
        switch (id) {
        case R.id.rb_all:
            adapter.showAll(); // show all members
            break;
        case R.id.rb_manager:
            adapter.showManagers();
            break;
        case R.id.rb_normal:
            adapter.showNormal();
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The member's detail opens only when LoginUtil.checkLogin returns false; the list has no
        // header, so position maps straight to the adapter item.
        if (!LoginUtil.checkLogin(getActivity())) {
            TypeInfo.ChannelUserInformation memberInfo = (TypeInfo.ChannelUserInformation) adapter.getItem(position);
            NavigationUtil.toDetail(getActivity(), memberInfo.userInfo.uid);
        }
    }

    @Override
    public void onChannelVipList(android.support.v4.util.LongSparseArray userId2NickMap) {
        // The map argument is not read; the adapter is only told that the VIP list changed.
        adapter.notifyVipListChanged();
    }

    @Override
    public void onSubChannelChange(TypeInfo.SubChannelChangedResult res, long subSid) {
        if (res == TypeInfo.SubChannelChangedResult.SubChannelChangedResultSuccess) {
            // Only a successful switch requests the members of the new sub-channel.
            YYAppModel.INSTANCE.channelModel().querySubMembers(subSid);
        }
    }

    @Override
    public void onSubChannelUserPage(long subSid, long uid, List memberList) {
        // A null page is treated as empty, so the adapter still gets a list and the filter is
        // still applied.
        if (memberList == null) {
            memberList = new ArrayList<TypeInfo.ChannelUserInformation>();
        }

        final List<Long> emptyNickUidList = new ArrayList<Long>();
        for (TypeInfo.ChannelUserInformation memberInfo : (List<TypeInfo.ChannelUserInformation>) memberList) {
            // uid 0 is skipped, so only real users whose nick is empty are queried.
            if (memberInfo.userInfo.uid != 0 && memberInfo.userInfo.nick.length() == 0) {
                emptyNickUidList.add(memberInfo.userInfo.uid);
            }
        }

        if (!emptyNickUidList.isEmpty()) {
            // At most 100 uids are queried per page, in one query. For example, with 250 empty
            // nicks only the first 100 are asked for, while the log shows 250.
            final int querySize = emptyNickUidList.size() > 100 ? 100 : emptyNickUidList.size();

            Logger.info(this, "memberList, userInfo.nick emtpy count: %d", emptyNickUidList.size());

            // The SDK packs each item of the list as one uid.
            ImModel.queryUserInfo(emptyNickUidList.subList(0, querySize));
        }

        // The whole page goes to the adapter before any nick comes back; later replies update rows
        // by uid.
        adapter.setMembers(memberList);
        Logger.info(this, "memberList, subSid: %d, size: %d", subSid, memberList.size());
        YYAppModel.INSTANCE.statisticModel().getFirstMicNick();
        // Applying the checked filter again keeps the role selection in effect for the new
        // members.
        int checkedId = roleGroup.getCheckedRadioButtonId();
        filterMembers(checkedId);
    }

    @Override
    public void onImQueryUserInfoAck(TypeInfo.UserInfo userInfo) {
        // adapter is null before onCreateView, so replies arriving earlier are dropped.
        if (adapter != null) {
            adapter.updateNick(userInfo.baseInfo.uid, userInfo.baseInfo.nick);
        }
    }

    @Override
    public void onImQueryUserDetailAck(TypeInfo.UserDetailInfo userInfo) {
        // Detail replies update the same nick by uid.
        if (adapter != null) {
            adapter.updateNick(userInfo.userInfo.baseInfo.uid, userInfo.userInfo.baseInfo.nick);
        }
    }

    /**
     * The remaining SubChannel callbacks are not used here.
     */
    @Override
    public void onSubChannelOnLineCount(List infos) {
    }

    @Override
    public void onSubChannelDetailChanged(long subSid) {
    }

    @Override
    public void onSubChannelDetailUpdated(long subSid, long tSid, long fSid, long nodeId) {
    }

    @Override
    public void onSubChannelUserList(final long subSid) {
    }

    @Override
    public void onChannelAdminList(long subSid, List memberList) {
    }
}
