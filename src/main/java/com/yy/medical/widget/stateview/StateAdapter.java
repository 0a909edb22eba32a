/*
 * Contract through which a StateView learns the current state key and gets, or reuses, the view
 * shown for that state.
 */
package com.yy.medical.widget.stateview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface StateAdapter {
  interface StateKey {}
  void registerDataSetObserver(DataSetObserver observer);
  void unregisterDataSetObserver(DataSetObserver observer);
  View getView(View recycled, ViewGroup parent);
  StateKey getState();
  void notifyDataSetChanged();
}
