/*
 * Shows a user's portrait in an ImageView. If the IM model already has a URL for the uid, it is
 * loaded at once. Otherwise the getter queries the portrait and registers for the ack. The ack
 * loads the returned URL, falls back to the default online portrait for an empty one, and then
 * unregisters this getter.
 */
package com.yy.medical.util;

import android.os.Handler;
import android.support.v4.util.LongSparseArray;
import android.widget.ImageView;

import com.duowan.mobile.utils.StringUtils;
import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.notification.callback.MImCallback;
import com.yy.base.core.notification.DoctorCallbackRegistry;
import com.yy.medical.R;

/**
 * Inject portrait to specified view.
 */
public class PortraitGetter implements MImCallback.ImUserPortraitAckCallback {
	
	ImageView portrait;
	long uid;
	
	public PortraitGetter(ImageView view, long uid) {
		this.portrait = view;
		this.uid = uid;
		
		String url = YYAppModel.INSTANCE.imModel().getUserPortrait(uid);
		if (!StringUtils.isEmpty(url)) {
			Image.loadPortraitNoDefault(view, url);
		} else {
			YYAppModel.INSTANCE.imModel().queryUserPortraits(new long[]{uid});
			DoctorCallbackRegistry.INSTANCE.add(this);
		}
	}

	@Override
	public void onImUserPortraitAck(LongSparseArray result) {
		// An ack that lacks this uid gives null, so nothing is drawn and the getter stays
		// registered for a later ack.
		String url = (String) result.get(uid);
		if (null != url) {
			if (!url.equalsIgnoreCase("")) {
				Image.loadPortraitNoDefault(portrait, url);
			} else {
				portrait.setImageResource(R.drawable.def_portrait_online);
			}
			
			// Unregister after a short delay.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					DoctorCallbackRegistry.INSTANCE.remove(PortraitGetter.this);
				}
			}, 1000);
		}
	}

}
