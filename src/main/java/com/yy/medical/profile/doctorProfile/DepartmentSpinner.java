/*
 * A Spinner that fires a one-time callback when its very first selection is position 0 while it
 * already sits at 0, since that selection changes nothing. lastPosition records every requested
 * position through both overloads. Only the one-argument overload can fire the callback.
 */
package com.yy.medical.profile.doctorProfile;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

import com.yy.a.appmodel.notification.callback.DoctorInfoUiCallback;

public class DepartmentSpinner extends Spinner {
  private DoctorInfoUiCallback.changeItemSelected itemSelectedListener;
  /**
   * -1 means setSelection has never been called through either overload.
   */
  private int lastPosition = -1;

  public DepartmentSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public DepartmentSpinner(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public final void setItemSelectedListener(DoctorInfoUiCallback.changeItemSelected itemSelectedListener) {
    this.itemSelectedListener = itemSelectedListener;
  }

  @Override
  public void setSelection(int position) {
    int prePosition = getSelectedItemPosition();
    // Read before lastPosition is overwritten, so this is true only on the very first call.
    boolean isFirstValue = lastPosition == -1 ? true : false;
    lastPosition = position;
    super.setSelection(position);
    // The first selection of position 0 changes nothing, so the listener is notified once here
    if(prePosition == 0 && position == 0 && isFirstValue && itemSelectedListener != null){
      itemSelectedListener.onSelectedItem(position);
      // Clearing the listener means it fires at most once per setItemSelectedListener call.
      itemSelectedListener = null;
    }
  }

  @Override
  public void setSelection(int position, boolean animate) {
    // Recording the position here means a later one-argument call no longer counts as the first
    // and will not fire.
    lastPosition = position;
    super.setSelection(position, animate);
  }
}
