/*
 * Hosts a question input box and send button for a live's Q&A and coordinates the soft keyboard
 * with an input panel supplied by the host. Sending goes through sendQuiz, a chain of checks where
 * any failure stops with a toast or a login screen before the question is posted. Lifecycle order
 * matters: onAttach stores the activity, onCreate reads the schedule id from its intent,
 * onCreateView registers with the callback registry and builds the views, and onActivityCreated
 * finds the keyboard-aware root layout that registerImeListener needs. Panel and keyboard handling
 * differ for HaroldInfoActivity and ChannelActivity hosts.
 */
package com.yy.medical.home.live;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.yy.a.appmodel.QA.QAData;
import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.live.ScheduleData;
import com.yy.a.appmodel.notification.callback.QACallback;
import com.yy.a.appmodel.util.ImeUtil;
import com.yy.a.appmodel.util.TestExpired;
import com.yy.ui.widget.ImeAwareRelativeLayout;
import com.yy.ui.widget.ToastUtil;
import com.yy.base.core.notification.DoctorCallbackRegistry;
import com.yy.medical.R;
import com.yy.medical.home.live.channel.ChannelActivity;
import com.yy.medical.util.NavigationUtil;
import com.yy.medical.widget.fragment.BaseFragment;

public class QuizInputFragment extends BaseFragment implements
        QACallback.SendQAResult, ImeAwareRelativeLayout.ImeListener {

    private Button sendButton;
    EditText input;
    int scheduleId;
    Activity activity;

    private View panel;
    private ImeAwareRelativeLayout rootLayout;
    boolean imeShown;
    private boolean panelShown;
    private boolean inputEnabled = true;
    private boolean resultFlag = false;
    /**
     * Created with 10000 ms in each onCreateView; while it has not expired, sendQuiz refuses to
     * send.
     */
    TestExpired expiryTimer;

    // characters outside ASCII count as two
    static int getDisplayLength(String s) {
        // Example: "ab" plus one character at or above U+0080 gives 1 + 1 + 2 = 4. s must be
        // non-null.
        char[] chars = s.toCharArray();
        int length = 0;
        for (int index = 0; index < chars.length; index++) {
            if (chars[index] >= '\u2e80' && chars[index] <= '\ufe4f' || chars[index] >= '\ua13f' && chars[index] <= '\uaa40'
                    || chars[index] >= '\u0080') {
                length += 2;
            } else {
                length++;
            }
        }
        return length;
    }

    /**
     * Checks run in this order: the live accepts questions, the trimmed text is not empty, the
     * network is up, the user is logged in, the text was not asked before, and the rate limit has
     * passed. The first failure returns false without sending; only a full pass posts the question
     * and clears the box.
     */
    static boolean sendQuiz(QuizInputFragment fragment) {
        if (!YYAppModel.INSTANCE.QAModel().isValidLiveId()) {
            ToastUtil.show(fragment.getActivity(), "\u533b\u751f\u6682\u65f6\u4e0d\u63a5\u53d7\u63d0\u95ee");
            return false;
        }
        String text = fragment.input.getText().toString().trim();
        if (text.equals("")) {
            ToastUtil.show(fragment.getActivity(), "\u8f93\u5165\u7684\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
            return false;
        }
        if (!YYAppModel.INSTANCE.isNetworkConnect()) {
            ToastUtil.showResource(fragment.getActivity(), R.string.network_error);
            return false;
        }
        if (!YYAppModel.INSTANCE.loginModel().isUserLogin()) {
            NavigationUtil.toLogin(fragment.getActivity());
            return false;
        }
        if (YYAppModel.INSTANCE.QAModel().isQAExist(text)) {
            ToastUtil.show(fragment.getActivity(), "\u8fd9\u4e2a\u95ee\u9898\u4f60\u5df2\u7ecf\u63d0\u8fc7\u4e86");
            return false;
        }
        if (!fragment.expiryTimer.isExpired()) {
            // Remaining time is cut to whole seconds and 0 is shown as 1, so 2500 ms left shows 2
            // and 400 ms shows 1.
            long seconds = fragment.expiryTimer.leftTime() / 1000L;
            ToastUtil.show(fragment.getActivity(),
                    String.format("\u63d0\u95ee\u592a\u5feb\u4e86\uff0c\u7b49\u5f85%d\u79d2\u540e\u518d\u63d0",
                            seconds == 0L ? 1L : seconds));
            return false;
        }
        YYAppModel.INSTANCE.QAModel().sendQA(text);
        // asking before the live subscribes to its schedule
        if (fragment.activity instanceof HaroldInfoActivity) {
            // Skipped when the model has no schedule for scheduleId.
            ScheduleData schedule = YYAppModel.INSTANCE.liveModel().getSchedule(fragment.scheduleId);
            if (schedule != null && !schedule.subscribe) {
                YYAppModel.INSTANCE.liveModel().subscribeSchedule(fragment.scheduleId, true);
            }
        }
        if (fragment.activity instanceof ChannelActivity) {
            ((ChannelActivity) fragment.activity).recordAction(ChannelActivity.ChannelAction.QUIZ);
        }
        fragment.input.setText("");
        return true;
    }

    static void hideIme(QuizInputFragment fragment) {
        ImeUtil.hideIME(fragment.getActivity(), fragment.input);
    }

    /**
     * Only resets imeShown; the result is always false.
     */
    static boolean clearImeShown(QuizInputFragment fragment) {
        fragment.imeShown = false;
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 when the intent has no schedule extra.
        scheduleId = getActivity().getIntent().getIntExtra(HaroldInfoActivity.scheduleAidExtra, -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Paired with removeCallback in onDestroyView, so the registration lasts as long as the
        // view.
        DoctorCallbackRegistry.INSTANCE.addCallback(this);

        // Keyboard and panel flags restart as hidden for each new view.
        imeShown = false;
        panelShown = false;
        
        expiryTimer = new TestExpired(10000L);

        View v = inflater.inflate(R.layout.fragment_quiz_input, null);

        input = (EditText) v.findViewById(R.id.et_input);
        // activity was set in onAttach, which runs before view creation.
        if (activity instanceof HaroldInfoActivity) {
            input.setHint(R.string.pre_ask_answer_in_live);
        }
        input.addTextChangedListener(new QuizLengthWatcher(this));

        sendButton = (Button) v.findViewById(R.id.btn_quiz);
        sendButton.setOnClickListener(new QuizSubmitListener(this));


        // Applies any state stored by setInputEnabled before the view existed.
        input.setEnabled(inputEnabled);
        sendButton.setEnabled(inputEnabled);
        return v;
    }

    @Override
    public void onDestroyView() {
        DoctorCallbackRegistry.INSTANCE.removeCallback(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();

        // rootLayout is looked up in the activity, so registerImeListener works only after this
        // point.
        rootLayout = (ImeAwareRelativeLayout) activity.findViewById(R.id.ime_activity_root);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    public final void showIme() {
        // Does nothing before the view exists or while the live does not accept questions.
        if (YYAppModel.INSTANCE.QAModel().isValidLiveId() && input != null) {
            ImeUtil.showIME(activity, input);
        }
    }

    public final void registerImeListener() {
        rootLayout.setImeListener(this);
    }

    @Override
    public void onImeShown() {
        imeShown = true;
        // when soft keyboard shown, show input panel
        if (!panelShown && imeShown) {
            panelShown = true;
            // For HaroldInfoActivity the panel is never toggled and the activity handles the
            // keyboard event instead.
            if (!(activity instanceof HaroldInfoActivity) && panel != null) {
                panel.setVisibility(View.VISIBLE);
            }
        }
        if(this.activity instanceof HaroldInfoActivity){
        	((HaroldInfoActivity)activity).onImeShown();
        }
        if(this.activity instanceof ChannelActivity){
        	((ChannelActivity)activity).onImeShown();
        }
        
    }

    @Override
    public void onImeHidden() {
        imeShown = false;
        // imeShown is cleared first, so hidePanel hides the panel if it was shown.
        hidePanel();
        if(this.activity instanceof HaroldInfoActivity){
        	((HaroldInfoActivity)activity).onImeHidden();
        }
        if(this.activity instanceof ChannelActivity){
        	((ChannelActivity)activity).onImeHidden();
        }
    }

    public final void setPanel(View p) {
        panel = p;
        // p must be non-null; a click listener from this fragment is attached to it.
        panel.setOnClickListener(new InputToggleListener(this));
    }

    final void hidePanel() {
        // hide panel only when panel was previously shown,  
        // AND soft keyboard is currently hidden.
        if (panelShown && !imeShown) {
            panelShown = false;
            input.clearFocus();
            if (!(activity instanceof HaroldInfoActivity) && panel != null) {
                panel.setVisibility(View.GONE);
            }
        }
    }

    public final void setInputEnabled(boolean enabled) {
        if (inputEnabled != enabled) {
            inputEnabled = enabled;
            // input and sendButton are created together in onCreateView, so checking input covers
            // both; before that the flag is only stored.
            if (input != null) {
                input.setEnabled(enabled);
                sendButton.setEnabled(enabled);
            }
        }
    }

    @Override
    public void onSendQAResult(QAData qaData, boolean ok) {
        // Only flips resultFlag on each result; qaData and ok are not read here.
        if (resultFlag == false) {
            resultFlag = true;
        } else {
            resultFlag = false;
        }
    }
}
