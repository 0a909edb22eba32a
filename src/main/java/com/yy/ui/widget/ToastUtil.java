/*
 * Shows centered toasts with a custom layout. showText and show(Context, String) reuse one cached
 * Toast held only weakly and rewrite its text view, creating a new toast once the old one is gone.
 * The resource-id calls build a fresh toast every time.
 */
package com.yy.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.appmodel.R;

import java.lang.ref.WeakReference;

public final class ToastUtil {
	private static WeakReference toastRef;

	static {
		toastRef = new WeakReference(null);
	}

	public static void showText(Context context, String text) {
		Toast toast = (Toast) toastRef.get();
		if (toast == null) {
			// The application context is used so the cached toast keeps no reference to the
			// caller's context.
			toast = createToast(context.getApplicationContext(), text);
			toastRef = new WeakReference(toast);
			toast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			((TextView) toast.getView().findViewById(R.id.tv_toast)).setText(text);
		}
		toast.show();
		toast.show();
	}

	private static Toast createToast(Context context, String text) {
		// The layout must contain a TextView with id tv_toast, which showText later rewrites on
		// the reused toast.
		View view = LayoutInflater.from(context).inflate(R.layout.toast_view, null);
		((TextView) view.findViewById(R.id.tv_toast)).setText(text);
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(3000);
		toast.setGravity(Gravity.CENTER, 0, 0);
		return toast;
	}

	public static void show(Context context, String text) {
		showText(context, text);
	}

	public static void show(Context context, int resource) {
		showResource(context, resource);
	}

	public static void showResource(Context context, int resource) {
		createToast(context, context.getString(resource)).show();
	}
}
