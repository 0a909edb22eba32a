/*
 * Runnable for the media fragment that hides the support action bar only when one exists and is
 * showing. At the same time it hides the fullscreen button, if fullscreenButton.get() still yields
 * a view.
 */
package com.yy.medical.home.live.channel;

import android.view.View;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar;

final class HideActionBarRunnable implements Runnable {
    final ChannelMediaFragment fragment;

    HideActionBarRunnable(ChannelMediaFragment frag) {
        fragment = frag;
    }

    // hides the action bar and the fullscreen button
    @Override
    public final void run() {
        ActionBar ab = fragment.getSherlockActivity().getSupportActionBar();
        if (ab != null && ab.isShowing()) {
            ab.hide();
            if (fragment.fullscreenButton.get() != null) {
                ((ImageView) fragment.fullscreenButton.get()).setVisibility(View.GONE);
            }
        }
    }
}
