/*
 * Closes the quiz input's soft keyboard through the fragment's static hideIme helper whenever the
 * view it is attached to is clicked.
 */
package com.yy.medical.home.live;

import android.view.View;

final class InputToggleListener implements View.OnClickListener {
    final QuizInputFragment inputFragment;

    InputToggleListener(QuizInputFragment fragment) {
        inputFragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        QuizInputFragment.hideIme(inputFragment);
    }
}
