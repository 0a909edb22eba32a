/*
 * IM message with display title, subtitle and portrait fields plus client message id and mode;
 * getSubTitle replaces rich media markup with a short localized label.
 */
package com.yy.a.appmodel.message;

import android.content.Context;

import com.yy.appmodel.R;
import com.yy.ui.widget.richtext.RichTextPatterns;

public class ImMessage extends Message {

    public long mClientMsgId;
    
    public String title = "";
    public String subTitle = "";
    public String portraitUrl = "";

    // 切换医生房间id
    public long mRoodId; 
    public long mModeType;
    
    /**
     * The image check runs before the voice check, so a subtitle matching both shows the image
     * label; null gives "" and plain text is returned unchanged.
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
