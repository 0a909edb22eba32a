/*
 * Wraps the panel's view in a PopupWindow that is built on first show and reused afterwards. The
 * window is full width and wraps its content height, closes on outside touches and does not need
 * the soft keyboard. Each show method records the anchor and sets showing. dismiss clears showing
 * only when a window exists.
 */
package com.yy.medical.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.yy.medical.R;

public abstract class PopupPanel extends ChannelGiftPanel {
    public PopupWindow popupWindow;
    protected View anchorView;
    protected boolean showing = false;

    public PopupPanel(Activity activity) {
        super(activity);
    }

    /**
     * getView() becomes the content, so the panel's view must already exist before the first show.
     */
    protected void createPopup() {
        popupWindow = new PopupWindow(getActivity());
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(getView());

        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.gift)); // 要为popWindow设置一个背景才有效
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
    }

    public void showAsDropDown(View anchor) {
        if (popupWindow == null)
            createPopup();
        showing = true;

        anchorView = anchor;
        // The window opens directly below the anchor view.
        popupWindow.showAsDropDown(anchor);
    }

    public final void showAtLocation(View v) {
        if (popupWindow == null)
            createPopup();

        anchorView = v;
        showing = true;

        int[] p = new int[2];
        v.getLocationInWindow(p);
        // The window is placed at the bottom of the anchor's window with no offset, wherever the
        // anchor itself sits.
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    public final void dismiss() {
        // Called before any show, this does nothing and leaves showing as it was.
        if (popupWindow != null) {
            showing = false;
            popupWindow.dismiss();
        }
    }

    public final View getAnchorView() {
        return anchorView;
    }
}
