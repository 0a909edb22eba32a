/*
 * Layout that shows one full-size child chosen by an adapter's current state. A private
 * DataSetObserver registers with the adapter. On each change it asks the adapter for the state key
 * and a view, passing in the view cached for that key, and swaps the displayed child when the key
 * differs from the last one. The observer holds the layout only weakly.
 */
package com.yy.medical.widget.stateview;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class StateView extends LinearLayout
{

	private StateObserver observer;

	public StateView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public StateView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// The observer is created in the constructor so setStateAdapter can be called as soon as
		// the view exists.
		observer = new StateObserver(this);
	}

	public final void setStateAdapter(StateAdapter adapter)
	{
		observer.setAdapter(adapter);
	}

	private final class StateObserver extends DataSetObserver
	{
		/**
		 * Holding the layout weakly means the observer, which the adapter keeps, does not by
		 * itself keep the layout alive.
		 */
		private WeakReference viewRef;
		private StateAdapter adapter;
		private HashMap viewCache;
		private StateAdapter.StateKey currentState;

		public StateObserver(StateView view)
		{
			viewRef = new WeakReference(view);
			viewCache = new HashMap();
		}

		@Override
		public final void finalize()
		{
			if (adapter != null)
			{
				adapter.unregisterDataSetObserver(this);
			}
		}

		public final void setAdapter(StateAdapter adapter)
		{
			if (this.adapter != null)
			{
				this.adapter.unregisterDataSetObserver(this);
			}
			this.adapter = adapter;

			if (this.adapter != null)
			{
				this.adapter.registerDataSetObserver(this);
				// Notifying at once builds the first state view without waiting for the adapter to
				// report a change.
				this.adapter.notifyDataSetChanged();
			}
		}

		@Override
		public final void onChanged()
		{
			StateView view = (StateView) viewRef.get();
			if (view != null)
			{
				StateAdapter.StateKey s = adapter.getState();
				if (s != null)
				{
					View currentStateView = currentState != null ? (View) viewCache.get(currentState) : null;
					View cachedView = (View) viewCache.get(s);
					// getView runs on every notification, even when the state is unchanged, but
					// its view is added only when the key differs.
					View targetView = adapter.getView(cachedView, (ViewGroup) viewRef.get());
					// swap the shown child only when the state actually changed
					if (currentState != s)
					{
						if (currentStateView != null)
						{
							view.removeView(currentStateView);
						}
						if (targetView != null)
						{
							view.addView(targetView, new LayoutParams(LayoutParams.MATCH_PARENT,
									LayoutParams.MATCH_PARENT));
						}
						currentState = s;
						// The view is cached under its key, so switching back to this state later
						// passes it to getView for reuse. The swap compares keys by identity,
						// while the cache looks them up by equals and hashCode.
						viewCache.put(currentState, targetView);
					}
				}
			}
		}

		@Override
		public final void onInvalidated()
		{
			if (viewRef.get() != null)
			{
				// Off the main thread the redraw is posted; on the main thread the view is
				// invalidated directly.
				if (Looper.myLooper() != Looper.getMainLooper())
				{
					((StateView) viewRef.get()).postInvalidate();
				} else
				{
					((StateView) viewRef.get()).invalidate();
				}
			}
		}
	}
}
