/*
 * Notice message with title, subtitle and portrait; getSubTitle swaps rich image or voice markup
 * for a localized label.
 */
package com.yy.a.appmodel.message;

import android.content.Context;

import com.yy.appmodel.R;
import com.yy.ui.widget.richtext.RichTextPatterns;

public class NoticeMessage extends Message {
 
    public String title = "";
    public String subTitle = "";
    public String portraitUrl = "";
    
    /**
     * Image is checked before voice, so markup matching both shows the image label; null returns
     * "".
     */
    public String getSubTitle(Context ctx) {
    	if (subTitle == null) {
    		return "";
    	}
    	if (RichTextPatterns.hasImg(subTitle)) {
    		return ctx.getString(R.string.str_image_msg);
    	}
    	if (RichTextPatterns.hasImgSnd(subTitle)) {
    		return ctx.getString(R.string.str_voice_msg);
    	}
    	return subTitle;
    }
}
