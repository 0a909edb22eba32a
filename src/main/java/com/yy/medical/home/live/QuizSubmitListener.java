package com.yy.medical.home.live;

import android.view.View;

final class QuizSubmitListener implements View.OnClickListener {
    final QuizInputFragment inputFragment;

    QuizSubmitListener(QuizInputFragment fragment) {
        inputFragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Only valid input is sent. Once sent, the keyboard goes down, then the panel is hidden.
        if (QuizInputFragment.sendQuiz(inputFragment)) {
            QuizInputFragment.hideIme(inputFragment);
            inputFragment.hidePanel();
        }
    }
}
