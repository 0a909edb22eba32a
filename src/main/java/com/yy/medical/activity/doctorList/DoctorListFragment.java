/*
 * Shows the doctors the user follows as a single group in an expandable list, with an empty view
 * when there are none. onCreate builds the list and empty view, then asks the follow model for the
 * list. updateMyPrivateDoctorList turns the returned uids into DoctorFollowEntry objects, filling
 * in any cached IM user info and doctor info, and hands groupedDoctors to the adapter. The info
 * and follow callbacks then change those entries, or move them between followedDoctors and
 * unfollowedDoctors, and push the same groupedDoctors to the adapter again. Because the map holds
 * the followedDoctors list itself, any change to that list shows up on the next setData.
 */
package com.yy.medical.activity.doctorList;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.a.appmodel.DoctorInfoModel;
import com.yy.a.appmodel.notification.callback.DoctorFollowUiCallback;
import com.yy.a.appmodel.notification.callback.DoctorInfoUiCallback;
import com.yy.a.appmodel.notification.callback.MImCallback;
import com.yy.a.appmodel.util.MapWithIndex;
import com.yy.a.widget.floatinglistview.FloatingGroupExpandableListView;
import com.yy.a.widget.pulltorefresh.PullToRefreshBase;
import com.yy.b.AppContextProvider;
import com.yy.medical.R;
import com.yy.medical.activity.BaseFragmentActivityEx;
import com.yy.medical.widget.dialog.Dialogs;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.List;

public class DoctorListFragment extends BaseFragmentActivityEx implements ExpandableListView.OnChildClickListener,
  ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener,
  DoctorFollowUiCallback.iFollowChange, DoctorFollowUiCallback.updateMyPrivateDoctorList,
  DoctorInfoUiCallback.DoctorInfo, MImCallback.ImQueryUserInfoAckCallback, PullToRefreshBase.OnRefreshListener2 {

  private DoctorListAdapter adapter;
  private FloatingGroupExpandableListView listView;
  private TextView emptyView;
  /**
   * Created on the first non-empty list update and stored inside groupedDoctors, so the adapter
   * displays exactly this list.
   */
  private List followedDoctors;
  /**
   * Holds entries taken out by onCancelFollow. It is never put into groupedDoctors, so its entries
   * are not displayed.
   */
  private List unfollowedDoctors;
  /**
   * Maps a group label to its entry list. It is created on the first non-empty update and always
   * holds one label.
   */
  private MapWithIndex groupedDoctors;

  @Override
  public CharSequence backText() {
    return getString(R.string.text_back_profile);
  }

  @Override
  public CharSequence titleText() {
    return getString(R.string.my_doctors_list);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.fragment_friend_list);
    adapter = new DoctorListAdapter();
    listView = (FloatingGroupExpandableListView) findViewById(R.id.lv_friend_list);
    adapter.activity = getActivity();

    listView.a(new com.yy.a.widget.floatinglistview.f(adapter));
    listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    listView.setOnChildClickListener(this);
    // Together with registerForContextMenu, a long press on a row calls onCreateContextMenu below.
    listView.setOnCreateContextMenuListener(this);
    registerForContextMenu(listView);

    listView.setOnGroupExpandListener(this);
    listView.setOnGroupCollapseListener(this);
    // AdapterView only toggles the empty view's visibility, so the view must already be in the
    // layout. It is added to the list's parent and starts GONE.
    emptyView = new TextView(this);
    emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    emptyView.setText("您还没有关注过医生");
    emptyView.setVisibility(View.GONE);
    emptyView.setGravity(Gravity.CENTER);
    ViewGroup container = (ViewGroup) listView.getParent();
    container.addView(emptyView);
    listView.setEmptyView(emptyView);
    // The list stays empty until updateMyPrivateDoctorList supplies data.
    AppContextProvider.INSTANCE.getDoctorFollowModel().doctorListReq();
  }

  @Override
  public boolean isDark() {
    return true;
  }

  @Override
  public Drawable actionBarBackGroundColor() {
    return getResources().getDrawable(R.color.titlebg_color);
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase refreshView) {

  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase refreshView) {

  }

  @Override
  public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
    // Returns true, consuming the click, only when the adapter has an entry at that position.
    return adapter.getChildEntry(groupPosition, childPosition) != null;
  }

  @Override
  public void onAddFollow(long uid) {
    if (unfollowedDoctors == null) {
      unfollowedDoctors = new ArrayList();
    }
    // Breaks right after removing the entry, because continuing to iterate a list just changed
    // would throw ConcurrentModificationException. The adapter is refreshed even when no uid
    // matches.
    for (DoctorFollowEntry entry : (List<DoctorFollowEntry>) unfollowedDoctors) {
      if (entry != null && entry.uid == uid) {
        followedDoctors.add(entry);
        unfollowedDoctors.remove(entry);
        break;
      }
    }
    adapter.setData(groupedDoctors);
  }

  @Override
  public void onCancelFollow(long uid) {
    // Nothing is loaded yet, so there is nothing to move.
    if (followedDoctors == null) {
      return;
    }
    if (unfollowedDoctors == null) {
      unfollowedDoctors = new ArrayList();
    }
    // Moving the entry to unfollowedDoctors drops it from the displayed group. The break right
    // after remove avoids iterating a changed list.
    for (DoctorFollowEntry entry : (List<DoctorFollowEntry>) followedDoctors) {
      if (entry != null && entry.uid == uid) {
        followedDoctors.remove(entry);
        unfollowedDoctors.add(entry);
        break;
      }
    }
    adapter.setData(groupedDoctors);
  }

  @Override
  public void updateMyPrivateDoctorList(List doctors) {
    // An empty result only shows the empty view. The entries and the adapter's data stay as they
    // were.
    if (doctors.size() <= 0) {
      emptyView.setVisibility(View.VISIBLE);
    } else {
      emptyView.setVisibility(View.GONE);

      if (followedDoctors == null) {
        followedDoctors = new ArrayList();
      }
      DoctorFollowEntry followDoctor;
      // Each uid reuses an entry with the same uid or appends a new one, so repeats don't
      // duplicate rows. Uids missing from the new list are kept: with followed [1, 2] and an
      // update of [2, 3], the list becomes [1, 2, 3].
      for (Long uid : (List<Long>) doctors) {
        followDoctor = null;
        for (DoctorFollowEntry entry : (List<DoctorFollowEntry>) followedDoctors) {
          if (entry != null && entry.uid == uid) {
            followDoctor = entry;
            break;
          }
        }
        if (followDoctor == null) {
          followDoctor = new DoctorFollowEntry();
          followedDoctors.add(followDoctor);
        }
        followDoctor.uid = uid;
        // Only cached values are read here. A null lookup keeps any earlier value, and
        // onImQueryUserInfoAck or onDoctorInfo can fill it in later.
        TypeInfo.UserInfo info = AppContextProvider.INSTANCE.getImModel().getUserInfo(followDoctor.uid);
        if (info != null) {
          followDoctor.userInfo = info;
        }
        DoctorInfoModel.DoctorInfo doctorInfo = AppContextProvider.INSTANCE.getDoctorInfoModel().getDoctorInfo(followDoctor.uid);
        if (doctorInfo != null) {
          followDoctor.doctorInfo = doctorInfo;
        }
      }

      if (groupedDoctors == null) {
        groupedDoctors = new MapWithIndex();
      }
      // Uses the same label every time, so the adapter sees one group backed by followedDoctors.
      groupedDoctors.put("我关注的医生", followedDoctors);
      adapter.setData(groupedDoctors);
      listView.a();
    }
  }

  @Override
  public void onDoctorInfo(DoctorInfoModel.DoctorInfo doctorInfo) {
    if (followedDoctors == null) {
      return;
    }
    // No break here, so every entry with that uid is updated, unlike the user-info handler, which
    // stops at the first match.
    for (DoctorFollowEntry entry : (List<DoctorFollowEntry>) followedDoctors) {
      if (entry != null && entry.uid == doctorInfo.doc_uid) {
        entry.doctorInfo = doctorInfo;
      }
    }
    adapter.setData(groupedDoctors);
  }

  @Override
  public void onImQueryUserInfoAck(TypeInfo.UserInfo userInfo) {
    if (followedDoctors == null) {
      return;
    }
    DoctorFollowEntry findedEntry = null;
    for (DoctorFollowEntry entry : (List<DoctorFollowEntry>) followedDoctors) {
      // Matches on the uid inside baseInfo. The adapter is refreshed whether or not an entry was
      // found.
      if (entry != null && entry.uid == userInfo.baseInfo.uid) {
        findedEntry = entry;
        break;
      }
    }
    if (findedEntry != null) {
      findedEntry.userInfo = userInfo;
    }
    adapter.setData(groupedDoctors);
  }

  @Override
  public void onImQueryUserDetailAck(TypeInfo.UserDetailInfo userDetailInfo) {
    // A detail ack is handled through the same path, using the user info it carries.
    onImQueryUserInfoAck(userDetailInfo.userInfo);
  }

  @Override
  public void onGroupExpand(int groupPosition) {
    // The group index is passed unchanged to the IM model's friend-group expand state, and
    // collapse is handled the same way.
    AppContextProvider.INSTANCE.getImModel().expandFriendGroup(groupPosition);
  }

  @Override
  public void onGroupCollapse(int groupPosition) {
    AppContextProvider.INSTANCE.getImModel().collapseFriendGroup(groupPosition);
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    // Menus that come from anything other than an expandable-list row are ignored.
    if (!(menuInfo instanceof ExpandableListView.ExpandableListContextMenuInfo)) {
      return;
    }
    ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
    int type = ExpandableListView.getPackedPositionType(info.packedPosition);
    // Only child rows open the tip dialog. Group headers get no menu.
    if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
      int groupPos = ExpandableListView.getPackedPositionGroup(info.packedPosition);
      int childPos = ExpandableListView.getPackedPositionChild(info.packedPosition);
      adapter.getChildEntry(groupPos, childPos);
      Dialogs.TipDialogFragment dialogFragment = new Dialogs.TipDialogFragment();

      new ConfirmDeleteListener(this);
      new CancelDeleteListener(this);
      dialogFragment.setButtonColor(getResources().getColor(R.color.red));
      AppContextProvider.INSTANCE.getDialogManager().showDialog(dialogFragment);
    }
  }
}
