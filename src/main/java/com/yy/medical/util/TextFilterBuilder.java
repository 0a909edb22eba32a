/*
 * Builds rich-text span filters for URLs, tickets and NumberSpanFilter numbers. Each filter gets a
 * click listener that opens the matching DialogMenu with the given FragmentManager and Context.
 * The listeners read the clicked span's data from the attrs map by key, so those keys must match
 * what each filter stores there.
 */
package com.yy.medical.util;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.yy.ui.widget.richtext.NumberSpanFilter;
import com.yy.ui.widget.richtext.SpanFilters;
import com.yy.ui.widget.richtext.TicketSpanFilter;
import com.yy.ui.widget.richtext.UrlSpanFilter;

import java.util.Map;

public class TextFilterBuilder {
	public static UrlSpanFilter getUrlFilter(final FragmentManager fm, final Context c) {
		final UrlSpanFilter uf = new UrlSpanFilter();
		uf.setListener(new SpanFilters.SpanClickListener() {
			@Override
			public void onSpanClicked(Object span, Map attrs) {
				DialogMenu.UrlDialogMenu.build((String)attrs.get("url"), fm, c);
			}
		});		
		return uf;
	}
	
	public static TicketSpanFilter getYYTicketFilter(final FragmentManager fm, final Context c) {
		final TicketSpanFilter tsf = new TicketSpanFilter();
		tsf.setListener(new SpanFilters.SpanClickListener() {
			@Override
			public void onSpanClicked(Object span, Map attrs) {
				// Only type 1 opens a ticket menu, with sid and subSid unboxed from attrs, and
				// other types are ignored. A missing type or sid throws NullPointerException on
				// unboxing.
				int type = (Integer) attrs.get("type");
				switch (type) {
				case 1:
					DialogMenu.TicketDialogMenu.build((Integer)attrs.get("sid"),
							(Integer)attrs.get("subSid"), fm, c);
					break;
				default:
					break;
				}
			}
		});		
		return tsf;
	}
	
	public static NumberSpanFilter getYYNumberFilter(final FragmentManager fm, final Context c) {
		final NumberSpanFilter nf = new NumberSpanFilter();
		nf.setListener(new SpanFilters.SpanClickListener() {

			@Override
			public void onSpanClicked(Object span, Map attrs) {
				DialogMenu.YYNumberDialogMenu.build((String)attrs.get("__YYNumber"), fm, c);
			}
		});
		return nf;
	}
}
