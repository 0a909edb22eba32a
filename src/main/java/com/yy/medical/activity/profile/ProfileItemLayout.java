/*
 * Compound settings row that inflates profile_item_layout into itself and sets it up from the
 * PROFILE_ITEM_LAYOUT styleable. Attributes are read by index for text, text size and colour, an
 * optional normal or big icon, the arrow, and which bottom divider to show. Nothing is set up if
 * the inflated layout lacks the text view.
 */
package com.yy.medical.activity.profile;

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

import com.yy.medical.R;
import com.yy.medical.ResourceTables;

public class ProfileItemLayout extends RelativeLayout {

	public ProfileItemLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ProfileItemLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Inflating into this makes the row's children direct children of the layout, so
		// findViewById on this reaches them too.
		View itemView = LayoutInflater.from(context).inflate(R.layout.profile_item_layout, ProfileItemLayout.this);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceTables.Styleable.PROFILE_ITEM_LAYOUT);
		
		TextView itemTextView = (TextView) itemView.findViewById(R.id.profile_item_text);
		View bottomLine = itemView.findViewById(R.id.profile_item_bottom_line);
		View bottomLineWithMargin = itemView.findViewById(R.id.profile_item_bottom_line_with_margin);
		ImageView bigImageView = (ImageView) itemView.findViewById(R.id.profile_item_image_big);
		ImageView imageView = (ImageView) itemView.findViewById(R.id.profile_item_image);
		View iconContainer = findViewById(R.id.rl_icon);
		
		
		if (itemTextView != null) {
			boolean isBigIcon = false;
			// Index 5 is read first because it decides which image view gets the icon.
			if (typedArray.hasValue(5)) {
				isBigIcon = typedArray.getBoolean(5, false);
			}
			if (typedArray.hasValue(1)) {
				itemTextView.setText(typedArray.getString(1));
			}
			if (typedArray.hasValue(1)) {
				itemTextView.setText(typedArray.getString(1));
			}
			// An icon at index 6 shows the icon container and fills one image view while hiding
			// the other. It also swaps the full divider for the margin divider.
			if (typedArray.hasValue(6)) {
				iconContainer.setVisibility(View.VISIBLE);
				Drawable iconDrawable = typedArray.getDrawable(6);
				if (isBigIcon) {
					bigImageView.setImageDrawable(iconDrawable);
					bigImageView.setVisibility(View.VISIBLE);
					imageView.setVisibility(View.GONE);
				} else {
					imageView.setImageDrawable(iconDrawable);
					bigImageView.setVisibility(View.GONE);
					imageView.setVisibility(View.VISIBLE);
				}
				bottomLineWithMargin.setVisibility(View.VISIBLE);
				bottomLine.setVisibility(View.GONE);
			}
			if (typedArray.hasValue(2)) {
				// getDimension already returns pixels, so COMPLEX_UNIT_PX stops a second scaling.
				itemTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(2, 0));
			}
			if (typedArray.hasValue(3)) {
				itemTextView.setTextColor(typedArray.getColor(3, Color.WHITE));
			}
			boolean showArrow = true;
			// The arrow stays visible unless index 0 is explicitly false.
			if (typedArray.hasValue(0)) {
				showArrow = typedArray.getBoolean(0, true);
			}
			if (!showArrow) {
				ImageView arrow = (ImageView) itemView.findViewById(R.id.profile_item_arrow);
				arrow.setVisibility(View.GONE);
			}
			boolean showBottomLine = true;
			// Index 4 set to false hides both dividers. This runs after the icon block, so it
			// overrides the divider choice made there.
			if (typedArray.hasValue(4)) {
				showBottomLine = typedArray.getBoolean(4, true);
			}
			if (!showBottomLine) {
				bottomLine.setVisibility(View.GONE);
				bottomLineWithMargin.setVisibility(View.GONE);
			}
		}

	}
}
