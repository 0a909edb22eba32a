/*
 * Feeds the saved-account popup from the login activity's accounts list, building one row per
 * account with its portrait, formatted name and a remove button. Each remove button gets a
 * listener bound to that row's position, which opens the remove-account dialog.
 */
package com.yy.medical.login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.medical.R;
import com.yy.medical.util.Image;
import com.yy.sdk.TypeInfo;

final class AccountListAdapter extends BaseAdapter {

    AccountListAdapter(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    /**
     * The count reads the shared list directly, so code that changes the list must call
     * notifyDataSetChanged afterwards.
     */
    public final int getCount() {
        return activity.accounts.size();
    }

    /**
     * Returns null for every position; the row click listener reads the accounts list itself.
     */
    public final Object getItem(int i) {
        return null;
    }

    public final long getItemId(int i) {
        return 0L;
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        LoginActivity.ViewHolder viewholder;
        // The holder is reused only when the recycled view's tag is a ViewHolder; otherwise a
        // fresh row is inflated and its portrait and name views are looked up.
        if (view != null && (view.getTag() instanceof LoginActivity.ViewHolder)) {
            viewholder = (LoginActivity.ViewHolder) view.getTag();
        } else {
            viewholder = new LoginActivity.ViewHolder();
            view = activity.getActivity().getLayoutInflater().inflate(R.layout.layout_account_item, viewgroup, false);
            viewholder.icon = (ImageView) view.findViewById(R.id.account_item_portrait);
            viewholder.label = (TextView) view.findViewById(R.id.account_item_username);
        }
        TypeInfo.AccountInfo accountinfo = (TypeInfo.AccountInfo) activity.accounts.get(i);
        String portraiturl =  accountinfo.portraitUrl;
        Image.loadPortrait(viewholder.icon, portraiturl);
        viewholder.label.setText(LoginActivity.formatUserName(accountinfo.name));
        ImageView imageview = (ImageView) view.findViewById(R.id.account_item_remove);
        // A new listener is set on each bind, so a recycled row's remove button carries the
        // position the row now shows.
        imageview.setOnClickListener(new RemoveAccountClickListener(this, i));

        return view;
    }

    final LoginActivity activity;
}
