/*
 * Lists the followed doctors in a plain ListView placed inside a loading animator. The list is
 * requested again on every onStart. The reply arrives through updateMyPrivateDoctorList and goes
 * to the adapter as is, without the merging DoctorListFragment does.
 */
package com.yy.medical.activity.doctorList;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ListView;

import com.yy.a.appmodel.notification.callback.DoctorFollowUiCallback;
import com.yy.b.AppContextProvider;
import com.yy.medical.R;
import com.yy.medical.activity.BaseFragmentActivityEx;
import com.yy.medical.widget.ServerLoadingViewAnimator;

import java.util.List;

/**
 * 显示我的关注的所有医生的activity
 */
public class MyInterestDoctorListActivity extends BaseFragmentActivityEx implements
    DoctorFollowUiCallback.updateMyPrivateDoctorList {

  private ServerLoadingViewAnimator loadingAnimator;

  private DoctorFollowAdapter adapter;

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
    setContentView(R.layout.activity_interest_doctor_list);
    loadingAnimator = (ServerLoadingViewAnimator) findViewById(R.id.loading_animator);
    adapter = new DoctorFollowAdapter();
    // The animator inflates the list layout from the adapter and the no-content text, and returns
    // the ListView, which then gets the adapter.
    ListView listView = (ListView) loadingAnimator.inflateContent(R.layout.layout_my_follow_list, adapter, getString(R.string.nocontent));
    listView.setAdapter(adapter);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Requesting in onStart rather than onCreate refreshes the list each time the screen becomes
    // visible again.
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
  public void updateMyPrivateDoctorList(List doctors) {
    adapter.setData(doctors);
  }
}
