/*
 * Collects a follow-up question in a text field with an image selector, and an action-bar submit
 * button returns the typed text to the caller as the activity result under CONSULT_QUESTION_MORE
 * with RESULT_OK.
 */
package com.yy.medical.consult;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yy.medical.R;
import com.yy.medical.widget.fragment.BaseFragmentActivityEx;
import com.yy.medical.widget.imageSelectionWidget.ImageSelectionWidget;

public class QuestionMoreActivity extends BaseFragmentActivityEx {
    private ImageSelectionWidget imageSelector;
    EditText contentEdit;

    /** Returns the entered follow-up question to the caller and closes this page. */
    static void submit(QuestionMoreActivity activity) {
        String content = activity.contentEdit.getText().toString();
        // The intent only holds the result handed to setResult and starts no activity.
        Intent intent = new Intent(activity.getActivity(), ConsultingSessionsActivity.class);
        intent.putExtra("CONSULT_QUESTION_MORE", content);
        activity.setResult(RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public CharSequence backText() {
        return this.getString(R.string.text_activity_back);
    }

    @Override
    public CharSequence titleText() {
        return "追问";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_more);

        this.imageSelector = (ImageSelectionWidget) this.findViewById(R.id.image_container);
        // Attaching ties the selector to this activity, and onActivityResult forwards results to
        // it.
        this.imageSelector.attachActivity(this);

        TextView submitBnt = (TextView)this.findActionBarViewById(R.id.rightAction);

        contentEdit = (EditText)this.findViewById(R.id.detailEditText);

        // The action-bar button may be absent, in which case the page offers no submit action.
        if (submitBnt != null) {
            submitBnt.setVisibility(View.VISIBLE);
            submitBnt.setText(getString(R.string.btn_subbmit));
            submitBnt.setOnClickListener(new SubmitListener(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the image selector, whatever its request code.
        imageSelector.forwardActivityResult(requestCode, resultCode, data);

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
