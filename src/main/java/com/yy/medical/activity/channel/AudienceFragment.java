package com.yy.medical.activity.channel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.duowan.mobile.utils.Logger;
import com.yy.a.appmodel.notification.callback.MImCallback;
import com.yy.a.appmodel.notification.callback.VipCallback;
import com.yy.core.AppContextProvider;
import com.yy.medical.R;
import com.yy.medical.activity.ActivityHelper;
import com.yy.medical.activity.BaseFragment;
import com.yy.medical.util.LoginUtil;
import com.yy.sdk.ImModel;
import com.yy.sdk.TypeInfo;
import com.yy.sdk.callback.ChannelCallback;

import java.util.ArrayList;
import java.util.List;

public class AudienceFragment extends BaseFragment implements AdapterView.OnItemClickListener,MImCallback.ImQueryUserInfoAckCallback,VipCallback.ChannelVipList,ChannelCallback.SubChannel {

	private AudienceAdapter adapter;
	private RadioGroup roleGroup;

	public final int getAudienceCount() {
		// Returns 0 until onCreateView has built the adapter.
		return adapter != null ? adapter.getUserCount() : 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View root = inflater.inflate(R.layout.fragment_audience, container, false);

		adapter = new AudienceAdapter();

		ListView listView = (ListView) root.findViewById(R.id.lv_audience);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		roleGroup = (RadioGroup) root.findViewById(R.id.rg_role);
		// The listener is attached before check(R.id.rb_all), so that initial selection reaches
		// it.
		roleGroup.setOnCheckedChangeListener(new RoleCheckedListener(this));

		roleGroup.check(R.id.rb_all);

		return root;
	}

	final void onRoleChecked(int checkedId) {
		// Ids other than the three buttons leave the adapter's current filter unchanged.
		switch (checkedId) {
		case R.id.rb_all:
			adapter.showAll();
			break;

		case R.id.rb_manager:
			adapter.showManagers();
			break;

		case R.id.rb_normal:
			adapter.showNormalUsers();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// When checkLogin returns true, the click is dropped.
		if(LoginUtil.checkLogin(getActivity()))
			return;
		TypeInfo.ChannelUserInformation info = (TypeInfo.ChannelUserInformation) adapter.getItem(position);
		ActivityHelper.toUserInfo(getActivity(), info.userInfo.uid);
	}
	@Override
	public void onChannelVipList(android.support.v4.util.LongSparseArray vipList) {
		if(adapter!=null){
			adapter.refresh();
		}
	}
	
	@Override
	public void onSubChannelDetailUpdated(long channelId,long subSid,long topSid,long footSid) {
		
	}
	@Override
	public void onSubChannelOnLineCount(List info) {
		
	}
	@Override
	public void onSubChannelDetailChanged(long chlSid) {
		
	}
	@Override
	public void onSubChannelChange(TypeInfo.SubChannelChangedResult chgReason,long chlSid) {
		// Members are queried only after a successful change.
		if( chgReason==TypeInfo.SubChannelChangedResult.SubChannelChangedResultSuccess){
			AppContextProvider.INSTANCE.getChannelModel().querySubMembers(chlSid);
		}
	}
	@Override
	public void onSubChannelUserList(long chlSid) {
		
	}
	@Override
	public void onSubChannelUserPage(long chlSid,long page,List infolist) {
		if(infolist==null){
			// A null page is treated as empty, so setUsers and the size log still work.
			infolist=new ArrayList<TypeInfo.ChannelUserInformation>();
		}
		// 收集昵称为空的用户, 最多查询 100 个
		List<Long> uids = new ArrayList<Long>();
		for (TypeInfo.ChannelUserInformation chlUserInfo : (List<TypeInfo.ChannelUserInformation>) infolist) {
			if (chlUserInfo.userInfo.uid != 0 && chlUserInfo.userInfo.nick.length() == 0) {
				uids.add(chlUserInfo.userInfo.uid);
			}
		}
		if (!uids.isEmpty()) {
			// Example: 150 users with empty nicks means the first 100 are sent in one batch, while
			// the log reports 150.
			int max = 100;
			int size = uids.size();
			if (size > max) {
				size = max;
			}
			long[] queryUids = new long[size];
			for (int i = 0; i < queryUids.length && i < max; i++) {
				queryUids[i] = uids.get(i);
			}
			Logger.debug(this, "memberList, userInfo.nick emtpy count: %d", uids.size());
			List<long[]> list = new ArrayList<long[]>();
			list.add(queryUids);
			ImModel.queryUserInfo(list);
		}
		adapter.setUsers(infolist);
		Logger.debug(this, "memberList, subSid: %d, size: %d", chlSid, infolist.size());
		AppContextProvider.INSTANCE.getVipModel().queryVipList();
		// Reapply the selected role filter, because setUsers has replaced the list.
		AudienceFragment.this.onRoleChecked(roleGroup.getCheckedRadioButtonId());
	}
	@Override
	public void onChannelAdminList(long channelSid,List adminList) {
		
	}
	
	@Override
	public void onImQueryUserInfoAck(TypeInfo.UserInfo info) {
		// Acks may arrive before onCreateView or after it, so a missing adapter is skipped.
		if(adapter!=null){
			adapter.updateNick(info.baseInfo.uid, info.baseInfo.nick);
		}
	}
	@Override
	public void onImQueryUserDetailAck(TypeInfo.UserDetailInfo info) {
		if(adapter!=null){
			adapter.updateNick(info.userInfo.baseInfo.uid, info.userInfo.baseInfo.nick);
		}
	}

}
