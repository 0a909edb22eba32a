/*
 * Fills a doctor's profile text views and avatar from a DoctorInfo. It keeps the last text for
 * each field, so a view attached later through a setXxxView call shows the current value at once.
 * refresh shows placeholders first, then uses the doctor model's cached DoctorInfo if there is
 * one, or else asks the model to query it. The answer arrives in onQueryDoctorInfoResult, which
 * the constructor registers for, and is applied only when its uid matches doctorId. setDoctorId
 * therefore has to come before refresh, and unregister removes the registration the constructor
 * made.
 */
package com.yy.medical.profile.doctorProfile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.appmodel.YYAppModel;
import com.yy.appmodel.doctor.DoctorInfo;
import com.yy.a.appmodel.notification.callback.DoctorCallback;
import com.yy.base.core.notification.DoctorCallbackRegistry;
import com.yy.medical.util.Image;
import com.duowan.mobile.utils.StringUtils;

public final class DoctorInfoBinder implements DoctorCallback.QueryDoctorInfoResult {
    private long doctorId = 0;
    private String nickText;
    private TextView nickView;
    private String officeText;
    private TextView officeView;
    private TextView titleView;
    private TextView hospitalView;
    private String hospitalText;
    private TextView descView;
    private String descText;
    private ImageView avatarView;
    private String avatarUrl;
    private TextView gradeView;
    private String gradeText;
    private String titleText;
    private boolean loaded = false;
    /**
     * Shown for nick, office, title and hospital while a query is pending or after one fails.
     */
    private String placeholder = "——";

    public DoctorInfoBinder() {
        doctorId = 0;
        DoctorCallbackRegistry.INSTANCE.register(this);
    }

    /**
     * Grade and avatar are not touched here, so they keep whatever they last showed. The
     * description gets the default notice through setDescText.
     */
    private void showPlaceholders() {
        setNickText(placeholder);
        setOfficeText(placeholder);
        setTitleText(placeholder);
        setHospitalText(placeholder);
        setDescText("");
    }

    /**
     * Text rejected by StringUtils.isEmpty clears and hides the view, and any other text is shown
     * and made visible. A null view is skipped, so texts can be stored before their views exist.
     */
    private static void bindText(String text, TextView tv) {
        if (tv != null) {
            if (!StringUtils.isEmpty(text)) {
            	tv.setText(text);
                tv.setVisibility(View.VISIBLE);
            } else {
            	tv.setText("");
                tv.setVisibility(View.GONE);
            }
        }
    }
    
    public final void setNickView(TextView tv) {
        nickView = tv;
        bindText(nickText, nickView);
    }

    public final void setOfficeView(TextView tv) {
        officeView = tv;
        bindText(officeText, officeView);
    }

    public final void setTitleView(TextView tv) {
        titleView = tv;
        bindText(titleText, titleView);
    }

    public final void setHospitalView(TextView tv) {
        hospitalView = tv;
        bindText(hospitalText, hospitalView);
    }

    public final void setDescView(TextView tv) {
        descView = tv;
        bindText(descText, descView);
    }

    /**
     * Re-runs the avatar load with the stored url, so an image that arrived before the view was
     * attached is still shown.
     */
    public final void setAvatarView(ImageView iv) {
        avatarView = iv;
        loadAvatar(avatarUrl);
    }

    public final void setGradeView(TextView viewView) {
        gradeView = viewView;
        bindText(gradeText, gradeView);
    }

    /**
     * Stores the url even when it cannot load yet, so setAvatarView can retry later. The return
     * value tells whether a load was started.
     */
    private boolean loadAvatar(String imgUrl) {
        avatarUrl = imgUrl;
        if (avatarView != null && !StringUtils.isEmpty(avatarUrl)) {
        	Image.loadPortraitWithDefault(avatarView, avatarUrl, true);
            return true;
        } else {
            return false;
        }
    }

    public final void unregister() {
        DoctorCallbackRegistry.INSTANCE.unregister(this);
    }

    public final long getDoctorId() {
        return doctorId;
    }

    public final void setDoctorId(long uid) {
        doctorId = uid;
    }

    private void setNickText(String nickText) {
        this.nickText = nickText;
        bindText(nickText, nickView);
    }

    private void setOfficeText(String office) {
        this.officeText = office;
        bindText(officeText, officeView);
    }

    private void setTitleText(String titleStr) {
        titleText = titleStr;
        bindText(titleText, titleView);
    }

    private void setHospitalText(String hospital) {
        hospitalText = hospital;
        bindText(hospitalText, hospitalView);
    }

    /**
     * desc must not be null, as isEmpty is called on it. An empty description is replaced by a
     * fixed notice saying the doctor has not written an introduction, so the description view
     * stays visible.
     */
    private void setDescText(String desc) {
        descText = desc;
        if (descText.isEmpty()) {
            descText = "这位医生太忙了，还没填写个人简介哦";
        }

        bindText(descText, descView);
    }
    
    /**
     * Placeholders go up first, so a previous doctor's data is not left on screen while a query
     * runs.
     */
    public final void refresh() {
        showPlaceholders();
        DoctorInfo dOinfo = YYAppModel.INSTANCE.doctorModel().getDoctorInfo(doctorId);
        if (dOinfo == null) {
            YYAppModel.INSTANCE.doctorModel().queryDoctorInfo(doctorId);
        } else {
            onQueryDoctorInfoResult(doctorId, dOinfo, true);
        }
    }


	@Override
	public final void onQueryDoctorInfoResult(long uid, DoctorInfo doctorInfo, boolean succ) {
		// Results for any doctor reach every registered binder, so only the one whose doctorId
		// matches applies them.
		if (doctorId == uid) {
            if (succ && doctorInfo != null) {
                setNickText(doctorInfo.nick);
                loadAvatar(doctorInfo.getAvatar());
                setDescText(doctorInfo.desc);
                setHospitalText(doctorInfo.hospital);
                setTitleText(doctorInfo.title);
                setOfficeText(doctorInfo.strOffice);
                // Grade has no private setter and is stored and bound directly, with the same
                // effect as the other setters.
                gradeText = doctorInfo.hospitalGrade();
                bindText(gradeText, gradeView);
            } else {
                // A failed or empty result shows placeholders again rather than leaving old text.
                showPlaceholders();
            }
        }
		
	}
}
