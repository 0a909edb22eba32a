/*
 * Edits the friend-verification rule. There are four options, 1 authentication, 2 refuse anyone, 3
 * minimum experience and 4 answer a question, and setVerifyType toggles the tick images and shows
 * only the matching input panel. onCreate reads the stored minimum experience and a verify string
 * from the IM model, decodes the string as an int type, a UTF question, a UTF answer and a review
 * flag, and fills the inputs. saveVerify works the other way: it parses the inputs, encodes the
 * same four fields in the same order, stores the string together with the minimum experience, and
 * passes all values to updateMyBuddyVerify. The question popup is built once by initQuestionPopup,
 * placed by showQuestionPopup and dismissed in onPause.
 */
package com.yy.medical.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yy.appmodel.YYAppModel;
import com.duowan.mobile.utils.Logger;
import com.yy.medical.R;
import com.yy.medical.widget.fragment.BaseFragmentActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class BuddySettingActivity extends BaseFragmentActivity {
    private ImageView authenticateCheck;
    private ImageView needExpCheck;
    private ImageView answerCheck;
    private ImageView refuseAnyoneCheck;

    private View minExpLayout;
    private EditText minExpInput;
    private View answerLayout;

    /**
     * Chosen option, 1 to 4 as handled by setVerifyType. It stays 0 when no verify string is
     * stored, and setVerifyType(0) then changes no views, so the layout's initial visibilities
     * remain.
     */
    private int verifyType;
    private int minExp = 0;
    private String question = "";
    private String answer = "";
    /**
     * Flag that is encoded into and decoded from the verify string. reviewChecked drives the
     * review icon and takes this value when option 4 is chosen.
     */
    boolean reviewEnabled = true;

    /**
     * create the question list popup once
     */
    void initQuestionPopup() {
        // The null guard makes repeated calls reuse the same popup and its listeners.
        if (questionPopup == null) {
            View view = LayoutInflater.from(getApplicationContext())
                    .inflate(R.layout.verify_question_list_menu, null);
            questionPopup = new PopupWindow(view);
            questionPopup.setWidth(getResources().getDimensionPixelOffset(R.dimen.edit_que_width));
            questionPopup.setHeight(getResources().getDimensionPixelOffset(R.dimen.verify_pop_height));
            // The popup is focusable and asks for the input method. The root view is made
            // focusable in touch mode so the key listener set on it can receive keys.
            questionPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            questionPopup.setFocusable(true);
            questionPopup.setOutsideTouchable(true);
            questionPopup.setTouchable(true);
            // Animation style 0 turns off the popup's show and hide animation.
            questionPopup.setAnimationStyle(0);
            view.setFocusableInTouchMode(true);
            view.setOnKeyListener(new BackKeyDismissListener(this));
            view.findViewById(R.id.question1).setOnClickListener(new NameChoiceListener(this));
            view.findViewById(R.id.question2).setOnClickListener(new HometownChoiceListener(this));
            view.findViewById(R.id.question3).setOnClickListener(new OccupationChoiceListener(this));
            view.findViewById(R.id.question4).setOnClickListener(new MobileChoiceListener(this));
        }
    }

    /**
     * show the question list popup just below the list view
     */
    void showQuestionPopup() {
        // Requires initQuestionPopup and onCreate to have run, since questionPopup, answerList and
        // inputHeight are used directly. The popup's top is inputHeight pixels below the list
        // view's top on screen: with the view at y=400 and inputHeight 48, it shows at y=448.
        int[] location = new int[2];
        answerList.getLocationOnScreen(location);
        questionPopup.showAtLocation(answerList, 0, location[0], location[1] + inputHeight);
    }

    /** Hides the soft keyboard of the question and answer inputs. */
    void hideVirtualKey() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard is closed for whichever view of this
        // window holds it.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.str_buddy_validation));
        setContentView(R.layout.activity_buddy_setting);

        View authenticate = findViewById(R.id.authenticate);
        authenticateCheck = (ImageView) authenticate.findViewById(R.id.iv_sel);
        TextView tvAuthenticate = (TextView) authenticate.findViewById(R.id.tv_name);
        tvAuthenticate.setText(getString(R.string.str_buddy_authentication));
        authenticateCheck.setVisibility(View.GONE);

        View refuseAnyone = findViewById(R.id.refuse_anyone);
        refuseAnyoneCheck = (ImageView) refuseAnyone.findViewById(R.id.iv_sel);
        TextView tvRefuseAny = (TextView) refuseAnyone.findViewById(R.id.tv_name);
        tvRefuseAny.setText(getString(R.string.str_buddy_refuse_anyone));
        refuseAnyoneCheck.setVisibility(View.GONE);

        View needmuchExp = findViewById(R.id.need_much_exp);
        needExpCheck = (ImageView) needmuchExp.findViewById(R.id.iv_sel);
        minExpLayout = needmuchExp.findViewById(R.id.rl_min_exp_item);
        minExpInput = (EditText) needmuchExp.findViewById(R.id.input_min_exp);
        needmuchExp.findViewById(R.id.top_line).setVisibility(View.GONE);

        View needAnswer = findViewById(R.id.need_answer_que);
        answerCheck = (ImageView) needAnswer.findViewById(R.id.iv_sel);
        answerLayout = needAnswer.findViewById(R.id.rl_que_item);
        answerListIcon = (ImageView) needAnswer.findViewById(R.id.iv_showlist);
        answerList = needAnswer.findViewById(R.id.ll_list);
        answerReviewCheck = (ImageView) needAnswer.findViewById(R.id.iv_answer_review_sel);
        questionEdit = (EditText) needAnswer.findViewById(R.id.ed_edit_question);
        answerEdit = (EditText) needAnswer.findViewById(R.id.ed_edit_answer);

        findViewById(R.id.btn_save).setOnClickListener(new SaveInfoClickListener(this));
        // Runs while reviewChecked is still false, so the icon starts unticked. setVerifyType(4)
        // later syncs it with reviewEnabled.
        updateReviewCheckbox();

        //set click listener for layout
        authenticate.setOnClickListener(new SelectFirstOptionListener(this));
        refuseAnyone.setOnClickListener(new SelectSecondOptionListener(this));
        needmuchExp.setOnClickListener(new SelectThirdOptionListener(this));
        needAnswer.setOnClickListener(new SelectFourthOptionListener(this));

        // Vertical offset that showQuestionPopup adds to the list view's screen position.
        inputHeight = getResources().getDimensionPixelOffset(R.dimen.input_height);
        answerList.setOnClickListener(new QuestionListClickListener(this));
        answerReviewCheck.setOnClickListener(new ReviewIconClickListener(this));
        // Nothing here waits for this query. The values read below are whatever the IM model holds
        // at this moment.
        YYAppModel.INSTANCE.imModel().queryMyBuddyVerify();
        //initData
        minExp = YYAppModel.INSTANCE.imModel().getBuddyVerifyExp();
        String verifyStr = YYAppModel.INSTANCE.imModel().getBuddyVerifyData();
        if(verifyStr != null) {
            // The decode order must match saveVerify's write order: int, UTF, UTF, boolean. Each
            // readUTF expects a 2-byte length before its text.
            ByteArrayInputStream byteIn = new ByteArrayInputStream(verifyStr.getBytes());
            DataInputStream in = new DataInputStream(byteIn);
            try {
                verifyType = in.readInt();
                question = in.readUTF();
                answer = in.readUTF();
                reviewEnabled = in.readBoolean();
                // The min-exp, question and answer texts are filled only when all four fields
                // decoded. On a read error, fields not yet read keep their defaults.
                minExpInput.setText(String.valueOf(minExp));
                // Puts the cursor after the number. For example, "150" puts it at offset 3.
                minExpInput.setSelection(String.valueOf(minExp).length());
                questionEdit.setText(question);
                answerEdit.setText(answer);
                byteIn.close();
                in.close();
            } catch (IOException e) {
                Logger.error(this, "readFriendVerify", e);
            }

        }
        // Runs even when decoding failed, with whatever type was read, or 0 if none was.
        setVerifyType(verifyType);
    }


    /**
     * Each option case sets all four tick images so that exactly one shows. Any other value is
     * stored but leaves the views as they are.
     */
    public final void setVerifyType(int type) {
        this.verifyType = type;
        switch(verifyType) {
            case 1:
                hideMinExpLayout();
                hideAnswerLayout();
                authenticateCheck.setVisibility(View.VISIBLE);
                needExpCheck.setVisibility(View.GONE);
                answerCheck.setVisibility(View.GONE);
                refuseAnyoneCheck.setVisibility(View.GONE);
                break;
            case 2: //拒绝任何人加我好友
                hideMinExpLayout();
                hideAnswerLayout();
                authenticateCheck.setVisibility(View.GONE);
                needExpCheck.setVisibility(View.GONE);
                answerCheck.setVisibility(View.GONE);
                refuseAnyoneCheck.setVisibility(View.VISIBLE);
                break;
            case 3: //添加我为好友的用户需要达到一定经验
                minExpLayout.setVisibility(View.VISIBLE);
                hideAnswerLayout();
                authenticateCheck.setVisibility(View.GONE);
                needExpCheck.setVisibility(View.VISIBLE);
                answerCheck.setVisibility(View.GONE);
                refuseAnyoneCheck.setVisibility(View.GONE);
                // Puts the cursor after the existing minimum-experience text, or at 0 when there
                // is no text.
                minExpInput.setSelection(minExpInput.getText() != null ? minExpInput.getText().length() : 0);
                break;
            case 4: //用户回答正确问题后能加我为好友
                hideMinExpLayout();
                answerLayout.setVisibility(View.VISIBLE);
                authenticateCheck.setVisibility(View.GONE);
                needExpCheck.setVisibility(View.GONE);
                answerCheck.setVisibility(View.VISIBLE);
                refuseAnyoneCheck.setVisibility(View.GONE);
                answerEdit.setSelection(answerEdit.getText() != null ? answerEdit.getText().length() : 0);
                // Only option 4 copies reviewEnabled into reviewChecked and refreshes the icon.
                this.reviewChecked = reviewEnabled;
                updateReviewCheckbox();
                break;
            default:
                break;
        }
    }


    private void hideMinExpLayout() {
        minExpLayout.setVisibility(View.GONE);
    }

    private void hideAnswerLayout() {
        answerLayout.setVisibility(View.GONE);
    }

    /**
     * Null until initQuestionPopup runs. onPause checks for null because the popup may never have
     * been built.
     */
    PopupWindow questionPopup;

    @Override
    protected void onPause()
    {
        super.onPause();
        // Dismissed so the popup is not left open when the activity leaves the foreground.
        if(questionPopup != null && questionPopup.isShowing()) {
            questionPopup.dismiss();
        }
    }


    ImageView answerListIcon;
    ImageView answerReviewCheck;
    View answerList;
    boolean reviewChecked;
    EditText questionEdit;
    private EditText answerEdit;
    int inputHeight;


    /**
     * save buddy verify data to local and send it to server;
     * @return true
     */
    final boolean saveVerify() {
        // An empty or non-numeric input such as "12a" makes parseInt throw, and 0 is saved
        // instead.
        try {
            minExp = Integer.parseInt(minExpInput.getText().toString());
        } catch(NumberFormatException e) {
            minExp = 0;
            Logger.error(this, "minExp format error", e);
        }

        // On null text, the last decoded or saved question and answer are kept.
        if(questionEdit.getText() != null) {
            question = questionEdit.getText().toString();
        }
        if(answerEdit.getText() != null) {
            answer = answerEdit.getText().toString();
        }

        ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(byteArrayOut);
        try {
            // Same field order as the decoder in onCreate. writeUTF prefixes each text with its
            // 2-byte length, so a text whose modified UTF-8 form exceeds 65535 bytes throws and is
            // logged.
            out.writeInt(verifyType);
            out.writeUTF(question);
            out.writeUTF(answer);
            out.writeBoolean(reviewEnabled);
            out.flush();
        } catch (IOException e) {
            Logger.error(this, " -- save buddy verify error -- ", e);
        }
        // Built even when writing failed, holding whatever bytes were written before the error.
        String verifyStr = byteArrayOut.toString();
        // minExp is stored alongside the string; it is not part of the encoded fields.
        YYAppModel.INSTANCE.imModel().setBuddyVerify(verifyStr, minExp);
        try
        {
            byteArrayOut.close();
            out.close();
        }
        catch (IOException e)
        {
            Logger.error(this, "saveFriendVerify", e);
        }
        YYAppModel.INSTANCE.imModel().updateMyBuddyVerify(verifyType, minExp, question, answer, reviewEnabled);
        // The result is true in every case; failures are only logged.
        return true;
    }

    /**
     * The icon follows reviewChecked, not reviewEnabled.
     */
    private void updateReviewCheckbox() {
        if(reviewChecked) {
            answerReviewCheck.setImageResource(R.drawable.icon_checkbox_ok);
        } else {
            answerReviewCheck.setImageResource(R.drawable.icon_checkbox_no);
        }
    }
}
