package com.yy.medical.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yy.a.appmodel.DoctorFollowModel;
import com.yy.appmodel.YYAppModel;

public class InterestDoctorButton extends TextView {
    boolean interested = false;
    long doctorId = 0;

    /**
     * A doctor id of 0 means no doctor is assigned.
     */
    static boolean hasDoctorId(InterestDoctorButton button) {
        return button.doctorId != 0L;
    }

    /**
     * Follows or unfollows the button's doctor as its flag says; false when no doctor is assigned
     * or the followed list is not loaded yet.
     */
    static boolean updateInterest(InterestDoctorButton button) {
        if (!hasDoctorId(button)) {
            return false;
        }
        DoctorFollowModel model = YYAppModel.INSTANCE.doctorFollowModel();
        return button.interested ? model.addFollow(button.doctorId) : model.cancelFollow(button.doctorId);
    }

    public InterestDoctorButton(Context context,AttributeSet attrs) {
        super(context, attrs);
        // Clicks are handled by a listener that holds this button.
        this.setOnClickListener(new InterestButtonClickListener(InterestDoctorButton.this));
    }
    
}
