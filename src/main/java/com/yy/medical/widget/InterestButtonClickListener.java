/*
 * Flips an InterestDoctorButton's interested flag and selected look as soon as it is clicked, then
 * asks updateInterest to apply the change.
 */
package com.yy.medical.widget;

import android.view.View;

final class InterestButtonClickListener implements View.OnClickListener {
    final InterestDoctorButton button;

    InterestButtonClickListener(final InterestDoctorButton button) {
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        button.interested = !button.interested;
        button.setSelected(button.interested);
        // If updateInterest returns false, both the flag and the selected state are flipped back,
        // so the button returns to what it showed before the click.
        if (!InterestDoctorButton.updateInterest(button)) {
            button.interested = !button.interested;
            button.setSelected(button.interested);
        }
    }
}
