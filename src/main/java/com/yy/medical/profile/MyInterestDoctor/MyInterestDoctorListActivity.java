/*
 * Shows the followed-doctor ids in a plain list inside a loading animator. onStart asks the follow
 * model for the doctor list each time the screen starts. The answer arrives through
 * updateMyPrivateDoctorList, which hands the ids straight to the adapter. Retry clicks do nothing.
 */
package com.yy.medical.profile.MyInterestDoctor;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ListView;

import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.notification.callback.DoctorFollowUiCallback;
import com.yy.medical.R;
import com.yy.medical.widget.ServerLoadingViewAnimator;
import com.yy.medical.widget.fragment.BaseFragmentActivityEx;

import java.util.List;

public class MyInterestDoctorListActivity extends BaseFragmentActivityEx
  implements DoctorFollowUiCallback.updateMyPrivateDoctorList, ServerLoadingViewAnimator.RetryListener
{
  private DoctorIdListAdapter adapter;
  private ServerLoadingViewAnimator loadingAnimator;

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
    setContentView(R.layout.activity_interest_doctor_list);
    this.loadingAnimator = ((ServerLoadingViewAnimator)findViewById(R.id.loading_animator));
    this.loadingAnimator.setRetryListener(this);
    this.adapter = new DoctorIdListAdapter();
    ((ListView)this.loadingAnimator.setContentView(R.layout.layout_my_follow_list, this.adapter, getString(R.string.nocontent))).setAdapter(this.adapter);
  }

  public void onStart()
  {
    super.onStart();
    // Requested in onStart rather than onCreate, so the list is fetched again whenever the screen
    // comes back to the front.
    YYAppModel.INSTANCE.doctorFollowModel().doctorListReq();
  }

  public boolean isDark()
  {
    return true;
  }

  public void onRetryClick()
  {
  }

  public Drawable actionBarBackGroundColor()
  {
    return getResources().getDrawable(R.color.titlebg_color);
  }

  public void updateMyPrivateDoctorList(List listAllDoctor)
  {
    this.adapter.setIds(listAllDoctor);
  }
}
