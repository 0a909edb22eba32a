/*
 * List adapter for the gift amount choices. It fills its rows from GiftAmountList, shows each as
 * an amount number plus description, and highlights the row whose value equals the selected
 * amount. setCurrentAmount stores the choice and persists it under gift_last_amount in the common
 * preferences. getCurrentAmount reads it back, falls back to the stored value when the field is 1
 * or less, and caps it by a per-type limit from typeToAmount.
 */
package com.yy.medical.home.live.channel.gift;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.appmodel.YYAppModel;
import com.yy.ui.widget.BaseListAdapter;
import com.yy.base.util.log.DebugLog;
import com.yy.medical.R;

import java.util.HashMap;
import java.util.List;

public final class GiftAmountAdapter extends BaseListAdapter
{
    private final List<GiftAmount> amounts;
    private final SparseArray amountLookup;
    
    /**
     * Only read in this class, so getCurrentAmount always looks up the limit for type 1, which is
     * 10000.
     */
    private int selectedAmountType = 1;
    //置换动态礼物数量标志
    private HashMap typeToAmount = new HashMap<Integer, Integer>();

    private int selectedAmount;

    public static final class GiftAmount
    {
        int value;
        String label;
        
        public GiftAmount(int value, String label){
            this.value = value;
            this.label = label;
        }
    }
    
    public GiftAmountAdapter(Context context){
        this.amounts = new GiftAmountList(this, context);
        this.amountLookup = new AmountLookup(this);
        // Per-type upper limits on the amount, keyed 0 to 6. A key missing from this map would
        // make the unboxing in getCurrentAmount throw.
        typeToAmount.put(Integer.valueOf(1),Integer.valueOf(10000));
        typeToAmount.put(Integer.valueOf(2),Integer.valueOf(1314));
        typeToAmount.put(Integer.valueOf(3),Integer.valueOf(1314));
        typeToAmount.put(Integer.valueOf(4),Integer.valueOf(520));
        typeToAmount.put(Integer.valueOf(5),Integer.valueOf(188));
        typeToAmount.put(Integer.valueOf(6),Integer.valueOf(66));
        typeToAmount.put(Integer.valueOf(0),Integer.valueOf(1));
        
        // Copies the fixed choices into the base adapter's items list so they become the rows.
        items.addAll(amounts);
    }
    
    /**
     * Gives null when no GiftAmount is found at the position.
     */
    public final Integer getAmountValue(int position){
        GiftAmount amount = (GiftAmount) getItem(position);
        return amount != null ? Integer.valueOf(amount.value) : null;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View view;
        AmountViewHolder holder;
        // Rows are inflated once and recycled; the holder kept in the tag saves the findViewById
        // lookups on reuse.
        if (convertView == null)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.view_gift_amount_list_item, parent, false);
            holder = new AmountViewHolder();
            holder.amountText = (TextView) view.findViewById(R.id.tv_amount);
            holder.descriptionText = (TextView) view.findViewById(R.id.tv_description);
            view.setTag(holder);
        } else
        {
            view = convertView;
            holder = (AmountViewHolder) view.getTag();
        }
        
        final Object o = getItem(position);
        if (o != null)
        {
            GiftAmount amount = (GiftAmount) o;
            holder.descriptionText.setText(amount.label);
            // -1 marks an entry that shows only its description
            if (amount.value == -1)
            {
                holder.amountText.setVisibility(View.GONE);
                holder.amountText.setText("");
                holder.descriptionText.setGravity(Gravity.CENTER);
            } else
            {
                holder.amountText.setVisibility(View.VISIBLE);
                holder.amountText.setText(String.valueOf(amount.value));
                holder.descriptionText.setGravity(Gravity.LEFT);
            }
            
            // The background is set in both branches because a recycled row may still carry the
            // highlight of another position.
            if(amount.value == selectedAmount){
                view.setBackgroundResource(R.color.gift_item_selected_bg);
            } else{
                view.setBackgroundResource(R.color.transparent);
            }
        }
        
        return view;
    }

    private static final class AmountViewHolder
    {
        TextView amountText;
        TextView descriptionText;
    }
    
    /**
     * Example: with selectedAmount 0 and a stored 188, the field becomes 188; the type-1 limit
     * 10000 is at least 188, so 188 is returned. With a stored 20000 the limit 10000 is returned
     * instead. A result of 0 is raised to 1.
     */
    public final int getCurrentAmount(){
        DebugLog.error("mCurrentAmount", "mCurrentAmount, %d",selectedAmount);
        // An amount of 1 or less is treated as unset and replaced by the last persisted amount,
        // default 1. This also overwrites the field, so the highlight follows it on the next
        // redraw.
        if(selectedAmount <=1){
        	selectedAmount = YYAppModel.INSTANCE.getCommonPreference().getInt("gift_last_amount", 1);
        }
        DebugLog.error("mSaveAmount", "mSaveAmount, %d",YYAppModel.INSTANCE.getCommonPreference().getInt("gift_last_amount", 1));
        int count = ((Integer)typeToAmount.get(Integer.valueOf(selectedAmountType))).intValue();
        if(count >=selectedAmount){
        	count = selectedAmount;
        	if(count==0){
        		count = 1;
        	}
        }
        return count;
    }
    
    /**
     * Redraws the rows to move the highlight, then saves the amount with commit, which writes
     * synchronously, so the fallback in getCurrentAmount finds it even after a restart.
     */
    public final void setCurrentAmount(int amount){
        this.selectedAmount = amount;
        notifyDataSetChanged();
        SharedPreferences.Editor editor = YYAppModel.INSTANCE.getCommonPreference().edit();
        editor.putInt("gift_last_amount", amount);
        editor.commit();
        DebugLog.error("mCurrentAmount", "mCurrentAmount, %d",selectedAmount);
    }
}
