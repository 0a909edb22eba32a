/*
 * Feeds an expandable list of followed doctors grouped under string titles. The data is a
 * MapWithIndex read by position: keys are the titles and values are lists of DoctorListItem.
 * setGroups replaces the whole map and redraws. Each child row is a DoctorInfoItemView that loads
 * the doctor by id and fetches a portrait, and it shows name and hospital when user info is
 * present. A click on a row goes through DoctorItemClickListener, which reads the public activity
 * field, so that field has to be set before rows are tapped.
 */
package com.yy.medical.profile.MyInterestDoctor;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.a.appmodel.util.MapWithIndex;
import com.yy.medical.R;
import com.yy.medical.util.PortraitGetter;
import com.yy.medical.widget.DoctorInfoItemView;

import java.util.List;

public final class DoctorListAdapter extends BaseExpandableListAdapter {
	public Activity activity;
    /**
     * Keys must be Strings and values Lists of DoctorListItem, since getGroupTitle,
     * getChildrenCount and getChildItem cast to those types.
     */
    private MapWithIndex groups = new MapWithIndex();

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return getGroupTitle(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return groups.size();
    }

    @Override
    public final int getChildrenCount(int i) {
        return ((List) groups.valueAt(i)).size();
    }

    private String getGroupTitle(int index) {
        return (String) (groups.keyAt(index));
    }

    public final DoctorListItem getChildItem(int groupPosition, int childPosition) {
        return (DoctorListItem) (((List) groups.valueAt(groupPosition)).get(childPosition));
    }

    /**
     * Every group and child reports id 0, which is why hasStableIds returns false.
     */
    @Override
    public final long getGroupId(int i) {
        return 0L;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return 0L;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final View getGroupView(int i, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        // A recycled header is reused only if its tag holds a GroupViewHolder; anything else gets
        // a newly inflated header.
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof GroupViewHolder) {
            holder = (GroupViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_friends_header, null);
            holder = new GroupViewHolder();
            holder.groupNameView = (TextView) convertView.findViewById(R.id.tv_group_name);
            holder.groupNameView.setVisibility(View.GONE);
            holder.onlineCountView = (TextView) convertView.findViewById(R.id.tv_online_count);
            holder.onlineCountView.setVisibility(View.GONE);
            holder.expandIcon = (ImageView) convertView.findViewById(R.id.iv_expand);
        }

        // Name, count and icon are hidden again on every bind, whatever state a recycled header
        // was left in.
        holder.groupNameView.setVisibility(View.GONE);
        holder.onlineCountView.setVisibility(View.GONE);
        holder.expandIcon.setVisibility(View.GONE);
        String groupTitle = getGroupTitle(i);
        holder.groupNameView.setText(groupTitle);
        // The icon points down for an expanded group and right for a collapsed one.
        if (isExpanded) {
            holder.expandIcon.setImageResource(R.drawable.triangle_down);
        } else {
            holder.expandIcon.setImageResource(R.drawable.triangle_right);
        }

        for (Object child : (List) groups.valueAt(i)) {
        }
        return convertView;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        // Row data is looked up on each bind, so a recycled view always shows the item at its
        // current position.
        DoctorListItem item = getChildItem(groupPosition, childPosition);
        DoctorInfoItemView child;
        // A convertView is assumed to be a DoctorInfoItemView, as this method is the only one that
        // creates child views.
        if (convertView == null) {
            child = new DoctorInfoItemView(parent.getContext());
            convertView = child;
        } else {
            child = (DoctorInfoItemView) convertView;
        }
        child.loadDoctor(item.doctorId);
        // 加载医师头像
        new PortraitGetter(child.getPhotoView(), item.doctorId);

        // Name and hospital are set only when userInfo and its baseInfo are both non-null; the
        // hospital also needs doctorInfo.
        if (item.userInfo != null && item.userInfo.baseInfo != null) {
        	child.setName(item.userInfo.baseInfo.nick);
        	if (item.doctorInfo != null) {
        		child.setHospital(item.doctorInfo.hospital);
        	}
        }

        // A new listener is attached on each bind, so a recycled row opens the doctor it now shows
        // rather than an earlier one.
        convertView.setOnClickListener(new DoctorItemClickListener(this, item));
        return convertView;

    }

    @Override
    public final boolean isChildSelectable(int i, int i1) {
        // Children must be selectable for row clicks to be delivered in an expandable list.
        return true;
    }

    /**
     * The map is held by reference; the adapter reads it by index on every call.
     */
    public final void setGroups(MapWithIndex g) {
        groups = g;
        notifyDataSetChanged();
    }
    
    /**
     * Caches the header's subviews on its tag so that rebinding skips the findViewById lookups.
     */
    static final class GroupViewHolder {
        ImageView expandIcon;

        TextView groupNameView;

        TextView onlineCountView;
    }
}
