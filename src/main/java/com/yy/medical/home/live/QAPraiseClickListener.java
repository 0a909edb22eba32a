/*
 * Praise tap on a question row. When offline it shows a network error toast and stops. Otherwise
 * it looks up the question at the stored position and asks the QA model to mark it good, unless
 * that item is null or already marked.
 */
package com.yy.medical.home.live;

import android.view.View;

import com.yy.a.appmodel.QA.QAData;
import com.yy.appmodel.YYAppModel;
import com.yy.ui.widget.ToastUtil;
import com.yy.medical.R;

final class QAPraiseClickListener implements View.OnClickListener {

	public QAPraiseClickListener(QAListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View v) {
		if (!YYAppModel.INSTANCE.isNetworkConnect()) {
			ToastUtil.showResource(v.getContext(), R.string.network_error);
			return;
		}

		QAData item = (QAData) adapter.getItem(position);
		if (item != null && !item.isGoodQA) {
			YYAppModel.INSTANCE.QAModel().goodQA(item.id);
		}
	}

	final QAListAdapter adapter;
	final int position;
}
