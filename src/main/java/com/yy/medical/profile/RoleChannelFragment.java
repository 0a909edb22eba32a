/*
 * Lists the channels that channelModel().getMy returns for the logged-in uid, inside a
 * ServerLoadingViewAnimator that shows an empty-state text when there are none. The uid is
 * captured in onCreateView. The initial load, the guild-list callback, a successful leave and a
 * retry all go through onChannelGuilds with that uid. A long click passed back by
 * ChannelListAdapter asks the channel model to quit that channel. A failed leave shows a toast.
 */
package com.yy.medical.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.notification.callback.MChannelCallback;
import com.yy.base.util.log.DebugLog;
import com.yy.medical.R;
import com.yy.medical.widget.ServerLoadingViewAnimator;
import com.yy.medical.widget.fragment.BaseFragment;
import com.yy.ui.widget.ToastUtil;

import java.util.List;

public class RoleChannelFragment extends BaseFragment implements MChannelCallback.GuildsLeave, MChannelCallback.MyGuilds, ChannelListAdapter.ChannelLongClickListener, ServerLoadingViewAnimator.RetryListener {
    private ServerLoadingViewAnimator loadingAnimator;
    private long uid;
    /**
     * Created in onCreateView and refilled through setItems in onChannelGuilds.
     */
    ChannelListAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener = new ChannelItemClickListener(this);
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.layout_loading_animator, container, false);
        loadingAnimator = (ServerLoadingViewAnimator) root.findViewById(R.id.loading_animator);
        // The timeout and the retry listener connect this fragment to the animator's retry path,
        // which is handled by onRetryClick.
        loadingAnimator.enableTimeout();
        loadingAnimator.setRetryListener(this);

        adapter = new ChannelListAdapter(getActivity(), this);

        // The animator builds the list view from layout_common_list and returns it; the adapter
        // and the no-content string are passed along with it.
        ListView lv = (ListView) loadingAnimator.setContentView(R.layout.layout_common_list, adapter, getString(R.string.no_role_content));
        lv.setAdapter(adapter);

        
        // Stored so that later callbacks can be matched against the user this list was built for.
        uid = YYAppModel.INSTANCE.loginModel().getUid();
        
        registerForContextMenu(lv);
        // Replaces the context-menu listener set by registerForContextMenu with the adapter's own,
        // so long presses go to the adapter.
        lv.setOnCreateContextMenuListener(adapter.longClickListener);
        lv.setOnItemClickListener(itemClickListener);
        
        // The cached list is shown at once through the same path the callback uses; a null or
        // empty result shows the no-content state.
        final List<MChannelCallback.Info> infoList = YYAppModel.INSTANCE.channelModel().getMy(uid);
        onChannelGuilds(uid, infoList);
        return root;
    }
    
    @Override
    public void onChannelGuilds(long uid, List<MChannelCallback.Info> infoList) {
        DebugLog.debug(this, "-- onChannelGuilds ,uid = %s, size = %s -- ", uid, infoList == null ? 0 : infoList.size());
        
        // Results for any other uid are ignored; e.g. a fragment created for uid 100 changes
        // nothing on a callback for uid 200.
        if (uid == this.uid) {
            if (infoList == null || infoList.size() == 0) {
                loadingAnimator.showNoContent();
                return;
            }

        
            if (infoList != null) {
               for (MChannelCallback.Info info : infoList) {
               }
            }
            adapter.setItems(infoList);
              
        }
    }

    @Override
    public void longClick(MChannelCallback.Info info) {
        // A null info from the adapter is ignored.
        if (info != null)
            YYAppModel.INSTANCE.channelModel().quitMy(info.sid());
    }

    
    @Override
    public void onGuildsLeaveSuc() {
        // Re-reads the list from the channel model and redisplays it through the same path.
        final List<MChannelCallback.Info> infoList = YYAppModel.INSTANCE.channelModel().getMy(uid);
        onChannelGuilds(uid, infoList);
    }

    @Override
    public void onGuildsLeaveFail() {
        ToastUtil.showText(getActivity(), getString(R.string.fail_to_remove));
    }
    
    @Override
    public void onRetryClick() {
        List<MChannelCallback.Info> infoList = YYAppModel.INSTANCE.channelModel().getMy(uid);
        // Only a non-empty list is pushed; an empty or null result leaves the animator in its
        // current state.
        if (infoList != null && infoList.size() > 0)
            onChannelGuilds(uid, infoList);
    }

}
