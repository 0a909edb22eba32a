/*
 * Base fragment that registers each instance with FragmentLifecycleTracker when its view is
 * created and unregisters it when the view is destroyed. It also attaches a FragmentTouchListener
 * to every view registered for a context menu.
 */
package com.yy.medical.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.yy.androidlib.util.lifecycle.FragmentLifecycleTracker;

abstract public class BaseFragment extends SherlockFragment{    
    /**
     * Returns no view; subclasses that build a view must still call this method to stay tracked.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        FragmentLifecycleTracker.INSTANCE.track(this);
        return null;
    }

    @Override
	public void onDestroyView() {
        super.onDestroyView();
        FragmentLifecycleTracker.INSTANCE.untrack(this);
	}
	   
    public void registerForContextMenu(View view) {
        // The touch listener is set before the normal context-menu registration.
        view.setOnTouchListener(new FragmentTouchListener(this));
        super.registerForContextMenu(view);
    }
}
