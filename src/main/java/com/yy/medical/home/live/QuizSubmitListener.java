package com.yy.medical.home.live;

import android.view.View;

final class QuizSubmitListener implements View.OnClickListener {
    final QuizInputFragment inputFragment;

    QuizSubmitListener(QuizInputFragment fragment) {
        inputFragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Only valid input is sent. The input is toggled before submitting, then the panel is
        // hidden.
        if (QuizInputFragment.isInputValid(inputFragment)) {
            QuizInputFragment.toggleInput(inputFragment);
            QuizInputFragment.submitQuiz(inputFragment);
            inputFragment.hidePanel();
        }
    }
}
