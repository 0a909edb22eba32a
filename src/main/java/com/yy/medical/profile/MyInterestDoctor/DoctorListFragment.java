package com.yy.medical.profile.MyInterestDoctor;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ContextMenu;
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

/**
 * Shows the followed doctors in a single expandable group. The items are kept up to date by the
 * follow, user-info and doctor-info callbacks.
 */
public class DoctorListFragment extends BaseFragmentActivityEx
  implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener, DoctorCallback.QueryDoctorInfoResult, DoctorFollowUiCallback.iFollowChange, DoctorFollowUiCallback.updateMyPrivateDoctorList, MImCallback.ImQueryUserInfoAckCallback, PullToRefreshBase.OnRefreshListener2
{
  private DoctorListAdapter adapter;
  private TextView emptyView;
  /**
   * Created only in updateMyPrivateDoctorList, and only when that call gets a non-empty list.
   */
  private List<DoctorListItem> followedDoctors;
  private FloatingGroupExpandableListView listView;
  private MapWithIndex doctorGroups;
  private List<DoctorListItem> unfollowedDoctors;

  public CharSequence backText()
  {
    return getString(R.string.text_back_profile);
  }

  public CharSequence titleText()
  {
    return getString(R.string.my_doctors_list);
  }

  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.fragment_friend_list);
    this.adapter = new DoctorListAdapter();
    this.listView = ((FloatingGroupExpandableListView)findViewById(R.id.lv_friend_list));
    this.adapter.activity = getActivity();
    this.listView.setAdapter(new WrapperExpandableListAdapter(this.adapter));
    // 2 is OVER_SCROLL_NEVER.
    this.listView.setOverScrollMode(2);
    this.listView.setOnChildClickListener(this);
    this.listView.setOnCreateContextMenuListener(this);
    registerForContextMenu(this.listView);
    this.listView.setOnGroupExpandListener(this);
    this.listView.setOnGroupCollapseListener(this);
    this.emptyView = new TextView(this);
    this.emptyView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
    this.emptyView.setText("您还没有关注过医生");
    this.emptyView.setVisibility(8);
    this.emptyView.setGravity(17);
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

  public void onPullDownToRefresh(PullToRefreshBase paramPullToRefreshBase)
  {
  }

  public void onPullUpToRefresh(PullToRefreshBase paramPullToRefreshBase)
  {
  }

  public boolean onChildClick(ExpandableListView paramExpandableListView, View paramView, int paramInt1, int paramInt2, long paramLong)
  {
    // Consumes the click only when a child item exists at that position. No other action is taken.
    return this.adapter.getChildItem(paramInt1, paramInt2) != null;
  }

  public void onAddFollow(long paramLong)
  {
    // Moves the matching doctor from unfollowed to followed. The loop breaks right after the
    // remove, so the iterator is never advanced after the list changes.
    if (this.unfollowedDoctors == null)
      this.unfollowedDoctors = new ArrayList();
    Iterator localIterator = this.unfollowedDoctors.iterator();
    while (localIterator.hasNext())
    {
      DoctorListItem localDoctorListItem = (DoctorListItem)localIterator.next();
      if ((localDoctorListItem == null) || (localDoctorListItem.doctorId != paramLong))
        continue;
      this.followedDoctors.add(localDoctorListItem);
      this.unfollowedDoctors.remove(localDoctorListItem);
      break;
    }
    // setGroups runs on every call, even when no doctor matched.
    this.adapter.setGroups(this.doctorGroups);
  }

  public void onCancelFollow(long paramLong)
  {
    // Moves the matching doctor from followed to unfollowed, breaking right after the remove for
    // the same iterator reason.
    if (this.unfollowedDoctors == null)
      this.unfollowedDoctors = new ArrayList();
    if (this.followedDoctors == null)
      return;
    Iterator localIterator = this.followedDoctors.iterator();
    while (localIterator.hasNext())
    {
      DoctorListItem localDoctorListItem = (DoctorListItem)localIterator.next();
      if ((localDoctorListItem == null) || (localDoctorListItem.doctorId != paramLong))
        continue;
      this.followedDoctors.remove(localDoctorListItem);
      this.unfollowedDoctors.add(localDoctorListItem);
      break;
    }
    this.adapter.setGroups(this.doctorGroups);
  }

  public void updateMyPrivateDoctorList(List paramList)
  {
    // An empty list only shows the empty view. Existing groups and items are left as they were.
    if (paramList.size() <= 0)
    {
      this.emptyView.setVisibility(0);
      return;
    }
    this.emptyView.setVisibility(8);
    if (this.followedDoctors == null)
      this.followedDoctors = new ArrayList();
    Iterator localIterator1 = paramList.iterator();
    while (localIterator1.hasNext())
    {
      // Each element must be a Long. A repeated id reuses the same item instead of adding a second
      // one.
      long l = ((Long)localIterator1.next()).longValue();
      // reuse the existing entry for this doctor, if any
      DoctorListItem localDoctorListItem = null;
      Iterator localIterator2 = this.followedDoctors.iterator();
      while (localIterator2.hasNext())
      {
        DoctorListItem localCandidate = (DoctorListItem)localIterator2.next();
        if ((localCandidate != null) && (localCandidate.doctorId == l))
        {
          localDoctorListItem = localCandidate;
          break;
        }
      }
      if (localDoctorListItem == null)
      {
        localDoctorListItem = new DoctorListItem();
        this.followedDoctors.add(localDoctorListItem);
      }
      localDoctorListItem.doctorId = l;
      // Cached info fills the item now. If user info is missing, the previous value is kept. If
      // doctor info is missing, it is queried, and onQueryDoctorInfoResult fills matching items
      // later.
      TypeInfo.UserInfo localUserInfo = YYAppModel.INSTANCE.imModel().getUserInfo(localDoctorListItem.doctorId);
      if (localUserInfo != null)
        localDoctorListItem.userInfo = localUserInfo;
      DoctorInfo localDoctorInfo = YYAppModel.INSTANCE.doctorModel().getDoctorInfo(localDoctorListItem.doctorId);
      if (localDoctorInfo != null)
        localDoctorListItem.doctorInfo = localDoctorInfo;
      else
        YYAppModel.INSTANCE.doctorModel().queryDoctorInfo(localDoctorListItem.doctorId);
    }
    if (this.doctorGroups == null)
      this.doctorGroups = new MapWithIndex();
    // Only this single group key is written. It always holds the same followedDoctors list
    // instance.
    this.doctorGroups.put("我关注的医生", this.followedDoctors);
    this.adapter.setGroups(this.doctorGroups);
    this.listView.a();
  }

  public void onImQueryUserInfoAck(TypeInfo.UserInfo paramUserInfo)
  {
    if (this.followedDoctors == null)
      return;
    Iterator localIterator = this.followedDoctors.iterator();
    while (localIterator.hasNext())
    {
      DoctorListItem localDoctorListItem = (DoctorListItem)localIterator.next();
      // Matches on baseInfo.uid. Only the first matching item is updated.
      if ((localDoctorListItem == null) || (localDoctorListItem.doctorId != paramUserInfo.baseInfo.uid))
        continue;
      localDoctorListItem.userInfo = paramUserInfo;
      break;
    }
    this.adapter.setGroups(this.doctorGroups);
  }

  public void onImQueryUserDetailAck(TypeInfo.UserDetailInfo paramUserDetailInfo)
  {
    // A detail ack goes through the same path, using the userInfo it carries.
    onImQueryUserInfoAck(paramUserDetailInfo.userInfo);
  }

  public void onGroupExpand(int paramInt)
  {
    // The expand state is forwarded to the IM model by group index.
    YYAppModel.INSTANCE.imModel().expandFriendGroup(paramInt);
  }

  public void onGroupCollapse(int paramInt)
  {
    YYAppModel.INSTANCE.imModel().collapseFriendGroup(paramInt);
  }

  public void onCreateContextMenu(ContextMenu paramContextMenu, View paramView, ContextMenu.ContextMenuInfo paramContextMenuInfo)
  {
    if ((paramContextMenuInfo instanceof ExpandableListView.ExpandableListContextMenuInfo))
    {
      ExpandableListView.ExpandableListContextMenuInfo localExpandableListContextMenuInfo = (ExpandableListView.ExpandableListContextMenuInfo)paramContextMenuInfo;
      // Type 1 is a child position. Group headers get no menu.
      if (ExpandableListView.getPackedPositionType(localExpandableListContextMenuInfo.packedPosition) != 1)
        return;
      int i = ExpandableListView.getPackedPositionGroup(localExpandableListContextMenuInfo.packedPosition);
      int j = ExpandableListView.getPackedPositionChild(localExpandableListContextMenuInfo.packedPosition);
      this.adapter.getChildItem(i, j);
      Dialogs.TipDialogFragment localTipDialogFragment = new Dialogs.TipDialogFragment();
      new DoctorListDismissListener(this);
      new DoctorListCancelListener(this);
      localTipDialogFragment.setConfirmTextColor(getResources().getColor(R.color.red));
      DialogUtilEx.INSTANCE().show(localTipDialogFragment);
    }
  }

  public void onQueryDoctorInfoResult(long paramLong, DoctorInfo paramDoctorInfo, boolean paramBoolean)
  {
    if (this.followedDoctors == null)
      return;
    Iterator localIterator = this.followedDoctors.iterator();
    while (localIterator.hasNext())
    {
      DoctorListItem localDoctorListItem = (DoctorListItem)localIterator.next();
      // Unlike the other loops, this one does not break, so every item with that uid is updated.
      // It matches on paramDoctorInfo.uid, not paramLong.
      if ((localDoctorListItem == null) || (localDoctorListItem.doctorId != paramDoctorInfo.uid))
        continue;
      localDoctorListItem.doctorInfo = paramDoctorInfo;
    }
    this.adapter.setGroups(this.doctorGroups);
  }
}
