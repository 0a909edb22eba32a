/*
 * Callback given to the portrait dialog; when a photo function is selected, it calls dismiss on
 * DialogUtilEx's shared instance.
 */
package com.yy.medical.profile;

import com.yy.medical.util.DialogUtilEx;
import com.yy.medical.widget.input.function.PhotoFunctionItem;

final class PortraitSelectedListener implements PhotoFunctionItem.OnFunctionSelectedListener {
  final ProfileAvatarClickListener listener;
  
  PortraitSelectedListener(final ProfileAvatarClickListener listener) {
    this.listener = listener;
  }

  @Override
  public final void onFunctionSelected() {
    DialogUtilEx.INSTANCE().dismiss();
  }
}
