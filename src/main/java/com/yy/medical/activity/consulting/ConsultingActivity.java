/*
 * A screen for creating a free or paid consultation. onCreate builds the form, restores the last
 * age and gender from Config, shows the coin balance and asks the pay model for a fresh one.
 * submitConsultation validates the text, age and amount, joins the image signs and calls
 * addConsultation. The model answers through the callback interfaces: onAddConsultation stores the
 * new consultation and starts payment when the amount is positive, and onAddConsultationResult
 * either finishes the screen or reports failure. onBuyResp, onEntPayConfirmShow and
 * onPayQueryCurrencyByHttp handle purchase replies, payment confirmation and balance updates. The
 * submitting flag and consultId tie each request to its reply.
 */
package com.yy.medical.activity.consulting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.mobile.utils.Logger;
import com.yy.a.appmodel.consult.AddConsultResult;
import com.yy.a.appmodel.ent.yyprotocol.ent.HttpParser;
import com.yy.a.appmodel.ent.yyprotocol.ent.MedicalProtoParser;
import com.yy.a.appmodel.notification.callback.ConsultUiCallback;
import com.yy.a.appmodel.notification.callback.EntCallback;
import com.yy.a.appmodel.notification.callback.MImCallback;
import com.yy.a.appmodel.notification.callback.PayCallback;
import com.yy.a.appmodel.util.Config;
import com.yy.a.widget.ToastUtil;
import com.yy.b.AppContextProvider;
import com.yy.medical.R;
import com.yy.medical.activity.ActivityHelper;
import com.yy.medical.activity.BaseFragmentActivityEx;
import com.yy.medical.widget.imageSelectionWidget.ImageSelectionWidget;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.List;

/************************************************************************
 ************************************************************************
 * 创建留言
 * 
 * ***********************************************************************
 ***********************************************************************/

public class ConsultingActivity extends BaseFragmentActivityEx 
                    implements ConsultUiCallback.AddConsultation, ConsultUiCallback.AddConsultationResult,
                                EntCallback.EntBuyGift, EntCallback.EntGiftsInfo, MImCallback.Image, 
                                PayCallback.PayQueryCurrencyByHttpCallback{

    /**
     * Codes compared with the saved LAST_CONSULT_GENDER in onCreate; only genderFemale is tested
     * there, so any other stored value, including the -1 default, selects male.
     */
    static int genderMale = 1;
    static int genderFemale = 0;
    
    /**
     * Rebuilt from scratch on each submit and sent with the consultation.
     */
    String imageSigns = "";
    long consultAge;
    TypeInfo.Gender gender;
    String questionText;
    /**
     * Holds the last non-zero request id returned by addConsultation; onAddConsultation acts only
     * on a reply carrying this same id.
     */
    long consultId = 0;
    private String extraInfo;
    private List pendingImages = new ArrayList();
    /**
     * Created on the first confirmation and reused afterwards.
     */
    private PayConfirmDialog payConfirmDialog;//付费确认
    /**
     * A positive value later triggers sendConsult and a balance refresh after success.
     */
    int payAmount = 0;
    
    ImageSelectionWidget imageSelection;
    EditText questionEdit;
    EditText moneyEdit;
    TextView moneyPayView; 
    EditText ageEdit;
    RadioGroup genderRadioGroup;

    // Validates the form and sends the consultation request
    void submitConsultation() {
        int index = 0;
        questionText = questionEdit.getText().toString();
        // Both checks need more than 10 characters, the first after removing every space and the
        // second after trimming the ends only. For example "  hello world " trims to 11 characters
        // but has 10 without spaces, so it is rejected with content_less.
        if (questionText.replaceAll(" ", "").length() > 10 && questionText.trim().length() > 10) {
            // An empty age keeps the user on the form, with focus and the soft keyboard on the age
            // box.
            if (ageEdit.getText().toString().trim().length() <= 0) {
                ToastUtil.show(getActivity(), R.string.age_less);
                ageEdit.requestFocus();
                ((InputMethodManager) ageEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(ageEdit, 0);
            } else {
                try {
                    // Non-digit text or a value beyond long range only refocuses the field;
                    // nothing is sent and no message is shown.
                    consultAge = Long.parseLong(ageEdit.getText().toString().trim());
                } catch (NumberFormatException e) {
                    ageEdit.requestFocus();
                    return;
                }
                String money = moneyEdit.getText().toString().trim();
                // Empty means 0. Text with the suffix leaves payAmount at its previous value.
                // Anything else must be digits within int range, or nothing is sent.
                if (!money.isEmpty()) {
                    if (!money.endsWith("\u96ea\u82b1\u5e01")) {
                        try {
                            payAmount = Integer.parseInt(money);
                        } catch (NumberFormatException e) {
                            moneyEdit.requestFocus();
                            return;
                        }
                    }
                } else {
                    payAmount = 0;
                }
                AppContextProvider.INSTANCE.payModel().checkSomeonePayQueryCurrency(
                        AppContextProvider.INSTANCE.myInfoModel().getMyInfo().baseInfo.uid);
                // Reads the group by id rather than through the genderRadioGroup field; any
                // selection other than buttonMale, including none (-1), counts as female.
                gender = ((RadioGroup) findViewById(R.id.gender_radio_group)).getCheckedRadioButtonId()
                        == R.id.buttonMale ? TypeInfo.Gender.MALE : TypeInfo.Gender.FEMALE;
                // Reset before joining so signs from an earlier submit are not repeated.
                imageSigns = "";
                ArrayList images = imageSelection.getSelectedImages();
                // join the image signs with the separator expected by the server
                for (; index < images.size(); index++) {
                    // Null entries are skipped, so ["a", null, "b"] yields
                    // "a=&=medicalAppPhotoSign=&=b", and an all-null list leaves the string empty.
                    if ((String) images.get(index) != null) {
                        if (imageSigns == "") {
                            imageSigns = (String) images.get(index);
                        } else {
                            imageSigns = imageSigns + "=&=medicalAppPhotoSign=&=" + (String) images.get(index);
                        }
                    }
                }
                // While a request is outstanding, further submits send nothing; onAddConsultation
                // clears the flag when the reply arrives.
                if (!submitting) {
                    submitting = true;
                    long requestId = AppContextProvider.INSTANCE.consultModel()
                            .addConsultation(gender, questionText, consultAge, imageSigns, payAmount);
                    // A zero id leaves consultId at its previous value, so a later reply is
                    // matched against the older request.
                    if (requestId != 0L) {
                        consultId = requestId;
                    }
                }
            }
        } else {
            ToastUtil.show(getActivity(), R.string.content_less);
        }
    }

    @Override
    public CharSequence backText() {
        return getString(R.string.text_activity_back);
    }

    @Override
    public CharSequence titleText() {
        return getString(R.string.consulting_ask);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulting);
        imageSelection = (ImageSelectionWidget) findViewById(R.id.image_container);
        imageSelection.attach(this);

        moneyEdit = (EditText) findViewById(R.id.moneyPayEdit_input);
        // Numeric keyboard for the amount; submitConsultation still parses the text and refocuses
        // the field on failure.
        moneyEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        moneyEdit.setOnFocusChangeListener(new MoneyFocusListener(this));
        moneyPayView = (TextView) findViewById(R.id.moneyPayEdit_view) ;
        moneyPayView.setOnClickListener(new MoneyClickListener(this));
        
        ageEdit = (EditText) findViewById(R.id.myAgeEdit);
        ageEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        ageEdit.setOnFocusChangeListener(new AgeFocusListener(this));
        Config config = Config.getInstance();
        // -1 means no age is saved. A saved 120 is shown as 99, and the unit label appears only
        // when an age was restored.
        Long age = config.getLong(Config.ENTRY.LAST_CONSULT_AGE, (long) -1);
        if (age >= 0) {
            consultAge = (age > 99 ? 99 : age);
            ageEdit.setText(Long.toString(consultAge));
            ageEdit.setSelection(ageEdit.getText().length());
            findViewById(R.id.age_unit).setVisibility(View.VISIBLE);
        }

        questionEdit = (EditText) findViewById(R.id.detailEditText);
        // Caps the question at 300 characters, while submitting requires more than 10.
        questionEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(300) });
        
        TextView rightView = (TextView) findActionBarViewById(R.id.rightAction);
        if (rightView != null) {
            rightView.setVisibility(View.VISIBLE);
            rightView.setTextColor(0xffffffff);
            rightView.setText(getString(R.string.btn_subbmit));
            rightView.setBackgroundResource(R.drawable.btn_blue_13);
            rightView.setOnClickListener(new SubmitListener(this));
        }
        genderRadioGroup = (RadioGroup) findViewById(R.id.gender_radio_group);
        genderRadioGroup.setOnCheckedChangeListener(new GenderCheckedListener(this));
        findViewById(R.id.male_click).setOnClickListener(new MaleClickListener(this));
        findViewById(R.id.female_click).setOnClickListener(new FemaleClickListener(this));
        int lastGender = config.getInt(Config.ENTRY.LAST_CONSULT_GENDER, -1);
        int genderId = lastGender == genderFemale ? R.id.buttonFemale : R.id.buttonMale;
        genderRadioGroup.check(genderId);
        
        //充值
        findViewById(R.id.to_credit_page).setOnClickListener(new CreditPageClickListener(this));
        // The pay model's value is divided by 1000 for display, so 25000 shows as 25. The HTTP
        // query that follows delivers a newer figure through onPayQueryCurrencyByHttp.
        int currency = AppContextProvider.INSTANCE.payModel().checkSomeonePayQueryCurrency(SelfInfoModel.uid())/1000;
        ((Button)findViewById(R.id.to_credit_page)).setText("余额"+Integer.toString(currency));
        // Type 10 is the only type onPayQueryCurrencyByHttp reacts to.
        AppContextProvider.INSTANCE.payModel().queryCurrencyByHttp(10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        imageSelection.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-queries the balance each time the screen returns to the foreground, for example after
        // coming back from the credit page.
        AppContextProvider.INSTANCE.payModel().queryCurrencyByHttp(10);
    }
 
    
    
    @Override
    public boolean isDark() {
        return true;
    }

    @Override
    public Drawable actionBarBackGroundColor() {
        return getResources().getDrawable(R.color.titlebg_color);
    }

    @Override
    public void onAddConsultation(long requestId, long consultId) {
        // Cleared on every reply, matched or not, so the user can submit again.
        submitting = false;
        if (requestId == this.consultId) {
            // Combines the consultation id from the reply with the form values captured at submit
            // time.
            AppContextProvider.INSTANCE.consultModel().holdNewConsult(consultId, gender, consultAge, questionText, extraInfo, payAmount);
            if(payAmount>0){
                // Payment is requested only for a positive amount, with the consultation id passed
                // as a string.
                MedicalProtoParser.getInstance().sendConsult(payAmount, String.valueOf(consultId));
            }
        }
    }
    
    /**
     * Guards submitConsultation against sending a second request before onAddConsultation answers.
     */
    boolean submitting = false;

    @Override
    public void onAddConsultationResult(long requestId, AddConsultResult result) {
        // Results other than SUCCESS and FAILED are ignored and leave the form as it is; FAILED
        // shows a toast but keeps the screen open.
        switch (result) {
        case SUCCESS:
            if(payAmount>0){
                // A paid consultation requests the updated balance before the screen closes.
                AppContextProvider.INSTANCE.payModel().reqMyPayQueryCurrency();
            }
            // The text is cleared and the model's held consultation dropped before finish.
            questionEdit.setText("");
            ToastUtil.show(this, R.string.consulting_not_send_succeed);
            AppContextProvider.INSTANCE.consultModel().clearNewConsult();
            finish();
            break;
        case FAILED:
            ToastUtil.show(this, R.string.consulting_not_send_faild);
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onUploadResult(String imageId, String imageUrl, int errCode) {

    }

    @Override
    public void onDownloadResult(String imageId, String path, int errCode) {
    }
    
    @Override
    public void onBuyResp(TypeInfo.ChannelAppType appType, MedicalProtoParser.RespBuyGift rsp) {
        // Replies addressed to other users are ignored, compared by numeric uid.
        if(rsp.uid.toLong()==SelfInfoModel.uid()){
            // Result 1 shows the success message, -3 goes to ActivityHelper.handleBuyFailure, -10
            // hands confirmUrl to the HTTP query's onMoneyConfirm, and any other value shows the
            // query-failure toast.
            switch (rsp.result.toInt()) {
            case 1:
                Logger.showMessage(this, getString(R.string.buy_consult_success));
                break;
            case -3:
                ActivityHelper.handleBuyFailure(this);
                break;
            case -10:
                AppContextProvider.INSTANCE.entModel().httpParser.httpQuery().onMoneyConfirm(rsp.confirmUrl);
                break;
            default:
                Toast.makeText(getActivity(), getString(R.string.buy_consult_queryfail), Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    @Override
    public void onBuyandUseGiftResp(TypeInfo.ChannelAppType appType, MedicalProtoParser.RespBuyandUseGift rsp) {
    }
    
    @Override
    public void onChannelGiftsInfo(TypeInfo.ChannelAppType type) {
    }

    @Override
    public void onEntPayConfirmShow(HttpParser.ConfirmInfo confirmInfo) {
        // Only YBConfirmInfo is handled; other ConfirmInfo types are ignored.
        if (confirmInfo instanceof HttpParser.YBConfirmInfo) {
            HttpParser.YBConfirmInfo info = (HttpParser.YBConfirmInfo) confirmInfo;
            // Anything other than success with code 1 just shows the server's displayMessage.
            if (info.success && info.code == 1) {
                // When gift_dialog_show is true, the choice is made at once with makeChoose(true,
                // false) and no dialog appears.
                boolean isSubmit = AppContextProvider.INSTANCE.preferences().getBoolean("gift_dialog_show", false);
                if (isSubmit) {
                    info.makeChoose(true, false);
                } else {
                    if (payConfirmDialog == null) {
                        payConfirmDialog = new PayConfirmDialog(getActivity());
                    }
                    payConfirmDialog.showWithInfo(info);
                    payConfirmDialog.show2();
                }
            } else {
                Toast.makeText(getActivity(), info.displayMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    @Override
    public void onPropsGiftNotify(MedicalProtoParser.BroadcastRespGiftsNotify rsp) {
    }
    
    @Override
    public void onPayQueryCurrencyByHttp(int uid, int type, int cc) {
        // Only the current user's balance of type 10, the type requested in onCreate and onResume,
        // updates the button. The value is divided by 1000 as in onCreate.
        if(uid==SelfInfoModel.uid()){
            switch (type) {
            case 10:
                Button btn = (Button) findViewById(R.id.to_credit_page);
                if(btn!=null){
                    btn.setText("余额"+Integer.toString(cc/1000));
                }
                break;

            default:
                break;
            }
        }
    }
    
    /**
     * Wraps a dimmed confirmation Dialog built on first use from pay_confirm_dialog. showWithInfo
     * stores the info and sets the message, then show2 displays the dialog; the cancel, send and
     * never-show listeners are given this object.
     */
    public static final class PayConfirmDialog {
        
        Dialog dialog;
        HttpParser.ConfirmInfo info;
        /**
         * Seeded from the checkbox when the view is built and reset to false on each show2.
         */
        boolean neverShow = false;
        private View.OnClickListener cancelListener = new CancelConfirmListener(this);
        private View.OnClickListener sendListener = new SendConfirmListener(this);
        private Context context;
        
        public PayConfirmDialog(Context context) {
            this.context = context;
        }
        
        
        /**
         * Inflates the layout, wires the cancel, send and never-show controls, then places the
         * view in a translucent window with no title.
         */
        private Dialog buildDialog(){
            View confirmView = LayoutInflater.from(context).inflate(R.layout.pay_confirm_dialog, null);
            CheckedTextView checkNeverShow = ((CheckedTextView) confirmView
                    .findViewById(R.id.ctv_never_show));
            neverShow = checkNeverShow.isChecked();
            checkNeverShow.setOnClickListener(new NeverShowClickListener(this, checkNeverShow));
            confirmView.findViewById(R.id.cancel_confirm).setOnClickListener(cancelListener);
            ((Button) confirmView.findViewById(R.id.send_confirm)).setOnClickListener(sendListener);

            Context context = this.context;
            Dialog confirm = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            Window window = confirm.getWindow();
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
             
            
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // With FLAG_DIM_BEHIND set, this dims the screen behind the dialog by 0.6 on the 0 to
            // 1 scale.
            lp.dimAmount = 0.6f;
            lp.x = 0;
            lp.y = 0;
            window.setAttributes(lp);
            confirm.setContentView(confirmView);
            confirm.getWindow().setGravity(Gravity.CENTER);
            confirm.getWindow().getAttributes().width = WindowManager.LayoutParams.WRAP_CONTENT;
            // Tapping outside the dialog dismisses it.
            confirm.setCanceledOnTouchOutside(true);
            return confirm;
        }
        
        public final void showWithInfo(HttpParser.ConfirmInfo info) {
            // Both entry points build the dialog if it is missing, so they can be called in either
            // order.
            if(dialog==null){
                dialog = buildDialog();
            }
            // Kept for the listeners; the message view shows displayMessage.
            this.info = info;
            ((TextView) (dialog.findViewById(R.id.dialog_msg_text)))
                      .setText(info.displayMessage);
        }

        public final void show2() {
            if(dialog==null){
                dialog = buildDialog();
            }
            // Each display starts with neverShow false, whatever the checkbox state read in
            // buildDialog.
            neverShow = false;
            dialog.show();
        }

    }
}
