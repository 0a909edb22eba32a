/*
 * Shows each function entry as one text row, keeping the label view in a holder stored in the
 * row's tag so that a recycled row skips the findViewById lookup.
 */
package com.yy.medical.widget.input;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.medical.R;
import com.yy.medical.widget.input.function.FunctionItem;
import com.yy.ui.widget.BaseListAdapter;

public final class FunctionListAdapter extends BaseListAdapter {
    @Override public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused only when it carries a tag; a view with no tag is inflated
        // again like a missing one.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_select_function, null);
            holder = new ViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.item_text);
            convertView.setTag(holder);
        }

        // Items must be FunctionItems, and getText returns a string resource id, which setText
        // resolves.
        FunctionItem item = (FunctionItem) getItem(position);

        holder.label.setText(item.getText());
        return convertView;
    }

    static final class ViewHolder {
        TextView label;
    }

}
