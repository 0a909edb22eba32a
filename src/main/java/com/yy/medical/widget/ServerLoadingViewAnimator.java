/*
 * Switches a ViewAnimator between a loading view, caller content, an empty view and a failure view
 * while a network request runs. setContentView must come first: it adds the loading layout at
 * index 0 and the content at index 1, hooks an observer on the adapter and shows loading. Later
 * adapter changes flip to the content or the empty view. The empty and failure views are inflated
 * on first use and appended, with their indexes remembered. enableTimeout only arms the timeout
 * for later showLoading calls, so it must be called before setContentView to cover the first load.
 */
package com.yy.medical.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.yy.appmodel.YYAppModel;
import com.yy.ui.widget.ToastUtil;
import com.yy.medical.R;

/**
 * Description: 负责在异步网络请求时做loading,数据为空和获取失败的UI切换
 */
public class ServerLoadingViewAnimator extends ViewAnimator {
    private View contentView;
    private View noContentView;
    private View failView;
    private int noContentIndex;
    private int failIndex;

    private DataSetObserver adapterObserver;
    RetryListener retryListener;
    private String emptyText;
    private boolean timeoutEnabled = false;
    boolean timedOut = false;
    /**
     * Posted by showLoading when timeouts are enabled; it shares the timedOut flag, which every
     * answer path here sets.
     */
    Runnable timeoutRunnable = new ServerLoadingRunnable(this);

    public ServerLoadingViewAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The adapter stays registered with this observer; nothing in this class unregisters it.
     */
    public final View setContentView(int contentResId, Adapter adapter, String emptyContent) {
        adapterObserver = new AdapterDataObserver(adapter);
        adapter.registerDataSetObserver(adapterObserver);
        emptyText = emptyContent;
        addView(((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_loading, null));
        // Runs after the loading view is added, so index 0 exists. It runs before the content is
        // added, so the content lands at index 1, which the observer shows.
        showLoading();
        contentView = inflate(getContext(), contentResId, null);
        addView(contentView);
        return contentView;
    }

    public final void setRetryListener(RetryListener listener) {
        retryListener = listener;
    }

    public final void showLoading() {
        setDisplayedChild(0);
        if (timeoutEnabled) {
            timedOut = false;
            // A new timeout check is posted 5000 ms after each showLoading, and only after
            // enableTimeout. It replaces one still pending from an earlier showLoading.
            removeCallbacks(timeoutRunnable);
            postDelayed(timeoutRunnable, 5000);
        }
    }

    public final void showNoContent() {
        // An empty answer is an answer: the pending timeout no longer shows the failure view.
        timedOut = true;
        // showNoContent and showNoOneAsk share one view field, so whichever runs first decides the
        // layout both show afterwards.
        if (noContentView == null) {
            noContentView = ((LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_no_content, null);
            ((TextView) noContentView.findViewById(R.id.tv_text)).setText(emptyText);
            addView(noContentView);
            // The new view is the last child, so its index is the child count minus one, for
            // example 2 right after setContentView.
            noContentIndex = getChildCount() - 1;
        }
        setDisplayedChild(noContentIndex);
    }

    public final void showNoOneAsk() {
        // An empty answer is an answer: the pending timeout no longer shows the failure view.
        timedOut = true;
        if (noContentView == null) {
            noContentView = ((LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_no_one_ask, null);
            addView(noContentView);
            noContentIndex = getChildCount() - 1;
        }
        setDisplayedChild(noContentIndex);
    }

    public final void showFail(RetryListener listener) {
        if (failView == null) {
            failView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.layout_fail, null);
            // The listener is bound only when the view is first created; later calls keep that
            // first listener.
            failView.findViewById(R.id.rl_retry).setOnClickListener(new RetryClickListener(this, listener));

            addView(failView);
            failIndex = getChildCount() - 1;
        }
        setDisplayedChild(failIndex);

        // The toast is extra feedback when the device is offline; the failure view is shown either
        // way.
        if (!YYAppModel.INSTANCE.isNetworkConnect()) {
            ToastUtil.showResource(getContext(), R.string.network_error);
        }
    }

    public final void enableTimeout() {
        this.timeoutEnabled = true;
    }

    public interface RetryListener {
        void onRetryClick();
    }

    private final class AdapterDataObserver extends DataSetObserver {
        private Adapter adapter;

        public AdapterDataObserver(Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final void onChanged() {
            // Any change counts as an answer, so the shared flag is set before the view is chosen.
            timedOut = true;
            if (adapter.getCount() == 0) {
                showNoContent();
            } else {
                // Index 1 is the content view added by setContentView.
                setDisplayedChild(1);
            }
        }

    }
}
