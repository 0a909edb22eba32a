/*
 * Shows a doctor's brief card (name, photo, department, title, hospital and grade) from an
 * inflated layout and hands those views to a DoctorInfoBinder. loadDoctor gives the binder an id
 * and calls its refresh. Direct name and hospital text, a compact style and hiding the photo's
 * container are offered for callers that fill or restyle the card themselves. Whenever the view is
 * clickable, at construction or later through setClickable, a DoctorProfileClickListener is
 * attached.
 */
package com.yy.medical.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.medical.R;
import com.yy.medical.profile.doctorProfile.DoctorInfoBinder;

public class DoctorInfoItemView extends LinearLayout {
    public enum LiveStatus {
        LIVE_PLAYING, LIVE_HERALD
    }

    DoctorInfoBinder profile;

    public DoctorInfoItemView(Context context) {
        this(context, null);
    }

    /**
     * This constructor, and the one-argument one through it, inflates the layout and creates the
     * binder; the three-argument one leaves profile null. The inflate must come first because
     * every lookup below finds views by id.
     */
    public DoctorInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.doctor_brief_introduction_view, this, true);
        profile = new DoctorInfoBinder();
        profile.setNickView(getNameView());
        profile.setAvatarView(getPhotoView());
        profile.setOfficeView((TextView) findViewById(R.id.department));
        profile.setTitleView((TextView) findViewById(R.id.doctor_level));
        profile.setHospitalView(getHospitalView());
        profile.setGradeView((TextView) findViewById(R.id.hospital_level));
        // At this point isClickable reflects any clickable attribute the super constructor read
        // from XML, so items declared clickable get their listener here.
        if(isClickable())
            setupClickListener();
    }

    public DoctorInfoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This only calls unregister on the binder; reloading the card's data is done through
     * loadDoctor.
     */
    public final void refresh() {
        profile.unregister();
    }

    public final void hidePhotoContainer() {
        ((RelativeLayout)getPhotoView().getParent()).setVisibility(GONE);
    }
    
    public final void applyCompactStyle() {        
        // The size 12 is in the TextView default unit, scaled pixels. The new params replace
        // doctor_brief's XML params outright, so any weight or margins it had are dropped.
        getNameView().setTextSize(12);
        ((LinearLayout) findViewById(R.id.doctor_brief)).setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
    }
    
    private void setupClickListener() {
        this.setOnClickListener(new DoctorProfileClickListener(this));
    }
    
    /**
     * super.setClickable runs first so that setOnClickListener, which makes a non-clickable view
     * clickable, finds the view already clickable and does not call back into this method. Each
     * true call installs a fresh listener; false leaves an existing one in place.
     */
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        if(clickable)
            setupClickListener();
    }

    /**
     * The getters run findViewById on every call instead of caching, so they depend on the layout
     * inflated in the constructor.
     */
    public final ImageView getPhotoView() {
        return (ImageView) findViewById(R.id.doctor_photo);
    }

    public final void setName(String nickName) {
        getNameView().setText(nickName);
    }

    private TextView getNameView() {
        return (TextView) findViewById(R.id.doctor_name);
    }

    public final void setHospital(String hospital) {
        getHospitalView().setText(hospital);
    }

    private TextView getHospitalView() {
        return (TextView) findViewById(R.id.hospital);
    }

    public final DoctorInfoBinder getProfile() {
        return profile;
    }

    /**
     * The id is handed over before refresh is called, so whatever the binder's refresh does
     * happens after it holds this doctor's id.
     */
    public final void loadDoctor(final long doctorId) {
        profile.setDoctorId(doctorId);
        profile.refresh();
    }
}
