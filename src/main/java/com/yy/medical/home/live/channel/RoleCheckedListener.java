/*
 * Passes the id of the checked radio button to AudienceFragment.filterMembers whenever the role
 * choice in the radio group changes.
 */
package com.yy.medical.home.live.channel;

import android.widget.RadioGroup;

final class RoleCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final AudienceFragment fragment;

    RoleCheckedListener(AudienceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        fragment.filterMembers(checkedId);
    }
}
