/*
 * Runnable that, when run, shows the first page of the given activity's viewPager.
 */
package com.yy.medical.home.live.channel;

final class ActivityDelayRunnable  implements  Runnable
{    
			final ChannelActivity activity;
	
			ActivityDelayRunnable(ChannelActivity activity)
			{
				this.activity = activity;
			}
			
			@Override
			public void run() {
				activity.viewPager.selectPage(0);
			}
		}
