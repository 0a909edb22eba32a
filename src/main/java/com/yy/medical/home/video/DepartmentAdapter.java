/*
 * setData flattens each department's doctors' video lists into one list per group. These are kept
 * in videosByOffice at the same index as the department in offices, so the two lists must always
 * change together. Children are built and filled through OfficeVideoAdapter's static inflate and
 * bind, so both adapters share one row layout. getVideo guards positions, and setPlayTimes passes
 * every group's list through OfficeVideoAdapter.updatePlayTimes before a redraw.
 */
package com.yy.medical.home.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.yy.a.appmodel.live.VideoCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos a search found, one group per department (VideoCenter.OfficeVideo) holding the videos
 * of all its doctors in the doctors' order. Rows show title, length and played times.
 */
final class DepartmentAdapter extends BaseExpandableListAdapter {
    /** The page that shows the list; its rows are inflated in it. */
    Context activity;
    /**
     * offices runs parallel to videosByOffice: entry i of each belongs to the same department.
     */
    private List offices = new ArrayList();
    /**
     * videosByOffice is final and refilled by setData. Each entry is a List of VideoCenter.Video.
     */
    private final List videosByOffice = new ArrayList();

    /** The holder of this list's rows, as OfficeVideoAdapter's rows have theirs. */
    static final class ViewHolder extends OfficeVideoAdapter.ViewHolder {
    }

    /** Takes the departments of a search; null shows none. */
    final void setData(List offices) {
        // A non-null list is kept as given, not copied.
        this.offices = offices == null ? new ArrayList() : offices;
        videosByOffice.clear();
        // For example, a department whose doctors have 2 and 3 videos becomes one group of 5
        // children, with the first doctor's 2 videos first.
        for (Object office : this.offices) {
            List videos = new ArrayList();
            for (Object doctor : ((VideoCenter.OfficeVideo) office).docVideoList) {
                videos.addAll(((VideoCenter.DoctorVideo) doctor).videoList);
            }
            videosByOffice.add(videos);
        }
        notifyDataSetChanged();
    }

    /** Null when the position holds no video. */
    final VideoCenter.Video getVideo(int groupPosition, int childPosition) {
        // An out-of-range group or child gives null instead of an exception.
        if (groupPosition < 0 || groupPosition >= videosByOffice.size()) {
            return null;
        }
        List videos = (List) videosByOffice.get(groupPosition);
        return childPosition < 0 || childPosition >= videos.size() ? null : (VideoCenter.Video) videos.get(childPosition);
    }

    /** The played times the server answered for the given video ids replace those shown. */
    final void setPlayTimes(long sn, List videoIds) {
        for (Object videos : videosByOffice) {
            OfficeVideoAdapter.updatePlayTimes((List) videos, videoIds);
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getGroupCount() {
        return offices.size();
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // There is no range check here, since the list view only asks for groups below
        // getGroupCount.
        return ((List) videosByOffice.get(groupPosition)).size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return offices.get(groupPosition);
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return getVideo(groupPosition, childPosition);
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups. With hasStableIds false, the list view does not rely on
        // them to track items.
        return childPosition;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        if (view == null) {
            // Group rows use the platform's one-line expandable item layout and show only the
            // department title.
            view = LayoutInflater.from(activity).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(((VideoCenter.OfficeVideo) offices.get(groupPosition)).title);
        return view;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        // A recycled child view is rebound as it is. A new one gets the subclass holder, which
        // bind reads back through the view's tag.
        return OfficeVideoAdapter.bind(view != null ? view : OfficeVideoAdapter.inflate(parent, new ViewHolder()),
                getVideo(groupPosition, childPosition));
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
