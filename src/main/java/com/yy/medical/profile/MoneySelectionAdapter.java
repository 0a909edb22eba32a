/*
 * Adapter for a grid of top-up amounts, where each MoneyOption becomes a row showing its rmb value
 * with a suffix and its virtualAmount. It keeps one selectedIndex, and getView uses it to choose
 * highlighted or plain backgrounds. Callers change the index with setSelectedIndex and must call
 * notifyDataSetChanged for the rows to restyle.
 */
package com.yy.medical.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.ui.widget.ItemListAdapter;
import com.yy.medical.R;

public final class MoneySelectionAdapter extends ItemListAdapter {

  
  /**
   * A price pair: rmb is shown with the suffix and virtualAmount beside it, and both are plain
   * mutable ints.
   */
  public final static class MoneyOption {
    
    public int rmb;
    public int virtualAmount;

    public MoneyOption(int rmb, int vam) {
      this.rmb = rmb;
      this.virtualAmount = vam;
    }
  }
  
  /**
   * Starts at 0, so the first row is highlighted before any tap. It is not checked against the
   * item count, and a value past the end highlights no row.
   */
  private int selectedIndex = 0;
  
  static final class MoneySelectionViewHolder {
    TextView rmbText;
    TextView virtualText;
    View backView;
    View bottomBackView;
  }
  
  public MoneySelectionAdapter() {}
  

  @Override
  public final long getItemId(int pos) {
    // Every row reports id 0, so ids cannot tell rows apart.
    return 0;
  }
  
  public final void setSelectedIndex(int idx) {
    selectedIndex = idx;
  }
  
  public final int getSelectedIndex() {
    return selectedIndex;
  }

  @Override
  public final View getView(int pos, View convertView, ViewGroup parent) {
    MoneySelectionViewHolder holder = null;
    
    if (convertView != null && convertView.getTag() != null) {
      holder = (MoneySelectionViewHolder)convertView.getTag();
      
    } else {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      convertView = inflater.inflate(R.layout.item_money_selection, null);
      holder = new MoneySelectionViewHolder();
      holder.virtualText = (TextView)convertView.findViewById(R.id.item_virtual);
      holder.bottomBackView = convertView.findViewById(R.id.item_bottom_back);
      holder.rmbText = (TextView)convertView.findViewById(R.id.item_rmb);
      holder.backView = convertView.findViewById(R.id.item_back);
      convertView.setTag(holder);
    }
    
    // Items set on this adapter must be MoneyOption, or this cast throws ClassCastException.
    MoneyOption item = (MoneyOption)getItem(pos);
    
    // Each branch sets both backgrounds, so a recycled row never keeps the other state's look.
    if (selectedIndex != pos) {
      holder.backView.setBackgroundResource(R.drawable.bg_credit_item);
      holder.bottomBackView.setBackgroundResource(R.drawable.bg_credit_item_bottom);
    } else {
      holder.backView.setBackgroundResource(R.drawable.bg_credit_item_selected);
      holder.bottomBackView.setBackgroundResource(R.color.transparent);
    }
    
    holder.rmbText.setText(Integer.toString(item.rmb) + "\u5143");
    holder.virtualText.setText(Integer.toString(item.virtualAmount));
    
    return convertView;
  }

}
