/*
 * Shows department names in a grid inside a frame that inflates its own layout and fills the grid
 * from an inner adapter. Callers pass the names with setDepartments and the highlighted position
 * with setSelectedIndex; each setter stores the value and asks the adapter to rebind. Each bound
 * cell gets a click listener carrying its position, and the selection listener is kept in a
 * package-visible field.
 */
package com.yy.medical.home.live;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.yy.medical.R;

import java.util.ArrayList;
import java.util.List;

public class DepartmentPopupWindow extends FrameLayout {
    DepartmentSelectListener listener;
    private Context context;
    /**
     * Raw list whose items are cast to String in getView, so it must hold only strings.
     * setDepartments keeps the caller's list itself, and a null list would make getCount throw.
     */
    private List departments = new ArrayList();
    /**
     * Starts at 0, so the first department is highlighted until a selection is set.
     */
    private int selectedIndex;
    private DepartmentAdapter adapter;

    public DepartmentPopupWindow(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        this.context = ctx;
        GridView view = (GridView) LayoutInflater.from(ctx).inflate(R.layout.popup_live_department, this).findViewById(R.id.gv_department);
        this.adapter = new DepartmentAdapter();
        view.setAdapter(adapter);
    }

    public final void setDepartments(List departments) {
        this.departments = departments;
        this.adapter.notifyDataSetChanged();
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        this.adapter.notifyDataSetChanged();
    }

    public final void setOnDepartmentSelectedListener(DepartmentSelectListener listener) {
        this.listener = listener;
    }

    public interface DepartmentSelectListener {
        void onDepartmentSelected(String department);
    }

    final class DepartmentAdapter extends BaseAdapter {
        final DepartmentPopupWindow popupWindow = DepartmentPopupWindow.this;

        private DepartmentAdapter() {
        }

        @Override
        public final int getCount() {
            return departments.size();
        }

        @Override
        public final Object getItem(int i) {
            return departments.get(i);
        }

        @Override
        public final long getItemId(int i) {
            return i;
        }

        @Override
        public final View getView(int i, View view, ViewGroup container) {
            // Reuses the recycled view when one is passed, inflating a cell only otherwise.
            if (view == null)
                view = LayoutInflater.from(context).inflate(R.layout.item_popup_department, container, false);
            TextView textView = (TextView) view.findViewById(R.id.tv_department);
            textView.setText((String) getItem(i));
            // Both branches set background and text color, because a recycled cell may still carry
            // the highlighted look from another position.
            if (i == selectedIndex) {
                textView.setBackgroundColor(Color.parseColor("#2ecdb7"));
                textView.setTextColor(getResources().getColor(R.color.white));
            } else {
                textView.setBackgroundResource(R.drawable.selector_bg_item_popup_department);
                textView.setTextColor(0xff333333);
            }
            // A new listener on each bind, so a recycled cell reports its current position.
            textView.setOnClickListener(new DepartmentClickListener(this, i));
            return view;
        }
    }

}
