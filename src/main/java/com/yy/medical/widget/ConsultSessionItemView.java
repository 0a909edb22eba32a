/*
 * One row of a consult session list. setSession stores the peer uid and role, sets the name color
 * and shows or hides the doctor info block. bindData then fills the name and portrait by role, so
 * setSession must come before bindData and bindSenderClick. The content area shows either text or
 * an image, whichever setter ran last. The status area likewise shows either the accepted mark or
 * the unread badge.
 */
package com.yy.medical.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.appmodel.LoginModel;
import com.yy.appmodel.YYAppModel;
import com.yy.medical.R;
import com.yy.medical.util.PortraitGetter;
import com.yy.medical.profile.doctorProfile.DoctorInfoBinder;
import com.yy.medical.util.Image;
import com.yy.sdk.TypeInfo;

public class ConsultSessionItemView extends FrameLayout {
    /**
     * The role picks the name color, the doctor block's visibility and where the name and portrait
     * come from; INVALID, the value before setSession, binds nothing.
     */
    public enum SessionRole {
        INVALID,
        DOCTOR,
        MYSELF,
        OTHER_PATIENT,
    }
    
    private ImageView portrait;
    private ImageView consultImage;
    private TextView nameView;
    private TextView timeView;
    private ViewGroup doctorInfo;
    private TextView hospitalView;
    private TextView departmentView;
    private TextView titleView;

    private ImageView acceptedView;
    private TextView contentView;
    private TextView unreadView;

    private SessionRole role = SessionRole.INVALID;
    private Resources resources;

    public ConsultSessionItemView(Context context) {
        super(context);
        initViews();
    }

    public ConsultSessionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        resources = getResources();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.consulting_session_item, this, true);

        portrait = (ImageView)view.findViewById(R.id.portrait);
        contentView = (TextView)view.findViewById(R.id.content);
        nameView = (TextView)view.findViewById(R.id.name);
        timeView = (TextView)view.findViewById(R.id.item_time);

        doctorInfo = (ViewGroup)view.findViewById(R.id.info_for_doctor);
        hospitalView = (TextView)doctorInfo.findViewById(R.id.hospital);
        departmentView = (TextView)doctorInfo.findViewById(R.id.department);
        titleView = (TextView)doctorInfo.findViewById(R.id.title);

        acceptedView = (ImageView)view.findViewById(R.id.accepted);
        unreadView = (TextView)view.findViewById(R.id.unread);
        consultImage = (ImageView)view.findViewById(R.id.consult_image);
    }

    /**
     * 0 until setSession runs; bindData and bindSenderClick do nothing when LoginModel.isValidUid
     * rejects it.
     */
    long peerUid;

    public final void setSession(long peer, SessionRole sessionRole) {
        peerUid = peer;
        role = sessionRole;
        // INVALID leaves the name color and doctor block visibility as they were previously set.
        switch (sessionRole) {
        case MYSELF:
            nameView.setTextColor(resources.getColor(R.color.consult_session_name_myself));
            doctorInfo.setVisibility(View.GONE);
            break;
        case OTHER_PATIENT:
            nameView.setTextColor(resources.getColor(R.color.consult_session_name_other_patient));
            doctorInfo.setVisibility(View.GONE);
            break;
        case DOCTOR:
            nameView.setTextColor(resources.getColor(R.color.doctor_info_name));
            doctorInfo.setVisibility(View.VISIBLE);
            break;
        case INVALID:
        default:
            break;
        }
    }

    public final void bindData() {
        if (!LoginModel.isValidUid(peerUid)) {
            return;
        }
        switch (role) {
        case MYSELF:
            if (LoginModel.isValidUid(peerUid)) {
                // A new PortraitGetter is created for the portrait view and peer uid on every bind
                // and is not stored.
                new PortraitGetter(portrait, peerUid);
                if (YYAppModel.INSTANCE.imModel() != null) {
                    // The nickname comes from the logged-in user's own info, not from peerUid;
                    // when that info is null, the name text is left unchanged.
                    TypeInfo.UserInfo userInfo = YYAppModel.INSTANCE.imModel().getMyInfo();
                    if (userInfo != null) {
                        nameView.setText(userInfo.baseInfo.nick);
                    }
                }
            }
            break;
        case OTHER_PATIENT:
            if (LoginModel.isValidUid(peerUid)) {
                new PortraitGetter(portrait, peerUid);
            }
            // Other patients always show this fixed label, meaning "anonymous", and never their
            // real name, although their portrait is still loaded.
            nameView.setText("匿名");
            break;
        case DOCTOR:
            if (LoginModel.isValidUid(peerUid)) {
                // The binder gets the doctor's uid plus every target view before refresh, which
                // fills the name, hospital, department, title and avatar.
                DoctorInfoBinder binder = new DoctorInfoBinder();
                binder.setDoctorId(peerUid);
                binder.setNickView(nameView);
                binder.setHospitalView(hospitalView);
                binder.setOfficeView(departmentView);
                binder.setTitleView(titleView);
                binder.setAvatarView(portrait);
                binder.refresh();
            }
            break;
            default:
                break;
        }
    }
    
    public final void bindSenderClick() {
        if (LoginModel.isValidUid(peerUid)) {
            // The listener goes on the sender_info child only, not the whole row, and is not
            // attached at all when the uid is invalid.
            findViewById(R.id.sender_info).setOnClickListener(new SenderClickListener(this));
        }
    }

    public final void setTimeText(String text) {
        if (timeView != null) {
            timeView.setText(text);
        }
    }

    /**
     * Shows the text and hides the consult image; showConsultImage does the reverse. Only
     * contentView is null-checked.
     */
    public final void setContentText(String text) {
        if (contentView != null) {
            contentView.setText(text);
            contentView.setVisibility(View.VISIBLE);
            consultImage.setVisibility(View.GONE);
        }
    }

    /**
     * The accepted mark and the unread badge are mutually exclusive; setUnreadCount hides the mark
     * again.
     */
    public final void showAccepted() {
        acceptedView.setVisibility(View.VISIBLE);
        unreadView.setVisibility(View.GONE);
    }

    public final void setUnreadCount(long count) {
        // A count of 3 shows "3"; a count of 0 or less hides the badge.
        if (count > 0) {
            unreadView.setText(count + "");
            unreadView.setVisibility(View.VISIBLE);
        } else {
            unreadView.setVisibility(View.GONE);
        }
        acceptedView.setVisibility(View.GONE);
    }

    public final void showConsultImage(String thumb) {
        // Loads the thumb via Image.loadLive; taps on the image go to a ShowImageClickListener
        // given this view and the same thumb.
        Image.loadLive(consultImage, thumb);
        consultImage.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        consultImage.setOnClickListener(new ShowImageClickListener(this, thumb));
    }
}
