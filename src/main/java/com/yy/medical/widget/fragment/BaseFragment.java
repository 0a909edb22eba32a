/*
 * Base fragment that registers with DoctorCallbackRegistry when its view is created and
 * unregisters when the view is destroyed, so it is registered only while its view exists.
 */
package com.yy.medical.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.yy.base.core.notification.DoctorCallbackRegistry;

public abstract class BaseFragment extends SherlockFragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        DoctorCallbackRegistry.INSTANCE.register(this);
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DoctorCallbackRegistry.INSTANCE.unregister(this);
    }
    
    @Override
    public void registerForContextMenu(View view) {
        // Any view given a context menu also gets a touch listener that consumes the release after
        // a press longer than 300 ms.
        view.setOnTouchListener(new FragmentTouchListener(this));
        super.registerForContextMenu(view);
    }
}
