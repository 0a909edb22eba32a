/*
 * Shows the function items in a grid and connects them to the fragment's lifecycle. A tap runs the
 * tapped item, which may start an activity from this fragment. Every activity result received here
 * is offered to all items, and each item ignores request codes other than its own.
 */
package com.yy.medical.widget.input.function;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.yy.base.util.log.DebugLog;
import com.yy.medical.R;
import com.yy.medical.widget.input.FunctionListAdapter;

import java.util.List;

public class FunctionFragment extends Fragment {
    FunctionListAdapter adapter = new FunctionListAdapter();

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView view = (GridView) inflater.inflate(R.layout.fragment_function, null);
        view.setAdapter(adapter);
        view.setOnItemClickListener(new FunctionItemClickListener(this));
        return view;
    }

    public final void setItems(List items) {
        adapter.setItems(items);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.debug(this, "funcfragment");
        // Results are broadcast because each item filters by its own request code; every entry
        // must be a FunctionItem or the cast fails.
        for (FunctionItem item: (List<FunctionItem>) adapter.getItems()) {
            item.onActivityResult(requestCode, resultCode, data);
        }
    }
}
