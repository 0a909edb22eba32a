/*
 * Opens the channel behind a tapped row of the favourites list, taking the row's info from the
 * fragment's adapter by position.
 */
package com.yy.medical.profile;

import android.view.View;
import android.widget.AdapterView;

import com.yy.a.appmodel.notification.callback.MChannelCallback;
import com.yy.medical.util.NavigationUtil;

final class FavoriteChannelItemClickListener
  implements AdapterView.OnItemClickListener
{
  final FavoritesChannelsFragment fragment;

  FavoriteChannelItemClickListener(FavoritesChannelsFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    MChannelCallback.Info info = (MChannelCallback.Info)this.fragment.adapter.getItem(position);
    // Rows with no info, or with a sid of 0, are ignored. Any other row opens its channel with 0
    // as the second id, the my_favorites entry type and -1 as the last argument.
    if ((info != null) && (info.sid() != 0L))
      NavigationUtil.toChannel(this.fragment.getActivity(), info.sid(), 0L, "enter_channel_type_my_favorites", -1L);
  }
}
