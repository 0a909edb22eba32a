/*
 * Pages the gift catalog in a ViewPager, eight gifts per page in two rows of four, and tracks a
 * single selected gift across pages. setGifts copies and sorts the items by propsId, then
 * preselects the first gift whose type matches setSelectedType. Each page is built fresh in
 * instantiateItem; bindRow inflates the item views, marks the selected one and pads short rows
 * with blank views. A click moves the selection, notifies the listener and restores the previous
 * item through AutoScaleBackgroundRelativeLayout, so item layouts must be that class.
 * getSelectedPage maps the selection back to a page index.
 */
package com.yy.medical.home.live.channel.gift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.a.appmodel.ent.ChannelGiftProtos;
import com.yy.a.widget.image.loader.ImageLoader;
import com.yy.a.widget.image.loader.ImageLoadOption;
import com.yy.base.util.log.DebugLog;
import com.yy.medical.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressLint("NewApi")
public final class GiftPagerAdapter extends PagerAdapter implements View.OnClickListener{
    
    private List<ChannelGiftProtos.GiftPropsItem> gifts = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Type of the last sent gift, which GiftPanel reads from preferences; -1 there means nothing
     * has been sent.
     */
    private int selectedType;
    private OnGiftSelectedListener onGiftSelectedListener;
    
    private GiftIdComparator sortComparator = new GiftIdComparator();
    
    private static final class GiftIdComparator implements Comparator<ChannelGiftProtos.GiftPropsItem>{

        @Override
        public int compare(ChannelGiftProtos.GiftPropsItem item1, ChannelGiftProtos.GiftPropsItem item2)
        {
            // Compares rather than subtracts, so large ids cannot overflow the result.
            if(item1.propsId.intValue() > item2.propsId.intValue()){
                return 1;
            } else if(item1.propsId.intValue() < item2.propsId.intValue()){
                return -1;
            }
            
            return 0;
        }

        @Override
        public boolean equals(Object obj)
        {
            return false;
        }
    }
    
    private static final class GiftViewHolder{
        TextView nameText;
        TextView priceText;
        ImageView iconView;
        ImageView selectedTagView;
        ChannelGiftProtos.GiftPropsItem gift;
        
        boolean selected = false;
    }
    
    public static interface OnGiftSelectedListener{
        void onGiftSelected(ChannelGiftProtos.GiftPropsItem gift);
    }
    
    public GiftPagerAdapter(Context context){
        inflater = LayoutInflater.from(context);
        this.context = context;
    }
    
    public final void setOnGiftSelectedListener(OnGiftSelectedListener listener){
        onGiftSelectedListener = listener;
    }
    
    /**
     * Takes effect only on the next setGifts call, and only while no gift is selected yet.
     */
    public final void setSelectedType(int type){
        selectedType = type;
    }

    /**
     * Takes the gift list in id order; the gift of the selected type, if any, is selected.
     */
    final void setGifts(List items){
        gifts.clear();
        if(items != null){
            gifts.addAll(items);
        }
        // The list is sorted here, so the input order does not matter; the page and row positions
        // below index into this sorted list.
        Collections.sort(gifts, sortComparator);
        for(ChannelGiftProtos.GiftPropsItem gift : gifts){
            // selectedGift is kept across calls, so an earlier pick survives a refresh and the
            // preferred type only seeds the first selection.
            if(selectedGift == null && gift.type.intValue() == selectedType){
                selectedGift = gift;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getCount()
    {
        int count = gifts.size();
        if(count > 0){
            // Ceiling division by eight: 8 gifts give 1 page, 9 give 2, and 0 gives 0.
            count = (count - 1) / 8 + 1;
        }
        
        return count;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj){
        return view == obj;
    }
    
    @Override
    public final Object instantiateItem(ViewGroup parent, int position){
        DebugLog.info("TEST", "init page: %d", position);
        LayoutInflater inflater = this.inflater;
        // Every page is inflated anew and destroyItem only removes it, so no views are reused
        // between pages.
        View pageView = inflater.inflate(R.layout.view_gift_page, null);
        LinearLayout firstRow = (LinearLayout) pageView.findViewById(R.id.ll_row1);
        LinearLayout secondRow = (LinearLayout) pageView.findViewById(R.id.ll_row2);
        // Page p covers sorted positions 8p to 8p+7, the first row taking 8p to 8p+3 and the
        // second 8p+4 to 8p+7. Example: page 1 shows positions 8 to 15.
        bindRow(firstRow, position * 8);
        bindRow(secondRow, position * 8 + 4);
        parent.addView(pageView);
        return pageView;
    }
    
    private void bindRow(LinearLayout layout, int position){
        // Fills exactly four slots from position: real gifts first, then blank views.
        final int lastInRow = position + 4;
        final int size = gifts.size();
        
        while(position < size && position < lastInRow){
            View view = inflater.inflate(R.layout.view_gift_grid_item, null);
            GiftViewHolder holder = new GiftViewHolder();
            holder.nameText = (TextView) view.findViewById(R.id.tv_gift_name);
            holder.priceText = (TextView) view.findViewById(R.id.tv_gift_price);
            holder.iconView = (ImageView) view.findViewById(R.id.iv_gift_icon);
            holder.selectedTagView = (ImageView) view.findViewById(R.id.iv_selected_tag);
            view.setTag(holder);
            view.setLayoutParams(itemLayoutParams);
            view.setOnClickListener(this);
            
            ChannelGiftProtos.GiftPropsItem gift = gifts.get(position);
            if(gift != null){
                GiftViewHolder viewHolder = (GiftViewHolder) view.getTag();
                if(viewHolder.gift != gift){
                    viewHolder.nameText.setText(gift.name);
                    viewHolder.priceText.setText(gift.getPriceString(context));
                    // The icon is a drawable named gift_ plus the propsId in this package.
                    // getIdentifier returns 0 when no such drawable exists, and gift_120001 is
                    // used then.
                    int resid = context.getResources().getIdentifier("gift_" + gift.propsId.toString(), "drawable", context.getPackageName());
                    if(resid <= 0){
                        resid = R.drawable.gift_120001;
                    }
                    ImageLoader.INSTANCE.displayImage(resid, viewHolder.iconView, ImageLoadOption.DEFAULT);
                    viewHolder.gift = gift;
                }
                
                // Reference equality: a selection carried over from an earlier list is highlighted
                // only if the new list holds the same object.
                if(selectedGift != null && viewHolder.gift == selectedGift){
                    markSelected(view);
                    // Rebuilding the page that holds the selection points selectedView at the new
                    // view, so the next click clears the item that is actually visible.
                    selectedView = view;
                }
            }
            
            layout.addView(view);
            position++;
        }
        
        // Blank weighted views keep each item of a short row at a quarter of the width instead of
        // stretching it.
        while(position < lastInRow){
            View view = new View(context);
            view.setLayoutParams(itemLayoutParams);
            layout.addView(view);
            position++;
        }
    }
    
    /**
     * Zero width with weight 1 splits the row equally among its four children.
     */
    private static final LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.FILL_PARENT, 1.0f);

    @Override
    public final void destroyItem(ViewGroup viewgroup, int i, Object obj)
    {
        View view = (View)obj;
        viewgroup.removeView(view);
    }
    
    private ChannelGiftProtos.GiftPropsItem selectedGift;
    private View selectedView;
    
    public final ChannelGiftProtos.GiftPropsItem getSelectedGift(){
        return this.selectedGift;
    }

    
    @Override
    public final void onClick(View view)
    {
        GiftViewHolder holder = (GiftViewHolder)view.getTag();
        // Clicking the already selected view, or a blank filler with no tag, does nothing.
        if(holder != null && holder.gift != null && selectedView != view){
            ChannelGiftProtos.GiftPropsItem gift = holder.gift;
            DebugLog.info("GIFT", "select gift: %s", gift.name);
            selectedGift = gift;
            
            if(onGiftSelectedListener != null){
                onGiftSelectedListener.onGiftSelected(gift);
            }
            // The new item is marked before the old one is cleared. The old view is reset with
            // resetBackground rather than a resource, so it gets the shared scaled bitmap back.
            markSelected(view);
            if(selectedView != null){
                final View v = selectedView;
                GiftViewHolder h = (GiftViewHolder) v.getTag();
                //将原来的状态set cancel
                if(h != null && h.selected){
                    h.selectedTagView.setVisibility(View.GONE);
                    ((AutoScaleBackgroundRelativeLayout) v).resetBackground();
                    h.selected = false;
                }
            }
            selectedView = view;
        }
    }
    
    /**
     * The selected flag makes this idempotent: tag and background are set only when the item is
     * not marked yet.
     */
    private static void markSelected(View view){
        GiftViewHolder holder = (GiftViewHolder) view.getTag();
        if(holder != null && !holder.selected){
            holder.selectedTagView.setVisibility(View.VISIBLE);
            view.setBackgroundResource(R.drawable.bg_gift_grid_item_selected);
            holder.selected = true;
        }
    }

    /**
     * 得到上次选择礼物的页数
     * */
    public final Integer getSelectedPage(){
        // Looks for the first gift with the same type as the selection, not the same object, and
        // returns its page. Null when nothing is selected or no type matches. Example: a match at
        // index 9 gives page 1.
        if(selectedGift != null){
            int first = 0;
            final int size = gifts.size();
            while(first < size){
                ChannelGiftProtos.GiftPropsItem gift = gifts.get(first);
                if(gift.type.equals(selectedGift.type)){
                    DebugLog.info("GIFT", "last sent gift found, name: %s, position: %d", gift.name, first);
                    return first / 8;
                }
                first++;
            }
            
        }
        
        return null;
    }
}
