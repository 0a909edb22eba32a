/*
 * Holds the emoticon table and turns emoticon codes inside a Spannable into inline images. The
 * enum singleton fills an insertion-ordered map from code text to Emoticon once. replaceWithImages
 * scans for codes, matches them against that map by length and attaches sized ImageSpans in place,
 * so the caller's Spannable is changed rather than a new one returned.
 */
package com.yy.ui.widget.emoticon;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.duowan.mobile.utils.StringUtils;
import com.yy.appmodel.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public enum EmoticonManager {
	INSTANCE;

	/**
	 * Keyed by Emoticon.text; LinkedHashMap keeps the order in which entries were added, and
	 * getEmoticonList reflects that order.
	 */
	private Map emoticons;

	public static final class Emoticon {

		public String text;
		public int resId;

		public Emoticon(String text, int resId) {
			this.text = text;
			this.resId = resId;
		}
	}

	private EmoticonManager() {
		emoticons = new LinkedHashMap();
		addEmoticon("", R.drawable.emoticon_wx);
		addEmoticon("", R.drawable.emoticon_dx);
		addEmoticon("", R.drawable.emoticon_tp);
		addEmoticon("", R.drawable.emoticon_jy);
		addEmoticon("", R.drawable.emoticon_pz);
		addEmoticon("", R.drawable.emoticon_fn);
		addEmoticon("", R.drawable.emoticon_ng);
		addEmoticon("", R.drawable.emoticon_hk);
		addEmoticon("", R.drawable.emoticon_kz);
		addEmoticon("", R.drawable.emoticon_ot);
		addEmoticon("", R.drawable.emoticon_se);
		addEmoticon("", R.drawable.emoticon_tx);
		addEmoticon("", R.drawable.emoticon_ka);
		addEmoticon("", R.drawable.emoticon_by);
		addEmoticon("", R.drawable.emoticon_am);
		addEmoticon("", R.drawable.emoticon_kun);
		addEmoticon("", R.drawable.emoticon_hp);
		addEmoticon("", R.drawable.emoticon_lh);
		addEmoticon("", R.drawable.emoticon_kx);
		addEmoticon("", R.drawable.emoticon_cy);
		addEmoticon("", R.drawable.emoticon_ll);
		addEmoticon("", R.drawable.emoticon_fd);
		addEmoticon("", R.drawable.emoticon_yw);
		addEmoticon("", R.drawable.emoticon_xu);
		addEmoticon("", R.drawable.emoticon_yun);
		addEmoticon("", R.drawable.emoticon_zs);
		addEmoticon("", R.drawable.emoticon_kl);
		addEmoticon("", R.drawable.emoticon_qd);
		addEmoticon("", R.drawable.emoticon_88);
		addEmoticon("", R.drawable.emoticon_dy);
		addEmoticon("", R.drawable.emoticon_zt);
		addEmoticon("", R.drawable.emoticon_bz);
		addEmoticon("", R.drawable.emoticon_yb);
		addEmoticon("", R.drawable.emoticon_dai);
		addEmoticon("", R.drawable.emoticon_sj);
		addEmoticon("", R.drawable.emoticon_hx);
		addEmoticon("", R.drawable.emoticon_gz);
		addEmoticon("", R.drawable.emoticon_qq);
		addEmoticon("", R.drawable.emoticon_kb);
		addEmoticon("", R.drawable.emoticon_wq);
		addEmoticon("", R.drawable.emoticon_yx);
		addEmoticon("", R.drawable.emoticon_kel);
		addEmoticon("", R.drawable.emoticon_bs);
		addEmoticon("", R.drawable.emoticon_zk);
		addEmoticon("", R.drawable.emoticon_bq);
		addEmoticon("", R.drawable.emoticon_ok);
		addEmoticon("", R.drawable.emoticon_zan);
		addEmoticon("", R.drawable.emoticon_ruo);
		addEmoticon("", R.drawable.emoticon_ws);
		addEmoticon("", R.drawable.emoticon_sl);
		addEmoticon("", R.drawable.emoticon_mg);
		addEmoticon("", R.drawable.emoticon_kw);
		addEmoticon("", R.drawable.emoticon_wen);
		addEmoticon("", R.drawable.emoticon_xd);
		addEmoticon("", R.drawable.emoticon_xs);
		addEmoticon("", R.drawable.emoticon_lw);
		addEmoticon("", R.drawable.emoticon_sd);
		addEmoticon("", R.drawable.emoticon_zd);
		addEmoticon("", R.drawable.emoticon_dao);
		addEmoticon("", R.drawable.emoticon_cc);
	}

	/**
	 * Putting a text that is already present replaces its Emoticon but keeps the entry's first
	 * position in the order.
	 */
	private void addEmoticon(String text, int resId) {
		emoticons.put(text, new Emoticon(text, resId));
	}

	/**
	 * Returns the live map, so changes made by a caller alter the shared table.
	 */
	public final Map getEmoticons() {
		return emoticons;
	}

	/**
	 * Always returns a new ArrayList, so callers may modify the result without touching the table.
	 */
	public final List getEmoticonList() {
		Collection emos = emoticons.values();
		return StringUtils.isEmpty(emos) ? new ArrayList() : new ArrayList(emos);
	}

	// Replaces emoticon codes (4 to 5 chars long) in the text with image spans sized relative to the text size.
	public final void replaceWithImages(TextView textView, Spannable text, float scale) {
		// Replacing each carriage return with a newline keeps the length unchanged, so indexes
		// found in content stay valid for spans on text.
		String content = text.toString().replace("\r", "\n");
		String emotext;
		int fromIndex = 0;
		// The search also ends past the text's end, where an empty code would still be found.
		while (fromIndex <= content.length() && (fromIndex = content.indexOf("", fromIndex)) != -1) {
			Emoticon emo = null;
			// Tries candidate codes of 4 and then 5 characters starting at fromIndex. It stops at
			// the first one found in the map or at the end of the content.
			for (int toIndex = fromIndex + 4; toIndex <= content.length(); toIndex++) {
				if (toIndex - fromIndex > 5) {
					break;
				}
				emotext = content.substring(fromIndex, toIndex);
				emo = (Emoticon) emoticons.get(emotext);
				if (emo != null) {
					break;
				}
			}
			if (emo == null) {
				// No code matched here, so the scan moves two characters on before searching
				// again.
				fromIndex += 2;
			} else {
				// Images are square, with a side of scale times the text size in pixels,
				// truncated: scale 1.2 with text size 33 gives 39.6, so 39.
				int size = (int) (scale * textView.getTextSize());
				Drawable emoji = textView.getResources().getDrawable(emo.resId);
				emoji.setBounds(0, 0, size, size);
				ImageSpan imageSpan = new ImageSpan(emoji);
				// 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of the
				// span is not pulled into the image.
				text.setSpan(imageSpan, fromIndex, fromIndex + emo.text.length(), 33);
				// Resuming after the matched code keeps spans from overlapping.
				fromIndex += emo.text.length();
			}
		}
	}
}
