/*
 * Lists favorite channels inside a loading animator. onCreateView shows the loading state, builds
 * the content list through the animator with an empty-state message, and attaches the shared
 * channel adapter, its context menu and an item click listener. onChannelFavorites later shows the
 * empty view for a null or empty result, or hands the list to the adapter.
 */
package com.yy.medical.activity.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yy.common.appmodel.notification.callback.MChannelCallback;
import com.yy.medical.R;
import com.yy.medical.activity.BaseFragment;
import com.yy.medical.widget.ServerLoadingViewAnimator;

import java.util.List;

public class FavoritesChannelsFragment extends BaseFragment implements MChannelCallback.Favorites,
		ChannelListAdapter.ActionListener, ServerLoadingViewAnimator.OnRetryListener
{
	private ServerLoadingViewAnimator loadingAnimator;
    ChannelListAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener = new FavoriteItemClickListener(this);
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
		View retView = inflater.inflate(R.layout.layout_loading_animator, container, false);
		
		loadingAnimator = (ServerLoadingViewAnimator)retView.findViewById(R.id.loading_animator);
		loadingAnimator.showLoading();
        
        adapter = new ChannelListAdapter(this.getActivity(), this);
        // The animator inflates the list layout with the empty message; the returned view is cast
        // to ListView.
        ListView listView = (ListView)loadingAnimator.setupContentView(R.layout.layout_common_list, adapter, getString(R.string.no_collect_channel_content));
        listView.setAdapter(adapter);
        this.registerForContextMenu(listView);
        // The adapter supplies the context menu for long-pressed rows.
        listView.setOnCreateContextMenuListener(adapter.contextMenuListener);
        listView.setOnItemClickListener(itemClickListener);
        // onRetryClick has an empty body, so the loading state stays until favorites arrive.
        onRetryClick();
        return retView;
    }
    
    @Override
    public void onRetryClick() {
    }
    
	@Override
	public void longClick(final MChannelCallback.Info info) {
	}
	
	@Override
	public void onChannelFavorites(List favorites) {
		// A null or empty result shows the empty view without clearing data already in the
		// adapter.
		if (favorites == null || favorites.size()==0){
			loadingAnimator.showEmpty();
		}else{
			adapter.setData(favorites);
		}
	}

}
