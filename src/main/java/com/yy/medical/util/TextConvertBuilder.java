/*
 * Attaches a rich-text filter chain to a conversation text view. URL and ticket span filters are
 * built from the host activity's fragment manager, then an image size cap and small text scaling
 * are added.
 */
package com.yy.medical.util;

import android.content.Context;
import android.view.View;

import com.yy.a.appmodel.util.DimensionUtil;
import com.yy.a.widget.image.loader.size.ScaledBitmapSize;
import com.yy.ui.widget.richtext.RichTextManager;
import com.yy.ui.widget.richtext.ConversationTextView;
import com.yy.ui.widget.richtext.SpanFilters;
import com.yy.ui.widget.richtext.TextScaleFilter;
import com.yy.ui.widget.richtext.TicketSpanFilter;
import com.yy.ui.widget.richtext.UrlSpanFilter;
import com.yy.medical.R;
import com.yy.medical.widget.fragment.BaseFragmentActivity;
import com.yy.medical.widget.message.BitmapSizeAdapter;

/**
 * Usage: add filter
 * 
 * 
 */
public class TextConvertBuilder {
	public static void filterTextShow(View parent, ConversationTextView messageText) {
		Context context = parent.getContext();
		RichTextManager cf = new RichTextManager(messageText);
		// The view's context is cast to BaseFragmentActivity, so the parent must sit inside such
		// an activity or a ClassCastException is thrown.
		UrlSpanFilter urlFilter = TextFilterBuilder.getUrlFilter((((BaseFragmentActivity) context).getSupportFragmentManager()), context);
		TicketSpanFilter TicketFilter = TextFilterBuilder.getYYTicketFilter((((BaseFragmentActivity) context).getSupportFragmentManager()), context);

		// Images are capped at a quarter of the screen width, so a 1080 px screen gives 270 px.
		// Their height is capped by the message bitmap row dimension.
		int maxWidth = DimensionUtil.getScreenWidth(context) / 4;
		int maxHeight = context.getResources().getDimensionPixelOffset(R.dimen.message_bitmap_row_height);
		ScaledBitmapSize maxSize = new ScaledBitmapSize(maxWidth, maxHeight);
		// Filters are handed to the chain in this order. The emoticon filter, with its size, is
		// the text scale filter.
		cf.setSpanFilters(new SpanFilters(urlFilter, TicketFilter, new BitmapSizeAdapter(maxSize),
				new TextScaleFilter(TextScaleFilter.TextSize.SMALL)));

	}
}
