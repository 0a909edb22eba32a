/*
 * Places a subclass-made view between two hidden TextViews in a vertical LinearLayout and turns an
 * over-the-edge drag into a refresh. onInterceptTouchEvent takes over the gesture once the finger
 * passes the touch slop in an allowed direction while the subclass reports the view at that edge.
 * onTouchEvent then tracks the damped distance and decides on release whether to refresh. The
 * refreshing flag is set on release and cleared only by onRefreshComplete(); while it is set,
 * touches go to the inner view and a second refresh is blocked.
 */
package com.yy.a.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout that holds a refreshable view between a header and a footer. Pulling the view
 * down past its top, or up past its end, by more than the threshold and letting go starts a
 * refresh: the header (or footer) stays shown and the listener is told, until the owner calls
 * onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Told when the user pulls down from the top or up from the end and lets go. */
    public interface OnRefreshListener2 {
        void onPullDownToRefresh(PullToRefreshBase refreshView);

        void onPullUpToRefresh(PullToRefreshBase refreshView);
    }

    /** The directions the view may be pulled in: none, from the start, from the end, both. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    /** Told when the last item of the list comes into view. */
    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /**
     * The drag distance is divided by this, so the finger must travel twice the threshold.
     */
    private static final float FRICTION = 2.0f;

    final T refreshableView;
    private final TextView headerView;
    private final TextView footerView;
    /**
     * The minimum damped pull, in pixels, that starts a refresh on release.
     */
    private final int threshold;
    private OnRefreshListener2 refreshListener;
    /**
     * The Y of the last ACTION_DOWN, which is the origin of every pull measurement.
     */
    private float downY;
    /**
     * The signed damped pull: positive is downward (header), negative is upward (footer).
     */
    private float pullDistance;
    /**
     * Whether the current gesture has been taken away from the inner view.
     */
    private boolean pulling;
    private boolean refreshing;
    private Mode mode = Mode.BOTH;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // This is 64 density-independent pixels. At density 2 it is 128 pixels, so a refresh needs
        // a finger drag of more than 256 pixels.
        threshold = (int) (64 * context.getResources().getDisplayMetrics().density);
        headerView = createLoadingView(context);
        footerView = createLoadingView(context);
        // This runs inside this constructor, before a subclass's own field initializers and
        // constructor body, so the created view must not depend on them.
        refreshableView = createRefreshableView(context, attrs);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // A height of zero with weight 1 lets the inner view take whatever height the header and
        // footer leave.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView createLoadingView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText("正在刷新…");
        // Hidden until a refresh starts or showFooter() is called.
        view.setVisibility(GONE);
        return view;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its first item at its top edge. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view shows its last item at its bottom edge. */
    protected abstract boolean isReadyForPullEnd();

    /** The view inside, e.g. the ListView. */
    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener2 listener) {
        refreshListener = listener;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * True when the current mode allows pulls from the given end; BOTH allows either end.
     */
    private boolean pullsFrom(Mode end) {
        return mode == Mode.BOTH || mode == end;
    }

    /** More rows may follow: the footer's loading line shows under the view. */
    public final void showFooter() {
        footerView.setVisibility(VISIBLE);
    }

    /** No more rows: the footer is hidden. */
    public final void hideFooter() {
        footerView.setVisibility(GONE);
    }

    /** Hides the header and footer again. */
    public final void onRefreshComplete() {
        // Clearing refreshing lets onInterceptTouchEvent watch for pulls again. The footer is
        // hidden as well, even if showFooter() had shown it.
        refreshing = false;
        headerView.setVisibility(GONE);
        footerView.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // During a refresh every touch goes to the inner view, so it can still scroll.
        if (refreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // A new gesture starts unclaimed; only a later move can claim it.
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // The drag must exceed the touch slop so that taps and small jitters still reach
                // the inner view. The direction must also be allowed by mode, and the view must be
                // at that edge.
                pulling = (dy > slop && pullsFrom(Mode.PULL_FROM_START) && isReadyForPullStart())
                        || (dy < -slop && pullsFrom(Mode.PULL_FROM_END) && isReadyForPullEnd());
                break;
        }
        // Returning true makes this layout receive the rest of the gesture in onTouchEvent.
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // The gesture is kept only when the view is at an allowed edge. Returning false on
                // a down means the rest of this touch is not delivered here.
                return pullsFrom(Mode.PULL_FROM_START) && isReadyForPullStart()
                        || pullsFrom(Mode.PULL_FROM_END) && isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                // The distance is halved by FRICTION and keeps its sign. For example, a 300 pixel
                // downward drag gives 150.
                pullDistance = (event.getY() - downY) / FRICTION;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                // Only a release beyond the threshold starts a refresh, and never while one is
                // running or when no listener is set. The sign of the distance picks the end.
                if (!refreshing && refreshListener != null && Math.abs(pullDistance) > threshold) {
                    // The flag is set before the callback, so a listener that calls
                    // onRefreshComplete() at once leaves it cleared.
                    refreshing = true;
                    if (pullDistance > 0) {
                        headerView.setVisibility(VISIBLE);
                        refreshListener.onPullDownToRefresh(this);
                    } else {
                        footerView.setVisibility(VISIBLE);
                        refreshListener.onPullUpToRefresh(this);
                    }
                }
                // Reset so that the next gesture does not inherit this pull.
                pullDistance = 0;
                return true;
        }
        // Other actions, including multi-touch pointer events, are not handled.
        return false;
    }
}
