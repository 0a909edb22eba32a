/*
 * Asks the adapter's listener to remove the last emoticon when the delete cell is tapped; ignored
 * while no listener is set.
 */
package com.yy.medical.widget.emoticon;

import android.view.View;

final class RemoveClickListener implements View.OnClickListener {
	final EmoticonAdapter adapter;

	RemoveClickListener(EmoticonAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onRemoveLastEmoticon();
		}
	}
}
