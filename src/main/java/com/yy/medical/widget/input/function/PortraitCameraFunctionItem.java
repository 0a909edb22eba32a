/*
 * Camera entry that produces a cropped picture. It takes a photo with cropping on under the
 * PORTRAIT_CAMERA request code, and it starts from the fragment because no activity is passed in.
 */
package com.yy.medical.widget.input.function;

import android.app.Activity;
import android.content.Intent;

import com.yy.medical.R;
import com.yy.medical.util.RequestCode;
import com.yy.medical.widget.photo.TakePhotoActivity;

public final class PortraitCameraFunctionItem extends PhotoFunctionItem {

    public PortraitCameraFunctionItem(FunctionFragment fragment, OnFunctionSelectedListener functionListener) {
        // With a null picture listener, a matching result is accepted but handed to no one.
        super(fragment, null, RequestCode.PORTRAIT_CAMERA.ordinal(), null);
        super.setFunctionListener(functionListener);
    }

    @Override protected final Intent createIntent() {
        Activity activity = getActivity();
        Intent intent = new Intent(activity, TakePhotoActivity.class);
        intent.putExtra("can_crop", true);
        return intent;
    }

    @Override public final int getIcon() {
        return R.drawable.ic_camera;
    }

    @Override public final int getText() {
        return R.string.chat_camera;
    }
}
