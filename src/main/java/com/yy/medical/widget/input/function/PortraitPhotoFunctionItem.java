/*
 * Gallery entry for a cropped picture. It opens the single-photo picker with cropping on under
 * PORTRAIT_GALLERY, and it starts from the fragment because no activity is passed in.
 */
package com.yy.medical.widget.input.function;

import android.app.Activity;
import android.content.Intent;

import com.yy.medical.R;
import com.yy.medical.util.RequestCode;
import com.yy.medical.widget.photo.SelectPhotoActivity;

/**
 * 选择相册后crop
 */
public final class PortraitPhotoFunctionItem extends PhotoFunctionItem {

    public PortraitPhotoFunctionItem(FunctionFragment fragment, OnFunctionSelectedListener functionListener) {
        // With a null picture listener, this item's onActivityResult reports nothing even for its
        // own request code.
        super(fragment, null, RequestCode.PORTRAIT_GALLERY.ordinal(), null);
        super.setFunctionListener(functionListener);
    }

    @Override protected final Intent createIntent() {
        Activity activity = getActivity();
        Intent intent = new Intent(activity, SelectPhotoActivity.class);
        intent.putExtra("can_crop", true);
        return intent;
    }

    @Override public final int getIcon() {
        return R.drawable.ic_photo;
    }

    @Override public final int getText() {
        return R.string.chat_photo;
    }
}
