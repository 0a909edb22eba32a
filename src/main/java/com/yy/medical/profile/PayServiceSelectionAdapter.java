/*
 * Adapter for the list of payment methods, where each PayServiceItem becomes a row with its name
 * and icon. It keeps one selectedIndex, and getView turns it into highlighted or plain
 * backgrounds. PayButtonClickListener reads the same index to choose between the Alipay path and
 * the other pay path.
 */
package com.yy.medical.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.ui.widget.ItemListAdapter;
import com.yy.medical.R;

public final class PayServiceSelectionAdapter extends ItemListAdapter {

  /**
   * Defaults to 0, so the first method is preselected, and setSelectedIndex does no range check.
   */
  private int selectedIndex = 0;
  
  public final static class PayServiceItem {
    /**
     * The pay button tests only for ALIPAY, so any other type, BANK included, takes the other
     * payment path.
     */
    public static enum PayType {
        ALIPAY,
        BANK
    }
    
    public String name;
    public int iconRes;
    public PayType type;
    
    public PayServiceItem(String name, int iconRes, PayType type) {
      this.name = name;
      this.iconRes = iconRes;
      this.type = type;
    }
  }

  static final class PayServiceViewHolder {
    TextView titleText;
    ImageView iconView;
    View backView;
    View bottomBackView;
  }
  
  public PayServiceSelectionAdapter() {}
  
  /**
   * Returns 0 for every position, so ids carry no item identity.
   */
  @Override
  public final long getItemId(int pos) {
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
    PayServiceViewHolder holder = null;
    
    if (convertView != null && convertView.getTag() != null) {
      holder = (PayServiceViewHolder)convertView.getTag();
      
    } else {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      convertView = inflater.inflate(R.layout.item_payservice_selection, null);
      holder = new PayServiceViewHolder();
      holder.titleText = (TextView)convertView.findViewById(R.id.item_name);
      holder.iconView = (ImageView)convertView.findViewById(R.id.item_icon);
      holder.bottomBackView = convertView.findViewById(R.id.item_bottom_back);
      holder.backView = convertView.findViewById(R.id.item_back);
      convertView.setTag(holder);
    }
    
    PayServiceItem item = (PayServiceItem)getItem(pos);
    
    // Each branch sets both backgrounds, so a recycled row drops the previous selection style.
    if (selectedIndex != pos) {
      holder.backView.setBackgroundResource(R.drawable.bg_credit_item);
      holder.bottomBackView.setBackgroundResource(R.drawable.bg_credit_item_bottom);
    } else {
      holder.backView.setBackgroundResource(R.drawable.bg_credit_item_selected);
      holder.bottomBackView.setBackgroundResource(R.color.transparent);
    }
    
    // Items must be PayServiceItem with a valid drawable id in iconRes, and a null item makes
    // these lines throw.
    holder.titleText.setText(item.name);
    holder.iconView.setImageResource(item.iconRes);
    
    return convertView;
  }

}
