/*
 * Camera entry for the function panel. It opens the photo-taking activity with cropping off under
 * the TAKE_PHOTO request code. When that result returns, it passes the selected images to the
 * picture listener.
 */
package com.yy.medical.widget.input.function;

import android.app.Activity;
import android.content.Intent;

import com.yy.medical.R;
import com.yy.medical.util.RequestCode;
import com.yy.medical.widget.photo.TakePhotoActivity;

public final class CameraFunctionItem extends PhotoFunctionItem {

    public CameraFunctionItem(FunctionFragment fragment, Activity activity, OnPictureSelectedListener listener, OnFunctionSelectedListener functionListener) {
        // The enum ordinal serves as the request code that onActivityResult later compares
        // against.
        super(fragment, activity, RequestCode.TAKE_PHOTO.ordinal(), listener);
        setFunctionListener(functionListener);
    }

    @Override public final int getIcon() {
        return R.drawable.ic_camera;
    }

    @Override public final int getText() {
        return R.string.chat_camera;
    }

    @Override protected final Intent createIntent() {
        Activity activity = getActivity();
        Intent intent = new Intent(activity, TakePhotoActivity.class);
        intent.putExtra("can_crop", false);
        return intent;
    }
}
