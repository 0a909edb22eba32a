/*
 * Passes a tap on an ordinary emoticon cell to the adapter's listener, using the emoticon that
 * getView stored as the view's tag; does nothing while no listener is set.
 */
package com.yy.medical.widget.emoticon;

import android.view.View;

import com.yy.ui.widget.emoticon.EmoticonManager.Emoticon;

final class EmoticonClickListener implements View.OnClickListener {
    final EmoticonAdapter adapter;

    EmoticonClickListener(EmoticonAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View v) {
        if (adapter.listener != null) {
            Emoticon emoticon = (Emoticon) v.getTag();
            adapter.listener.onEmoticonSelected(emoticon);
        }
    }
}
