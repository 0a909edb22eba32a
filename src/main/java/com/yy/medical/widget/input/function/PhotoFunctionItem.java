/*
 * Base of the photo entries. run builds the subclass's intent and starts it for a result, from the
 * given activity or, when that is null, from the fragment, and then notifies the optional function
 * listener. onActivityResult accepts only its own request code together with RESULT_OK, and hands
 * the selectedImages string list to the picture listener.
 */
package com.yy.medical.widget.input.function;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public abstract class PhotoFunctionItem implements FunctionItem {
    private final Activity activity;
    private final int requestCode;
    private final FunctionFragment fragment;
    private final OnPictureSelectedListener pictureListener;
    

    private OnFunctionSelectedListener functionListener = null;

    public PhotoFunctionItem(final FunctionFragment fragment, Activity act, int requestCode, OnPictureSelectedListener listener) {
        this.pictureListener = listener;
        this.fragment = fragment;
        this.activity = act;
        this.requestCode = requestCode;
    }

    public final void setFunctionListener(OnFunctionSelectedListener listener) {
        this.functionListener = listener;
    }

    @Override
    public void run() {
        Intent intent = createIntent();
        // Starting from the fragment routes the result to FunctionFragment.onActivityResult;
        // starting from the activity delivers it to the activity.
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
        
        // This listener fires right after the launch, not when the result comes back.
        if (functionListener != null) {
            functionListener.onFunctionSelected();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // A null intent or null picture listener drops the result; a missing extra passes
                // a null list on.
                if (intent != null) {
                    ArrayList<String> list = intent.getStringArrayListExtra("selectedImages");
                    if (pictureListener != null) {
                        pictureListener.onPictureSelected(list);
                    }
                }
            }
        }
    }
    
    /**
     * Always goes through the fragment, even when an activity was given, so createIntent needs the
     * fragment attached.
     */
    protected final Activity getActivity() {
        return fragment.getActivity();
    }


    protected abstract Intent createIntent();

    public interface OnFunctionSelectedListener {
        void onFunctionSelected();
    }
    
    public interface OnPictureSelectedListener {
        void onPictureSelected(ArrayList<String> list);
    }
}
