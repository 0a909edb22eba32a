/*
 * Shows a full-screen preview of picked images, one tab per non-placeholder item of a shared
 * ImageAdapter, each tab hosting a BannerActivity given that item's local path. onCreate finds the
 * adapter through the long key passed as the "adapter" extra, builds the tabs, then selects the
 * tab given as "defaultVisible". Each lifecycle callback forwards to the LocalActivityManager so
 * the embedded tab activities follow the host. The action bar's right button shows a delete icon
 * handled by DeleteClickListener.
 */
package com.yy.medical.widget.imageSelectionWidget;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.yy.medical.R;
import com.yy.medical.home.live.BannerActivity;
import com.yy.medical.widget.fragment.BaseFragmentActivityEx;
import com.yy.medical.widget.tab.TouchAnimationTabHost;

import java.lang.ref.WeakReference;
import java.util.List;

public class ImagePreviewerActivity extends BaseFragmentActivityEx {

    TouchAnimationTabHost tabHost = null;
    int tabIndex = 1;
    private LocalActivityManager localActivityManager;

    /**
     * Index of the tab to show first; it counts only non-placeholder items, since addTabs skips
     * placeholders.
     */
    private int defaultTab = 0;

    @Override
    public boolean isDark() {
        return true;
    }

    @Override
    public CharSequence backText() {
        return getString(R.string.text_activity_back);
    }

    /**
     * Weak, so the preview never keeps the adapter alive; addTabs checks whether it has been
     * cleared.
     */
    WeakReference<ImageAdapter> cacheRef;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_image_previewer);
        // Falls back to key 0 when the extra is missing.
        long ref = getIntent().getLongExtra("adapter", 0);
        defaultTab = getIntent().getIntExtra("defaultVisible", 0);
        cacheRef = ImageAdapter.getCache(ref);
        // Each tab's content is a BannerActivity started from an intent, so a LocalActivityManager
        // must host them and receive create, resume, pause, stop and destroy.
        localActivityManager = new LocalActivityManager(getActivity(), false);
        localActivityManager.dispatchCreate(savedInstanceState);
        tabHost = (TouchAnimationTabHost) findViewById(R.id.tabHostBanner);
        tabHost.prepare();
        // Setting up with the LocalActivityManager is required before addTab can accept intent
        // content for a tab.
        tabHost.setup(localActivityManager);
        tabHost.setOnTabChangedListener(new TabChangeListener(this));
        addTabs();
        // Runs after addTabs so the index refers to tabs that already exist.
        tabHost.setCurrentTab(defaultTab);
        ImageView ivDelete = (ImageView) findActionBarViewById(R.id.rightAction1);
        ivDelete.setImageResource(R.drawable.ic_delete);
        ivDelete.setVisibility(View.VISIBLE);
        ivDelete.setOnClickListener(new DeleteClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        localActivityManager.dispatchResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        localActivityManager.dispatchPause(getActivity().isFinishing());
    }

    @Override
    public void onStop() {
        super.onStop();
        localActivityManager.dispatchStop();
    }

    @Override
    public void onDestroy() {
        // Embedded activities are torn down before the host's own destroy runs.
        localActivityManager.dispatchDestroy(getActivity().isFinishing());
        super.onDestroy();
    }

    final void addTabs() {
        // If the adapter has already been collected, there is nothing to preview, so the activity
        // finishes.
        ImageAdapter adapter = cacheRef.get();
        if (adapter == null) {
            finish();
            return;
        }
        List<ImageAdapter.ImageItem> ls = adapter.getItems();
        for (ImageAdapter.ImageItem p : ls) {
            if (!p.isPlaceholder) {
                Intent ints = new Intent(getActivity(), BannerActivity.class);
                ints.putExtra("localImagePath", p.localPath);
                // The item's local path is the tab tag.
                TabHost.TabSpec spec = tabHost.newTabSpec(p.localPath);
                TabWidget tabWidget = tabHost.getTabWidget();
                // Inflated against the tab widget for its layout params but not attached, because
                // addTab attaches the indicator itself.
                View view = LayoutInflater.from(getActivity()).inflate(
                        R.layout.tab_banner_indicator, tabWidget, false);
                spec.setIndicator(view);
                spec.setContent(ints);
                tabHost.addTab(spec);
            }
        }
    }
}
