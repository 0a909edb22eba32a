/*
 * Grid of chosen images backed by an ImageAdapter, which calls back through
 * SelectionListener.requestImage when the user wants another image. attachActivity must run first:
 * it creates the adapter and the weak activity reference that getImagePaths and requestImage use.
 * requestImage opens a choose-photos dialog capped at the remaining slots, with results going to
 * PickResultListener. The host activity must pass its onActivityResult to forwardActivityResult so
 * the dialog's fragment gets camera or gallery results.
 */
package com.yy.medical.widget.imageSelectionWidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.yy.medical.R;
import com.yy.medical.res.StyleAttrs;
import com.yy.medical.util.DialogUtilEx;
import com.yy.medical.widget.dialog.Dialogs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ImageSelectionWidget extends WrapContentGridView implements ImageAdapter.SelectionListener {

    ImageAdapter adapter;
    private WeakReference activityRef;
    
    Dialogs.ChoosePhotosDialogFragment photoDialog;
    /**
     * Stays -1 unless the styled attribute at index 0 sets it.
     */
    int maxCount = -1;
    
    private boolean allowCamera = true;
    
    public ImageSelectionWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public ImageSelectionWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleAttrs.imageSelectionWidget);
        // Index 0 of StyleAttrs.imageSelectionWidget is the maximum count and index 1 the camera
        // flag.
        if (a.hasValue(0)) {
            maxCount = a.getInteger(0, 1);
        }
        if (a.hasValue(1)) {
            allowCamera = a.getBoolean(1, true);
        }
        a.recycle();
    }

    public final void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        if (photoDialog != null) {
            photoDialog.functionFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    public final void attachActivity(Activity activity) {
        // Held weakly so the widget does not keep the activity alive; requestImage returns early
        // once it is cleared.
        activityRef = new WeakReference<Activity>(activity);
        adapter = new ImageAdapter();
        adapter.setSelectionListener(this);
        setAdapter(adapter);
        adapter.refresh();
    }
    
    public final ArrayList getImagePaths() {
        List<ImageAdapter.ImageItem> list = adapter.getItems();
        ArrayList paths = new ArrayList();
        // Collects each item's resultPath in adapter order.
        for (ImageAdapter.ImageItem p : list) {
            paths.add(p.resultPath);
        }
        return paths;
    }
    
    @Override
    public void requestImage() {
        if (activityRef.get() == null) {
            return;
        }
        int count = adapter.getCount();
        
        // The camera slot counts in getCount but is not an image, so it is added back: maxCount 9
        // with 4 entries including the slot gives 9 - 4 + 1 = 6.
        int maxAttachCount = maxCount - count;
        if (adapter.hasCameraSlot()) {
            maxAttachCount++;
        }
        // Each request replaces the stored dialog, so forwardActivityResult reaches the latest
        // one.
        photoDialog = new Dialogs.ChoosePhotosDialogFragment();
        photoDialog.setup();
        photoDialog.setTitle(getContext().getString(R.string.choose_photo));
        photoDialog.init((Activity)activityRef.get(), new PickResultListener(this), allowCamera);
        
        photoDialog.setMaxCount(maxAttachCount);
        DialogUtilEx.INSTANCE().show(photoDialog);
    }
}
