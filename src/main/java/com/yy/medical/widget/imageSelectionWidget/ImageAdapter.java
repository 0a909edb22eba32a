/*
 * Backs an adapter view of picked pictures with one ImageItem list that ends in a placeholder once
 * add or refresh has run. add inserts pictures before the placeholder. getView binds picture cells
 * and the add cell with new click listeners each time, and a close button removes its item from
 * the same list. getItems hands out that list itself, so callers see the placeholder too.
 */
package com.yy.medical.widget.imageSelectionWidget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.yy.a.widget.image.loader.ImageLoadOption;
import com.yy.a.widget.image.loader.ImageLoader;
import com.yy.medical.R;
import com.yy.medical.consult.ConsultAddPicActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures chosen in an ImageSelectionWidget, each shown with a button that takes it out,
 * followed by one placeholder, the "add" slot, which asks the listener for more pictures.
 */
public final class ImageAdapter extends BaseAdapter {
    public interface SelectionListener {
        /**
         * Called when the add slot is tapped; setSelectionListener must have run before then.
         */
        void requestImage();
    }

    public static final class ImageItem {
        /**
         * Path the thumbnail loads from; null on the placeholder.
         */
        public String localPath;
        /** Where the picture is uploaded to; null for the placeholder. */
        public String resultPath;
        public boolean isPlaceholder;
    }

    /**
     * Kept in order: pictures in the order they were added, then the placeholder last after any
     * add or refresh.
     */
    private final List<ImageItem> items = new ArrayList<ImageItem>();
    private SelectionListener listener;

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    public List<ImageItem> getItems() {
        // Returns the list itself, not a copy; changes made through it show after the next
        // notifyDataSetChanged.
        return items;
    }

    public boolean hasCameraSlot() {
        // Checks only the last item; an empty list has no slot.
        return !items.isEmpty() && items.get(items.size() - 1).isPlaceholder;
    }

    /** Adds a picture before the placeholder. */
    public void add(String localPath, String resultPath) {
        ImageItem item = new ImageItem();
        item.localPath = localPath;
        item.resultPath = resultPath;
        // Inserts before the placeholder when there is one: [A, P] gives index 1 and then [A, B,
        // P]. On an empty list the index is 0, and refresh then appends P to give [B, P].
        items.add(hasCameraSlot() ? items.size() - 1 : items.size(), item);
        refresh();
    }

    /** Puts the placeholder at the end when it is missing, and shows the items. */
    public void refresh() {
        if (!hasCameraSlot()) {
            ImageItem placeholder = new ImageItem();
            placeholder.isPlaceholder = true;
            items.add(placeholder);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when an item is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView only when it is a ConsultAddPicActivity cell; anything else gets a
        // new cell built with a null AttributeSet.
        ConsultAddPicActivity cell = convertView instanceof ConsultAddPicActivity ? (ConsultAddPicActivity) convertView
                : new ConsultAddPicActivity(parent.getContext(), null);
        final ImageItem item = items.get(position);
        ImageView image = (ImageView) cell.findViewById(R.id.imageView);
        // The add button shows only on the placeholder; the close button and the picture show only
        // on real items.
        cell.sendImageButton.setVisibility(item.isPlaceholder ? View.VISIBLE : View.GONE);
        cell.closeButton.setVisibility(item.isPlaceholder ? View.GONE : View.VISIBLE);
        image.setVisibility(item.isPlaceholder ? View.GONE : View.VISIBLE);
        if (item.isPlaceholder) {
            // Listeners are set on every bind because cells are reused, so a recycled cell never
            // keeps the click target of its earlier item.
            cell.sendImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.requestImage();
                }
            });
        } else {
            ImageLoader.INSTANCE.load(item.localPath, image, ImageLoadOption.THUMBNAIL);
            cell.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by identity, since ImageItem doesn't override equals. The
                    // placeholder has no visible close button, so it stays at the end.
                    items.remove(item);
                    notifyDataSetChanged();
                }
            });
        }
        return cell;
    }
}
