/*
 * Gallery entry that allows several pictures. It opens the multi-select activity with cropping off
 * and a selection cap, under the GALLERY request code.
 */
package com.yy.medical.widget.input.function;

import android.app.Activity;
import android.content.Intent;

import com.yy.medical.R;
import com.yy.medical.util.RequestCode;
import com.yy.medical.widget.photo.SelectMultiPhotoImplementActivity;

public final class MultiPhotoFunctionItem extends PhotoFunctionItem {
    /**
     * The constructor always overwrites this -1 default with the cap passed in.
     */
    int maxCount = -1;

    public MultiPhotoFunctionItem(FunctionFragment fragment, Activity activity, OnPictureSelectedListener listener, OnFunctionSelectedListener functionlistener, int maxCount) {
        // GALLERY is also the single-photo item's code, so both items would accept the same result
        // if they sat in one fragment.
        super(fragment, activity, RequestCode.GALLERY.ordinal(), listener);
        setFunctionListener(functionlistener);
        this.maxCount = maxCount;
    }

    @Override public final int getIcon() {
        return R.drawable.ic_photo;
    }

    @Override public final int getText() {
        return R.string.chat_photo;
    }

    @Override protected final Intent createIntent() {
        Activity activity = getActivity();
        Intent intent = new Intent(activity, SelectMultiPhotoImplementActivity.class);
        intent.putExtra("can_crop", false);
        intent.putExtra("multi_selection_max_count", maxCount);
        return intent;
    }
}
