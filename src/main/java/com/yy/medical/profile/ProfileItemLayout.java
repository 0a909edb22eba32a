/*
 * Builds one profile row by inflating profile_item_layout into itself. It then applies the XML
 * attributes of the profileItemLayout styleable, read by index, to the row's text, icon, arrow and
 * bottom divider. Each attribute is applied only when present, so a row with no attributes keeps
 * the inflated layout's defaults. The big-icon flag is read first because the icon step needs it.
 * The divider-hiding step runs after the icon step, so it can override the divider swap that an
 * icon causes.
 */
package com.yy.medical.profile;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.medical.Attrs;
import com.yy.medical.R;

public class ProfileItemLayout extends RelativeLayout {
    /**
     * XML-inflation constructor; it delegates with defStyle 0 so that all setup lives in the
     * three-argument form.
     */
    public ProfileItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public ProfileItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.profile_item_layout, this);
        TypedArray a = context.obtainStyledAttributes(attrs, Attrs.Styleable.profileItemLayout);
        TextView textView = (TextView) view.findViewById(R.id.profile_item_text);
        View bottomLineView = view.findViewById(R.id.profile_item_bottom_line);
        View bottomLineMarginView = view.findViewById(R.id.profile_item_bottom_line_with_margin);
        ImageView iconBigView = (ImageView) view.findViewById(R.id.profile_item_image_big);
        ImageView iconView = (ImageView) view.findViewById(R.id.profile_item_image);
        // Looked up on this rather than on view; inflate with a root returns that root, so both
        // refer to the same object here.
        View rlIcon = findViewById(R.id.rl_icon);
        if (textView != null) {
            boolean usebigIcon = false;
            
            // index 5: whether the icon is shown in the big image view
            if (a.hasValue(5)) {
                usebigIcon = a.getBoolean(5, false);
            }
            
            // index 1: item text
            if (a.hasValue(1)) {
                textView.setText(a.getString(1));
            }
            
            if (a.hasValue(1)) {
                textView.setText(a.getString(1));
            }
            
            // index 6: icon drawable
            if (a.hasValue(6)) {
                // With an icon, the divider that has a start margin replaces the full-width one;
                // e.g. an icon with big-icon true gives the big image visible, the small image
                // gone, the margined line visible and the plain line gone.
                rlIcon.setVisibility(View.VISIBLE);
                final Drawable icon = a.getDrawable(6);
                if (usebigIcon) {
                    iconBigView.setImageDrawable(icon);
                    iconBigView.setVisibility(View.VISIBLE);
                    iconView.setVisibility(View.GONE);
                } else {
                    iconView.setImageDrawable(icon);
                    iconBigView.setVisibility(View.GONE);
                    iconView.setVisibility(View.VISIBLE);
                }
                bottomLineMarginView.setVisibility(View.VISIBLE);
                bottomLineView.setVisibility(View.GONE);
            }
            
            // index 2: text size
            if (a.hasValue(2)) {
                // getDimension already converts dp or sp to pixels, so the size is set in px to
                // avoid scaling it a second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(2, 0));
            }
            
            // index 3: text color
            if (a.hasValue(3)) {
                textView.setTextColor(a.getColor(3, Color.WHITE));
            }
            
            // index 0: whether the arrow is shown
            if (a.hasValue(0)) {
                // Only an explicit false changes anything; true leaves the arrow as inflated.
                boolean show = a.getBoolean(0, true);
                if (!show) {
                    ImageView arrowView = (ImageView) view.findViewById(R.id.profile_item_arrow);
                    arrowView.setVisibility(View.GONE);
                }
            }
            
            // index 4: whether the bottom line is shown
            if (a.hasValue(4)) {
                // Hides both divider variants, so it wins over the swap done in the icon step.
                boolean show = a.getBoolean(4, true);
                if (!show) {
                    bottomLineView.setVisibility(View.GONE);
                    bottomLineMarginView.setVisibility(View.GONE);
                }
            }
            // Recycled after every index has been read; the TypedArray must not be used after
            // this.
            a.recycle();
        }
    }
}
