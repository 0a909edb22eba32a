/*
 * A follow-up question screen: onCreate inflates the form, attaches the image picker and, when the
 * action bar has a right-side slot, turns that slot into a submit button. Submitting returns the
 * typed text to the screen that started this one and closes it. Results coming back from other
 * activities are routed to the image widget.
 */
package com.yy.medical.activity.consult;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yy.medical.R;
import com.yy.medical.activity.BaseFragmentActivityEx;
import com.yy.medical.activity.consulting.ConsultingSessionsActivity;
import com.yy.medical.widget.imageSelectionWidget.ImageSelectionWidget;

public class QuestionMoreActivity extends BaseFragmentActivityEx {

    /**
     * Attached to this activity in onCreate; onActivityResult passes every result to it, so it is
     * set up before any result can arrive.
     */
    private ImageSelectionWidget imageSelection;

    EditText detailEdit;

    // Hands the follow-up text back to the calling screen and closes this one
    void submitQuestion() {
        String question = detailEdit.getText().toString();
        Intent intent = new Intent(getActivity(), ConsultingSessionsActivity.class);
        // The result carries only the typed text, under the key CONSULT_QUESTION_MORE, and the
        // caller reads it from the intent it receives.
        intent.putExtra("CONSULT_QUESTION_MORE", question);
        // RESULT_OK is set before finish so the caller gets it when this screen closes.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public CharSequence backText() {
        return getString(R.string.text_activity_back);
    }

    @Override
    public CharSequence titleText() {
        return "追问";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_more);
        imageSelection = (ImageSelectionWidget) findViewById(R.id.image_container);
        imageSelection.attach(this);
        TextView rightView = (TextView) findActionBarViewById(R.id.rightAction);
        detailEdit = (EditText) findViewById(R.id.detailEditText);
        // Without a right-action view this screen shows no submit button.
        if (rightView != null) {
            rightView.setVisibility(View.VISIBLE);
            rightView.setText(getString(R.string.btn_subbmit));
            rightView.setOnClickListener(new QuestionMoreSubmitListener(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the picker widget, whatever its request code.
        imageSelection.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isDark() {
        return true;
    }

    @Override
    public Drawable actionBarBackGroundColor() {
        return getResources().getDrawable(R.color.titlebg_color);
    }
}
