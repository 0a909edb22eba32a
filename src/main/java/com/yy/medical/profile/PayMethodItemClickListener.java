/*
 * Item click handler for the payment method list of MoneyPayActivity; it moves the
 * payServiceAdapter selection to the tapped position.
 */
package com.yy.medical.profile;

import android.view.View;
import android.widget.AdapterView;

final class PayMethodItemClickListener implements AdapterView.OnItemClickListener {
  final MoneyPayActivity activity;
  
  PayMethodItemClickListener(final MoneyPayActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    // Tapping the method that is already selected changes nothing and skips the redraw.
    if (activity.payServiceAdapter.getSelectedIndex() != position) {
      activity.payServiceAdapter.setSelectedIndex(position);
      activity.payServiceAdapter.notifyDataSetChanged();
    }
  }
}
