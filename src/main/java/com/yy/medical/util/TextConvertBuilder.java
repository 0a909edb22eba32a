package com.yy.medical.util;

import android.content.Context;
import android.view.View;

import com.yy.a.appmodel.util.DimensionUtil;
import com.yy.common.widget.image.loader.size.ScaledBitmapSize;
import com.yy.common.widget.richtext.ConversationTextFormatter;
import com.yy.ui.widget.richtext.ConversationTextView;
import com.yy.common.widget.richtext.EmoticonConfig;
import com.yy.common.widget.richtext.SpanFilterChain;
import com.yy.common.widget.richtext.TicketFilter;
import com.yy.common.widget.richtext.UrlFilter;
import com.yy.medical.R;
import com.yy.medical.widget.fragment.BaseFragmentActivity;
import com.yy.medical.widget.message.BitmapSizeAdapter;
import com.yy.medical.widget.message.EmoticonFilter;

/**
 * Usage: add filter
 * 
 * 
 */
public class TextConvertBuilder {
	public static void filterTextShow(View parent, ConversationTextView messageText) {
		Context context = parent.getContext();
		ConversationTextFormatter cf = new ConversationTextFormatter(messageText);
		// Both casts need the view's context to be a BaseFragmentActivity, or a ClassCastException
		// is thrown.
		UrlFilter urlFilter = TextFilterBuilder.getUrlFilter((((BaseFragmentActivity) context).getSupportFragmentManager()), context);
		TicketFilter TicketFilter = TextFilterBuilder.getYYTicketFilter((((BaseFragmentActivity) context).getSupportFragmentManager()), context);

		// Bitmaps are capped at a quarter of screen width, e.g. a 1080 px screen gives 270 px.
		int maxWidth = DimensionUtil.getScreenWidth(context) / 4;
		int maxHeight = context.getResources().getDimensionPixelOffset(R.dimen.message_bitmap_row_height);
		ScaledBitmapSize maxSize = new ScaledBitmapSize(maxWidth, maxHeight);
		// Filters are handed to the chain in this order.
		cf.setSpanFilterChain(new SpanFilterChain(new EmoticonConfig(EmoticonConfig.EmoticonSize.SMALL), urlFilter, TicketFilter, new BitmapSizeAdapter(maxSize),
				new EmoticonFilter()));

	}
}
