/*
 * Click listener that keeps the AboutAppActivity it is built with; its onClick takes no action on
 * any click.
 */
package com.yy.medical.profile;

import android.view.View;

final class AboutAppClickListener implements View.OnClickListener {
  final AboutAppActivity activity;
  
  AboutAppClickListener(final AboutAppActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
  }
}
