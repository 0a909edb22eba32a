package com.yy.medical.profile;

import android.view.View;
import android.widget.AdapterView;

import com.yy.a.appmodel.notification.callback.MChannelCallback;
import com.yy.medical.util.NavigationUtil;

final class FavoriteChannelItemClickListener
  implements AdapterView.OnItemClickListener
{
  final FavoritesChannelsFragment fragment;

  FavoriteChannelItemClickListener(FavoritesChannelsFragment paramFavoritesChannelsFragment)
  {
    this.fragment = paramFavoritesChannelsFragment;
  }

  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The click position is used directly as the adapter index.
    MChannelCallback.Info localInfo = (MChannelCallback.Info)this.fragment.adapter.getItem(paramInt);
    // Null items and items with sid 0 are skipped, so clicking those rows does nothing.
    if ((localInfo != null) && (localInfo.sid() != 0L))
      NavigationUtil.toChannel(this.fragment.getActivity(), localInfo.sid(), 0L, "enter_channel_type_my_favorites", -1L);
  }
}
