/*
 * Builds the profile tab shown while logged out: its header, settings and share rows each open
 * their screens through click listeners. The title bar is set up only when the layout includes
 * one.
 */
package com.yy.medical.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.medical.R;
import com.yy.medical.widget.fragment.BaseFragment;

public class LogoutFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.logoutfragment, null);
        RelativeLayout mainLogoutHeader = ((RelativeLayout) view.findViewById(R.id.rl_header_container));
        mainLogoutHeader.setOnClickListener(new ToLoginClickListener(this));

        view.findViewById(R.id.logout_setting).setOnClickListener(new ToBaseSettingClickListener(this));

        // 分享
        view.findViewById(R.id.logout_share).setOnClickListener(new ToShareClickListener(this));
        TextView textActionbarTitle = (TextView) view.findViewById(R.id.text_actionbar_title);
        // When the layout has its own title bar, it shows the "my" title and hides the back
        // button.
        if (textActionbarTitle != null) {
            textActionbarTitle.setText(getString(R.string.my));
            view.findViewById(R.id.rl_actionbar_back).setVisibility(View.GONE);
        }
        return view;
    }
}
