/*
 * One page of an image pager: setImageUrl stores a URL, and onCreateView inflates the page and
 * loads that URL into its image view.
 */
package com.yy.medical.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.duowan.mobile.utils.StringUtils;
import com.yy.medical.R;
import com.yy.medical.util.Image;

public class ImageItemFragmentInPager extends Fragment {

    private ImageView imageView;
    private String imageUrl;

    /**
     * The URL lives only in this field, not in the fragment's arguments, so it has to be set
     * before onCreateView runs.
     */
    final void setImageUrl(String url) {
        imageUrl = url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.image_item_pager_fragment, container, false);
        imageView = (ImageView) rootView.findViewById(R.id.image);
        // A null or empty URL, or a layout without the image id, leaves the page with no image and
        // the default background.
        if (imageView != null && !StringUtils.isNullOrEmpty(imageUrl)) {
            Image.loadLive(imageView, imageUrl);
            imageView.setBackgroundColor(getResources().getColor(R.color.consult_image_background));
        }
        return rootView;
    }
}
