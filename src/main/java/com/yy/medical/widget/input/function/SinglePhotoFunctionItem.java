/*
 * Gallery entry for a single chat picture without cropping. It opens the single-photo picker under
 * the GALLERY request code, from the given activity when that is non-null. The returned
 * selectedImages list goes to the picture listener.
 */
package com.yy.medical.widget.input.function;

import android.app.Activity;
import android.content.Intent;

import com.yy.medical.R;
import com.yy.medical.util.RequestCode;
import com.yy.medical.widget.photo.SelectPhotoActivity;

/**
 * 发送聊天图片的start activity for result 和 处理返回。
 */
public final class SinglePhotoFunctionItem extends PhotoFunctionItem {

    public SinglePhotoFunctionItem(FunctionFragment fragment, Activity activity, OnPictureSelectedListener listener, OnFunctionSelectedListener functionListener) {
        // GALLERY is shared with the multi-photo item, so both react to the same result if they
        // are listed together.
        super(fragment, activity, RequestCode.GALLERY.ordinal(), listener);
        setFunctionListener(functionListener);
    }

    @Override public final int getIcon() {
        return R.drawable.ic_photo;
    }

    @Override public final int getText() {
        return R.string.chat_photo;
    }

    @Override protected final Intent createIntent() {
        Activity activity = getActivity();
        Intent intent = new Intent(activity, SelectPhotoActivity.class);
        intent.putExtra("can_crop", false);
        return intent;
    }
}
