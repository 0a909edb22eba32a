/*
 * Reports a failed quiz load. If the fragment is still attached, it toasts either a network error
 * or a load failure message. When the quiz list is empty, it also switches the loading view to its
 * fail state with a retry listener.
 */
package com.yy.medical.home.live;

import com.yy.appmodel.YYAppModel;
import com.yy.ui.widget.ToastUtil;
import com.yy.medical.R;

final class QuizLoadTask implements Runnable {

	final HaroldQuizFragment fragment;

	QuizLoadTask(HaroldQuizFragment fragment) {
		this.fragment = fragment;
	}

	public final void run() {
		if (fragment.getActivity() != null) {
			if (!YYAppModel.INSTANCE.isNetworkConnect())
				ToastUtil.showResource(fragment.getActivity().getApplicationContext(), R.string.network_error);
			else
				ToastUtil.showText(fragment.getActivity().getApplicationContext(), "提问加载失败，请稍后再试");
			if (fragment.quizAdapter.getCount() == 0) {
				fragment.loadingAnimator.showFail(new QuizTaskRetryListener(this));
			}
		}
	}
}
