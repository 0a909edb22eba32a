/*
 * Collects a medical consultation (age, gender, at least 10 characters of description, optional
 * photos and an optional price) and submits it through the consult model, then reacts to the
 * asynchronous callbacks. Shared fields carry the submitted values between steps:
 * submitConsultation stores the request id in consultId, onAddConsultation matches it and holds
 * the new consult (sending a paid consult when price is above zero), and onAddConsultationResult
 * finishes the screen on success. Balance is shown from a cached query and refreshed over HTTP on
 * create and resume. Gift purchase responses and payment confirmation callbacks are handled here,
 * the latter through the nested ConfirmDialog.
 */
package com.yy.medical.consult;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.ui.widget.ToastUtil;
import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.consult.AddConsultResult;
import com.yy.a.appmodel.ent.yyprotocol.ent.HttpParser;
import com.yy.a.appmodel.ent.yyprotocol.ent.MedicalProtoParser;
import com.yy.a.appmodel.notification.callback.ConsultUiCallback;
import com.yy.a.appmodel.notification.callback.EntCallback;
import com.yy.a.appmodel.notification.callback.MImCallback;
import com.yy.a.appmodel.notification.callback.PayCallback;
import com.yy.a.appmodel.util.ConfigUtil;
import com.yy.medical.R;
import com.yy.medical.util.NavigationUtil;
import com.yy.medical.widget.fragment.BaseFragmentActivityEx;
import com.yy.medical.widget.imageSelectionWidget.ImageSelectionWidget;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.List;

public class ConsultingActivity extends BaseFragmentActivityEx implements ConsultUiCallback.AddConsultation,
        ConsultUiCallback.AddConsultationResult, EntCallback.EntBuyGift, PayCallback.PayQueryCurrencyByHttpCallback,
        EntCallback.EntGiftsInfo, MImCallback.Image {

    static int genderMale = 1;
    /**
     * Compared with the saved LAST_CONSULT_GENDER value in onCreate; any other saved value,
     * including the -1 default, selects male.
     */
    static int genderFemale = 0;

    ImageSelectionWidget imageSelector;

    EditText ageEdit;
    RadioGroup genderGroup;
    EditText contentEdit;

    private ConfirmDialog confirmDialog;

    EditText moneyEdit;
    TextView moneyView;
    /**
     * Rebuilt from scratch on each submit as the non-null image paths joined by a separator token.
     */
    String photoSigns = "";

    TypeInfo.Gender gender;
    /**
     * Prefilled from the saved last age, then overwritten by the age field's value on each valid
     * submit.
     */
    long age;

    String content;
    private String extraInfo;
    /**
     * Request id returned by the latest addConsultation call; 0 means none yet, and
     * onAddConsultation only acts on a matching id.
     */
    long consultId = 0;
    private List photoList = new ArrayList();
    /**
     * Set from the money field when it loses focus or on submit; a value above 0 triggers
     * sendConsult and a currency refresh after success.
     */
    int price = 0;
    /**
     * Blocks a second addConsultation while one is pending; only onAddConsultation clears it, so
     * if that callback never arrives, later submits do nothing.
     */
    boolean submitting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_consulting);
        imageSelector = (ImageSelectionWidget) findViewById(R.id.image_container);
        imageSelector.attachActivity(this);

        moneyEdit = (EditText) findViewById(R.id.moneyPayEdit_input);
        moneyEdit.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        moneyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Work happens only when the money field loses focus; gaining focus is ignored.
                if (hasFocus)
                    return;
                ageEdit.clearFocus();

                String moneyString = moneyEdit.getText().toString();
                // Empty text shows "0" in the label but leaves price unchanged; submitConsultation
                // later resets price to 0 for empty text.
                if (moneyString != null && !"".equals(moneyString)) {
                    // The field accepts digits only, so for example "50" gives price 50 and the
                    // label shows "50".
                    price = Integer.parseInt(moneyString);
                    moneyView.setText("" + moneyString);
                } else {
                    moneyView.setText("0");
                }
            }
        });
        moneyView = (TextView) findViewById(R.id.moneyPayEdit_view);

        // Tapping the amount label hides it and swaps in the editable field with focus, so the
        // amount can be changed.
        moneyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moneyView.setVisibility(View.GONE);
                moneyEdit.setVisibility(View.VISIBLE);
                moneyEdit.requestFocus();
            }
        });
        ageEdit = (EditText) findViewById(R.id.myAgeEdit);
        ageEdit.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        ageEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Clamping runs only on focus loss: "135" becomes "120", while 120 or below is
                // left as typed.
                if (hasFocus)
                    return;
                String ageString = ageEdit.getText().toString();
                if (ageString != null && !"".equals(ageString)) {
                    int age = Integer.parseInt(ageString);
                    if (age > 120) {
                        ageEdit.setText("120");
                    }
                }
            }
        });

        // 读取上次咨询填写的年龄
        final ConfigUtil configUtil = ConfigUtil.getInstance();
        // A default of -1 marks no saved age, so only non-negative saved values prefill the field.
        Long lastAge = configUtil.getLong(ConfigUtil.ENTRY.LAST_CONSULT_AGE, -1);
        if (lastAge >= 0) {
            // Saved ages are capped at 99 here, for example 105 shows as 99, while typed ages are
            // capped at 120 by the focus listener.
            age = lastAge > 99 ? 99 : lastAge;
            ageEdit.setText(Long.toString(age));
            // Places the cursor after the prefilled digits.
            ageEdit.setSelection(ageEdit.getText().length());
            findViewById(R.id.age_unit).setVisibility(View.VISIBLE);
        }

        contentEdit = (EditText) findViewById(R.id.detailEditText);
        // Limits the description to 300 characters.
        contentEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(300)
        });

        TextView rightAction = (TextView) findActionBarViewById(R.id.rightAction);
        // The action bar lookup can return null; in that case no submit button is set up.
        if (rightAction != null) {
            rightAction.setVisibility(View.VISIBLE);
            rightAction.setTextColor(Color.WHITE);
            rightAction.setText(getString(R.string.btn_subbmit));
            rightAction.setBackgroundResource(R.drawable.btn_blue_13);
            rightAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitConsultation();
                }
            });
        }

        genderGroup = (RadioGroup) findViewById(R.id.gender_radio_group);
        // Keeps gender in step with the radio group; submitConsultation also re-reads the checked
        // button itself.
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                case R.id.buttonMale:
                    gender = TypeInfo.Gender.MALE;
                    break;
                case R.id.buttonFemale:
                    gender = TypeInfo.Gender.FEMALE;
                    break;
                default:
                    break;
                }
            }
        });

        // Clicking the surrounding male or female area checks the matching radio button, which
        // fires the listener above.
        findViewById(R.id.male_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genderGroup.check(R.id.buttonMale);
            }
        });

        findViewById(R.id.female_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genderGroup.check(R.id.buttonFemale);
            }
        });

        int lastGender = configUtil.getInt(ConfigUtil.ENTRY.LAST_CONSULT_GENDER, -1);
        // Only a saved female value restores female; a missing or other value falls back to male.
        if (lastGender == genderFemale) {
            genderGroup.check(R.id.buttonFemale);
        } else {
            genderGroup.check(R.id.buttonMale);
        }

        findViewById(R.id.to_credit_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Shows the cached balance with integer division by 1000, for example 25999 becomes 25;
        // the HTTP query that follows refreshes it through onPayQueryCurrencyByHttp.
        int money = YYAppModel.INSTANCE.payModel().checkSomeonePayQueryCurrency(SelfInfoModel.uid()) / 1000;
        ((Button) findViewById(R.id.to_credit_page)).setText("余额" + Integer.toString(money));
        YYAppModel.INSTANCE.payModel().queryCurrencyByHttp(10);
    }

    /**
     * Validates description and age, reads price, gender and photos, then sends a single
     * addConsultation request and records its id.
     */
    private void submitConsultation() {
        content = contentEdit.getText().toString();
        // 内容需多于10个字
        if (content.replaceAll(" ", "").length() > 10 && content.trim().length() > 10) {
            // An empty age shows a toast, focuses the age field and opens the soft keyboard
            // instead of submitting.
            if (ageEdit.getText().toString().trim().length() <= 0) {
                ToastUtil.show(getActivity(), R.string.age_less);
                ageEdit.requestFocus();
                ((InputMethodManager) ageEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(ageEdit, 0);
            } else {
                age = Long.parseLong(ageEdit.getText().toString().trim());
                String moneyString = moneyEdit.getText().toString().trim();
                // Empty text sets price to 0; text ending in the coin unit suffix keeps the price
                // already set; otherwise the digits are parsed.
                if (!moneyString.isEmpty()) {
                    if (!moneyString.endsWith("雪花币")) {
                        price = Integer.parseInt(moneyString);
                    }
                } else {
                    price = 0;
                }
                YYAppModel.INSTANCE.payModel()
                        .checkSomeonePayQueryCurrency(YYAppModel.INSTANCE.imModel().getMyInfo().baseInfo.uid);
                // Anything other than the male button being checked is sent as female.
                gender = ((RadioGroup) findViewById(R.id.gender_radio_group)).getCheckedRadioButtonId()
                        == R.id.buttonMale ? TypeInfo.Gender.MALE : TypeInfo.Gender.FEMALE;

                // Join the selected photos with the sign separator
                photoSigns = "";
                List<String> images = imageSelector.getImagePaths();
                // Null paths are skipped, so [a, null, b] yields "a=&=medicalAppPhotoSign=&=b" and
                // a single path has no separator.
                for (int i = 0; i < images.size(); i++) {
                    if (images.get(i) != null) {
                        if (photoSigns == "") {
                            photoSigns = images.get(i);
                        } else {
                            photoSigns = photoSigns + "=&=medicalAppPhotoSign=&=" + images.get(i);
                        }
                    }
                }

                if (!submitting) {
                    submitting = true;
                    long reqId = YYAppModel.INSTANCE.consultModel()
                            .addConsultation(gender, content, age, photoSigns, price);
                    // A zero request id leaves the previous consultId in place, and submitting
                    // stays true.
                    if (reqId != 0) {
                        consultId = reqId;
                    }
                }
            }
        } else {
            ToastUtil.show(getActivity(), R.string.content_less);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands picker and camera results to the image widget so the chosen photos appear in it.
        imageSelector.forwardActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the balance each time the screen returns to the foreground.
        YYAppModel.INSTANCE.payModel().queryCurrencyByHttp(10);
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
    public boolean isDark() {
        return true;
    }

    @Override
    public Drawable actionBarBackGroundColor() {
        return getResources().getDrawable(R.color.titlebg_color);
    }

    @Override
    public void onAddConsultation(long reqId, long sessionId) {
        // Cleared for any reply, so another submit is possible even when the id does not match.
        submitting = false;
        if (reqId == consultId) {
            // Holds the consult with the values captured at submit time; a price above 0 also
            // sends it as a paid consult keyed by the session id.
            YYAppModel.INSTANCE.consultModel().holdNewConsult(sessionId, gender, age, content, extraInfo, price);
            if (price > 0)
                MedicalProtoParser.getInstance().sendConsult(price, String.valueOf(sessionId));
        }

    }

    @Override
    public void onAddConsultationResult(long reqId, AddConsultResult result) {
        switch (result) {
        case SUCCESS:
            // A paid consult refreshes the balance before the form is cleared, the held consult
            // discarded and the activity closed.
            if (price > 0) {
                YYAppModel.INSTANCE.payModel().reqMyPayQueryCurrency();
            }
            contentEdit.setText("");
            ToastUtil.show(this, R.string.consulting_not_send_succeed);
            YYAppModel.INSTANCE.consultModel().clearNewConsult();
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
    public void onUploadResult(String path, String newPath, int result) {
    }

    @Override
    public void onDownloadResult(String path, String newPath, int result) {
    }

    @Override
    public void onBuyResp(TypeInfo.ChannelAppType type, MedicalProtoParser.RespBuyGift rsp) {
        // Replies for other users are ignored.
        if (!(rsp.uid.toLong() == SelfInfoModel.uid())) {
            return;
        }
        // Result -3 opens the money pay screen, -10 passes the confirm URL to the HTTP query, 1
        // shows success, and any other code shows a failure toast.
        switch (rsp.result.toInt()) {
        case -3:
            NavigationUtil.toMoneyPayActivity(this);
            break;
        case -10:
            YYAppModel.INSTANCE.entModel().httpParser.httpQuery().onMoneyConfirm(rsp.confirmUrl);
            break;
        case 1:
            ToastUtil.show(this, getString(R.string.buy_consult_success));
            break;
        default:
            Toast.makeText(getActivity(), getString(R.string.buy_consult_queryfail), Toast.LENGTH_SHORT).show();
            break;
        }
    }

    @Override
    public void onBuyandUseGiftResp(TypeInfo.ChannelAppType type, MedicalProtoParser.RespBuyandUseGift rsp) {

    }

    @Override
    public void onChannelGiftsInfo(TypeInfo.ChannelAppType type) {
    }

    @Override
    public void onEntPayConfirmShow(HttpParser.ConfirmInfo ret) {
        // 弹出确认付款界面
        if (ret instanceof HttpParser.YBConfirmInfo) {
            HttpParser.YBConfirmInfo ybConfirmInfo = (HttpParser.YBConfirmInfo) ret;
            if (ybConfirmInfo.success && ybConfirmInfo.code == 1) {
                // When the stored "gift_dialog_show" preference is true, the choice is made
                // directly with makeChoose(true, false) and no dialog is shown.
                if (YYAppModel.INSTANCE.getCommonPreference().getBoolean("gift_dialog_show", false)) {
                    ybConfirmInfo.makeChoose(true, false);
                } else {
                    // The dialog helper is created once and reused for later confirmations.
                    if (confirmDialog == null)
                        confirmDialog = new ConfirmDialog(getActivity());
                    confirmDialog.setConfirmInfo(ybConfirmInfo);
                    confirmDialog.showDialog();
                }
            } else {
                // Unsuccessful info, or any code other than 1, only shows its display message.
                Toast.makeText(getActivity(), ybConfirmInfo.displayMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPropsGiftNotify(MedicalProtoParser.BroadcastRespGiftsNotify rsp) {
    }

    @Override
    public void onPayQueryCurrencyByHttp(int maid, int result, int amount) {
        // Ignores balance replies for any other user id.
        if (!(maid == SelfInfoModel.uid())) {
            return;
        }
        switch (result) {
        // Only result 10 updates the button, with amount divided by 1000 as in onCreate; the null
        // check covers a missing button.
        case 10:
            int money = amount / 1000;
            Button credit = (Button) findViewById(R.id.to_credit_page);
            if (credit != null) {
                credit.setText("余额" + Integer.toString(money));
            }

            break;
        }
    }

    /**
     * 确认支付dialog
     */
    public static final class ConfirmDialog {
        /**
         * Built lazily by the first setConfirmInfo or showDialog call and reused afterwards.
         */
        Dialog dialog;
        HttpParser.ConfirmInfo confirmInfo;
        /**
         * Reset to false on each showDialog and toggled by the checkbox; when true, sending passes
         * it to makeChoose first.
         */
        boolean neverShow = false;
        private Context context;

        public ConfirmDialog(Context context) {
            this.context = context;
        }

        private View.OnClickListener cancelListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the dialog without sending anything.
                dialog.dismiss();
            }
        };
        private View.OnClickListener sendListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends only when info has been set, using its autoPayType; the dialog is
                // dismissed in either case.
                if (confirmInfo != null) {
                    if (confirmInfo instanceof HttpParser.YBConfirmInfo && neverShow) {
                        ((HttpParser.YBConfirmInfo) confirmInfo).makeChoose(neverShow, false);
                    }
                    YYAppModel.INSTANCE.entModel().httpParser.httpQuery().senderConfirm(confirmInfo, confirmInfo.autoPayType);
                }
                dialog.dismiss();
            }
        };

        // 得到confirm 的 info 后执行
        public final void setConfirmInfo(HttpParser.ConfirmInfo confirm) {
            // The dialog must exist before the message view can be found in its layout, so this
            // call creates it when needed.
            if (dialog == null)
                dialog = createDialog();

            this.confirmInfo = confirm;
            TextView msgText = (TextView) dialog.findViewById(R.id.dialog_msg_text);
            msgText.setText(confirm.displayMessage);
        }

        /**
         * Inflates the confirm layout, wires the checkbox and both buttons, and wraps it in a
         * translucent, untitled dialog dimmed behind at 0.6.
         */
        private Dialog createDialog() {
            final View dialogLayout = LayoutInflater.from(context).inflate(R.layout.pay_confirm_dialog, null);

            // 不再提示checkbox
            final CheckedTextView neverShowCheckTextView = (CheckedTextView) dialogLayout
                    .findViewById(R.id.ctv_never_show);
            // Starts from the checkbox's state as inflated from the layout.
            neverShow = neverShowCheckTextView.isChecked();
            neverShowCheckTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Flips the flag and the checkbox together so they match after each click.
                    neverShow = !neverShow;
                    neverShowCheckTextView.setChecked(neverShow);
                }
            });

            // 取消按钮
            View cancleButton = dialogLayout.findViewById(R.id.cancel_confirm);
            cancleButton.setOnClickListener(cancelListener);

            // 发送按钮
            Button sendButton = (Button) dialogLayout.findViewById(R.id.send_confirm);
            sendButton.setOnClickListener(sendListener);

            Dialog dg = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            Window window = dg.getWindow();
            // Dimming must be enabled for dimAmount below to take effect.
            window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.dimAmount = 0.6f;
            lp.x = 0;
            lp.y = 0;
            window.setAttributes(lp);
            dg.setContentView(dialogLayout);
            dg.getWindow().setGravity(Gravity.CENTER);
            dg.getWindow().getAttributes().width = WindowManager.LayoutParams.WRAP_CONTENT;
            // Touching outside the dialog cancels it, just as the cancel button does.
            dg.setCanceledOnTouchOutside(true);
            return dg;
        }

        public final void showDialog() {
            if (dialog == null)
                dialog = createDialog();
            // Each showing starts with neverShow off, so a choice made in an earlier showing is
            // not carried over.
            neverShow = false;
            dialog.show();
        }
    }
}
