/*
 * Lists the channels the signed-in user belongs to, with loading, empty and content states handled
 * by ServerLoadingViewAnimator. The uid is captured when the view is created, and every guild
 * callback for a different uid is dropped. Cached channels are shown at once through
 * onChannelGuilds. A long click quits a channel, and a successful leave re-reads the cache through
 * the same path.
 */
package com.yy.medical.activity.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.duowan.mobile.utils.Logger;
import com.yy.a.appmodel.notification.callback.MChannelCallback;
import com.yy.a.widget.ToastUtil;
import com.yy.b.AppContextProvider;
import com.yy.medical.R;
import com.yy.medical.activity.BaseFragment;
import com.yy.medical.widget.ServerLoadingViewAnimator;

import java.util.List;

public class RoleChannelFragment extends BaseFragment implements MChannelCallback.GuildsLeave, MChannelCallback.MyGuilds,
		ChannelListAdapter.ChannelActionListener, ServerLoadingViewAnimator.OnRetryClickListener {
	private ServerLoadingViewAnimator loadingAnimator;
	ChannelListAdapter adapter;
	private long uid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View contentView = inflater.inflate(R.layout.layout_loading_animator, container, false);
		loadingAnimator = (ServerLoadingViewAnimator) contentView.findViewById(R.id.loading_animator);
		// The loading state stays until onChannelGuilds shows either the empty view or adapter
		// data.
		loadingAnimator.showLoading();
		adapter = new ChannelListAdapter(getActivity(), this);
		ListView list = (ListView) loadingAnimator.inflateContent(R.layout.layout_common_list, adapter,
				getString(R.string.no_role_content));
		list.setAdapter(adapter);
		// Captured once here; all later list updates are filtered by this value.
		uid = AppContextProvider.INSTANCE.loginModel().getUid();
		registerForContextMenu(list);
		list.setOnCreateContextMenuListener(adapter.contextMenuListener);
		list.setOnItemClickListener(itemClickListener);
		// The cached list goes through the same path as a server callback, so a null or empty
		// cache shows the empty view right away.
		List cachedChannels = AppContextProvider.INSTANCE.channelModel().getMy(uid);
		onChannelGuilds(uid, cachedChannels);

		return contentView;
	}

	/**
	 * Set when the fragment is constructed, so it exists before onCreateView attaches it.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new RoleItemClickListener(this);

	@Override
	public void onChannelGuilds(long uid, List guilds) {
		Logger.debug(this, "-- onChannelGuilds ,uid = %s, size = %s -- ", uid, guilds == null ? 0 : guilds.size());
		if (uid != this.uid) {
			return;
		}
		// A null or empty list shows the empty view and leaves the adapter's data as it was.
		if (guilds == null || guilds.size() == 0) {
			loadingAnimator.showEmpty();
			return;
		}
		if (guilds != null) {
			for (Object guild : guilds) {
			}
		}
		adapter.setData(guilds);
	}

	@Override
	public void longClick(MChannelCallback.Info guild) {
		if (guild != null) {
			// Quits by channel sid; the outcome comes back through onGuildsLeaveSuc or
			// onGuildsLeaveFail.
			AppContextProvider.INSTANCE.channelModel().quitMy(guild.sid());
		}
	}

	@Override
	public void onRetryClick() {
		List cachedChannels = AppContextProvider.INSTANCE.channelModel().getMy(uid);
		// Retry re-renders only when the cache has entries; otherwise the screen stays as it is.
		if (cachedChannels != null && cachedChannels.size() > 0) {
			onChannelGuilds(uid, cachedChannels);
		}
	}

	@Override
	public void onGuildsLeaveSuc() {
		List cachedChannels = AppContextProvider.INSTANCE.channelModel().getMy(uid);
		// The cache is re-read after leaving, so removing the last channel ends on the empty view.
		onChannelGuilds(uid, cachedChannels);
	}

	@Override
	public void onGuildsLeaveFail() {
		ToastUtil.show(getActivity(), getString(R.string.fail_to_remove));
	}
}
