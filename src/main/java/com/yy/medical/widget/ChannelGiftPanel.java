/*
 * Inflates the gift panel layout and keeps the resulting view so later lookups can search inside
 * it. createView must run before findView or getView give useful results, since both read the view
 * it stores. The new view is attached to container only when that group is non-null.
 */
package com.yy.medical.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.medical.R;

import java.util.ArrayList;

public class ChannelGiftPanel {
    public Activity activity;
    Object host;
    LayoutInflater inflater;
    ArrayList items = new ArrayList();
    ViewGroup container;
    private View view;

    public ChannelGiftPanel(Activity activity) {
        this.parent = null;
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
        host = activity;
    }

    public final View createView() {
        ViewGroup viewgroup = container;
        // A null root means the view gets no parent here. It is attached below only when container
        // is set.
        view = inflater.inflate(R.layout.layout_channel_gift_panel, null);
        if (view == null)
            throw new RuntimeException();
        if (viewgroup != null)
            viewgroup.addView(view);
        return view;
    }

    public final View findView(int i) {
        // Throws a NullPointerException if createView has not run yet.
        return view.findViewById(i);
    }

    public final Context getActivity() {
        return activity;
    }

    public final View getView() {
        return view;
    }

    ChannelGiftPanel parent;
}
