package com.yy.medical.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class InterestDoctorButton extends TextView {
    boolean interested = false;
    long doctorId = 0;

    /**
     * A doctor id of 0 means no doctor is assigned.
     */
    static boolean hasDoctorId(InterestDoctorButton button) {
        return button.doctorId != 0L;
    }

    public InterestDoctorButton(Context context,AttributeSet attrs) {
        super(context, attrs);
        // Clicks are handled by a listener that holds this button.
        this.setOnClickListener(new InterestButtonClickListener(InterestDoctorButton.this));
    }
    
}
