/*
 * Backs a plain list with doctor user ids. setIds swaps in a whole new list and asks the view to
 * redraw, and getView hands each id to a DoctorInfoItemView, which loads that doctor itself.
 */
package com.yy.medical.profile.MyInterestDoctor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yy.medical.widget.DoctorInfoItemView;

import java.util.ArrayList;
import java.util.List;

public final class DoctorIdListAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount is 0 until setIds is called.
     */
    private List ids = new ArrayList();

    public final void setIds(List l) {
        // The given list is kept by reference rather than copied, and it must not be null, because
        // getCount calls size on it.
        ids = l;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return ids.size();
    }

    @Override
    public final Object getItem(int i) {
        return ids.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return 0L;
    }

    @Override
    public final View getView(int i, View convertView, ViewGroup parent) {
        // Every entry must be a Long, or this cast throws.
        Long uid = (Long) (ids.get(i));
        DoctorInfoItemView itemView;
        // A fresh item view is made clickable once; a recycled one is reused as is and only
        // reloaded with the new id.
        if (convertView == null) {
            itemView = new DoctorInfoItemView(parent.getContext());
            itemView.setClickable(true);
        } else {
            itemView = (DoctorInfoItemView) (convertView);
        }

        itemView.loadDoctor(uid);
        return itemView;
    }
}
