/*
 * Listener given to the photo picker: for each picked path it starts the upload through imModel
 * and adds the path to the widget's adapter, with the value the upload returns as resultPath.
 */
package com.yy.medical.widget.imageSelectionWidget;

import com.yy.appmodel.YYAppModel;
import com.yy.medical.widget.input.function.PhotoFunctionItem;

import java.util.ArrayList;

/**
 * Adds the pictures picked in the photo dialog to the widget, each uploaded as it is added.
 */
final class PickResultListener implements PhotoFunctionItem.OnPictureSelectedListener {
    final ImageSelectionWidget widget;

    PickResultListener(ImageSelectionWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onPictureSelected(ArrayList list) {
        for (Object path : list) {
            // Each add calls refresh, so picking n pictures notifies the adapter n times. Each
            // element is cast to String, so the list must hold only paths.
            widget.adapter.add((String) path, YYAppModel.INSTANCE.imModel().uploadImage((String) path));
        }
    }
}
