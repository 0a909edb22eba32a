/*
 * Shows the user's followed doctors as one group in a floating-header expandable list, with a
 * centred text view shown when there are none. updateMyPrivateDoctorList builds or refreshes
 * followedDoctors from a list of doctor ids. It fills each item with cached IM user info and
 * doctor info, and asks the doctor model for any doctor info that is missing. The answers arrive
 * through onImQueryUserInfoAck and onQueryDoctorInfoResult, which patch the matching items. The
 * follow callbacks move items between followedDoctors and unfollowedDoctors. After each change,
 * the whole doctorGroups map is handed back to the adapter.
 */
package com.yy.medical.profile.MyInterestDoctor;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.appmodel.YYAppModel;
import com.yy.appmodel.doctor.DoctorInfo;
import com.yy.a.appmodel.notification.callback.DoctorCallback;
import com.yy.a.appmodel.notification.callback.DoctorFollowUiCallback;
import com.yy.a.appmodel.notification.callback.MImCallback;
import com.yy.a.appmodel.util.MapWithIndex;
import com.yy.a.widget.floatinglistview.FloatingGroupExpandableListView;
import com.yy.a.widget.floatinglistview.WrapperExpandableListAdapter;
import com.yy.a.widget.pulltorefresh.PullToRefreshBase;
import com.yy.medical.R;
import com.yy.medical.util.DialogUtilEx;
import com.yy.medical.widget.dialog.Dialogs;
import com.yy.medical.widget.fragment.BaseFragmentActivityEx;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DoctorListFragment extends BaseFragmentActivityEx
  implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener, DoctorCallback.QueryDoctorInfoResult, DoctorFollowUiCallback.iFollowChange, DoctorFollowUiCallback.updateMyPrivateDoctorList, MImCallback.ImQueryUserInfoAckCallback, PullToRefreshBase.OnRefreshListener2
{
  private DoctorListAdapter adapter;
  private TextView emptyView;
  /**
   * Created by updateMyPrivateDoctorList and null until then, so the ack handlers and
   * onCancelFollow return early before the first list arrives.
   */
  private List<DoctorListItem> followedDoctors;
  private FloatingGroupExpandableListView listView;
  /**
   * Maps a group title to its item list. Every callback passes this map to the adapter again
   * instead of updating single rows.
   */
  private MapWithIndex doctorGroups = new MapWithIndex();
  /**
   * Holds items taken out by onCancelFollow, so that onAddFollow can move the same objects back
   * without rebuilding them.
   */
  private List<DoctorListItem> unfollowedDoctors;

  public CharSequence backText()
  {
    return getString(R.string.text_back_profile);
  }

  public CharSequence titleText()
  {
    return getString(R.string.my_doctors_list);
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragment_friend_list);
    this.adapter = new DoctorListAdapter();
    this.listView = ((FloatingGroupExpandableListView)findViewById(R.id.lv_friend_list));
    this.adapter.activity = getActivity();
    // The floating-group list is given the adapter wrapped in WrapperExpandableListAdapter, not
    // the adapter itself.
    this.listView.setAdapter(new WrapperExpandableListAdapter(this.adapter));
    this.listView.setOverScrollMode(2);
    this.listView.setOnChildClickListener(this);
    this.listView.setOnCreateContextMenuListener(this);
    // Registering for the context menu is what makes a long press reach onCreateContextMenu below.
    registerForContextMenu(this.listView);
    this.listView.setOnGroupExpandListener(this);
    this.listView.setOnGroupCollapseListener(this);
    // The empty view is built in code and added to the list's parent, so the parent must be a
    // ViewGroup. It is linked with setEmptyView, and updateMyPrivateDoctorList also sets its
    // visibility directly.
    this.emptyView = new TextView(this);
    this.emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    this.emptyView.setText("您还没有关注过医生");
    this.emptyView.setVisibility(View.GONE);
    this.emptyView.setGravity(Gravity.CENTER);
    ((ViewGroup)this.listView.getParent()).addView(this.emptyView);
    this.listView.setEmptyView(this.emptyView);
  }

  public boolean isDark()
  {
    return true;
  }

  public Drawable actionBarBackGroundColor()
  {
    return getResources().getDrawable(R.color.titlebg_color);
  }

  public void onPullDownToRefresh(PullToRefreshBase refreshView)
  {
  }

  public void onPullUpToRefresh(PullToRefreshBase refreshView)
  {
  }

  /**
   * Reports the click as handled only when the adapter has an item at that group and child
   * position. No other action follows either way.
   */
  public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
  {
    return this.adapter.getChildItem(groupPosition, childPosition) != null;
  }

  /**
   * Moves the first parked item with this id back into followedDoctors. If the id is not parked,
   * nothing moves, but the adapter is still refreshed. The loop breaks right after removing the
   * item, so the iterator is never advanced after the list changes.
   */
  public void onAddFollow(long doctorId)
  {
    if (this.unfollowedDoctors == null)
      this.unfollowedDoctors = new ArrayList();
    Iterator iterator = this.unfollowedDoctors.iterator();
    while (iterator.hasNext())
    {
      DoctorListItem item = (DoctorListItem)iterator.next();
      if ((item == null) || (item.doctorId != doctorId))
        continue;
      this.followedDoctors.add(item);
      this.unfollowedDoctors.remove(item);
      break;
    }
    this.adapter.setGroups(this.doctorGroups);
  }

  /**
   * Does the reverse of onAddFollow: moves the first followed item with this id into
   * unfollowedDoctors. Before any doctor list has arrived, it returns without refreshing the
   * adapter.
   */
  public void onCancelFollow(long doctorId)
  {
    if (this.unfollowedDoctors == null)
      this.unfollowedDoctors = new ArrayList();
    if (this.followedDoctors == null)
      return;
    Iterator iterator = this.followedDoctors.iterator();
    while (iterator.hasNext())
    {
      DoctorListItem item = (DoctorListItem)iterator.next();
      if ((item == null) || (item.doctorId != doctorId))
        continue;
      this.followedDoctors.remove(item);
      this.unfollowedDoctors.add(item);
      break;
    }
    this.adapter.setGroups(this.doctorGroups);
  }

  /**
   * Receives every followed doctor id as a Long. An empty list only shows the empty view and
   * leaves the items and the adapter as they were. Otherwise each id is matched to an existing
   * item or to a new one appended at the end. For example, ids 5 and 7 against items [5] reuse
   * item 5 and add item 7. Items whose ids are absent from the new list are kept.
   */
  public void updateMyPrivateDoctorList(List listAllDoctor)
  {
    if (listAllDoctor.size() <= 0)
    {
      this.emptyView.setVisibility(View.VISIBLE);
      return;
    }
    this.emptyView.setVisibility(View.GONE);
    if (this.followedDoctors == null)
      this.followedDoctors = new ArrayList();
    Iterator idIterator = listAllDoctor.iterator();
    while (idIterator.hasNext())
    {
      long l = ((Long)idIterator.next()).longValue();
      // reuse the existing entry for this doctor, if any
      DoctorListItem item = null;
      Iterator followedIterator = this.followedDoctors.iterator();
      while (followedIterator.hasNext())
      {
        DoctorListItem candidate = (DoctorListItem)followedIterator.next();
        if ((candidate != null) && (candidate.doctorId == l))
        {
          item = candidate;
          break;
        }
      }
      if (item == null)
      {
        item = new DoctorListItem();
        this.followedDoctors.add(item);
      }
      item.doctorId = l;
      // Cached IM info replaces the item's value only when present. Nothing is queried here, so a
      // missing value waits for onImQueryUserInfoAck.
      TypeInfo.UserInfo userInfo = YYAppModel.INSTANCE.imModel().getUserInfo(item.doctorId);
      if (userInfo != null)
        item.userInfo = userInfo;
      // When no doctor info is cached, a query is sent. Its answer comes back through
      // onQueryDoctorInfoResult, which fills this item in.
      DoctorInfo doctorInfo = YYAppModel.INSTANCE.doctorModel().getDoctorInfo(item.doctorId);
      if (doctorInfo != null)
        item.doctorInfo = doctorInfo;
      else
        YYAppModel.INSTANCE.doctorModel().queryDoctorInfo(item.doctorId);
    }
    if (this.doctorGroups == null)
      this.doctorGroups = new MapWithIndex();
    // followedDoctors is stored under one fixed group title, so the list shows a single group.
    this.doctorGroups.put("我关注的医生", this.followedDoctors);
    this.adapter.setGroups(this.doctorGroups);
    this.listView.a();
  }

  /**
   * Stores the answered user info on the first followed item whose doctorId equals the user's uid,
   * then refreshes. An answer for a uid that is not listed still refreshes the adapter.
   */
  public void onImQueryUserInfoAck(TypeInfo.UserInfo userInfo)
  {
    if (this.followedDoctors == null)
      return;
    Iterator iterator = this.followedDoctors.iterator();
    while (iterator.hasNext())
    {
      DoctorListItem item = (DoctorListItem)iterator.next();
      if ((item == null) || (item.doctorId != userInfo.baseInfo.uid))
        continue;
      item.userInfo = userInfo;
      break;
    }
    this.adapter.setGroups(this.doctorGroups);
  }

  public void onImQueryUserDetailAck(TypeInfo.UserDetailInfo userDetail)
  {
    // A detail answer is handled as its embedded user info.
    onImQueryUserInfoAck(userDetail.userInfo);
  }

  public void onGroupExpand(int groupPosition)
  {
    // Expand and collapse events are passed by group position to the IM model's friend-group
    // state.
    YYAppModel.INSTANCE.imModel().expandFriendGroup(groupPosition);
  }

  public void onGroupCollapse(int groupPosition)
  {
    YYAppModel.INSTANCE.imModel().collapseFriendGroup(groupPosition);
  }

  /**
   * Acts only on long presses whose packed position type is 1. It then shows a tip dialog with a
   * red confirm text through DialogUtilEx.
   */
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
  {
    if ((menuInfo instanceof ExpandableListView.ExpandableListContextMenuInfo))
    {
      ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo)menuInfo;
      if (ExpandableListView.getPackedPositionType(info.packedPosition) != 1)
        return;
      int i = ExpandableListView.getPackedPositionGroup(info.packedPosition);
      int j = ExpandableListView.getPackedPositionChild(info.packedPosition);
      this.adapter.getChildItem(i, j);
      Dialogs.TipDialogFragment dialog = new Dialogs.TipDialogFragment();
      new DoctorListDismissListener(this);
      new DoctorListCancelListener(this);
      dialog.setConfirmTextColor(getResources().getColor(R.color.red));
      DialogUtilEx.INSTANCE().show(dialog);
    }
  }

  /**
   * Returns early until a doctor list has built followedDoctors. Otherwise it stores the info and
   * refreshes. The success flag is not read.
   */
  public void onQueryDoctorInfoResult(long doctorId, DoctorInfo doctorInfo, boolean success)
  {
    if (this.followedDoctors == null)
      return;
    Iterator iterator = this.followedDoctors.iterator();
    while (iterator.hasNext())
    {
      DoctorListItem item = (DoctorListItem)iterator.next();
      // Unlike the other loops, this one does not break, so every item with that uid is updated.
      // It matches on doctorInfo.uid, not doctorId.
      if ((item == null) || (item.doctorId != doctorInfo.uid))
        continue;
      item.doctorInfo = doctorInfo;
    }
    this.adapter.setGroups(this.doctorGroups);
  }
}
