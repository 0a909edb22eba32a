/*
 * Edit screen for the signed-in doctor's own profile. It fills its views from the cached user
 * detail info and doctor record for the current uid. Each edited field is then sent on its own as
 * a set-profile request, with the other fields passed as null or -1. Nickname, hospital and
 * introduction come back through onActivityResult; office and title come from two spinners whose
 * listeners in this package call back into the static helpers. Model callbacks refresh the views,
 * and the back key runs validateAndSave, which keeps the screen open until every field is filled
 * and then sends the whole profile in one request.
 */
package com.yy.medical.activity.doctorProfile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.duowan.mobile.utils.StringUtils;
import com.yy.common.appmodel.DoctorInfoModel;
import com.yy.common.appmodel.channel.MedicalServiceParser;
import com.yy.common.appmodel.notification.callback.DoctorInfoUiCallback;
import com.yy.common.appmodel.notification.callback.MImCallback;
import com.yy.common.appmodel.notification.callback.MedicalLoginUiCallBack;
import com.yy.common.appmodel.protobuf.MedicalCommonProtoParser;
import com.yy.common.widget.ToastUtil;
import com.yy.core.AppContextProvider;
import com.yy.medical.R;
import com.yy.medical.activity.BaseFragmentActivity;
import com.yy.medical.activity.consulting.PortraitLoader;
import com.yy.medical.activity.profile.ProfileActivity;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;
import com.yy.sdk.callback.SelfInfoCallback;

import java.util.HashMap;

public class DocProfileActivity extends BaseFragmentActivity implements DoctorInfoUiCallback.DoctorInfo,
        DoctorInfoUiCallback.OfficeInfo, DoctorInfoUiCallback.changeItemSelected,
        MImCallback.ImQueryUserInfoAckCallback, MedicalLoginUiCallBack.IMedicalLogin, SelfInfoCallback.SelfInfo {
    /**
     * Static, so it is shared by every instance of this activity; onDestroy resets it to false.
     */
    public static boolean active = false;
    private TextView nicknameText;
    private TextView hospitalText;
    private ImageView portraitView;
    /**
     * Office picker. loadOffices and updateOffice rebuild its adapter, and validateAndSave turns
     * its selected name into an office id.
     */
    DepartmentSpinner officeSpinner;
    /**
     * Title picker backed by the array_doctor_title resource; showDoctorInfo moves it to the
     * stored title.
     */
    Spinner titleSpinner;
    TextView departmentText;

    /** True while no office has been chosen from the spinner */
    boolean officeNotChosen;

    // Used by the listener classes of this package.
    static void applyTextStyle(DocProfileActivity activity, TextView view) {
        activity.styleText(view);
    }

    /**
     * Lets package listeners reach the private updateOffice, which either refills the list for a
     * negative id or sends the new office id.
     */
    static void changeOffice(DocProfileActivity activity, String office) {
        activity.updateOffice(office);
    }

    /**
     * Sends only the title, with null hospital and detail and office -1, and only when a doctor
     * record exists for the current uid and the title differs from the stored one. Picking the
     * title already stored sends nothing. The last argument is recomputed from the current views
     * by isProfileComplete.
     */
    static void updateTitle(DocProfileActivity activity, String title) {
        DoctorInfoModel.DoctorInfo doctorInfo = AppContextProvider.INSTANCE.getDoctorInfoModel().getDoctorInfo(AppContextProvider.INSTANCE.getAccountModel().getUid());
        if (doctorInfo != null && title.compareTo(doctorInfo.title) != 0 && title != null) {
            MedicalServiceParser.sendSetDoctorProfileReq(AppContextProvider.INSTANCE.getAccountModel().getUid(), null, -1L, title, null, activity.isProfileComplete());
        }
    }

    @Override
    protected void onDestroy() {
        active = false;
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = this.getSupportActionBar();
        // The up arrow appears only once doctor info has been set, the same condition canGoBack
        // uses, so a doctor filling in a first profile gets no up arrow.
        if (AppContextProvider.INSTANCE.getDoctorInfoModel().isDoctorInfoSet()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        actionBar.setBackgroundDrawable(actionBarBackGroundColor());
        if (isDark()) {
            actionBar.setLogo(R.drawable.actionbar_white_logo_with_back);
        } else {
            actionBar.setLogo(R.drawable.actionbar_logo_with_back);
        }
        // The title is wrapped in a font tag so that Html.fromHtml renders it in white on the dark
        // bar.
        String actionBarString = "<font color='#ffffff'>" + getString(R.string.detail);
        actionBar.setTitle(Html.fromHtml(actionBarString + "</font>"));

        setContentView(R.layout.activity_doctor_edit_profile);
        hospitalText = (TextView) findViewById(R.id.doctorHospital);
        portraitView = (ImageView) findViewById(R.id.iv_portrait);
        departmentText = (TextView) findViewById(R.id.tmpDepartmentTxt);

        // get userInfo
        AppContextProvider.INSTANCE.getUserInfoModel().queryFullUserInfo(AppContextProvider.INSTANCE.getAccountModel().getUid());
        // A fresh query has just been started, but any cached detail info is shown at once; later
        // acks through the Im callbacks refresh the same views.
        TypeInfo.UserDetailInfo detailInfo = AppContextProvider.INSTANCE.getUserInfoModel().getMyDetailInfo();
        if (detailInfo != null) {
            showUserInfo(detailInfo);
        }
        findViewById(R.id.rl_header_container).setOnClickListener(new DocProfileBackListener(this));

        findViewById(R.id.logout_setting).setOnClickListener(new LogoutClickListener(this));

        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        findViewById(R.id.rl_nickname_container).setOnClickListener(new NicknameClickListener(this));
        findViewById(R.id.rl_hospital_container).setOnClickListener(new HospitalClickListener(this));
        officeSpinner = (DepartmentSpinner) findViewById(R.id.spinner_office_list);
        // The custom spinner reports picks to onSelectedItem, alongside the standard listener set
        // below. loadOffices must run before showDoctorInfo, which looks up positions in the
        // adapter it installs.
        officeSpinner.setItemSelectedListener(this);
        loadOffices();
        officeSpinner.setOnItemSelectedListener(new OfficeSelectedListener(this));
        //finish the office spinner setting
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Gender:");
        builder.setView(officeSpinner);
        builder.setCancelable(false);
        Dialog d = builder.create();
        d.setCanceledOnTouchOutside(true);
        d.setOnDismissListener(new OfficeDialogDismissListener(this, d));
        titleSpinner = (Spinner) findViewById(R.id.spinner_doctor_title_list);
        // spinner_item draws the closed spinner and the platform dropdown layout draws the open
        // list.
        ArrayAdapter<CharSequence> titleAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.array_doctor_title,
                R.layout.spinner_item);
        titleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        titleSpinner.setAdapter(titleAdapter);
        titleSpinner.setOnItemSelectedListener(new TitleSelectedListener(this));
        findViewById(R.id.rl_doctor_detail_container).setOnClickListener(new DoctorDetailClickListener(this));
        findViewById(R.id.btn_finish).setOnClickListener(new FinishClickListener(this));

        // Runs last, so both spinner adapters exist before showDoctorInfo selects positions in
        // them. A null record, meaning nothing is cached yet, leaves the views as they are.
        showDoctorInfo(AppContextProvider.INSTANCE.getDoctorInfoModel().getDoctorInfo(AppContextProvider.INSTANCE.getAccountModel().getUid()));
    }

    /**
     * The position indexes the office adapter, and a position at or past getCount is ignored. A
     * valid pick passes the name to updateOffice, clears officeNotChosen and shows the name in the
     * department text, styled like the other fields.
     */
    @Override
    public void onSelectedItem(final int position) {
        ArrayAdapter<CharSequence> adapter = (ArrayAdapter<CharSequence>) officeSpinner.getAdapter();
        if (adapter != null && adapter.getCount() > position) {
            String item = adapter.getItem(position).toString();
            updateOffice(item);
            officeNotChosen = false;
            if (departmentText != null) {
                departmentText.setVisibility(View.VISIBLE);
                departmentText.setText(item);
                styleText(departmentText);
            }
        }

    }

    /**
     * Always true, so onCreate always picks the white back logo.
     */
    @Override
    public boolean isDark() {
        return true;
    }

    @Override
    public Drawable actionBarBackGroundColor() {
        return getResources().getDrawable(R.color.titlebg_color);
    }

    @Override
    public boolean canGoBack() {
        return AppContextProvider.INSTANCE.getDoctorInfoModel().isDoctorInfoSet();
    }

    /**
     * While validateAndSave fails, back returns false without calling super, so the screen stays
     * open with the prompt toast. On success the profile has already been sent before super
     * handles the key. Other keys pass straight through.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (validateAndSave()) {
                return super.onKeyDown(keyCode, event);
            } else {
                return false;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Checks run in a fixed order: portrait, hospital, name, title, office, introduction. The
     * first missing field shows its toast and returns false. Only when all pass is the full
     * profile sent.
     */
    final boolean validateAndSave() {
        // 头像字段
        // if default portrait
        BitmapDrawable bd = (BitmapDrawable) portraitView.getDrawable();
        BitmapDrawable bdDefPortrait = (BitmapDrawable) getResources().getDrawable(R.drawable.def_portrait_online);
        // Drawables are compared by constant state, not by identity, because getDrawable returns a
        // new drawable object on each call.
        if (bd.getConstantState().equals(bdDefPortrait.getConstantState())) {
            ToastUtil.show(this, "请设置头像");
            return false;
        }
        // 所属医院
        if (hospitalText.getText().toString() == null || hospitalText.getText().toString().compareTo("") == 0) {
            ToastUtil.show(this, "请填写所属医院");
            return false;
        }
        // 姓名
        if (StringUtils.isEmpty(nicknameText.getText().toString())) {
            ToastUtil.show(this, "请填写名字");
            return false;
        }
        // 职称
        if (titleSpinner.getSelectedItem() != null) {
            if (StringUtils.isEmpty(titleSpinner.getSelectedItem().toString())) {
                ToastUtil.show(this, "请填写职称");
                return false;
            }
        }

        // 科室
        if (officeSpinner.getSelectedItem() == null || StringUtils.isEmpty(officeSpinner.getSelectedItem().toString()) || officeNotChosen) {
            ToastUtil.show(this, "请选择所属科室");
            return false;
        }
        // 详细信息
        TextView textInfo = (TextView) findViewById(R.id.tv_doctor_introduce);
        if (StringUtils.isEmpty(textInfo.getText().toString())) {
            ToastUtil.show(this, "请填写详细信息");
            return false;
        }
        // Submit
        long offId = AppContextProvider.INSTANCE.getDoctorInfoModel().getOfficeId(officeSpinner.getSelectedItem().toString());
        // The office id is looked up from the selected display name. The complete flag is passed
        // as true because every check above has passed.
        MedicalServiceParser.sendSetDoctorProfileReq(AppContextProvider.INSTANCE.getAccountModel().getUid(), hospitalText.getText().toString(), offId, titleSpinner
                .getSelectedItem().toString(), textInfo.getText().toString(), true);

        return true;
    }

    /**
     * Runs the same checks as validateAndSave except the portrait, the name and officeNotChosen,
     * and shows no toasts. Its result is the last argument of every single-field update request.
     */
    final boolean isProfileComplete() {
        // 所属医院
        if (StringUtils.isEmpty(hospitalText.getText().toString())) {
            return false;
        }
        // 职称
        if (titleSpinner.getSelectedItem() != null) {
            if (StringUtils.isEmpty(titleSpinner.getSelectedItem().toString())) {
                return false;
            }
        }
        // 科室
        if (officeSpinner.getSelectedItem() == null || StringUtils.isEmpty(officeSpinner.getSelectedItem().toString())) {
            return false;
        }
        // 详细信息
        TextView textInfo = (TextView) findViewById(R.id.tv_doctor_introduce);
        if (StringUtils.isEmpty(textInfo.getText().toString())) {
            return false;
        }

        return true;
    }

    /**
     * getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX to avoid scaling it
     * a second time.
     */
    private void styleText(TextView textView) {
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.med_font_size));
            textView.setTextColor(getActivity().getResources().getColor(R.color.profile_text_color));

        }
    }

    /**
     * Runs on every return to the screen, for example after an edit screen. The portrait is loaded
     * only here, not in onCreate, from the uid in the cached info.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // update UI
        if (AppContextProvider.INSTANCE.getUserInfoModel() != null) {
            TypeInfo.UserDetailInfo detailInfo = AppContextProvider.INSTANCE.getUserInfoModel().getMyDetailInfo();
            if (detailInfo != null) {
                showUserInfo(detailInfo);
                new PortraitLoader(portraitView, detailInfo.userInfo.baseInfo.uid);
            }
        }
    }

    /**
     * Looks the views up by id, so it also works when onCreate calls it before nicknameText has
     * been assigned.
     */
    private void showUserInfo(TypeInfo.UserDetailInfo detailInfo) {
        if (detailInfo != null) {
            ((TextView) findViewById(R.id.tv_nickname)).setText(detailInfo.userInfo.baseInfo.nick);
            ((TextView) findViewById(R.id.tv_doctor_introduce)).setText(detailInfo.intro);
        }
    }

    /**
     * Request codes are 1 for nickname, 2 for hospital and 3 for introduction, each read from the
     * input extra; other codes and non-OK results are ignored. Nickname and introduction go
     * through a self-info update, while hospital goes out as a doctor-profile request. An empty
     * nickname or introduction is dropped, but an empty hospital string is still sent; only a null
     * one is skipped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case 1: {
                // nickname
                String result = data.getStringExtra("input");
                if (!StringUtils.isEmpty(result)) {
                    SelfInfoModel.UpdateInfo info = new SelfInfoModel.UpdateInfo();
                    info.updateNickName(result);
                    ProfileActivity.updateMyInfo2(info);
                }
                break;
            }
            case 2: {
                // hospital
                String hospital = data.getStringExtra("input");
                if (null != hospital) {
                    MedicalServiceParser.sendSetDoctorProfileReq(AppContextProvider.INSTANCE.getAccountModel().getUid(), hospital, -1, null, null, isProfileComplete());
                }

                break;
            }
            case 3: {
                // introduction
                String detail = data.getStringExtra("input");
                if (!StringUtils.isEmpty(detail)) {
                    SelfInfoModel.UpdateInfo info = new SelfInfoModel.UpdateInfo();
                    info.updateIntroduction(detail);
                    ProfileActivity.updateMyInfo2(info);
                }
                break;
            }
            default:
                break;
            }
        }
    }

    @Override
    public void onSelfInfoReady() {
    }

    @Override
    public void onUpdateMyInfo(boolean success) {
        if (!success) {
            ToastUtil.show(getActivity(), R.string.update_my_information_failed);
        }
    }

    @Override
    public void onTimeOut() {
    }

    /**
     * A failed login closes the screen; role and shouldUpdateDoctorInfo are not read.
     */
    @Override
    public void onLoginResult(boolean loginSuccess, MedicalCommonProtoParser.RoleType role, boolean shouldUpdateDoctorInfo) {
        if (!loginSuccess) {
            finish();
        }
    }

    /**
     * The office list changed, so the adapter is replaced, and this method does not restore the
     * earlier pick.
     */
    @Override
    public void onOfficeInfo() {
        loadOffices();
    }

    /**
     * Works on a clone of the model's id-to-name map, so the -1 placeholder goes only into this
     * copy and never into the shared map.
     */
    private void loadOffices() {
        ArrayAdapter<String> officeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        HashMap<Long, String> offices = (HashMap<Long, String>) AppContextProvider.INSTANCE.getDoctorInfoModel().getOffices().clone();
        DoctorInfoModel.DoctorInfo docMyInfo = AppContextProvider.INSTANCE.getDoctorInfoModel().getDoctorInfo(AppContextProvider.INSTANCE.getAccountModel().getUid());
        // a doctor without a valid office gets a placeholder entry asking to choose one
        if (null != docMyInfo && docMyInfo.office < 0) {
            offices.put((long) -1, "请选择所属科室");
        }

        fillOfficeAdapter(officeAdapter, offices);
        officeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        officeSpinner.setAdapter(officeAdapter);
    }

    /**
     * Names are added in HashMap iteration order, which is not sorted by id or by name, so list
     * positions do not follow ids.
     */
    private static void fillOfficeAdapter(ArrayAdapter<String> officeAdapter, HashMap<Long, String> offices) {
        for (String s : offices.values()) {
            officeAdapter.add(s);
        }
    }

    /**
     * If the name maps to a negative id, the adapter is refilled from a fresh clone of the model's
     * offices, which lacks the -1 placeholder that loadOffices may add. Otherwise the id is sent
     * alone, and only when a doctor record exists and the id differs from the stored office.
     */
    private void updateOffice(String cur) {
        DoctorInfoModel.DoctorInfo docMyInfo = AppContextProvider.INSTANCE.getDoctorInfoModel().getDoctorInfo(AppContextProvider.INSTANCE.getAccountModel().getUid());
        long curId = AppContextProvider.INSTANCE.getDoctorInfoModel().getOfficeId(cur);
        if (curId < 0) {
            ArrayAdapter<String> officeAdapter = (ArrayAdapter<String>) officeSpinner.getAdapter();
            officeAdapter.clear();
            HashMap<Long, String> offices = (HashMap<Long, String>) AppContextProvider.INSTANCE.getDoctorInfoModel().getOffices().clone();
            fillOfficeAdapter(officeAdapter, offices);

        } else {
            if (docMyInfo != null && curId != docMyInfo.office) {
                MedicalServiceParser.sendSetDoctorProfileReq(AppContextProvider.INSTANCE.getAccountModel().getUid(), null, curId, null, null, isProfileComplete());
            }
        }
    }

    /**
     * Acks for other users are ignored. For the current user the views are refreshed from the
     * cached detail info, not from the ack's own fields.
     */
    @Override
    public void onImQueryUserInfoAck(TypeInfo.UserInfo userInfo) {
        if (userInfo.baseInfo.uid == AppContextProvider.INSTANCE.getAccountModel().getUid()) {
            TypeInfo.UserDetailInfo detailInfo = AppContextProvider.INSTANCE.getUserInfoModel().getMyDetailInfo();
            if (detailInfo != null) {
                showUserInfo(detailInfo);
            }
        }
    }

    @Override
    public void onImQueryUserDetailAck(TypeInfo.UserDetailInfo detailInfo) {
        showUserInfo(detailInfo);
    }

    @Override
    public void onDoctorInfo(DoctorInfoModel.DoctorInfo doctorInfo) {
        if (doctorInfo.doc_uid == AppContextProvider.INSTANCE.getAccountModel().getUid()) {
            showDoctorInfo(doctorInfo);
        }
    }

    /**
     * Ignores a null record or one for another uid. Office and title are matched to spinner
     * positions by name with getPosition. setSelection is called only when the name is found and
     * its position differs from the current one. A negative office id leaves the office spinner
     * untouched.
     */
    private void showDoctorInfo(DoctorInfoModel.DoctorInfo doctorInfo) {
        if (doctorInfo == null || doctorInfo.doc_uid != AppContextProvider.INSTANCE.getAccountModel().getUid()) {
            return;
        }

        hospitalText.setText(doctorInfo.hospital);
        if (doctorInfo.office >= 0) {
            ArrayAdapter<String> officeAdapter = (ArrayAdapter<String>) officeSpinner.getAdapter();
            int officeIdx = officeAdapter.getPosition(AppContextProvider.INSTANCE.getDoctorInfoModel().getOfficeName(doctorInfo.office));
            if (-1 != officeIdx && officeIdx != officeSpinner.getSelectedItemPosition()) {
                officeSpinner.setSelection(officeIdx);
            }
        }
        ArrayAdapter<String> titleAdapter = (ArrayAdapter<String>) titleSpinner.getAdapter();
        int titleIdx = titleAdapter.getPosition(doctorInfo.title);
        if (-1 != titleIdx && titleIdx != titleSpinner.getSelectedItemPosition()) {
            titleSpinner.setSelection(titleAdapter.getPosition(doctorInfo.title));
        }

    }

}
