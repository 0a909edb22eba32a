/*
 * Lists the user's favorite channels inside a loading animator. onCreateView builds the adapter
 * and the list, sets the adapter's long-click listener as the context-menu creator, and calls
 * onRetryClick to query the channel model for favorites. onChannelFavorites either fills the
 * adapter with the list it receives or shows the no-content view. longClick with a non-null info
 * asks the channel model to remove that favorite by info.sid().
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
import com.yy.medical.R;
import com.yy.medical.widget.ServerLoadingViewAnimator;
import com.yy.medical.widget.fragment.BaseFragment;

import java.util.List;

public class FavoritesChannelsFragment extends BaseFragment implements MChannelCallback.Favorites, ChannelListAdapter.ChannelLongClickListener, ServerLoadingViewAnimator.RetryListener
{
    private ServerLoadingViewAnimator loadingAnimator ;

    ChannelListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.layout_loading_animator, container, false);
        loadingAnimator = (ServerLoadingViewAnimator) root.findViewById(R.id.loading_animator);
        loadingAnimator.enableTimeout();
        loadingAnimator.setRetryListener(this);
        adapter = new ChannelListAdapter(getActivity(), this);
        ListView listview = (ListView) loadingAnimator.setContentView(R.layout.layout_common_list, adapter, getString(R.string.no_collect_channel_content));
        listview.setAdapter(adapter);
        registerForContextMenu(listview);
        listview.setOnCreateContextMenuListener(adapter.longClickListener);
        listview.setOnItemClickListener(itemClickListener);
        // The first load uses the same call as a retry.
        onRetryClick();
        return root;
    }

    /**
     * Assigned at construction, before onCreateView runs, so it already exists when it is set on
     * the list.
     */
    private AdapterView.OnItemClickListener itemClickListener = new FavoriteChannelItemClickListener(this);

    @Override
    public void onRetryClick()
    {
        YYAppModel.INSTANCE.channelModel().queryFavorites();
    }

    @Override
    public void onChannelFavorites(List list) {
        // Null and empty lists both show the no-content view and leave the adapter's earlier data
        // in place.
        if(list == null || list.size() == 0) {
            loadingAnimator.showNoContent();
            return;
        }
        adapter.setData(list);
    }

    @Override
    public void longClick(MChannelCallback.Info info) {
        if (info != null)
            YYAppModel.INSTANCE.channelModel().removeFavorite(info.sid());
    }
}
