/*
 * When the big player has no video, shows a placeholder: channel_no_video if someone holds the
 * first mic (firstMic above 0), otherwise channel_waiting_view.
 */
package com.yy.medical.home.live.channel;

import com.yy.appmodel.YYAppModel;
import com.yy.medical.R;

final class MediaPlaceholderRunnable  implements Runnable
{
			final MediaGLSurfaceFragment fragment;
			
			MediaPlaceholderRunnable(MediaGLSurfaceFragment fragment)
			{
				this.fragment = fragment;
			}
			
			@Override
			public void run() {
				if (!fragment.bigVideoPlayer.hasVideo()) {
					if (YYAppModel.INSTANCE.channelModel().firstMic() > 0) {
						fragment.bigVideoPlayer.setPlaceholder(R.drawable.channel_no_video);
					} else {
						fragment.bigVideoPlayer.setPlaceholder(R.drawable.channel_waiting_view);
					}
					fragment.bigVideoPlayer.showPlaceholder();
				}
			}
		}
