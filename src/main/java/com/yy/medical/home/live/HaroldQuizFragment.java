/*
 * Shows the questions asked for one live broadcast and reacts to question-and-answer results from
 * the app model. It registers with DoctorCallbackRegistry in onCreate and unregisters in
 * onDestroy, and the model's query, send, like and notice results reach it through the callback
 * methods in that window. onCreateView fills the adapter from the model's cached list and starts a
 * query when the live id is valid. A pull-down starts another query and posts a 3-second timeout
 * task on the list. That task is cancelled when a result arrives or the view is destroyed.
 */
package com.yy.medical.home.live;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.yy.a.appmodel.QA.QAData;
import com.yy.appmodel.YYAppModel;
import com.yy.app.appmodel.http.Http;
import com.yy.a.appmodel.notification.callback.QACallback;
import com.yy.ui.widget.ToastUtil;
import com.yy.a.widget.pulltorefresh.PullToRefreshBase;
import com.yy.a.widget.pulltorefresh.PullToRefreshListView;
import com.yy.base.util.log.DebugLog;
import com.yy.base.widget.list.loader.ContentLoader;
import com.yy.base.widget.list.loader.listener.ContentScrollListener;
import com.yy.base.core.notification.DoctorCallbackRegistry;
import com.yy.medical.R;
import com.yy.medical.home.live.channel.ChannelActivity;
import com.yy.medical.util.DialogUtilEx;
import com.yy.medical.widget.ServerLoadingViewAnimator;
import com.yy.medical.widget.dialog.Dialogs;
import com.yy.medical.widget.fragment.BaseFragment;
import com.yy.sdk.TypeInfo;

import java.util.List;

/**
 * 直播提问信息
 */
public class HaroldQuizFragment extends BaseFragment implements QACallback.QueryQAResult, PullToRefreshBase.OnRefreshListener2,
        QACallback.SendQAResult, QACallback.GoodQAResult, QACallback.QANotice {

    public static interface QuizInputCallback {
        public void onQuizInputFragmentCreated();
    }

    private QuizInputCallback inputCallback;

    private View emptyView, rejectedView;
    PullToRefreshListView pullToRefreshList;
    QAListAdapter quizAdapter;
    ServerLoadingViewAnimator loadingAnimator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DoctorCallbackRegistry.INSTANCE.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_harold_quiz, container,
                false);

        quizAdapter = new QAListAdapter(getActivity());

        loadingAnimator = (ServerLoadingViewAnimator) rootView.findViewById(R.id.loading_animator);
        loadingAnimator.enableTimeout();
        loadingAnimator.setRetryListener(new QuizFragmentRetryListener(this));

        View container2 = loadingAnimator.setContentView(R.layout.layout_live_content, quizAdapter, getString(R.string.no_one_ask));
        loadingAnimator.showNoOneAsk();

        pullToRefreshList = (PullToRefreshListView) container2.findViewById(R.id.list_view);
        pullToRefreshList.setOnRefreshListener(this);
        pullToRefreshList.setOnScrollListener(new ContentScrollListener(ContentLoader.INSTANCE));

        ListView refreshableView = pullToRefreshList.getRefreshableView();
        refreshableView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        pullToRefreshList.setAdapter(quizAdapter);

        emptyView = rootView.findViewById(R.id.ll_empty);
        rejectedView = rootView.findViewById(R.id.ll_rejected);

        // A missing extra reads as 0, which leaves the model's current live id unchanged; a
        // negative id is still stored but switches the screen to the rejected view.
        long liveId = getActivity().getIntent().getLongExtra("liveId", 0L);
        if (liveId != 0L) {
            YYAppModel.INSTANCE.QAModel().setCurrentLiveId(liveId);
        }
        if (liveId < 0L) {
            setEmptyState(false);
        }

        // Pull-to-refresh stays enabled only while the channel state is not-joined; in any other
        // channel state the list cannot be pulled.
        if (YYAppModel.INSTANCE.channelModel().getCurrent() != TypeInfo.ChannelState.ChannelStateNotJoin) {
            pullToRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
        }

        List<QAData> list = YYAppModel.INSTANCE.QAModel().getQAList();
        quizAdapter.setItems(list);

        // Without a valid live id no query is sent, and the adapter keeps whatever cached list the
        // model already had.
        if (YYAppModel.INSTANCE.QAModel().isValidLiveId()) {
            queryQuestions();
        }
        return rootView;
    }

    /**
     * The empty and rejected views are exclusive: true shows the empty view and hides the rejected
     * one, and false does the reverse.
     */
    private void setEmptyState(boolean enabled) {
        emptyView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        rejectedView.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }


    @Override
    public void onDestroyView() {
        // Cancels a pending pull-down timeout so that it cannot run against a view that is being
        // torn down.
        pullToRefreshList.removeCallbacks(refreshTimeoutTask);
        super.onDestroyView();
    }

    /**
     * Returns immediately; the answer comes back asynchronously through onQueryQAResult.
     */
    static void queryQuestions() {
        YYAppModel.INSTANCE.QAModel().queryQA();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a HaroldInfoActivity host is treated as the input callback, so with any other host
        // inputCallback stays null and onResume skips the notification.
        if (activity instanceof HaroldInfoActivity) {
            inputCallback = (QuizInputCallback) activity;
        }
    }

    @Override
    public void onDestroy() {
        DoctorCallbackRegistry.INSTANCE.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host is notified on every resume, not only the first one.
        if (inputCallback != null) {
            inputCallback.onQuizInputFragmentCreated();
        }

        // The list is reloaded only when the model marks it dirty, which covers changes made while
        // this fragment was paused.
        if (YYAppModel.INSTANCE.QAModel().isQAListDirty()) {
            List<QAData> list = YYAppModel.INSTANCE.QAModel().getQAList();
            quizAdapter.setItems(list);
        }
    }

    @Override
    public void onQueryQAResult(List<QAData> dataList, Http.ERR err) {
        // A response arrived, so the pending pull-down timeout is no longer needed.
        pullToRefreshList.removeCallbacks(refreshTimeoutTask);
        if (err != Http.ERR.ERR_SUCCEED) {
            DebugLog.error(this, "onQueryQAResult FAILED!");
            // The failure screen replaces the list only when there is nothing to show; items that
            // are already loaded stay visible after a failed refresh.
            if (quizAdapter.getCount() == 0) {
                loadingAnimator.showFail(new QuizRetryListener(this));
            }
        } else {
            List<QAData> list = YYAppModel.INSTANCE.QAModel().getQAList();
            quizAdapter.setItems(list);
            pullToRefreshList.onRefreshComplete();
            // After a successful query, a valid live id shows the empty view and an invalid one
            // shows the rejected view.
            setEmptyState(YYAppModel.INSTANCE.QAModel().isValidLiveId());

        }
    }

    @Override
    public void onGoodQAResult(long id, Http.ERR err) {
        if (err != Http.ERR.ERR_SUCCEED) {
            DebugLog.error(this, "onGoodQAResult FAILED");
            // When there is no network connection the network-error resource is shown; otherwise a
            // fixed timeout text is shown.
            if (!YYAppModel.INSTANCE.isNetworkConnect()) {
                ToastUtil.showResource(getActivity(), R.string.network_error);
            } else {
                ToastUtil.showText(getActivity(), "点赞超时，请稍后再试");
            }
        }
        /** 无论点赞成功还是失败，直接刷新列表 */
        quizAdapter.notifyDataSetChanged();
    }

    /**
     * Toggled on every send result, so only every second result reaches the scroll or dialog
     * branch.
     */
    private boolean ignoreNextSend = false;

    @Override
    public void onSendQAResult(QAData data, boolean isEnabled) {
        List<QAData> list = YYAppModel.INSTANCE.QAModel().getQAList();
        quizAdapter.setItems(list);

        // Example: the first result only arms the flag, the second resets it and acts, and the
        // third arms it again. The adapter is refreshed on every call regardless.
        if (!ignoreNextSend) {
            ignoreNextSend = true;
        } else {
            ignoreNextSend = false;
            if (isEnabled) {
                // Inside ChannelActivity the list scrolls straight to the top. With any other host
                // a dialog that cannot be cancelled is shown, and its confirm button is wired to
                // ScrollToTopListener.
                if (getActivity() instanceof ChannelActivity) {
                    ListView listView = pullToRefreshList.getRefreshableView();
                    listView.smoothScrollToPosition(0);
                } else {
                    Dialogs.TipDialogFragment tip = new Dialogs.TipDialogFragment();
                    tip.setMessage("提交成功，医生将在直播时为您解答疑问，请准时收看。");
                    tip.setConfirmButton(R.string.i_know, new ScrollToTopListener(this));
                    tip.setCancelable(false);
                    DialogUtilEx.INSTANCE().show(tip);
                }
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

        queryQuestions();
        // If no query result arrives within 3000 ms, refreshTimeoutTask runs; onQueryQAResult
        // removes it when a result comes first.
        pullToRefreshList.postDelayed(refreshTimeoutTask, 3000L);
    }

    /**
     * A single instance is created with the fragment. postDelayed and both removeCallbacks calls
     * use this same object, which is what lets the removal match the posted task.
     */
    Runnable refreshTimeoutTask = new QuizLoadTask(this);

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }

    /**
     * The notice list is shown exactly as pushed, without reading the model's cached list.
     */
    @Override
    public void onQANotice(List<QAData> list) {
        quizAdapter.setItems(list);
    }
}
