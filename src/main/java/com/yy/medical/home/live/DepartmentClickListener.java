/*
 * Click handler for one row of the department popup. It passes that row's item, cast to String, to
 * the popup window's listener, and does nothing when no listener is set.
 */
package com.yy.medical.home.live;

import android.view.View;

final class DepartmentClickListener implements View.OnClickListener {

	public DepartmentClickListener(DepartmentPopupWindow.DepartmentAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View v) {
		if (adapter.popupWindow.listener != null) {
			adapter.popupWindow.listener.onDepartmentSelected((String) adapter.getItem(position));
		}
	}

	final DepartmentPopupWindow.DepartmentAdapter adapter;
	final int position;
}
