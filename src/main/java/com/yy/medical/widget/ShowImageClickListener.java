/*
 * Click handler that starts ConsultImageActivity with the picture string given at construction.
 */
package com.yy.medical.widget;

import android.content.Intent;
import android.view.View;

import com.yy.medical.consult.ConsultImageActivity;

/** Shows the row's picture full screen. */
final class ShowImageClickListener implements View.OnClickListener {
    final ConsultSessionItemView item;
    final String image;

    ShowImageClickListener(ConsultSessionItemView item, String image) {
        this.item = item;
        this.image = image;
    }

    @Override
    public void onClick(View view) {
        // The image string travels under the extra name "ConsultImage", which the receiving screen
        // must read under the same key.
        view.getContext().startActivity(new Intent(view.getContext(), ConsultImageActivity.class).putExtra("ConsultImage", image));
    }
}
