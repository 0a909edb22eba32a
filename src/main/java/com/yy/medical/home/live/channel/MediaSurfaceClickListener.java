/*
 * Click listener that swaps the fragment's players each time the media surface is clicked.
 */
package com.yy.medical.home.live.channel;

import android.view.View;

final class MediaSurfaceClickListener implements View.OnClickListener
{
	final MediaGLSurfaceFragment fragment;
	
	MediaSurfaceClickListener(MediaGLSurfaceFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.swapPlayers();
	}
	
}
