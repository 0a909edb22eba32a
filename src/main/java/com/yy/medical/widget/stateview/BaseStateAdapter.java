/*
 * Default StateAdapter that holds at most one observer and passes notifyDataSetChanged on to it.
 * getView and getState return null until a subclass overrides them.
 */
package com.yy.medical.widget.stateview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseStateAdapter implements StateAdapter {

	private DataSetObserver observer;
	
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		this.observer = observer;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Clears whatever observer is held, whichever observer is passed in.
		this.observer = null;
	}

	@Override
	public View getView(View recycled, ViewGroup parent) {
		return null;
	}

	@Override
	public StateKey getState() {
		// A null state makes StateView ignore the change notification.
		return null;
	}

	@Override
	public void notifyDataSetChanged() {
		if (observer != null) {
			observer.onChanged();
		}
	}

}
