/*
 * Lists departments from DepartmentVideoModel inside a ServerLoadingViewAnimator. onCreate shows
 * the loading state, inflates the list content and fires queryDepartments. onResult either fills
 * the adapter or switches to the retry view, and a retry click reissues the query. onFail does
 * nothing, so a failure leaves the loading state on screen.
 */
package com.yy.medical.activity.live;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.yy.a.appmodel.notification.callback.MChannelCallback;
import com.yy.b.model.DepartmentVideoModel;
import com.yy.medical.R;
import com.yy.medical.activity.BaseFragmentActivity;
import com.yy.medical.widget.ServerLoadingViewAnimator;

import java.util.List;

public class DepartmentsFragment extends BaseFragmentActivity implements MChannelCallback.VideoCallback,
		ServerLoadingViewAnimator.LoadingCallback {
	private DepartmentAdapter adapter;
	private ServerLoadingViewAnimator loadingAnimator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is set, so this comes
		// first, even ahead of super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_live);
		adapter = new DepartmentAdapter();

		loadingAnimator = (ServerLoadingViewAnimator) findViewById(R.id.loading_animator);
		loadingAnimator.showLoading();
		loadingAnimator.setVisibility(View.VISIBLE);

		// inflateContent returns the content view built with the adapter and the no-content text;
		// here that view is the ListView itself.
		ListView listView = (ListView) loadingAnimator.inflateContent(R.layout.layout_my_follow_list, adapter, getString(R.string.nocontent));
		listView.setAdapter(adapter);

		DepartmentVideoModel.INSTANCE.queryDepartments();
		findViewById(R.id.rl_ask_search).setOnClickListener(new AskSearchClickListener(this));
	}

	@Override
	public void onRetryClick() {
		DepartmentVideoModel.INSTANCE.queryDepartments();
	}

	@Override
	public void onResult(List list) {
		// A null or empty result is treated like a failure: the retry view is shown and the
		// adapter keeps its old data.
		if (list == null || list.size() == 0) {
			loadingAnimator.showRetry(this);
			return;
		}

		adapter.setDepartments(list);
	}

	@Override
	public void onFail() {
	}

}
