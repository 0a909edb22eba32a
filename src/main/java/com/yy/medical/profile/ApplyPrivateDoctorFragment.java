/*
 * Fragment whose whole view is the inflated private-doctor layout, not attached to the container
 * at inflate time.
 */
package com.yy.medical.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.medical.R;
import com.yy.medical.widget.fragment.BaseFragment;

public class ApplyPrivateDoctorFragment extends BaseFragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_apply_private_doctor, container, false);
    }
}
