/*
 * Item click handler for the credit amount grid of MoneyPayActivity; it moves the creditAdapter
 * selection to the tapped position.
 */
package com.yy.medical.profile;

import android.view.View;
import android.widget.AdapterView;

final class MoneyAmountItemClickListener implements AdapterView.OnItemClickListener {
  final MoneyPayActivity activity;
  
  MoneyAmountItemClickListener(final MoneyPayActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    // Tapping the item that is already selected changes nothing and skips the redraw.
    if (activity.creditAdapter.getSelectedIndex() != position) {
      activity.creditAdapter.setSelectedIndex(position);
      activity.creditAdapter.notifyDataSetChanged();
    }
  }
}
