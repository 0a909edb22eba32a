package com.yy.medical.consult;

import android.support.v4.c.f;
import android.widget.ImageView;

import com.duowan.mobile.utils.StringUtils;
import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.notification.callback.MImCallback;
import com.yy.base.core.notification.DoctorCallbackRegistry;
import com.yy.medical.util.Image;

/**
 * Loads a user's portrait into a view: at once when the IM store knows its URL, otherwise when
 * the portrait query for the user is answered.
 */
public final class PortraitLoader implements MImCallback.ImUserPortraitAckCallback {
    private final ImageView view;
    private final long uid;

    public PortraitLoader(ImageView view, long uid) {
        this.view = view;
        this.uid = uid;
        String url = YYAppModel.INSTANCE.imModel().getUserPortrait(uid);
        if (!StringUtils.isEmpty(url)) {
            Image.loadPortrait(view, url);
        } else {
            DoctorCallbackRegistry.INSTANCE.register(this);
            YYAppModel.INSTANCE.imModel().queryUserPortraits(new long[]{uid});
        }
    }

    @Override
    public void onImUserPortraitAck(f portraits) {
        String url = (String) portraits.a(uid);
        if (url != null) {
            DoctorCallbackRegistry.INSTANCE.unregister(this);
            Image.loadPortrait(view, url);
        }
    }
}
