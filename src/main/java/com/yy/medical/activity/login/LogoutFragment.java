/*
 * Inflates the logoutfragment layout and attaches click listeners to its header, setting and share
 * views. Each listener is given this fragment, so the action for each click lives in that listener
 * class.
 */
package com.yy.medical.activity.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.medical.R;
import com.yy.medical.activity.BaseFragment;

public class LogoutFragment extends BaseFragment {

    private boolean logoutPending = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves it to the fragment framework to add the returned
        // view to the container.
        View ret = inflater.inflate(R.layout.logoutfragment, root, false);
        RelativeLayout header = (RelativeLayout) ret.findViewById(R.id.rl_header_container);
        header.setOnClickListener(new HeaderClickListener(this));
        ret.findViewById(R.id.logout_setting).setOnClickListener(new SettingClickListener(this));
        ret.findViewById(R.id.logout_share).setOnClickListener(new ShareClickListener(this));
        return ret;

    }


}
