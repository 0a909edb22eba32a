/*
 * Delayed step of ChatInputFragment.switchExtra: puts the chosen panel into fl_extra, records it
 * as currentExtra and only then lets the owner report the input opened.
 */
package com.yy.medical.widget.input;

import android.support.v4.app.Fragment;

import com.yy.medical.R;

final class ExtraFragmentSwitcher implements Runnable {

    final Fragment extraFragment;
    final ChatInputFragment owner;

    ExtraFragmentSwitcher(ChatInputFragment owner, Fragment extraFragment) {
        this.owner = owner;
        this.extraFragment = extraFragment;
    }

    @Override
    public final void run() {
        owner.getChildFragmentManager().beginTransaction().replace(R.id.fl_extra, extraFragment).commitAllowingStateLoss();
        owner.currentExtra = extraFragment;
        owner.checkInputOpened();
    }
}
