/*
 * Runs the grid entry at the tapped position, read from the fragment's adapter; a null entry is
 * ignored.
 */
package com.yy.medical.widget.input.function;

import android.view.View;
import android.widget.AdapterView;

final class FunctionItemClickListener implements AdapterView.OnItemClickListener {
    final FunctionFragment fragment;

    FunctionItemClickListener(FunctionFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Reads the adapter field directly, so items set later through setItems are seen.
        FunctionItem item = (FunctionItem)fragment.adapter.getItem(position);
        if (item != null) {
            item.run();
        }
    }
}
