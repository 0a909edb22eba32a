/*
 * Click handler that restarts the delayed hiding of the fragment's controls on any click. It
 * forwards the click to the media surface only when the clicked view is that surface's visible
 * overlay.
 */
package com.yy.medical.home.live.channel;

import android.view.View;

final class MediaViewClickListener implements View.OnClickListener {
    final ChannelMediaFragment fragment;

    MediaViewClickListener(ChannelMediaFragment frag) {
        fragment = frag;
    }
    
    @Override
    public final void onClick(View clicked) {
        fragment.delayHideControls();

        final View mediaView = fragment.mediaSurface.getOverlayView();
        if (mediaView != null && mediaView == clicked) {
            if (mediaView.getVisibility() == View.VISIBLE) {
                fragment.mediaSurface.onOverlayClick();
            }
        }
    }

}
